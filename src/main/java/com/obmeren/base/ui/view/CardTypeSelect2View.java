/*
 * Vertical overlay, hidden at first, that lists one white text entry for each tab from
 * TabController.getTabList1. Tapping an entry reports its TabEntity to the registered
 * CardTypeListener. show and hide switch the visibility and report the new state to the same
 * listener.
 */
package com.obmeren.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeren.base.ui.mvpPage.cameraPage.controller.TabController;
import com.obmeren.base.ui.mvpPage.cameraPage.entity.TabEntity;

/**
 * 证件类型选择：点击一种证件后隐藏
 */
public class CardTypeSelect2View extends LinearLayout {
    private CardTypeListener mCardTypeListener;

    public CardTypeSelect2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        // Converts 10dp to pixels; at density 3 this gives 30px of padding on every side.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        // The entries are built once in the constructor, so later changes to the tab list do not
        // appear here.
        for (final TabEntity entity : TabController.getTabList1()) {
            TextView textView = new TextView(context);
            textView.setText(entity.name);
            textView.setTextColor(0xffffffff);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps are dropped.
                    if (mCardTypeListener != null) {
                        mCardTypeListener.type(entity);
                    }
                }
            });
            addView(textView);
        }
    }

    public void setCardTypeListener(CardTypeListener listener) {
        this.mCardTypeListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
        // The listener is told after the visibility changes, and it is told even when the view was
        // already visible.
        if (mCardTypeListener != null) {
            mCardTypeListener.visiableState(true);
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (mCardTypeListener != null) {
            mCardTypeListener.visiableState(false);
        }
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public interface CardTypeListener {
        void visiableState(boolean flag);

        void type(TabEntity imgTabEntity);
    }
}
