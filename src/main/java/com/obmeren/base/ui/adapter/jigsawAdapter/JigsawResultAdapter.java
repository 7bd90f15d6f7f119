/*
 * Lays out pictures on jigsaw pages. setItemList removes the previous pages, looks up the template
 * for the given type and calls the subclass's fillPages. fillPages creates pages with addPage and
 * places pictures with addImage. Each page is added to the caller's container and kept in
 * mLayouts, which the watermark, hit-test, count and release methods use. addPage needs the
 * container stored by setItemList, so pages can only be added during or after that call.
 */
package com.obmeren.base.ui.adapter.jigsawAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obmeren.base.R;
import com.obmeren.base.helper.JigsawHelper;
import com.obmeren.base.helper.JigsawTypeHolder;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.view.IMGMoveSticker.JigsawLayout;
import com.obmeren.base.view.SizeImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼图结果：按模板把图片放到一页页 JigsawLayout 上，页面加在传入的容器里
 */
public abstract class JigsawResultAdapter {
    protected final Context mContext;
    protected final int mPageWidth;
    protected final int mPageHeight;
    /**
     * The current type's template, set by setItemList before fillPages runs; subclasses read its
     * cells.
     */
    protected JigsawTypeHolder mTypeHolder;
    private final List<JigsawLayout> mLayouts = new ArrayList<>();
    private LinearLayout mContainer;
    private ImgClickListener mImgClickListener;
    /**
     * Kept so that pages created later get the same watermark as the existing ones.
     */
    private Bitmap mWaterMarkBitmap;

    public JigsawResultAdapter(Context context) {
        mContext = context;
        mPageWidth = (int) context.getResources().getDimension(R.dimen.jigsaw_page_size_width);
        mPageHeight = (int) context.getResources().getDimension(R.dimen.jigsaw_page_size_height);
    }

    public void setImgClickListener(ImgClickListener imgClickListener) {
        mImgClickListener = imgClickListener;
    }

    public void setItemList(List<ImgDaoEntity> list, int type, LinearLayout container) {
        // Pages are removed from the previous container before the new container is stored, so old
        // pages do not remain there.
        release();
        mContainer = container;
        mTypeHolder = JigsawHelper.getType(type);
        // A null list is replaced by an empty one, so fillPages still runs but places no pictures.
        fillPages(list == null ? new ArrayList<ImgDaoEntity>() : list);
    }

    /**
     * 把图片排到页面上
     */
    protected abstract void fillPages(List<ImgDaoEntity> list);

    protected JigsawLayout addPage(int height) {
        JigsawLayout page = new JigsawLayout(mContext);
        // The tag is the 1-based page number; for example, the third page gets 3.
        page.setTag(mLayouts.size() + 1);
        page.setWaterMark(mWaterMarkBitmap);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPageWidth, height);
        params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        // Top and bottom margins are each 1/40 of the page width; for example, a 600px width gives
        // 15px.
        params.topMargin = params.bottomMargin = mPageWidth / 40;
        mContainer.addView(page, params);
        mLayouts.add(page);
        return page;
    }

    /**
     * 图片等比放进 area（页内像素）并居中
     */
    protected void addImage(JigsawLayout page, ImgDaoEntity entity, RectF area) {
        String path = entity.getUsefulImg();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the picture's size without loading its pixels. A missing or
        // unreadable file yields no size, and the picture is skipped.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return;
        }
        // Fits the picture inside the area while keeping its aspect ratio. For example, a 1000×500
        // picture in a 300×300 area scales by min(0.3, 0.6) = 0.3 to become 300×150.
        float scale = Math.min(area.width() / options.outWidth, area.height() / options.outHeight);
        int width = Math.round(options.outWidth * scale);
        int height = Math.round(options.outHeight * scale);
        final SizeImageView imageView = new SizeImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The bitmap is decoded for the fitted size, and the view is laid out at exactly that size
        // with FIT_XY.
        imageView.setImageBitmap(JigsawHelper.decodeSampled(path, width, height));
        imageView.setTag(R.id.JigsawLayout_Parent, page);
        imageView.setTag(R.id.imageview_path, path);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImgClickListener != null) {
                    mImgClickListener.imgClick(imageView);
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // Centres the picture in the area; in the example above, it sits (300 − 150) / 2 = 75px
        // below the area's top.
        params.leftMargin = Math.round(area.left + (area.width() - width) / 2);
        params.topMargin = Math.round(area.top + (area.height() - height) / 2);
        page.addView(imageView, params);
    }

    public void setWaterMarkBitmap(Bitmap waterMarkBitmap) {
        mWaterMarkBitmap = waterMarkBitmap;
        for (JigsawLayout page : mLayouts) {
            page.setWaterMark(waterMarkBitmap);
        }
    }

    public Bitmap getWaterMarkBitmap() {
        return mWaterMarkBitmap;
    }

    public void addEmptyPage() {
        addPage(mPageHeight);
    }

    /**
     * 屏幕坐标所在的页面，不在任何页面上时为 null
     */
    public JigsawLayout checkJigsawLayout(float x, float y) {
        int[] location = new int[2];
        for (JigsawLayout page : mLayouts) {
            page.getLocationOnScreen(location);
            // Page edges count as inside. Pages are checked in creation order, and the first hit
            // is returned.
            if (x >= location[0] && x <= location[0] + page.getWidth() && y >= location[1] && y <= location[1] + page.getHeight()) {
                return page;
            }
        }
        return null;
    }

    public int getPageCount() {
        return mLayouts.size();
    }

    public List<JigsawLayout> getAllJigsawLayouts() {
        return mLayouts;
    }

    /**
     * 从容器中移除所有页面
     */
    public void release() {
        if (mContainer != null) {
            for (JigsawLayout page : mLayouts) {
                mContainer.removeView(page);
            }
        }
        // The list is cleared even when there is no container, so getPageCount returns 0
        // afterwards.
        mLayouts.clear();
    }
}
