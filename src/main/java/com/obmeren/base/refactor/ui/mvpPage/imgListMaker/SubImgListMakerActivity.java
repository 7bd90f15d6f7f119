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
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.ui.activity.sharePreview.NewSharePreviewAcvtity;
import com.obmeren.base.refactor.ui.mvpPage.imgListMaker.adapter.base.SubBaseHolder;
import com.obmeren.base.refactor.ui.mvpPage.imgListMaker.adapter.base.SubBaseImgListMakerAdapter;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.imgListMaker.adapter.ImgDaoEntityWrapper;
import com.obmeren.base.ui.mvpPage.imgListMaker.event.WrapperChangeEvent;
import com.obmeren.base.view.toolbar.CommonToolBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片转PDF的页面查看：逐页编辑、批注、分享、删除后，预览生成的PDF
 */
public class SubImgListMakerActivity extends BaseActivity {
    private static final String LIST = "SubImgListMakerActivity_list";
    private final Adapter mAdapter = new Adapter();

    public static void launch(Activity activity, List<ImgDaoEntity> list) {
        DataHolder.getInstance().setData(LIST, new ArrayList<>(list));
        activity.startActivity(new Intent(activity, SubImgListMakerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imglistmaker);
        CommonToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppItemCreator.IMG_PDF_PREVIEW.title);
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
        make.setText("预览PDF");
        make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewPdf();
            }
        });
    }

    private void previewPdf() {
        ArrayList<ImgDaoEntity> list = new ArrayList<>();
        for (ImgDaoEntityWrapper wrapper : mAdapter.getList()) {
            list.add(wrapper.getImgDaoEntity());
        }
        NewSharePreviewAcvtity.launch(this, NewSharePreviewAcvtity.TYPE_PDF, "application/pdf", list);
    }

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
            tvPageTips.setText((position + 1) + " / " + mList.size());
        }

        @Override
        protected void setTitle() {
            stvTitle.setText(imgDaoEntityWrapper.getImgDaoEntity().getName());
        }
    }
}
