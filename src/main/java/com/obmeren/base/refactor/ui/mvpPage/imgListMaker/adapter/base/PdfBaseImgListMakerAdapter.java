/*
 * Abstract RecyclerView adapter that owns the page wrappers, an optional watermark bitmap and the
 * layout config, and hands all three plus itself to PdfBaseHolder.bindData on each bind.
 * Subclasses decide the view type and the holder class. Any watermark or config change calls
 * notifyDataSetChanged so every row is rebound with the new values.
 */
package com.obmeren.base.refactor.ui.mvpPage.imgListMaker.adapter.base;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.GKConfigHolder;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.imgListMaker.adapter.ImgDaoEntityWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class PdfBaseImgListMakerAdapter extends RecyclerView.Adapter<PdfBaseHolder> {
    /**
     * This list is passed to each holder, which can remove pages from it directly, and getList
     * returns this same list rather than a copy.
     */
    private List<ImgDaoEntityWrapper> mList = new ArrayList<>();
    private Bitmap mWatermarkBitmap;
    /**
     * The config is read once at construction; resfreshShowLayout reads it again and rebinds all
     * rows.
     */
    private GKConfigHolder mGKConfigHolder = GKConfigController.getInstance().getConfig();


    public List<ImgDaoEntityWrapper> getList() {
        return mList;
    }

    public void setList(List<ImgDaoEntityWrapper> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void resfreshShowLayout() {
        mGKConfigHolder = GKConfigController.getInstance().getConfig();
        notifyDataSetChanged();
    }

    /**
     * The bitmap is recycled, so it must not be drawn anywhere afterwards; rebinding then hands
     * holders a null watermark.
     */
    public void removeWaterMark() {
        if (mWatermarkBitmap != null) {
            mWatermarkBitmap.recycle();
            mWatermarkBitmap = null;
        }

        notifyDataSetChanged();
    }

    public boolean hasWaterMark() {
        // The isRecycled check covers a bitmap given to addWaterMark that was recycled outside
        // this class.
        return mWatermarkBitmap != null && !mWatermarkBitmap.isRecycled();

    }

    public void addWaterMark(Bitmap watermarkBitmap) {
        mWatermarkBitmap = watermarkBitmap;


        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public abstract PdfBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);


    @Override
    public abstract int getItemViewType(int position);


    @Override
    public void onBindViewHolder(@NonNull PdfBaseHolder holder, int position) {
        holder.bindData(this, mList.get(position), mList, mWatermarkBitmap, mGKConfigHolder, position);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Finds the first wrapper whose equals returns true for the given entity and refreshes only
     * that row; if none matches, nothing is notified.
     */
    public void notifyItemChanged(ImgDaoEntity imgDaoEntity) {
        for (int i = 0; i < mList.size(); i++) {
            ImgDaoEntityWrapper imgDaoEntityWrapper = mList.get(i);
            if (imgDaoEntityWrapper.equals(imgDaoEntity)) {
                notifyItemChanged(i);
                break;
            }
        }

    }


}
