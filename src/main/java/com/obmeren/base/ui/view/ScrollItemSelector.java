/*
 * Horizontal row of text tabs built by addItem. Taps, previousItem and nextItem move the selection
 * by name. Each real change calls ItemSelect with the whole name-to-TextView map, the chosen view,
 * its name and its index, so the caller restyles the tabs; the selector styles nothing itself.
 * After lockedItem, none of its methods can change the selection.
 */
package com.obmeren.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 横排的模式标签：点击或前后切换选中，锁定后不能再换
 */
public class ScrollItemSelector extends LinearLayout {
    /**
     * A LinkedHashMap keeps insertion order. A duplicate name maps only to its last TextView,
     * while mNames keeps both copies and indexOf finds the first.
     */
    private final Map<String, TextView> mItemMap = new LinkedHashMap<>();
    private final List<String> mNames = new ArrayList<>();
    private ItemSelect mItemSelect;
    /**
     * -1 means nothing is selected yet; nextItem then selects index 0, while previousItem does
     * nothing.
     */
    private int mCurrent = -1;
    private boolean isLocked = false;

    public ScrollItemSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void addItem(String[] items) {
        for (final String name : items) {
            TextView textView = new TextView(getContext());
            textView.setText(name);
            textView.setTextSize(15);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(name);
                }
            });
            addView(textView);
            mItemMap.put(name, textView);
            mNames.add(name);
        }
    }

    public void setItemSelect(ItemSelect itemSelect) {
        this.mItemSelect = itemSelect;
    }

    public void selectItem(String name) {
        int position = mNames.indexOf(name);
        // Re-selecting the current position returns without a callback, as do unknown names and
        // any call after locking.
        if (isLocked || position < 0 || position == mCurrent) {
            return;
        }
        mCurrent = position;
        if (mItemSelect != null) {
            mItemSelect.item(mItemMap, mItemMap.get(name), name, position);
        }
    }

    public void previousItem() {
        if (mCurrent > 0) {
            selectItem(mNames.get(mCurrent - 1));
        }
    }

    public void nextItem() {
        if (mCurrent < mNames.size() - 1) {
            selectItem(mNames.get(mCurrent + 1));
        }
    }

    /**
     * 锁定当前项
     */
    public void lockedItem() {
        // isLocked is never reset inside this class.
        isLocked = true;
    }

    public interface ItemSelect {
        void item(Map<String, TextView> map, TextView textView, String name, int position);
    }
}
