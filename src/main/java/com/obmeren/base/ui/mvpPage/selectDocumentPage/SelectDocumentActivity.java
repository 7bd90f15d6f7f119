/*
 * Shows images from saved projects in a three-column grid and lets the user pick several. The
 * caller starts it through launchForResult with a folder id and a type. The page gathers images
 * from projects without a deletion date and uses an optional filter to mark which ones can be
 * picked. On confirm it puts a copy of the picks in DataHolder, and the launcher callback reads
 * them back once on RESULT_OK and hands them to the caller's SelectDocumentResultBack.
 */
package com.obmeren.base.ui.mvpPage.selectDocumentPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obmeren.base.R;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.helper.activitylauncher.ActivityLauncher;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.selectDocumentPage.adapterFliter.SelectImgdaoFliter;
import com.obmeren.base.ui.mvpPage.selectDocumentPage.adapterFliter.TranslateFliter;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 从已有文档中选择图片
 */
public class SelectDocumentActivity extends BaseActivity {
    /**
     * Intent extra keys, plus the DataHolder key that carries the picked images back in place of
     * the result intent.
     */
    private static final String FLODER_ID = "SelectDocumentActivity_floderId";
    private static final String TYPE = "SelectDocumentActivity_type";
    private static final String DATA_BACK = "SelectDocumentActivity_data_back";
    /**
     * 1 只可选已识别出文字的图片
     */
    private static final int TYPE_TRANSLATE = 1;

    /**
     * Every image of every listed project, in query order; grid positions index this list.
     */
    private final List<ImgDaoEntity> mList = new ArrayList<>();
    /**
     * Picks in tap order. An entity appears here at most once, because a second tap removes it.
     */
    private final List<ImgDaoEntity> mSelectList = new ArrayList<>();
    /**
     * Null when no type filter applies, in which case every image can be picked.
     */
    private SelectImgdaoFliter mFliter;

    /**
     * @param floderId 小于0时从所有文档中选
     */
    public static void launchForResult(Activity activity, long floderId, int type, final SelectDocumentResultBack resultBack) {
        Intent intent = new Intent(activity, SelectDocumentActivity.class);
        intent.putExtra(FLODER_ID, floderId);
        intent.putExtra(TYPE, type);
        ActivityLauncher.init(activity).startActivityForResult(intent, new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                    // The picks are read from DataHolder only on RESULT_OK. When the page closes
                    // any other way, the callback is not called.
                    resultBack.selectDocumentResultBack((List<ImgDaoEntity>) DataHolder.getInstance().getDataOnce(DATA_BACK));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        noTitle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectdocument);
        // Only type 1 installs a filter; any other type, including the default 0, lets every image
        // be picked.
        if (getIntent().getIntExtra(TYPE, 0) == TYPE_TRANSLATE) {
            mFliter = new TranslateFliter();
        }
        // Without the extra the id is -1, so images come from all projects; a non-negative id
        // limits them to that folder's child projects.
        long floderId = getIntent().getLongExtra(FLODER_ID, -1);
        List<ImgProjDaoEntity> projList = floderId < 0 ? DaoDataOperateHelper.getInstance().querryAllImgProj()
                : DaoDataOperateHelper.getInstance().querryChildImgProj(DaoDataOperateHelper.getInstance().querryFloderByID(floderId), true);
        for (ImgProjDaoEntity proj : projList) {
            // Projects with a deletion date are skipped, so their images never appear in the grid.
            if (proj.getDelDate() == null) {
                mList.addAll(DaoDataOperateHelper.getInstance().querryChildImg(proj));
            }
        }

        CommonToolBar toolBar = findViewById(R.id.ctb_selectdocument);
        toolBar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int position) {
                if (position == CommonToolBar.BACK) {
                    finish();
                } else if (position == CommonToolBar.TEXTBTN) {
                    selectFinish();
                }
            }
        });
        RecyclerView rvList = findViewById(R.id.rv_selectdocument_list);
        rvList.setLayoutManager(new GridLayoutManager(this, 3));
        rvList.setAdapter(new SelectAdapter());
    }

    private void selectFinish() {
        // Confirming with no picks keeps the page open.
        if (mSelectList.isEmpty()) {
            ToastUtils.showNormal("请选择图片");
            return;
        }
        // A copy of the picks is handed over through DataHolder, and the page then returns
        // RESULT_OK.
        DataHolder.getInstance().setData(DATA_BACK, new ArrayList<>(mSelectList));
        setResult(RESULT_OK);
        finish();
    }

    private class SelectAdapter extends RecyclerView.Adapter<SelectHolder> {
        @Override
        public SelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectdocument, parent, false));
        }

        @Override
        public void onBindViewHolder(final SelectHolder holder, int position) {
            final ImgDaoEntity entity = mList.get(position);
            Glide.with(holder.ivImg).load(entity.getUsefulImg()).into(holder.ivImg);
            final boolean selectAble = mFliter == null || mFliter.selectAble(entity);
            // A pickable image shows 已选 once picked and no text otherwise; an image that can't be
            // picked shows the filter's reason.
            holder.tvTip.setText(selectAble ? (mSelectList.contains(entity) ? "已选" : "") : mFliter.enableTips(entity));
            // Picked and unpickable images both get the mark colour. Others get 0, a transparent
            // background.
            holder.tvTip.setBackgroundColor(mSelectList.contains(entity) || !selectAble
                    ? ContextCompat.getColor(SelectDocumentActivity.this, R.color.select_document_mark) : 0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an image that can't be picked only shows the reason as a toast.
                    if (!selectAble) {
                        ToastUtils.showNormal(mFliter.enableTips(entity));
                        return;
                    }
                    // remove returns false when the image was not picked, so each tap toggles: a
                    // picked image is dropped and any other is added.
                    if (!mSelectList.remove(entity)) {
                        mSelectList.add(entity);
                    }
                    // The holder's current position is used because the bound position can be
                    // stale once items move.
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    private static class SelectHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvTip;

        SelectHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_selectdocument_img);
            tvTip = itemView.findViewById(R.id.tv_selectdocument_tip);
        }
    }

    /**
     * Receives the picked images when the page closes with RESULT_OK.
     */
    public interface SelectDocumentResultBack {
        void selectDocumentResultBack(List<ImgDaoEntity> daoEntities);
    }
}
