/*
 * Lets the user rework a list of pages and then write them into a new PDF. onCreate hands the
 * shared adapter to the base class's setUpList, and the list it returns becomes the adapter's
 * data. make() reads the pages back from that adapter, writes the PDF under an unused name in the
 * PDF folder, records the result in the app history, opens the history viewer and closes this
 * page. While the page is registered on the event bus, a WrapperChangeEvent redraws the row of the
 * changed page.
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
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.ui.mvpPage.historyShow.NewPdfHistoryShowActivity;
import com.obmeren.base.refactor.ui.mvpPage.imgListMaker.adapter.base.PdfBaseHolder;
import com.obmeren.base.refactor.ui.mvpPage.imgListMaker.adapter.base.PdfBaseImgListMakerAdapter;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.ui.mvpPage.imgListMaker.BaseImgListMakerActivity;
import com.obmeren.base.ui.mvpPage.imgListMaker.event.WrapperChangeEvent;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.NameUtils;
import com.obmeren.base.utils.PdfUtils;
import com.obmeren.base.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.List;

/**
 * 重新生成PDF：逐页编辑、批注、分享、删除后，生成新的PDF记入历史
 */
public class PdfNewImgListMakerActivity extends BaseImgListMakerActivity {
    /**
     * The single adapter instance is used by onCreate to set up the list, by make() to collect the
     * pages and by the event handler to redraw rows.
     */
    private final Adapter mAdapter = new Adapter();

    public static void launch(Activity activity, List<ImgDaoEntity> list) {
        launch(activity, PdfNewImgListMakerActivity.class, list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The IMG_TO_PDF title and the "生成PDF" label go to setUpList. Whatever list it builds
        // around this adapter is then installed as the adapter's data.
        mAdapter.setList(setUpList(AppItemCreator.IMG_TO_PDF.title, "生成PDF", mAdapter));
    }

    @Override
    protected void make() {
        List<ImgDaoEntity> list = pages(mAdapter.getList());
        AppItem appItem = AppItemCreator.IMG_TO_PDF;
        // checkedFileName is asked for a free name in FileUtils.PDFPath, based on the tagged title
        // plus ".pdf". The suffix is then stripped, so name is the bare base name that is passed
        // to the PDF writer and stored in the history entry.
        String name = NameUtils.getFileNameNoSuffix(NameUtils.checkedFileName(FileUtils.PDFPath, NameUtils.tag(appItem.title) + ".pdf"));
        String path;
        try {
            // The watermark flag comes from the user controller. On any exception the user sees a
            // toast and the method returns, so no history entry is made and the page stays open.
            path = PdfUtils.createPdfImgDaoEntity(FileUtils.PDFPath + File.separator, name, UserInfoController.getInstance().isShowWater(), list);
        } catch (Exception e) {
            ToastUtils.showNormal("PDF生成失败");
            return;
        }
        // The history record keeps the page list, the written file path and the typeStr of the
        // workflow's source item.
        FunctionHistoryEntity entity = FunctionHistoryEntity.FunctionHistoryBuilder.createBuilder(appItem.type, appItem.typeStr, name)
                .setPages(list)
                .setFilePath(path)
                .setFrom(WorkflowController.getInstance().getSourceItem().typeStr)
                .build();
        // The steps run in order: the record is added to history before the viewer opens with it,
        // and finish() removes this page from the back stack.
        AppHistoryController.getInstance().addToAppHistoryList(entity);
        NewPdfHistoryShowActivity.launch(this, entity);
        finish();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the adapter notification needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWrapperChangeEvent(WrapperChangeEvent event) {
        mAdapter.notifyItemChanged(event.wrapper.getImgDaoEntity());
    }

    static class Adapter extends PdfBaseImgListMakerAdapter {
        @NonNull
        @Override
        public PdfBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdfmaker, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same single view type, 0.
            return 0;
        }
    }

    static class Holder extends PdfBaseHolder {
        Holder(View itemView) {
            super(itemView);
        }

        @Override
        protected void fillData(int position) {
            setTitle();
            // Glide loads the page's getUsefulImg() into the poster. The watermark bitmap from the
            // holder's base is shown over it.
            Glide.with(ivPoster).load(imgDaoEntityWrapper.getImgDaoEntity().getUsefulImg()).into(ivPoster);
            ivWatermark.setImageBitmap(watermarkBitmap);
            // The counter is one-based: position 0 in a list of 5 reads "1 / 5".
            tvPageTips.setText((position + 1) + " / " + mList.size());
        }

        @Override
        protected void setTitle() {
            stvTitle.setText(imgDaoEntityWrapper.getImgDaoEntity().getName());
        }
    }
}
