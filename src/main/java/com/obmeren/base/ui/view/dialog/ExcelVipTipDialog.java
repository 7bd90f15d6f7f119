/*
 * A bottom sheet with a close button and a continue-use button. Its window setup matches the ad
 * tip dialog: full display width, content height, bottom gravity, transparent background, slide
 * animation, and dismissal on an outside touch. Clicks are routed through onClick, and the
 * continue action is forwarded to an ExcelUseInterface set by the caller.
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

import com.obmeren.base.R;

public class ExcelVipTipDialog extends Dialog implements View.OnClickListener {
    private View close;
    private View userBtn;
    private ExcelUseInterface excelUseInterface;
    private Context mContext;
    public ExcelVipTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext=context;
    }
    public void setExcelUseInterface(ExcelUseInterface excelUseInterface) {
        this.excelUseInterface = excelUseInterface;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view= LayoutInflater.from(mContext).inflate(R.layout.dialog_excel_vip,null);
        setContentView(view);
        setUpWindow();
        this.close=view.findViewById(R.id.excelvip_close);
        this.userBtn=view.findViewById(R.id.tv_use);
        userBtn.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    /**
     * The gravity and size are set on the window params, and the final width is the display's
     * pixel width, which overrides MATCH_PARENT before the params are applied.
     */
    private void setUpWindow() {
        Window window=getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        params.width= ViewGroup.LayoutParams.MATCH_PARENT;
        params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity= Gravity.BOTTOM;
        //让对话框的宽度填充父窗体
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //设置对话框弹出和消失时，窗体的过度动画
        window.setWindowAnimations(R.style.bottomDialog);
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Close dismisses unconditionally, while continue dismisses only if an interface was set.
        // Without one the tap does nothing and the dialog stays open.
        if (id == R.id.excelvip_close) {
            dismiss();
        } else if (id == R.id.tv_use) {//继续使用
            if (excelUseInterface != null) {
                excelUseInterface.continueUse();
                dismiss();
            }

        }
    }

    /**
     * continueUse runs before the dialog is dismissed.
     */
    public interface ExcelUseInterface {
        void continueUse();
    }
}
