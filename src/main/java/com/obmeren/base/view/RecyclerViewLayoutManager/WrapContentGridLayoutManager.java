/*
 * A grid layout manager that logs and swallows an IndexOutOfBoundsException thrown during a layout
 * pass instead of crashing, leaving that pass unfinished.
 */
package com.obmeren.base.view.RecyclerViewLayoutManager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obmeren.base.utils.LogUtils;

/**
 * 同 WrapContentLinearLayoutManager，网格版
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception still propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("WrapContentGridLayoutManager", "onLayoutChildren: " + e);
        }
    }
}
