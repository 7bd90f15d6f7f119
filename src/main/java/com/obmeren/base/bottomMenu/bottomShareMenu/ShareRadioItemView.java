/*
 * Builds a compound row view that inflates item_shareradioitemview into itself and fills its radio
 * button, title, tips, divider and operate label from XML attributes. Taps on the operate label
 * reach ShareRadioItemListener, carrying the radio button's tag. When the showOcrTimes attribute
 * is true, the row shows either a VIP badge or the remaining OCR count from UserInfoController. It
 * keeps that display current by listening on RxBus for a refresh message until the view is
 * detached. setAvaiable dims the row and swallows all touches while it is off.
 */
package com.obmeren.base.bottomMenu.bottomShareMenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.view.picker.utils.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ShareRadioItemView extends FrameLayout implements View.OnClickListener {

    //定义回调接口
    public interface ShareRadioItemListener {
        /**
         * Receives the rbTag attribute value stored on the radio button, or null when the layout
         * did not set that attribute.
         */
        void operateClick(String rb_tag);
    }

    private View mView;
    private TextView tv_title, tv_tips, tv_operate, tv_operateOcrTimes;
    private ImageView iv_operateVipLimit;
    private RelativeLayout rl_operate, rl_container;
    private View v_lines;
    private RadioButton rb_select;
    private ShareRadioItemListener shareRadioItemListener;
    /**
     * Read from XML in initAttr and tested only once, in the constructor, to decide whether to
     * show OCR counts and subscribe for updates.
     */
    private boolean isShowOcrTimes;

    public ShareRadioItemView(@NonNull Context context) {
        this(context, null);
    }

    public ShareRadioItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareRadioItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run before initAttr, because the attribute setters write into child views that
        // init looks up. initAttr in turn sets isShowOcrTimes before the check below reads it.
        init();
        initAttr(context, attrs);
        if (isShowOcrTimes) {
            refreshOcrTimes();
            // The subscription receives every String posted on the RxBus singleton and delivers it
            // on the main thread, because refreshOcrTimes changes views. Only the exact text
            // "Refresh_UserInfo" triggers a refresh.
            mDisposable_refreshUser = RxBus.singleton().toObservable(String.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String o) throws Exception {
                            //更新会员信息
                            if (o.equals("Refresh_UserInfo")) {
                                ShareRadioItemView.this.refreshOcrTimes();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing ends the RxBus subscription so the bus stops calling into a detached view.
        // Nothing subscribes again on a later attach, so refreshes stop from then on.
        if (mDisposable_refreshUser != null) {
            mDisposable_refreshUser.dispose();
            mDisposable_refreshUser = null;
        }
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Attributes missing from the XML come back as null strings, which the setters turn into
        // hidden views, or as the false defaults given here.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShareRadioItemView);

        setStrRbTag(typedArray.getString(R.styleable.ShareRadioItemView_ShareRadioItemView_rbTag));
        setStrTitle(typedArray.getString(R.styleable.ShareRadioItemView_ShareRadioItemView_title));
        setStrTips(typedArray.getString(R.styleable.ShareRadioItemView_ShareRadioItemView_tips));
        setBoolChecked(typedArray.getBoolean(R.styleable.ShareRadioItemView_ShareRadioItemView_checked, false));
        setStrOperateText(typedArray.getString(R.styleable.ShareRadioItemView_ShareRadioItemView_operateText));
        setBoolShowLine(typedArray.getBoolean(R.styleable.ShareRadioItemView_ShareRadioItemView_showLine, false));
        isShowOcrTimes = typedArray.getBoolean(R.styleable.ShareRadioItemView_ShareRadioItemView_showOcrTimes, false);

        // The TypedArray goes back to the framework and must not be read after this, which is why
        // every value is pulled out first.
        typedArray.recycle();
    }

    private void init() {
        // Inflating with this view as root but attachToRoot false still gives the inflated layout
        // params from this FrameLayout, and addView then makes it the single child.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.item_shareradioitemview, this, false);
        addView(mView);

        //初始化View
        rl_container = mView.findViewById(R.id.rl_shareradioitemview);
        rb_select = mView.findViewById(R.id.rb_shareradioitemview_rb);
        tv_title = mView.findViewById(R.id.tv_shareradioitemview_title);
        tv_tips = mView.findViewById(R.id.tv_shareradioitemview_tips);
        v_lines = mView.findViewById(R.id.v_shareradioitemview_lines);
        rl_operate = mView.findViewById(R.id.ll_shareradioitemview_operate);
        tv_operate = mView.findViewById(R.id.tv_shareradioitemview_operate);
        tv_operateOcrTimes = mView.findViewById(R.id.cntv_shareradioitemview_ocrtimes);
        iv_operateVipLimit = mView.findViewById(R.id.iv_shareradioitemview_viplimit);
        //设置点击事件
        rl_container.setOnClickListener(this);
        // The whole row and the operate label both route to onClick, which tells them apart by
        // view id.
        tv_operate.setOnClickListener(this);
    }

    /**
     * VIP users see only the badge. Others see the OCR count clamped at zero, so a stored -3 shows
     * as "0".
     */
    public void refreshOcrTimes() {
        if (UserInfoController.getInstance().isVip()) {
            iv_operateVipLimit.setVisibility(VISIBLE);
            tv_operateOcrTimes.setVisibility(GONE);
        } else {
            iv_operateVipLimit.setVisibility(GONE);
            tv_operateOcrTimes.setVisibility(VISIBLE);
            int times = UserInfoController.getInstance().getOCRTimes();
            if (times < 0) times = 0;
            tv_operateOcrTimes.setText(times + "");
        }
    }

    /**
     * When false, dispatchTouchEvent consumes every touch, so neither the row nor the operate
     * label gets clicks.
     */
    private boolean isAvaiable = true;

    public void setAvaiable(boolean isAvaiable) {
        this.isAvaiable = isAvaiable;
        if (this.isAvaiable) {
            setAlpha(1f);
        } else {
            // The alpha only shows the state; the real blocking happens in dispatchTouchEvent.
            setAlpha(0.6f);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAvaiable) {
            return super.dispatchTouchEvent(ev);
        } else {
            // Returning true without calling super marks the event as handled, so no child view or
            // click listener ever sees it.
            return true;
        }
    }

    public void setShareRadioItemListener(ShareRadioItemListener shareRadioItemListener) {
        this.shareRadioItemListener = shareRadioItemListener;
    }

    private void setStrRbTag(String rbTag) {
        // This tag is what onClick later hands to the listener when the operate label is tapped.
        rb_select.setTag(rbTag);
    }

    public void setStrTitle(String title) {
        // Null or empty hides the title instead of leaving a blank line; setStrTips and
        // setStrOperateText apply the same rule to their views.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(GONE);
        } else {
            tv_title.setVisibility(VISIBLE);
            tv_title.setText(title);
        }
    }

    public void setStrTips(String tips) {
        if (TextUtils.isEmpty(tips)) {
            tv_tips.setVisibility(GONE);
        } else {
            tv_tips.setVisibility(VISIBLE);
            tv_tips.setText(tips);
        }
    }

    public void setBoolChecked(boolean checked) {
        rb_select.setChecked(checked);
    }

    public void setStrOperateText(String operateText) {
        if (TextUtils.isEmpty(operateText)) {
            rl_operate.setVisibility(GONE);
        } else {
            rl_operate.setVisibility(VISIBLE);
            tv_operate.setText(operateText);
        }
    }

    private Disposable mDisposable_refreshUser;

    public void setBoolShowLine(boolean showLine) {
        if (showLine) {
            v_lines.setVisibility(VISIBLE);
        } else {
            v_lines.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_shareradioitemview) {
            // A row tap only ever checks the radio button and never unchecks it.
            if (!rb_select.isChecked()) {
                rb_select.setChecked(true);
            }
        } else if (v.getId() == R.id.tv_shareradioitemview_operate) {
            // With no listener set, taps on the operate label do nothing.
            if (shareRadioItemListener != null) {
                shareRadioItemListener.operateClick((String) rb_select.getTag());
            }
        }
    }
}
