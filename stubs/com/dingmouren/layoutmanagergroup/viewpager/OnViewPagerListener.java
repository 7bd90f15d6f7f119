package com.dingmouren.layoutmanagergroup.viewpager;

/**
 * Stand-in for LayoutManagerGroup's pager listener (the library is not served).
 */
public interface OnViewPagerListener {
    void onInitComplete();

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
