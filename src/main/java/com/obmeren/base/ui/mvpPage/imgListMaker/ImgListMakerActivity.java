/*
 * Page list that turns images into PDFs. Pages arrive through launch; a settings sheet handles
 * sorting, watermark, merge mode, title display and A4 size, and each flag change is saved to the
 * shared config and redrawn. make applies the system watermark when the user gets one and the
 * user's text watermark, then writes one merged PDF or one PDF per page, adds the records to
 * history and opens the first. EventBus subscriptions append pages added elsewhere and refresh
 * changed rows.
 */
package com.obmeren.base.ui.mvpPage.imgListMaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.obmeren.base.R;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.GKConfigHolder;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.watermark.WatermarkHelper;
import com.obmeren.base.model.EventBusEntity;
import com.obmeren.base.refactor.ui.mvpPage.historyShow.NewPdfHistoryShowActivity;
import com.obmeren.base.ui.activity.DocumentPdfSizeActivity;
import com.obmeren.base.ui.activity.SortActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.ui.mvpPage.imgListMaker.adapter.ImgDaoEntityWrapper;
import com.obmeren.base.ui.mvpPage.imgListMaker.adapter.base.BaseHolder;
import com.obmeren.base.ui.mvpPage.imgListMaker.adapter.base.BaseImgListMakerAdapter;
import com.obmeren.base.ui.mvpPage.imgListMaker.bottomSheetDialog.EditBottomSheetDialog;
import com.obmeren.base.ui.mvpPage.imgListMaker.event.MakerListDataChangeEvent;
import com.obmeren.base.ui.mvpPage.imgListMaker.event.WrapperChangeEvent;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.NameUtils;
import com.obmeren.base.utils.PdfUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * PDF文件的页面列表：逐页编辑、改标题、删除，设置里排序、水印、合成方式、页面尺寸，生成PDF后记入历史
 */
public class ImgListMakerActivity extends BaseImgListMakerActivity implements EditBottomSheetDialog.EditBottomSheetDialogListener {
    /**
     * Request code matched in onActivityResult for the reply from SortActivity.
     */
    private static final int REQUEST_SORT = 1000;
    private final Adapter mAdapter = new Adapter();
    /**
     * Created once in onCreate and reused; each show call passes the current watermark state and
     * config.
     */
    private EditBottomSheetDialog mEditBottomSheetDialog;
    /**
     * Text of the user watermark; null means none, and make then leaves page paths as they are.
     */
    private String mWaterMark;

    public static void launch(Activity activity, List<ImgDaoEntity> list) {
        launch(activity, ImgListMakerActivity.class, list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpList inflates the layout, so the toolbar lookup on the next line must come after
        // it.
        mAdapter.setList(setUpList(AppItemCreator.IMG_TO_PDF.title, "生成PDF", mAdapter));
        ((CommonToolBar) findViewById(R.id.toolbar)).setRightMoreText("设置");
        mEditBottomSheetDialog = new EditBottomSheetDialog(this, getLifecycle());
        mEditBottomSheetDialog.setEditBottomSheetDialogListener(this);
    }

    @Override
    protected void onToolBarText() {
        // The sheet opens with the current watermark state and config flags.
        mEditBottomSheetDialog.show(mAdapter.hasWaterMark(), GKConfigController.getInstance().getConfig());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从页面尺寸页回来时按新设置重画
        mAdapter.resfreshShowLayout();
    }

    /**
     * 整合模式生成一个PDF，否则每页一个（以该行的标题命名，没有标题时为“功能名_序号”）；非会员带系统水印
     */
    @Override
    protected void make() {
        // An empty list stops here, which also keeps historyList.get(0) below from failing.
        if (mAdapter.getList().isEmpty()) {
            ToastUtils.showNormal("请先添加图片");
            return;
        }
        List<String> pathList = new ArrayList<>();
        for (ImgDaoEntityWrapper wrapper : mAdapter.getList()) {
            String path = wrapper.getImgDaoEntity().getUsefulImg();
            // The system watermark is applied first; its output is then the input for the user
            // watermark.
            if (UserInfoController.getInstance().isShowWater()) {
                path = WatermarkHelper.getInstance().imgSystemWater("" + System.nanoTime(), path);
            }
            // When both apply, the user watermark goes on top of the already system-watermarked
            // image.
            pathList.add(mWaterMark == null ? path : WatermarkHelper.getInstance().imgPicWater(path, mWaterMark));
        }
        AppItem appItem = AppItemCreator.IMG_TO_PDF;
        String name = NameUtils.tag(appItem.title);
        List<FunctionHistoryEntity> historyList = new ArrayList<>();
        // Read once so the whole loop uses a single mode.
        boolean whole = GKConfigController.getInstance().getConfig().isWholeMode();
        try {
            // In merge mode the loop runs once with every path and then breaks; otherwise it runs
            // once per page.
            for (int i = 0; i < pathList.size(); i++) {
                String title = mAdapter.getList().get(i).getFileName();
                // Merge mode uses the tagged function name; otherwise the row's title is used, or
                // name_N by 1-based position when the row has none, so an untitled third page
                // gives name + "_3". checkedFileName then adjusts the name against the PDF folder
                // before the suffix is removed.
                String fileName = NameUtils.getFileNameNoSuffix(NameUtils.checkedFileName(FileUtils.PDFPath,
                        (whole ? name : TextUtils.isEmpty(title) ? name + "_" + (i + 1) : title) + ".pdf"));
                String pdf = PdfUtils.createPdfImgStr(FileUtils.PDFPath + File.separator, fileName, false,
                        whole ? pathList : Collections.singletonList(pathList.get(i)));
                // Merge mode records every page on the single entry; per-page mode records only
                // that row's image.
                historyList.add(FunctionHistoryEntity.FunctionHistoryBuilder.createBuilder(appItem.type, appItem.typeStr, fileName)
                        .setPages(whole ? pages(mAdapter.getList()) : Collections.singletonList(mAdapter.getList().get(i).getImgDaoEntity()))
                        .setFilePath(pdf)
                        .setFrom(WorkflowController.getInstance().getSourceItem().typeStr)
                        .build());
                if (whole) {
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception stops the whole run, so no history is written, even for PDFs already
            // created in this run.
            ToastUtils.showNormal("PDF生成失败");
            return;
        }
        AppHistoryController.getInstance().addAllToAppHistoryList(historyList);
        // Only the first record is opened, even when several PDFs were made.
        NewPdfHistoryShowActivity.launch(this, historyList.get(0));
        finish();
    }

    @Override
    public void sort() {
        // Sends the current page order; the reply is handled in onActivityResult.
        SortActivity.launchImgsForResult(this, REQUEST_SORT, pages(mAdapter.getList()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_SORTED reply with data replaces the list; any other reply leaves it
        // unchanged.
        if (requestCode == REQUEST_SORT && resultCode == SortActivity.RESULT_SORTED && data != null) {
            // Wrappers are rebuilt from the returned entities in their new order.
            mAdapter.setList(wrap((List<ImgDaoEntity>) data.getSerializableExtra("list")));
        }
    }

    @Override
    public void pageSize() {
        DocumentPdfSizeActivity.launch(this);
    }

    @Override
    public void watermark() {
        // Works as a toggle: when a watermark is shown, this clears it and reopens the sheet
        // instead of asking for text.
        if (mAdapter.hasWaterMark()) {
            mWaterMark = null;
            mAdapter.removeWaterMark();
            mEditBottomSheetDialog.show(false, GKConfigController.getInstance().getConfig());
            return;
        }
        MaterialDialogUtils.showInputDialog(this, "添加水印", "请输入水印内容")
                .input("水印内容", "", new MaterialDialog.InputCallback() {
                    // Input is read when the positive button is pressed, not here.
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    }
                })
                .positiveText("确定").negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String text = dialog.getInputEditText().getText().toString();
                        // Empty text keeps the current state and only shows a toast.
                        if (TextUtils.isEmpty(text)) {
                            ToastUtils.showNormal("水印内容不能为空");
                            return;
                        }
                        mWaterMark = text;
                        // A 600x800 watermark bitmap is made for the row previews, while make uses
                        // the text itself through imgPicWater.
                        mAdapter.addWaterMark(WatermarkHelper.getInstance().bitmapPicWater(600, 800, text));
                        mEditBottomSheetDialog.show(true, GKConfigController.getInstance().getConfig());
                    }
                }).show();
    }

    @Override
    public void wholeMode() {
        GKConfigHolder config = GKConfigController.getInstance().getConfig();
        // Each settings handler flips one config flag and then calls refreshSetting.
        config.setWholeMode(!config.isWholeMode());
        refreshSetting();
    }

    @Override
    public void showTitle() {
        GKConfigHolder config = GKConfigController.getInstance().getConfig();
        config.setShowTitle(!config.isShowTitle());
        refreshSetting();
    }

    @Override
    public void changeA4Type() {
        GKConfigHolder config = GKConfigController.getInstance().getConfig();
        config.setPDFTypeA4(!config.isPDFTypeA4());
        refreshSetting();
    }

    private void refreshSetting() {
        // Persists the flipped flag, redraws the rows, and reopens the sheet so it shows the new
        // state.
        GKConfigController.getInstance().saveConfig();
        mAdapter.resfreshShowLayout();
        mEditBottomSheetDialog.show(mAdapter.hasWaterMark(), GKConfigController.getInstance().getConfig());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWrapperChangeEvent(WrapperChangeEvent event) {
        // Refreshes only the row for that wrapper's entity.
        mAdapter.notifyItemChanged(event.wrapper.getImgDaoEntity());
    }

    /**
     * 继续添加的图片加到列表末尾
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMakerListDataChangeEvent(MakerListDataChangeEvent event) {
        // Appends in event order straight into the adapter's list, then refreshes everything once.
        for (ImgDaoEntity entity : event.list) {
            mAdapter.getList().add(ImgDaoEntityWrapper.create(entity));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLongImgDelectEntity(EventBusEntity.LongImgDelectEntity event) {
        // Rebinds every row from 0 to the item count without changing the list.
        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
    }

    /**
     * Adapter with a single row type using the item_pdfmaker layout.
     */
    static class Adapter extends BaseImgListMakerAdapter {
        @Override
        public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdfmaker, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }
    }

    static class Holder extends BaseHolder {
        /**
         * The constructor hides the share button's parent container and relabels the two edit
         * buttons.
         */
        Holder(View itemView) {
            super(itemView);
            ((View) itemView.findViewById(R.id.fl_item_pdfmaker_share).getParent()).setVisibility(View.GONE);
            // BaseHolder opens the edit list (涂抹、批注、签名) from the first button and cropping from the second
            ((TextView) itemView.findViewById(R.id.fl_item_pdfmaker_edit)).setText("编辑");
            ((TextView) itemView.findViewById(R.id.fl_item_pdfmaker_clip)).setText("裁剪");
        }

        @Override
        protected void fillData() {
            setTitle();
            // The title and its divider follow the show-title setting together.
            int visibility = gkConfigHolder.isShowTitle() ? View.VISIBLE : View.GONE;
            stvTitle.setVisibility(visibility);
            vTitleLine.setVisibility(visibility);
            Glide.with(ivPoster).load(imgDaoEntityWrapper.getImgDaoEntity().getUsefulImg()).into(ivPoster);
            ivWatermark.setImageBitmap(watermarkBitmap);
            // The page counter is 1-based: the third of five rows shows 3 / 5.
            tvPageTips.setText((getIndex() + 1) + " / " + mList.size());
        }

        @Override
        protected void setTitle() {
            // The row title is the entity's name.
            stvTitle.setText(imgDaoEntityWrapper.getImgDaoEntity().getName());
        }
    }
}
