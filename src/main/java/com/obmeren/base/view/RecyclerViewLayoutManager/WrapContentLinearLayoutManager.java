/*
 * A linear layout manager, vertical by default with this constructor, whose only change is the
 * guarded onLayoutChildren below.
 */
package com.obmeren.base.view.RecyclerViewLayoutManager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obmeren.base.utils.LogUtils;

/**
 * 数据在布局期间变化时 RecyclerView 会抛 IndexOutOfBoundsException（Inconsistency detected），
 * 这里记下并跳过这次布局
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other failure still propagates, and a
            // caught one ends the pass where it was thrown.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("WrapContentLinearLayoutManager", "onLayoutChildren: " + e);
        }
    }
}
