/*
 * Backs one page row of an image list that becomes a PDF. The adapter calls bindData with the page
 * wrapper, the adapter's own list, the watermark bitmap and the config, and subclasses draw the
 * row in fillData and setTitle. One click handler serves the title, image, edit, delete, annotate
 * and share views. It routes each to a dialog, another screen or the share menu through the app's
 * current activity. Deleting changes the shared list in place and tells the adapter which position
 * went away. Renaming updates the page entity and saves it through the DAO helper.
 */
package com.obmeren.base.refactor.ui.mvpPage.imgListMaker.adapter.base;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.R;
import com.obmeren.base.R2;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.GKConfigHolder;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.bottomMenu.bottomShareMenu.SubBottomShareMenuFragment;
import com.obmeren.base.refactor.ui.mvpPage.documentSignPage.SubDocumentSignActivity;
import com.obmeren.base.refactor.ui.mvpPage.functionOperatePage.SubFunctionOperateActivity;
import com.obmeren.base.ui.mvpPage.imgListMaker.adapter.ImgDaoEntityWrapper;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.SuffixTextView;
import com.obmeren.discount.umengpush.UMManager;

import java.util.ArrayList;
import java.util.List;

public abstract class SubBaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SuffixTextView.TextSetListener {
    //头
    @BindView(R2.id.fl_item_pdfmaker_container)
    public FrameLayout flContainer;
    @BindView(R2.id.stv_item_pdfmaker_title)
    public SuffixTextView stvTitle;
    @BindView(R2.id.v_item_pdfmaker_titleLine)
    public View vTitleLine;

    @BindView(R2.id.iv_item_pdfmaker_poster)
    public ImageView ivPoster;
    @BindView(R2.id.iv_item_pdfmaker_watermark)
    public ImageView ivWatermark;
    @BindView(R2.id.tv_item_pdfmaker_pageTips)
    public TextView tvPageTips;

    /**
     * Set on every bindData call; mList is the adapter's own list object, so removals made here
     * change what the adapter counts and shows.
     */
    public SubBaseImgListMakerAdapter mAdapter;
    public ImgDaoEntityWrapper imgDaoEntityWrapper;
    public List<ImgDaoEntityWrapper> mList;

    public GKConfigHolder gkConfigHolder;

    public Bitmap watermarkBitmap;

    @BindView(R2.id.fl_item_pdfmaker_share)
    public ImageView shareIv;
    @BindView(R2.id.fl_item_pdfmaker_edit) public View edit;
    @BindView(R2.id.fl_item_pdfmaker_del) public View delect;
    @BindView(R2.id.fl_item_pdfmaker_clip) public View clip;

    public SubBaseHolder(View itemView) {
        super(itemView);
        // Binding must come first, because the view fields stay null until ButterKnife fills them
        // and the listener calls below would fail.
        ButterKnife.bind(this, itemView);

        stvTitle.setSuffixStr(".pdf");
        // The holder is registered as the title view's text listener, so setText below is reached
        // through it.
        stvTitle.setTextSetListener(this);
        stvTitle.setOnClickListener(this);
        ivPoster.setOnClickListener(this);
        ivWatermark.setOnClickListener(this);
        edit.setOnClickListener(this);
        delect.setOnClickListener(this);
        clip.setOnClickListener(this);
        shareIv.setOnClickListener(this);
    }


    /**
     * Stores the arguments before fillData so subclasses can read them there. Because
     * onBindViewHolder calls this on every bind, a recycled holder picks up the latest page,
     * watermark and config.
     */
    public void bindData(SubBaseImgListMakerAdapter adapter, ImgDaoEntityWrapper daoEntityWrapper, List<ImgDaoEntityWrapper> list, Bitmap watermarkBitmap, GKConfigHolder gkConfigHolder) {
        this.mAdapter = adapter;
        this.imgDaoEntityWrapper = daoEntityWrapper;
        this.mList = list;
        this.watermarkBitmap = watermarkBitmap;
        this.gkConfigHolder = gkConfigHolder;

        fillData();
    }

    protected abstract void fillData();

    @Override
    public void onClick(View v) {
        // Views are told apart by resource id; clicks on the poster or watermark match a branch
        // that does nothing.
        int i = v.getId();
        if (i == R.id.fl_item_pdfmaker_del) {
            EventClickReportUtil.getInstance().report("TAKE_AND_SCAN_SubImgListMakerActivity", "img_delect");
            // At least one page must remain: with a single page the toast says to keep the last
            // one and no dialog opens.
            if (mList.size() <= 1) {
                ToastUtils.showNormal("保留最后一张");
                return;
            }
            // The positive button is labelled cancel and the negative one delete, so removal
            // happens in onNegative.
            MaterialDialogUtils
                    .showBasicDialog(SDAppLication.mCurrentActivity, "提示", "是否删除当前页")
                    .positiveText("取消")
                    .negativeText("删除")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Index and size are checked again because the list can change while
                            // the dialog is open, and getIndex gives -1 once this wrapper is gone.
                            // For example, with three pages and this one at index 1, it is
                            // removed, position 1 is reported removed, and two remain.
                            int index = getIndex();
                            if (index < 0 || mList.size() <= 1) {
                                return;
                            }
                            mList.remove(index);
                            if (mAdapter != null) {
                                mAdapter.notifyItemRemoved(index);
                            }
                        }
                    }).show();
        } else if (i == R.id.fl_item_pdfmaker_edit) {
            EventClickReportUtil.getInstance().report("TAKE_AND_SCAN_SubImgListMakerActivity", "img_crop");
            SubFunctionOperateActivity.launch(SDAppLication.mCurrentActivity, imgDaoEntityWrapper.getImgDaoEntity(), true, false);
        } else if (i == R.id.fl_item_pdfmaker_clip) {
            EventClickReportUtil.getInstance().report("TAKE_AND_SCAN_SubImgListMakerActivity", "img_annotate");
            UMManager.getInstance().onEvent("pdfcheck_comment_click");
            SubDocumentSignActivity.launch(SDAppLication.mCurrentActivity, 3, imgDaoEntityWrapper.getImgDaoEntity());
        } else if (i == R.id.iv_item_pdfmaker_poster || i == R.id.iv_item_pdfmaker_watermark) {//冗余
        } else if (i == R.id.stv_item_pdfmaker_title) {//标题
            MaterialDialogUtils.showInputDialog(SDAppLication.mCurrentActivity, "标题", "输入本页标题")
                    .input("输入标题", imgDaoEntityWrapper.getImgDaoEntity().getName(), new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        }
                    })
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The typed text replaces the entity name, setTitle lets the subclass
                            // redraw it, and updateImg saves the change.
                            String editText = dialog.getInputEditText().getText().toString();
                            imgDaoEntityWrapper.getImgDaoEntity().setName(editText);
                            setTitle();
                            DaoDataOperateHelper.getInstance().updateImg(imgDaoEntityWrapper.getImgDaoEntity());
                        }
                    })
                    .show();
        } else if (i == R.id.fl_item_pdfmaker_share) {
            EventClickReportUtil.getInstance().report("TAKE_AND_SCAN_SubImgListMakerActivity", "img_share");
            UMManager.getInstance().onEvent("pdfcheck_share");
            // The share menu takes a list, so this page's entity goes into a one-item list; the
            // current activity must be a FragmentActivity or the cast throws.
            ArrayList<ImgDaoEntity> list = new ArrayList<>();
            list.add(imgDaoEntityWrapper.getImgDaoEntity());
            SubBottomShareMenuFragment.showMenu((FragmentActivity) SDAppLication.mCurrentActivity,
                    imgDaoEntityWrapper.getImgDaoEntity().getName(), list, null,
                    "TAKE_AND_SCAN_SubImgListMakerActivity",
                    "img_",
                    "", null);
        }
    }

    protected abstract void setTitle();

    @Override
    public void setText(CharSequence editText) {
        imgDaoEntityWrapper.setFileName(editText.toString());
    }


    /**
     * Searches the shared list with equals at call time, so the position reflects removals made
     * after binding; it returns -1 if the wrapper is absent.
     */
    protected int getIndex() {
        return mList.indexOf(imgDaoEntityWrapper);
    }
}
