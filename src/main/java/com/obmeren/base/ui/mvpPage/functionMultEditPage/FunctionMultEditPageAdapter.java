/*
 * Pager adapter that shows one CropImageView per ImgDaoBuilder, with the builder's source file
 * decoded and its crop points applied. Each page view carries its builder as its tag, and
 * getCurrentBuilder, refreshCurrentView and getItemPosition use that tag to map views back to
 * data. setPrimaryItem records the visible page; destroyItem forgets it and frees its bitmap.
 */
package com.obmeren.base.ui.mvpPage.functionMultEditPage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.utils.BitmapUtils;
import com.obmeren.base.view.cropImageView.CropImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多页编辑：每页一张可拖动裁剪点的源图，拖动直接改 builder 的点
 */
public class FunctionMultEditPageAdapter extends PagerAdapter {
    /**
     * Replaced by setList rather than copied, so later changes to the caller's list show up after
     * notifyDataSetChanged.
     */
    private List<ImgDaoBuilder> mList = new ArrayList<>();
    /**
     * Page the pager last marked as primary; null before the first setPrimaryItem, after that page
     * is destroyed, and after onDestroy.
     */
    private CropImageView mCurrentView;

    public void setList(List<ImgDaoBuilder> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 当前页的 builder，未显示时为第一页
     */
    public ImgDaoBuilder getCurrentBuilder() {
        if (mCurrentView != null) {
            // The tag was set in instantiateItem, so it is the builder this page was built for.
            return (ImgDaoBuilder) mCurrentView.getTag();
        }
        // With no current page it falls back to the first builder, or null when the list is empty.
        return mList.isEmpty() ? null : mList.get(0);
    }

    public void refreshCurrentView() {
        if (mCurrentView != null) {
            // Decodes the source file again and re-applies the builder's points, so changes to
            // either since the page was built become visible.
            bindView(mCurrentView, (ImgDaoBuilder) mCurrentView.getTag());
        }
    }

    public void onDestroy() {
        mCurrentView = null;
    }

    private void bindView(CropImageView view, ImgDaoBuilder builder) {
        // The previous bitmap is released before the next is decoded, so a rebind does not hold
        // two full images at once.
        recycle(view);
        // BitmapFactory.decodeFile returns null when the file can't be decoded, which leaves the
        // view without an image.
        view.setImageBitmap(BitmapFactory.decodeFile(builder.getImgdaoEntity().getSrcPath()));
        view.setCropPoints(builder.getPoints());
    }

    private void recycle(CropImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The drawable is detached before its bitmap is destroyed, so the view never draws a
            // destroyed bitmap.
            view.setImageDrawable(null);
            BitmapUtils.destroyBitmap(bitmap);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key object, so identity is enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CropImageView view = new CropImageView(container.getContext());
        ImgDaoBuilder builder = mList.get(position);
        view.setTag(builder);
        bindView(view, builder);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        CropImageView view = (CropImageView) object;
        container.removeView(view);
        // The bitmap is freed as soon as the page leaves the pager, so only pages the pager keeps
        // hold decoded images.
        recycle(view);
        // Dropping the reference makes getCurrentBuilder fall back to the list rather than a
        // removed view.
        if (view == mCurrentView) {
            mCurrentView = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (CropImageView) object;
    }

    /**
     * 删除后已不在列表里的页重建
     */
    @Override
    public int getItemPosition(Object object) {
        int index = mList.indexOf(((View) object).getTag());
        // After deleting index 1 from [A, B, C], B's page gets POSITION_NONE and is removed, while
        // C's page reports 1 and moves into that slot.
        return index < 0 ? POSITION_NONE : index;
    }
}
