package com.obmeren.base.refactor.ui.mvpPage.imgListMaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obmeren.base.R;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.ui.mvpPage.historyShow.NewPdfHistoryShowActivity;
import com.obmeren.base.refactor.ui.mvpPage.imgListMaker.adapter.base.PdfBaseHolder;
import com.obmeren.base.refactor.ui.mvpPage.imgListMaker.adapter.base.PdfBaseImgListMakerAdapter;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.ui.mvpPage.imgListMaker.adapter.ImgDaoEntityWrapper;
import com.obmeren.base.ui.mvpPage.imgListMaker.event.WrapperChangeEvent;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.NameUtils;
import com.obmeren.base.utils.PdfUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 重新生成PDF：逐页编辑、批注、分享、删除后，生成新的PDF记入历史
 */
public class PdfNewImgListMakerActivity extends BaseActivity {
    private static final String LIST = "PdfNewImgListMakerActivity_list";
    private final Adapter mAdapter = new Adapter();

    public static void launch(Activity activity, List<ImgDaoEntity> list) {
        DataHolder.getInstance().setData(LIST, new ArrayList<>(list));
        activity.startActivity(new Intent(activity, PdfNewImgListMakerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imglistmaker);
        CommonToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppItemCreator.IMG_TO_PDF.title);
        toolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int id) {
                if (id == CommonToolBar.BACK) {
                    finish();
                }
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_imglistmaker);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        List<ImgDaoEntityWrapper> wrappers = new ArrayList<>();
        for (ImgDaoEntity entity : (List<ImgDaoEntity>) DataHolder.getInstance().getDataOnce(LIST)) {
            wrappers.add(ImgDaoEntityWrapper.create(entity));
        }
        mAdapter.setList(wrappers);
        TextView make = findViewById(R.id.tv_imglistmaker_make);
        make.setText("生成PDF");
        make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makePdf();
            }
        });
    }

    private void makePdf() {
        List<ImgDaoEntity> list = new ArrayList<>();
        for (ImgDaoEntityWrapper wrapper : mAdapter.getList()) {
            list.add(wrapper.getImgDaoEntity());
        }
        AppItem appItem = AppItemCreator.IMG_TO_PDF;
        String name = NameUtils.tag(appItem.title);
        String path;
        try {
            path = PdfUtils.createPdfImgDaoEntity(FileUtils.PDFPath + File.separator, name, UserInfoController.getInstance().isShowWater(), list);
        } catch (Exception e) {
            ToastUtils.showNormal("PDF生成失败");
            return;
        }
        FunctionHistoryEntity entity = FunctionHistoryEntity.FunctionHistoryBuilder.createBuilder(appItem.type, appItem.typeStr, name)
                .setImgDaoEntityId(list.get(0).getId())
                .setFilePath(path)
                .setFrom(WorkflowController.getInstance().getSourceItem().typeStr)
                .build();
        AppHistoryController.getInstance().addToAppHistoryList(entity);
        NewPdfHistoryShowActivity.launch(this, entity);
        finish();
    }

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
            Glide.with(ivPoster).load(imgDaoEntityWrapper.getImgDaoEntity().getUsefulImg()).into(ivPoster);
            ivWatermark.setImageBitmap(watermarkBitmap);
            tvPageTips.setText((position + 1) + " / " + mList.size());
        }

        @Override
        protected void setTitle() {
            stvTitle.setText(imgDaoEntityWrapper.getImgDaoEntity().getName());
        }
    }
}
