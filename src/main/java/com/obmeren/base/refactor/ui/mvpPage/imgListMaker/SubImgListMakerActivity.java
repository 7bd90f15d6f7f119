/*
 * Shows the pages of an image-to-PDF job so they can be reworked before the PDF is previewed. The
 * base class's setUpList builds the list around the shared adapter, and make() sends the pages to
 * the share preview as a PDF. This page stays open after make(). A WrapperChangeEvent redraws the
 * row of the page that changed.
 */
package com.obmeren.base.refactor.ui.mvpPage.imgListMaker;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.ui.activity.sharePreview.NewSharePreviewAcvtity;
import com.obmeren.base.refactor.ui.mvpPage.imgListMaker.adapter.base.SubBaseHolder;
import com.obmeren.base.refactor.ui.mvpPage.imgListMaker.adapter.base.SubBaseImgListMakerAdapter;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.imgListMaker.BaseImgListMakerActivity;
import com.obmeren.base.ui.mvpPage.imgListMaker.event.WrapperChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 图片转PDF的页面查看：逐页编辑、批注、分享、删除后，预览生成的PDF
 */
public class SubImgListMakerActivity extends BaseImgListMakerActivity {
    /**
     * The adapter is shared by onCreate, make() and the event handler, so all three work on the
     * same page list.
     */
    private final Adapter mAdapter = new Adapter();

    public static void launch(Activity activity, List<ImgDaoEntity> list) {
        launch(activity, SubImgListMakerActivity.class, list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The IMG_PDF_PREVIEW title and the "预览PDF" label go to setUpList.
        mAdapter.setList(setUpList(AppItemCreator.IMG_PDF_PREVIEW.title, "预览PDF", mAdapter));
    }

    @Override
    protected void make() {
        // The preview opens with TYPE_PDF and the MIME type "application/pdf". The pages come from
        // pages(), read from the adapter's current list. finish() is not called, so the user
        // returns here.
        NewSharePreviewAcvtity.launch(this, NewSharePreviewAcvtity.TYPE_PDF, "application/pdf", pages(mAdapter.getList()));
    }

    /**
     * Runs on the main thread so the adapter can be notified directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWrapperChangeEvent(WrapperChangeEvent event) {
        mAdapter.notifyItemChanged(event.wrapper.getImgDaoEntity());
    }

    static class Adapter extends SubBaseImgListMakerAdapter {
        @NonNull
        @Override
        public SubBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdfmaker, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }
    }

    static class Holder extends SubBaseHolder {
        Holder(View itemView) {
            super(itemView);
        }

        @Override
        protected void fillData() {
            int position = getIndex();
            setTitle();
            Glide.with(ivPoster).load(imgDaoEntityWrapper.getImgDaoEntity().getUsefulImg()).into(ivPoster);
            ivWatermark.setImageBitmap(watermarkBitmap);
            // The counter is one-based, for example index 2 of 4 shows "3 / 4".
            tvPageTips.setText((position + 1) + " / " + mList.size());
        }

        @Override
        protected void setTitle() {
            stvTitle.setText(imgDaoEntityWrapper.getImgDaoEntity().getName());
        }
    }
}
