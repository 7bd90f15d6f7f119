/*
 * A bottom-anchored dialog with a title, two text buttons and an edit field. The constructor
 * stores the texts and the callback, and onCreate inflates the layout, stretches the window to the
 * stored screen width and fills in the views. Each button click passes the field's current text to
 * the callback without dismissing, so the callback decides whether to close the dialog using the
 * Dialog it receives. dismiss empties the field and hides the soft keyboard.
 */
package com.obmeren.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.utils.SoftKeyboardUtils;

/**
 * 底部显示Edit的Dialog
 */
public class EditBottomDialog extends Dialog implements View.OnClickListener {
    private EditText mEtContent;

    private Context mContext;
    private String midTitle;
    private String leftBtnStr;
    private String rightBtnStr;
    private String hintContent;
    private String content;
    private CallBack callBack;


    public EditBottomDialog(@NonNull Context context, String titleStr, String leftBtnStr, String rightBtnStr, String hintContent,String content,
                            CallBack callBack) {
        super(context, R.style.dialog_normal);
        mContext = context;
        this.midTitle = titleStr;
        this.leftBtnStr = leftBtnStr;
        this.rightBtnStr = rightBtnStr;
        this.hintContent = hintContent;
        this.content = content;
        this.callBack = callBack;
        // This mode is replaced in onCreate by STATE_HIDDEN with ADJUST_RESIZE, so it only holds
        // until the dialog is first created.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int tid = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = findViewById(tid);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottomedit_layout,
                null);
        setContentView(v);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width comes from the static screen width held by SDAppLication rather than from the
        // current display metrics.
        layoutParams.width = SDAppLication.mScreenWidth; // 设置宽度
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
        setCancelable(true);
        TextView midText = (TextView) v.findViewById(R.id.midText);
        midText.setText(midTitle);
        TextView leftBtn = (TextView) v.findViewById(R.id.leftText);
        // The button labels are applied as hints, so they show only while the TextView has no text
        // of its own.
        leftBtn.setHint(leftBtnStr);
        leftBtn.setOnClickListener(this);
        TextView rightBtn=  (TextView) v.findViewById(R.id.rightText);
        rightBtn.setHint(rightBtnStr);
        rightBtn.setOnClickListener(this);
        // Looked up through the dialog rather than v; this works because v is already the content
        // view.
        mEtContent = (EditText) findViewById(R.id.editText);
        mEtContent.setHint(hintContent);
        // onCreate runs once per dialog instance, so the constructor's content only fills the
        // field on the first show.
        mEtContent.setText(content);
    }


    @Override
    public void onClick(View v) {
        // Neither branch dismisses. The callback gets this dialog so it can close it itself, for
        // example after validating the text.
        if (v.getId() == R.id.leftText) {
            if (callBack != null)
                callBack.leftClick(EditBottomDialog.this,mEtContent.getText().toString());
        } else if (v.getId() == R.id.rightText) {
            if (callBack != null)
                callBack.rightClick(EditBottomDialog.this,mEtContent.getText().toString());
        }
    }

    @Override
    public void dismiss() {

        // The field is cleared after dismissing, so a dialog shown again starts empty instead of
        // keeping the last input or the original content.
        super.dismiss();
        mEtContent.setText("");
        SoftKeyboardUtils.hideSoftKeyboard((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE), mEtContent);

    }


    /**
     * Both methods receive the dialog and the edit field's text at the moment of the click.
     */
    public interface CallBack {
        void leftClick(Dialog dialog,String content);

        void rightClick(Dialog dialog,String content);
    }

}
