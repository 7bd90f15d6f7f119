/*
 * Linear layout manager that snaps one item at a time through PagerSnapHelper. When scrolling
 * stops on a new item, it tells the listener which item was released and which was selected.
 */
package com.obmeren.base.ui.mvpPage.drawAd;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;

/**
 * 整页切换的 LayoutManager，停下时回调选中页与释放页
 */
public class AdLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    /**
     * The last reported position. It stays NO_POSITION until the first stop, so no release is sent
     * for the first page.
     */
    private int mPosition = RecyclerView.NO_POSITION;

    public AdLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Attaching the snap helper when the manager joins a window gives page-by-page snapping.
        mPagerSnapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || mOnViewPagerListener == null) {
            return;
        }
        View snapView = mPagerSnapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        // Stopping again on the same item reports nothing, so each page is selected once per
        // arrival.
        if (position == mPosition) {
            return;
        }
        if (mPosition != RecyclerView.NO_POSITION) {
            // The flag is true when moving forward, e.g. going from 2 to 3 releases position 2
            // with true.
            mOnViewPagerListener.onPageRelease(position > mPosition, mPosition);
        }
        mPosition = position;
        // The second argument marks the last item, e.g. position 9 of 10 items.
        mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
    }
}
