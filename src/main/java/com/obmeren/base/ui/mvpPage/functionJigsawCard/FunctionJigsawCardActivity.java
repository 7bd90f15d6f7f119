/*
 * Builds a scan document from one or more images. imgDaoPrepore receives a page type and an image
 * list and creates the ItemFillAdapter that lays the images out as pages inside llContainer. Three
 * bottom actions then work on that adapter: watermark toggles a text bitmap over the pages, edit
 * opens the image editor directly or through a picker and re-lays the pages when editing returns,
 * and save goes to the presenter or to the VIP purchase page. Back is intercepted by a confirm
 * dialog.
 */
package com.obmeren.base.ui.mvpPage.functionJigsawCard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.JigsawHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.watermark.WatermarkHelper;
import com.obmeren.base.ui.activity.buy.GetOrRenewVipActivity;
import com.obmeren.base.ui.adapter.jigsawAdapter.ItemFillAdapter;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.mvpPage.functionJigsawCard.bottomSheetDialog.ImgSelectBottomSheetDialog;
import com.obmeren.base.ui.mvpPage.functionOperatePage.FunctionOperateActivity;
import com.obmeren.base.ui.view.GKImageView;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;
import com.obmeren.discount.umengpush.UMManager;

import java.util.List;

/**
 * 多张拼图，证件拼图
 */
public class FunctionJigsawCardActivity extends MvpBaseActivity<FunctionJigsawCardPresenter> implements FunctionJigsawCardView, View.OnClickListener {

    /**
     * Keys under which launch stores its data in DataHolder; the reading side must use the same
     * keys.
     */
    public static final String CARDTYPE = "FunctionJigsawCardActivity_cardtype";
    public static final String LIST = "FunctionJigsawCardActivity_list";

    /**
     * The type and list travel through the DataHolder singleton instead of Intent extras, so the
     * list is never put into the Intent; they are stored before startActivity so they are in place
     * when the new activity starts.
     */
    public static void launch(Activity activity, int cardtype, List<ImgDaoEntity> list) {
        Intent intent = new Intent(activity, FunctionJigsawCardActivity.class);
        DataHolder.getInstance().setData(CARDTYPE, cardtype);
        DataHolder.getInstance().setData(LIST, list);
        activity.startActivity(intent);
    }

    @BindView(R.id.ll_functionjigsaw_container)
    LinearLayout llContainer;
    @BindView(R.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R.id.oiv_functionjigsaw_watermark)
    OperateItemView mOtvWatermark;
    @BindView(R.id.oiv_functionjigsaw_edit)
    OperateItemView mOtvEdit;
    private ItemFillAdapter mItemFillAdapter;
    /**
     * Current watermark; null means none is applied, and the watermark click toggles on this
     * value.
     */
    private Bitmap mBitmapWaterMark;
    /**
     * Layout type set in imgDaoPrepore and reused for every re-layout and for saving.
     */
    private int mType;
    /**
     * Created on the first multi-image edit and reused after that.
     */
    private ImgSelectBottomSheetDialog mImgSelectBottomSheetDialog;
    /**
     * Page size in pixels, shared statically and set in initData from dimension resources; the int
     * cast drops any fraction, so 595.5 px becomes 595.
     */
    public static int PAGE_WIDTH;
    public static int PAGE_HEIGHT;

    private String reportName;

    @Override
    protected void initData() {
        super.initData();
        PAGE_WIDTH = (int) getResources().getDimension(R.dimen.jigsaw_page_size_width);
        PAGE_HEIGHT = (int) getResources().getDimension(R.dimen.jigsaw_page_size_height);
    }

    @Override
    protected int theContentView() {
        return R.layout.activity_functionjigsaw;
    }

    @Override
    protected FunctionJigsawCardPresenter createPresenter() {
        return new FunctionJigsawCardPresenter(this, getLifecycle());
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.oiv_functionjigsaw_watermark) {
            //添加水印
            EventClickReportUtil.getInstance().report(reportName, "add_watermark");
            UMManager.getInstance().onEvent("ID2", "ID2-01");
            // With no watermark yet, ask for its text; the else branch removes an existing one.
            if (mBitmapWaterMark == null) {
                MaterialDialog.Builder builder = MaterialDialogUtils.showInputDialog(
                        FunctionJigsawCardActivity.this,
                        getString(R.string.addWaterMark),
                        getString(R.string.inputWaterMark));
                // The text is read from the edit field when the positive button is pressed, not in
                // this input callback.
                builder.input(getString(R.string.addWaterMark), "", new MaterialDialog.InputCallback() {

                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String waterStr = dialog.getInputEditText()
                                .getText()
                                .toString();
                        // Empty text shows a toast and returns before any bitmap is made, so the
                        // watermark state does not change.
                        if (TextUtils.isEmpty(waterStr)) {
                            ToastUtils.showNormal(getString(R.string.watermark_empty_err));
                            return;
                        }
                        // The bitmap is made at PAGE_WIDTH by PAGE_HEIGHT, so initData must have
                        // run before this click.
                        mBitmapWaterMark = WatermarkHelper.getInstance()
                                .bitmapPicWater(
                                        PAGE_WIDTH,
                                        PAGE_HEIGHT,
                                        waterStr);
                        mItemFillAdapter.setWaterMarkBitmap(
                                mBitmapWaterMark);
                        dialog.dismiss();
                        mOtvWatermark.getTvTitle().setText(getString(R.string.removeWatermark));
                    }
                }).show();
            } else {
                // 取消水印
                mBitmapWaterMark.isRecycled();
                // Clearing both the field and the adapter's bitmap returns to the no-watermark
                // state, and the button text switches back to add.
                mBitmapWaterMark = null;
                mItemFillAdapter.setWaterMarkBitmap(null);
                mOtvWatermark.getTvTitle().setText(getString(R.string.addWaterMark));
            }
        } else if (R.id.oiv_functionjigsaw_edit == clickId) {
            //编辑图片
            EventClickReportUtil.getInstance().report(reportName, "edit");
            UMManager.getInstance().onEvent("ID2", "ID2-02");
            // One image opens the editor on it directly, more than one opens the picker sheet
            // first, and an empty list does nothing.
            if (thePresenter.getList().size() == 1) {
                FunctionOperateActivity.launch(
                        SDAppLication.mCurrentActivity,
                        thePresenter.getList().get(0),
                        true,
                        mEditBack);
            } else if (thePresenter.getList().size() > 1) {
                if (mImgSelectBottomSheetDialog == null) {
                    mImgSelectBottomSheetDialog = new ImgSelectBottomSheetDialog(this, mEditBack);
                }
                mImgSelectBottomSheetDialog.show(thePresenter.getList());
            }
        } else if (R.id.oiv_functionjigsaw_ok == clickId) {
            EventClickReportUtil.getInstance().report(reportName, "save");
            UMManager.getInstance().onEvent("Basics", "ID01-03");
            // VIP users always save. For others, the cardIsOpenRecharge flag picks between the
            // purchase page (type 1, with no save) and saving anyway.
            if (UserInfoController.getInstance().isVip()) {
                thePresenter.save(mItemFillAdapter, mBitmapWaterMark, mType);
            } else {
                if (UserInfoController.getInstance().cardIsOpenRecharge()) {
                    GetOrRenewVipActivity.launchActivity(SDAppLication.mCurrentActivity, "BaseGetOrRenewVipActivity_data_type", 1);
                } else {
                    thePresenter.save(mItemFillAdapter, mBitmapWaterMark, mType);
                }
            }
        }
    }

    /**
     * 编辑页改过图片：按改后的图片重新排页
     */
    private FunctionOperateActivity.FunctionOperateBack mEditBack = new FunctionOperateActivity.FunctionOperateBack() {
        @Override
        public void funnctionOperateBack(ImgDaoEntity back) {
            // Rebuilds every page from the presenter's full list with the current mType, rather
            // than updating only the edited page.
            mItemFillAdapter.setItemList(thePresenter.getList(), mType, llContainer);
        }
    };

    @BindView(R.id.oiv_ok_vip_gv)
    GKImageView mSaveVipTipGV;

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).transparentStatusBar().statusBarView(R.id.statusView).statusBarDarkFont(true).init();
        reportName = "CARD_SCAN_FunctionJigsawCardActivity";
        //扫描件制作
        EventClickReportUtil.getInstance().report(reportName, "expose");
        toolbar.setTitle("扫描件制作");
        toolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int clickpos) {
                if (clickpos == 0) {
                    onBackPressed();
                }
            }
        });
        // The badge beside save follows the same flag that, for non-VIP users, sends save to the
        // purchase page.
        if (UserInfoController.getInstance().cardIsOpenRecharge()) {
            mSaveVipTipGV.setVisibility(View.VISIBLE);
        } else {
            mSaveVipTipGV.setVisibility(View.GONE);
        }
        // The save button has no bound field, so its listener is set by id; all three actions are
        // handled in onClick.
        findViewById(R.id.oiv_functionjigsaw_ok).setOnClickListener(this);
        mOtvWatermark.setOnClickListener(this);
        mOtvEdit.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly: the negative button 退出 closes the activity, while the
        // positive 取消 only dismisses the dialog.
        MaterialDialogUtils.showBasicDialog(this,
                "提示",
                "是否舍弃图片退出")
                .negativeText("退出")
                .positiveText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FunctionJigsawCardActivity.this.finish();
                    }
                })
                .show();
    }

    @Override
    public void imgDaoPrepore(int pageType, List<ImgDaoEntity> imgDaoEntityList) {
        // Maps the incoming page type to the layout type that ItemFillAdapter and save both use.
        mType = JigsawHelper.getType(pageType).getType();
        // The adapter is created even for an empty list, but pages are laid out only when there is
        // at least one image.
        mItemFillAdapter = new ItemFillAdapter(this);
        if (imgDaoEntityList != null && imgDaoEntityList.size() > 0) {
            mItemFillAdapter.setItemList(
                    imgDaoEntityList,
                    mType,
                    llContainer);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy before imgDaoPrepore ran; the adapter is released before
        // super.onDestroy and then dropped.
        if (mItemFillAdapter != null) {
            mItemFillAdapter.release();
            mItemFillAdapter = null;
        }
        super.onDestroy();
    }
}
