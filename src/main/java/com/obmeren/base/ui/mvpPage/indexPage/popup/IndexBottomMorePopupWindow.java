/*
 * Same pattern as the folder menu: a focusable popup from popup_index_bottom_more whose two rows
 * dismiss it and then call MoreOperate, with a transparent background so an outside touch closes
 * it.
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
 * "More" menu of select mode: tag the selected projects, save their pages to the gallery.
 */
public class IndexBottomMorePopupWindow extends PopupWindow {

    public interface MoreOperate {
        void tagSelectItem();

        void saveSelectToGallery();
    }

    public IndexBottomMorePopupWindow(Activity activity, MoreOperate moreOperate) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_index_bottom_more, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        getContentView().findViewById(R.id.tv_index_bottom_more_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                moreOperate.tagSelectItem();
            }
        });
        getContentView().findViewById(R.id.tv_index_bottom_more_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                moreOperate.saveSelectToGallery();
            }
        });

    }

    /**
     * Shown just above the bottom menu, at the right.
     */
    public void show(View anchor) {
        // The y offset from the screen bottom equals the anchor parent's height, so a 56-pixel bar
        // lifts the popup by 56 pixels; the anchor's parent has to be a View for the cast, and a
        // parent not yet laid out gives 0.
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.END, 0, ((View) anchor.getParent()).getHeight());
    }
}
