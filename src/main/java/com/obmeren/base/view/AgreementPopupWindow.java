/*
 * Blocks first use with a full-screen consent popup holding the agreement and privacy texts, and
 * stores the user's consent in shared preferences. checkShow tells the caller whether it queued
 * the popup, so the caller can defer its work to the dismiss listener it passed in. Agreeing saves
 * the flag and dismisses, which fires that listener. Declining removes the listener before
 * dismissing and then finishes the activity.
 */
package com.obmeren.base.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.helper.SharedPreferencesHelper;

/**
 * First-run agreement: shown until the user agrees once. Agreeing dismisses it (the caller's
 * dismiss listener then runs); declining closes the activity.
 */
public class AgreementPopupWindow extends PopupWindow {

    /**
     * Preference key; once it is true, checkShow returns false without building the popup.
     */
    private static final String AGREED = "AgreementPopupWindow_agreed";

    /**
     * True when the popup is shown (it appears once the window is attached).
     */
    public static boolean checkShow(Activity activity, OnDismissListener onDismissListener) {
        if ((boolean) SharedPreferencesHelper.getInstance().get(AGREED, false)) {
            return false;
        }
        AgreementPopupWindow popupWindow = new AgreementPopupWindow(activity);
        popupWindow.setOnDismissListener(onDismissListener);
        View decorView = activity.getWindow().getDecorView();
        // Posting defers showAtLocation until the decor view is attached and has a window token;
        // showing earlier throws BadTokenException.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
            }
        });
        return true;
    }

    private AgreementPopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_agreement, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // Black at alpha 0x80 dims the activity behind the popup.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_agreement_content)).setText(
                "《用户协议》\n" + AppConverter.getAgreement() + "\n\n《隐私政策》\n" + AppConverter.getPrivace());
        view.findViewById(R.id.tv_agreement_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before dismiss, so the flag is already stored when the caller's dismiss
                // listener runs.
                SharedPreferencesHelper.getInstance().put(AGREED, true);
                dismiss();
            }
        });
        view.findViewById(R.id.tv_agreement_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the listener first keeps the caller's continuation from running when
                // the user declines.
                setOnDismissListener(null);
                dismiss();
                activity.finish();
            }
        });

    }
}
