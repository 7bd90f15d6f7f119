/*
 * A panel with a title and up to four action entries (VIP, ad, activity and high buy), all hidden
 * until showItem reveals the requested ones. A tap on a visible entry is turned into the matching
 * FunctionDetailVipTipEnum value and passed to the registered listener; with no listener set, taps
 * do nothing. The ad entry appears only when AdSwitch.isMainShowAd() allows it at the moment
 * showItem runs.
 */
package com.obmeren.base.view.descAndOperate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.adHelper.AdSwitch;
import com.obmeren.discount.umengpush.UMManager;

public class FunctionDetailVipTipView extends FrameLayout implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvVip;
    private TextView tvAd;
    private TextView tvActivity;
    private TextView tvHighbuy;
    private FunctionDetailVipTipClickListener functionDetailVipTipClickListener;

    public FunctionDetailVipTipView(@NonNull Context context) {
        this(context, null);
    }

    public FunctionDetailVipTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionDetailVipTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setTitle(String title) {
        if (tvTitle!=null) {
            tvTitle.setText(title);
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.view_functiondetailviptip, this);
        tvTitle = findViewById(R.id.tv_functiondetailviptip_title);
        tvVip = findViewById(R.id.tv_functiondetailviptip_vip);
        tvAd = findViewById(R.id.tv_functiondetailviptip_ad);
        tvActivity = findViewById(R.id.tv_functiondetailviptip_activity);
        tvHighbuy = findViewById(R.id.tv_functiondetailviptip_highbuy);
        tvVip.setOnClickListener(this);
        tvAd.setOnClickListener(this);
        tvActivity.setOnClickListener(this);
        tvHighbuy.setOnClickListener(this);

        // Every entry starts hidden, so only the entries named in showItem appear.
        tvVip.setVisibility(GONE);
        tvAd.setVisibility(GONE);
        tvActivity.setVisibility(GONE);
        tvHighbuy.setVisibility(GONE);
    }

    public void setFunctionDetailVipTipClickListener(FunctionDetailVipTipClickListener functionDetailVipTipClickListener) {
        this.functionDetailVipTipClickListener = functionDetailVipTipClickListener;
    }

    /**
     * Only adds entries: an entry made visible by an earlier call stays visible, so showItem(VIP)
     * followed by showItem(AD) shows both. AD is the one case that is hidden again, when the ad
     * switch is off. A null array changes nothing.
     */
    public void showItem(FunctionDetailVipTipEnum... vipTipEnums) {
        if (vipTipEnums == null) {
            return;
        }
        for (int i = 0; i < vipTipEnums.length; i++) {
            switch (vipTipEnums[i]) {
                case VIP:
                    tvVip.setVisibility(VISIBLE);
                    break;
                case AD:
                    if (AdSwitch.isMainShowAd()){
                        tvAd.setVisibility(VISIBLE);
                    }else {
                        tvAd.setVisibility(GONE);
                    }
                    break;
                case ACTIVITY:
                    tvActivity.setVisibility(VISIBLE);
                    break;
                case HIGHBUY:
                    tvHighbuy.setVisibility(VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Returning before the id checks also means the HIGHBUY analytics event below is not sent
        // while no listener is set.
        if (functionDetailVipTipClickListener == null) {
            return;
        }
        int vId = v.getId();
        if (vId == R.id.tv_functiondetailviptip_vip) {
            functionDetailVipTipClickListener.operateClick(FunctionDetailVipTipEnum.VIP);
        } else if (vId == R.id.tv_functiondetailviptip_ad) {
            functionDetailVipTipClickListener.operateClick(FunctionDetailVipTipEnum.AD);
        } else if (vId == R.id.tv_functiondetailviptip_activity) {
            functionDetailVipTipClickListener.operateClick(FunctionDetailVipTipEnum.ACTIVITY);
        } else if (vId == R.id.tv_functiondetailviptip_highbuy) {
            // HIGHBUY taps are the only ones that also record an event through UMManager, and they
            // do so before the listener is called.
            UMManager.getInstance().onEvent("Basics", "EXA01-04");
            functionDetailVipTipClickListener.operateClick(FunctionDetailVipTipEnum.HIGHBUY);
        }
    }


    /**
     * Called once per tap with the entry that was tapped.
     */
    public interface FunctionDetailVipTipClickListener {
        void operateClick(FunctionDetailVipTipEnum vipTipEnum);
    }

    /**
     * Names the four entries; each value maps to one TextView in both showItem and onClick.
     */
    public enum FunctionDetailVipTipEnum {
        VIP, AD, ACTIVITY, HIGHBUY
    }
}
