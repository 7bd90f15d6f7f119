/*
 * Base row holder for one page of an image-to-PDF list, with subclasses drawing the row in
 * fillData and setTitle. The adapter calls bindData on each bind, handing over the page wrapper,
 * the list shared with the adapter, the watermark bitmap and the layout config, and only then does
 * fillData run. Taps on the row's buttons are handled in onClick: delete removes the page from the
 * shared list after confirmation, and edit and annotate open other activities for the page's
 * ImgDaoEntity. The title opens a rename dialog that also writes to the database, and share opens
 * the share menu for that one page. Every dialog and launch uses SDAppLication.mCurrentActivity as
 * its context.
 */
package com.obmeren.base.refactor.ui.mvpPage.imgListMaker.adapter.base;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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

public abstract class PdfBaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SuffixTextView.TextSetListener {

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


    @BindView(R2.id.fl_item_pdfmaker_edit)
    public View tvEdit;
    @BindView(R2.id.fl_item_pdfmaker_del)
    public View tvDelect;
    @BindView(R2.id.fl_item_pdfmaker_clip)
    public View tvclip;
    @BindView(R2.id.fl_item_pdfmaker_share)
    public View share;


    public PdfBaseImgListMakerAdapter mAdapter;
    public ImgDaoEntityWrapper imgDaoEntityWrapper;
    public List<ImgDaoEntityWrapper> mList;
    public Bitmap watermarkBitmap;//水印
    public GKConfigHolder gkConfigHolder;
    private String reportname;

    /**
     * The title view shows a ".pdf" suffix and reports text changes back to setText on this
     * holder.
     */
    public PdfBaseHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        stvTitle.setSuffixStr(".pdf");
        stvTitle.setTextSetListener(this);
    }

    /**
     * Fields are assigned before fillData so the subclass can read them; onClick also relies on
     * them, so a holder must be bound before its views are tapped. mList is the adapter's own
     * list, so removing from it here changes what the adapter shows.
     */
    public void bindData(PdfBaseImgListMakerAdapter adapter, ImgDaoEntityWrapper imgDaoEntityWrapper, List<ImgDaoEntityWrapper> list, Bitmap watermarkBitmap, GKConfigHolder gkConfigHolder, int position) {
        this.mAdapter = adapter;
        this.imgDaoEntityWrapper = imgDaoEntityWrapper;
        this.mList = list;
        this.watermarkBitmap = watermarkBitmap;
        this.gkConfigHolder = gkConfigHolder;

        stvTitle.setOnClickListener(this);
        ivPoster.setOnClickListener(this);
        ivWatermark.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvDelect.setOnClickListener(this);
        tvPageTips.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvDelect.setOnClickListener(this);
        tvclip.setOnClickListener(this);
        share.setOnClickListener(this);

        fillData(position);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fl_item_pdfmaker_del) {
            EventClickReportUtil.getInstance().report("IMG_TO_PDF_PdfNewImgListMakerActivity", "img_delect");
            // At least one page must stay: with one left, only a toast is shown and no dialog
            // opens.
            if (mList.size() <= 1) {
                ToastUtils.showNormal("保留最后一张");
            } else {
                // The delete action sits on the dialog's negative button; the positive button only
                // dismisses it.
                MaterialDialogUtils.showBasicDialog(SDAppLication.mCurrentActivity, "提示",
                        "是否删除当前页")
                        .positiveText("取消")
                        .negativeText("删除")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The index is looked up again when the user confirms, since the
                                // list may have changed while the dialog was open. An index of -1
                                // means the page is already gone, and the size check is repeated
                                // for the same reason. For example, deleting the second of three
                                // pages removes index 1 and notifies the adapter of that single
                                // removal.
                                int index = getIndex();
                                if (index < 0 || mList.size() <= 1) {
                                    return;
                                }
                                mList.remove(index);
                                if (mAdapter != null) {
                                    mAdapter.notifyItemRemoved(index);
                                }
                            }
                        })
                        .show();
            }
        } else if (id == R.id.fl_item_pdfmaker_edit) {
            EventClickReportUtil.getInstance().report("IMG_TO_PDF_PdfNewImgListMakerActivity", "img_crop");
            SubFunctionOperateActivity.launch(SDAppLication.mCurrentActivity, imgDaoEntityWrapper.getImgDaoEntity(), true, false);
        } else if (id == R.id.fl_item_pdfmaker_clip) {
            EventClickReportUtil.getInstance().report("IMG_TO_PDF_PdfNewImgListMakerActivity", "img_annotate");
            UMManager.getInstance().onEvent("pdfcheck_comment_click");
            SubDocumentSignActivity.launch(SDAppLication.mCurrentActivity, 3, imgDaoEntityWrapper.getImgDaoEntity());

        } else if (id == R.id.iv_item_pdfmaker_poster || id == R.id.iv_item_pdfmaker_watermark) {

        } else if (id == R.id.stv_item_pdfmaker_title) {
            //修改当前页面名字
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
                            // The typed title is read from the dialog's input field here rather
                            // than in onInput, which does nothing. The name is set on the entity,
                            // redrawn through the subclass's setTitle and then saved with
                            // updateImg.
                            EditText editText = dialog.getInputEditText();
                            String inputStr = editText.getText().toString();
                            imgDaoEntityWrapper.getImgDaoEntity().setName(inputStr);
                            setTitle();

                            //更新数据库中的图片数据
                            DaoDataOperateHelper.getInstance().updateImg(imgDaoEntityWrapper.getImgDaoEntity());
                        }
                    })
                    .show();
        } else if (id == R.id.fl_item_pdfmaker_share) {
            //分享
            EventClickReportUtil.getInstance().report("IMG_TO_PDF_PdfNewImgListMakerActivity", "img_share");
            UMManager.getInstance().onEvent("pdfcheck_share");
            // The share menu takes a list, so the single page's entity is wrapped in a one-element
            // list. The cast requires the current activity to be a FragmentActivity, otherwise a
            // ClassCastException is thrown.
            ArrayList<ImgDaoEntity> imgDaoEntities = new ArrayList<>();
            imgDaoEntities.add(imgDaoEntityWrapper.getImgDaoEntity());
            SubBottomShareMenuFragment.showMenu((FragmentActivity) SDAppLication.mCurrentActivity, imgDaoEntityWrapper.getImgDaoEntity().getName(), imgDaoEntities, null, "IMG_TO_PDF_PdfNewImgListMakerActivity", "img_", null, null);
        }
    }

    /**
     * Called through the title view's TextSetListener; stores the text as the wrapper's file name,
     * separate from the entity name set by the rename dialog.
     */
    @Override
    public void setText(@NonNull CharSequence text) {
        imgDaoEntityWrapper.setFileName(text.toString());
    }

    protected abstract void fillData(int position);
    protected abstract void setTitle();
    /**
     * Position of this holder's wrapper in the shared list by equals, or -1 once it has been
     * removed.
     */
    protected int getIndex() {
        return mList.indexOf(imgDaoEntityWrapper);
    }
}
