/*
 * A bottom sheet offering a VIP option, a close button and, when allowed, a watch-an-ad button.
 * onCreate inflates the layout, configures the window, wires all three clicks to onClick and then
 * decides whether the ad button appears. That decision uses a daily counter kept in
 * SharedPreferencesHelper: a stored timestamp resets the count once a day has passed, and the ad
 * button stays visible only while UserInfoController's allowed count exceeds the stored count. The
 * interface must be set before the user taps, or the VIP and ad buttons do nothing and leave the
 * dialog open.
 */
package com.obmeren.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.utils.TimeUtils;

public class ExcelCommAdTipDialog extends Dialog implements View.OnClickListener {
    private View close;
    private View tvBtn;
    private TextView adBtn;
    private ExcelAdInterface excelUseInterface;
    private Context mContext;

    public ExcelCommAdTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public void setExcelUseInterface(ExcelAdInterface excelUseInterface) {
        this.excelUseInterface = excelUseInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_excel_commuser, null);
        setContentView(view);
        setUpWindow();
        this.close = view.findViewById(R.id.excelvip_close);
        this.tvBtn = view.findViewById(R.id.tv_vip_comm);
        this.adBtn = (TextView) view.findViewById(R.id.tv_ad);
        tvBtn.setOnClickListener(this);
        close.setOnClickListener(this);
        adBtn.setOnClickListener(this);

        // The current time in milliseconds, as a decimal string, because the timestamp is stored
        // as a string.
        String nowTimeStr = System.currentTimeMillis() + "";

        // If no timestamp is stored, the default is now, so the difference below is zero and no
        // reset happens on this call.
        String timeStr = (String) SharedPreferencesHelper.getInstance().get("EXCEL_OCR_AD_TIME", nowTimeStr);

        // The result is compared against 1 below as a count of elapsed days since the stored time.
        long day = TimeUtils.DateDifference(timeStr + "");

        // 超过一天则重置广告次数
        if (day >= 1) {
            // The count and the new timestamp are written together so the next day's window starts
            // from this moment.
            SharedPreferencesHelper.getInstance().put("EXCEL_OCR_AD_COUNT", 0);
            SharedPreferencesHelper.getInstance().put("EXCEL_OCR_AD_TIME", nowTimeStr);
        }

        // This count is only read here; showing the dialog never increments it.
        int adCount = (Integer) SharedPreferencesHelper.getInstance().get("EXCEL_OCR_AD_COUNT", 0);

        // Example: with an allowed count of 3 and a stored count of 2 the ad button is shown and
        // clickable, while a stored count of 3 hides it.
        if (UserInfoController.getInstance().adExcelOcrCount() > adCount) {

            UserInfoController.getInstance().adExcelOcrCount();
            adBtn.setClickable(true);
            adBtn.setVisibility(View.VISIBLE);
        } else {
            adBtn.setClickable(false);
            adBtn.setVisibility(View.GONE);
        }

    }

    /**
     * The width is first MATCH_PARENT and then overwritten with the display width in pixels, so
     * the pixel value is the one applied. The transparent background lets the layout's own
     * drawable form the visible sheet.
     */
    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        //让对话框的宽度填充父窗体
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;
        //设置对话框弹出和消失时，窗体的过度动画
        window.setWindowAnimations(R.style.bottomDialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close always dismisses, while the other two buttons dismiss only after the interface has
        // been notified.
        if (id == R.id.excelvip_close) {
            dismiss();
        } else if (id == R.id.tv_vip_comm) {
            if (excelUseInterface != null) {
                excelUseInterface.vipBtn();
                dismiss();
            }
        } else if (id == R.id.tv_ad) {
            if (excelUseInterface != null) {
                excelUseInterface.adBtn();
                dismiss();
            }
        }
    }

    /**
     * adBtn is reached only through the ad button, which is hidden once the daily limit is used
     * up.
     */
    public interface ExcelAdInterface {
        void adBtn();

        void vipBtn();
    }
}
