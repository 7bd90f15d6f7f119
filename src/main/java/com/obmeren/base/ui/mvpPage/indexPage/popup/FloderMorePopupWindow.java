/*
 * Inflates the folder menu layout into a focusable popup sized to its content and forwards each of
 * its two rows to a FloderMoreView, closing the popup before each call.
 */
package com.obmeren.base.ui.mvpPage.indexPage.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obmeren.base.R;

/**
 * Toolbar "more" menu of a folder list: sort, import from the album.
 */
public class FloderMorePopupWindow extends PopupWindow {

    public FloderMorePopupWindow(Activity activity, FloderMoreView floderMoreView) {
        // The last argument makes the popup focusable, so back or a touch outside closes it.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_floder_more, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background must be set for outside touches to dismiss the popup; colour 0 keeps it
        // fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        getContentView().findViewById(R.id.tv_floder_more_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                floderMoreView.sortClick();
            }
        });
        getContentView().findViewById(R.id.tv_floder_more_ablum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                floderMoreView.fromAblum();
            }
        });

    }

    public void show(View anchor) {
        // Drops below the anchor, aligned to its end edge, with no offset.
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }
}
