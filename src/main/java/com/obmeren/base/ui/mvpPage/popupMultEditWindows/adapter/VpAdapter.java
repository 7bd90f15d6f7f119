/*
 * Pager adapter that shows one CropImageView filling the container on each page. The page count is
 * the size of a list of four placeholder entries whose values are never read. Each page view is
 * built new in instantiateItem and removed in destroyItem, and that view is returned as the page
 * key, which is why isViewFromObject compares by identity.
 */
package com.obmeren.base.ui.mvpPage.popupMultEditWindows.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obmeren.base.view.cropImageView.CropImageView;

import java.util.ArrayList;
import java.util.List;

public class VpAdapter extends PagerAdapter {

    /**
     * Only the size matters here; the four entries added in the constructor give four pages.
     */
    private List<Integer> mList = new ArrayList<>();

    public VpAdapter() {
        mList.add(1);
        mList.add(1);
        mList.add(1);
        mList.add(1);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CropImageView cropImageView = new CropImageView(container.getContext());
        cropImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(cropImageView);
        return cropImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public float getPageWidth(int position) {
        // A value of 1 makes each page take the whole width of the pager.
        return 1;
    }
}
