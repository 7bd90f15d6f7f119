/*
 * Feeds a list of page wrappers to RecyclerView rows. Each holder receives its wrapper, the whole
 * list, the current watermark bitmap and a config snapshot; subclasses choose the view types and
 * create the holders. Changing the list, the watermark or the config rebinds every row through
 * notifyDataSetChanged.
 */
package com.obmeren.base.ui.mvpPage.imgListMaker.adapter.base;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.GKConfigHolder;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.imgListMaker.adapter.ImgDaoEntityWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseImgListMakerAdapter extends RecyclerView.Adapter<BaseHolder> {
    /**
     * 需要展示的数据
     */
    private List<ImgDaoEntityWrapper> mList = new ArrayList<>();
    /**
     * Config snapshot taken when the adapter is created; only resfreshShowLayout reads it again.
     */
    private GKConfigHolder mGKConfigHolder = GKConfigController.getInstance().getConfig();


    public List<ImgDaoEntityWrapper> getList() {
        return mList;
    }

    public void setList(List<ImgDaoEntityWrapper> mList) {
        // The given list is kept, not copied, and holders delete from it directly.
        this.mList = mList;
        this.notifyDataSetChanged();
    }

    public void resfreshShowLayout() {
        mGKConfigHolder = GKConfigController.getInstance().getConfig();
        notifyDataSetChanged();
    }

    /**
     * 要取消水印，调这个就行
     */
    public void removeWaterMark() {
        if (mWatermarkBitmap != null) {
            // The bitmap is recycled before the rebind, so rows drop it on their next bind and
            // hasWaterMark reports false.
            mWatermarkBitmap.recycle();
            mWatermarkBitmap = null;
        }
        notifyDataSetChanged();
    }

    public boolean hasWaterMark() {
        return mWatermarkBitmap != null && mWatermarkBitmap.isRecycled() == false;
    }

    private Bitmap mWatermarkBitmap;

    /**
     * 要加水印，调这个
     *
     * @param waterMarkBitmap
     */
    public void addWaterMark(Bitmap waterMarkBitmap) {
        mWatermarkBitmap = waterMarkBitmap;
        notifyDataSetChanged();
    }

    @Override
    public abstract BaseHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.bindData(this, mList.get(position), mList, mWatermarkBitmap, mGKConfigHolder);
    }

    @Override
    public abstract int getItemViewType(int position);

    @Override
    public int getItemCount() {
        // A null list passed to setList counts as empty.
        return mList != null ? mList.size() : 0;
    }

    /**
     * 根据data的model刷新页面
     *
     * @param imgDaoEntity
     */
    public void notifyItemChanged(ImgDaoEntity imgDaoEntity) {
        for (int index = 0; index < mList.size(); index++) {
            // Only the first match is refreshed; nothing happens when no wrapper equals the
            // entity.
            if (mList.get(index).equals(imgDaoEntity)) {
                notifyItemChanged(index);
                return;
            }
        }
    }
}
