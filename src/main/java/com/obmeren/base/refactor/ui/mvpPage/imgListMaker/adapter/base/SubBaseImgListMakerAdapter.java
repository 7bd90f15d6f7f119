/*
 * Supplies image-list pages to a RecyclerView and leaves view types and holder creation to
 * subclasses. It owns one list and hands it by reference to each holder in onBindViewHolder,
 * together with the current watermark bitmap and a config snapshot. Holders therefore edit the
 * same list the adapter counts. Each change to the list, watermark or config is followed by a full
 * redraw.
 */
package com.obmeren.base.refactor.ui.mvpPage.imgListMaker.adapter.base;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.GKConfigHolder;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.imgListMaker.adapter.ImgDaoEntityWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class SubBaseImgListMakerAdapter extends RecyclerView.Adapter<SubBaseHolder> {
    private List<ImgDaoEntityWrapper> mList = new ArrayList<>();
    private Bitmap mWatermarkBitmap;
    private GKConfigHolder mGKConfigHolder = GKConfigController.getInstance().getConfig();

    public List<ImgDaoEntityWrapper> getList() {
        return mList;
    }

    @Override
    public abstract int getItemViewType(int position);

    @Override
    public abstract SubBaseHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(SubBaseHolder holder, int position) {
        holder.bindData(this, mList.get(position), mList, mWatermarkBitmap, mGKConfigHolder);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void setList(List<ImgDaoEntityWrapper> list) {
        // Copies into the existing list instead of replacing it, so holders that kept the
        // reference still see current data.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void resfreshShowLayout() {
        // The config is read once when the adapter is created and is read again only here.
        mGKConfigHolder = GKConfigController.getInstance().getConfig();
        notifyDataSetChanged();
    }

    public void removeWaterMark() {
        if (mWatermarkBitmap != null) {
            mWatermarkBitmap.recycle();
            mWatermarkBitmap = null;
        }
        notifyDataSetChanged();
    }

    public boolean hasWaterMark() {
        return mWatermarkBitmap != null && !mWatermarkBitmap.isRecycled();
    }

    public void addWaterMark(Bitmap bitmap) {
        mWatermarkBitmap = bitmap;
        notifyDataSetChanged();
    }

    public void notifyItemChanged(ImgDaoEntity entity) {
        for (int i = 0; i < mList.size(); i++) {
            ImgDaoEntityWrapper wrapper = mList.get(i);
            // Only the first match is redrawn, and nothing happens if no wrapper matches.
            if (wrapper.equals(entity)) {
                notifyItemChanged(i);
                return;
            }
        }
    }
}
