/*
 * Backs one row of an image page list. It binds the row's views and keeps the page wrapper, the
 * shared page list, the watermark bitmap and the config that the adapter hands in. It then turns
 * taps into actions. Deleting removes the wrapper from that shared list and notifies the adapter;
 * editing and cropping open other screens for the page's entity; tapping the title renames the
 * entity and saves it. Subclasses draw the row in fillData and refresh the title in setTitle, both
 * after bindData has stored its fields.
 */
package com.obmeren.base.ui.mvpPage.imgListMaker.adapter.base;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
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
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.GKConfigHolder;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.model.EventBusEntity.LongImgDelectEntity;
import com.obmeren.base.ui.mvpPage.documentSignPage.DocumentSignActivity;
import com.obmeren.base.ui.mvpPage.functionOperatePage.FunctionOperateActivity;
import com.obmeren.base.ui.mvpPage.imgListMaker.adapter.ImgDaoEntityWrapper;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.ImgEditButton;
import com.obmeren.base.view.SuffixTextView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SuffixTextView.TextSetListener {

    @BindView(R.id.fl_item_pdfmaker_container)
    public FrameLayout flContainer;
    @BindView(R.id.stv_item_pdfmaker_title)
    public SuffixTextView stvTitle;
    @BindView(R.id.v_item_pdfmaker_titleLine)
    public View vTitleLine;
    @BindView(R.id.iv_item_pdfmaker_poster)
    public ImageView ivPoster;
    @BindView(R.id.iv_item_pdfmaker_watermark)
    public ImageView ivWatermark;
    @BindView(R.id.tv_item_pdfmaker_pageTips)
    public TextView tvPageTips;

    @BindView(R.id.fl_item_pdfmaker_del)
    ImgEditButton delectBtn;

    /**
     * Page shown by this row; it is replaced on every bindData call because RecyclerView reuses
     * holders.
     */
    public ImgDaoEntityWrapper imgDaoEntityWrapper;
    public Bitmap watermarkBitmap;
    public BaseImgListMakerAdapter mAdapter;

    /**
     * This is the adapter's own list object, not a copy, so removals made here change the
     * adapter's data.
     */
    public List<ImgDaoEntityWrapper> mList;
    public GKConfigHolder gkConfigHolder;

    private String reportName;

    public BaseHolder(View itemView) {
        super(itemView);
        // ButterKnife.bind must run first, because every annotated field is null until it does and
        // the lines below use them.
        ButterKnife.bind(this, itemView);

        stvTitle.setSuffixStr(".pdf");
        // Text that the title view reports through this listener reaches setText below, which
        // stores it on the bound wrapper.
        stvTitle.setTextSetListener(this);

        reportName = "IMGS_2_LONGIMG_ImgListMakerActivity";

        // The edit and clip containers have no fields; they are looked up here only to attach this
        // click listener.
        View editContainer = itemView.findViewById(R.id.fl_item_pdfmaker_edit);
        View clipContainer = itemView.findViewById(R.id.fl_item_pdfmaker_clip);

        stvTitle.setOnClickListener(this);
        ivPoster.setOnClickListener(this);
        ivWatermark.setOnClickListener(this);
        editContainer.setOnClickListener(this);
        delectBtn.setOnClickListener(this);
        clipContainer.setOnClickListener(this);

    }

    /**
     * Called on every bind. It stores all arguments before fillData runs, so the subclass and
     * later clicks see the current row.
     */
    public void bindData(BaseImgListMakerAdapter mAdapter, final ImgDaoEntityWrapper imgDaoEntityWrapper,
                         final List<ImgDaoEntityWrapper> imgDaoEntityWrapperList, final Bitmap watermarkBitmap,
                         GKConfigHolder gkConfigHolder) {
        this.mAdapter = mAdapter;
        this.imgDaoEntityWrapper = imgDaoEntityWrapper;
        this.mList = imgDaoEntityWrapperList;
        this.watermarkBitmap = watermarkBitmap;
        this.gkConfigHolder = gkConfigHolder;

        // With one page or none, the delete button is hidden so the last page cannot be removed;
        // for example, size 1 hides it and size 2 shows it.
        if (mList.size() <= 1) {
            delectBtn.setVisibility(View.GONE);
        } else {
            delectBtn.setVisibility(View.VISIBLE);
        }

        fillData();

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_item_pdfmaker_del) {
            EventClickReportUtil.getInstance().report(reportName, "img_delect");
            // Second guard for a list that shrank after this row was bound: deletion is refused
            // with a toast instead of opening the dialog.
            if (mList.size() <= 1) {
                ToastUtils.showNormal("保留最后一张");
            } else {
                MaterialDialogUtils.showBasicDialog(SDAppLication.mCurrentActivity, "提示", "是否删除当前页").positiveText("取消")
                        .negativeText("删除").onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The index is looked up when the user confirms, not when the dialog
                        // opened, because the list may have changed meanwhile; -1 means this page
                        // is already gone.
                        final int removeIndex = getIndex();
                        if (removeIndex < 0 || BaseHolder.this.mList.size() <= 1) {
                            return;
                        }
                        // The item is removed from the shared list before notifyItemRemoved, so
                        // the adapter's count already matches when RecyclerView processes the
                        // removal.
                        BaseHolder.this.mList.remove(removeIndex);
                        if (mAdapter != null) {
                            mAdapter.notifyItemRemoved(removeIndex);
                        }
                        // This event tells subscribers that a page was deleted; it carries no
                        // data.
                        EventBus.getDefault().post(new LongImgDelectEntity());

                    }
                }).show();
            }
        } else if (id == R.id.fl_item_pdfmaker_edit) {
            EventClickReportUtil.getInstance().report(reportName, "img_edit");
            MaterialDialogUtils.showBasicListDialog(SDAppLication.mCurrentActivity,
                    "编辑", Arrays.asList("涂抹", "批注", "签名"))
                    .itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                    // map the selected list entry to the sign activity's operate type
                    int operateType;
                    // For example, choosing the second entry (position 1) launches with type 3,
                    // the third entry gives 2, and any position outside 0 to 2 falls back to 0.
                    switch (position) {
                        case 0:
                            operateType = 1;
                            break;
                        case 1:
                            operateType = 3;
                            break;
                        case 2:
                            operateType = 2;
                            break;
                        default:
                            operateType = 0;
                            break;
                    }
                    DocumentSignActivity.launch(SDAppLication.mCurrentActivity, operateType, imgDaoEntityWrapper.getImgDaoEntity(),
                            1);

                }
            }).show();

        } else if (id == R.id.fl_item_pdfmaker_clip) {
            EventClickReportUtil.getInstance().report(reportName, "img_crop");
            FunctionOperateActivity.launch(SDAppLication.mCurrentActivity, imgDaoEntityWrapper.getImgDaoEntity(), true, false);
        } else if (id == R.id.iv_item_pdfmaker_poster) {
        } else if (id == R.id.iv_item_pdfmaker_watermark) {
        } else if (id == R.id.stv_item_pdfmaker_title) {
            // The input is prefilled with the entity's current name; the per-keystroke callback
            // does nothing, and the text is read only on confirm.
            MaterialDialogUtils.showInputDialog(SDAppLication.mCurrentActivity, "标题", "输入本页标题")
                    .input("输入标题", imgDaoEntityWrapper.getImgDaoEntity().getName(), new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        }
                    }).positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // The name is set on the entity before setTitle so the refreshed title shows
                    // it; the entity is then written back through the DAO helper.
                    String newName = dialog.getInputEditText().getText().toString();
                    imgDaoEntityWrapper.getImgDaoEntity().setName(newName);
                    setTitle();
                    DaoDataOperateHelper.getInstance().updateImg(imgDaoEntityWrapper.getImgDaoEntity());
                }
            }).show();
        }
    }

    @Override
    public void setText(CharSequence text) {
        // Stores the title view's text as the wrapper's file name; it needs bindData to have run,
        // since it writes to the bound wrapper.
        imgDaoEntityWrapper.setFileName(text.toString());
    }

    protected int getIndex() {
        // Relies on the list's equals lookup, so it returns the first matching position, or -1
        // when this page is no longer listed.
        return mList.indexOf(imgDaoEntityWrapper);
    }

    /**
     * The subclass draws the row from the fields that bindData has just set.
     */
    protected abstract void fillData();

    /**
     * The subclass refreshes the title view from the entity; this is called after a rename.
     */
    protected abstract void setTitle();
}
