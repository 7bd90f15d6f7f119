/*
 * Inflates the header of a folder list and wires its buttons. "All" opens the page browser
 * directly, while sort, new folder, album and tag clicks go to one listener. setHeaderList
 * rebuilds the row of recent thumbnails from IndexHeaderEntity items and hides the recent section
 * when the list is empty. Only entries backed by a stored page open a preview on tap.
 */
package com.obmeren.base.view.indexHeaderView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.ui.activity.ImgPreviewActivity;
import com.obmeren.base.ui.mvpPage.imgdaoBrowse.ImgdaoBrowseActivity;
import com.obmeren.base.utils.Utils;

import java.util.List;

/**
 * Header of a folder list: the most recent pages (hidden while there are none, tap to view large,
 * "全部" for all pages) and the sort / new folder / album / tag buttons.
 */
public class IndexHeaderOperateView extends LinearLayout {

    public interface IndexHeaderOperateViewClickListener {
        void sortClick();

        void newfloderClick();

        void fromAblum();

        void tagClick();
    }

    /**
     * Must be set before the user can tap sort, new folder, album or tag, because those handlers
     * call it without a null check.
     */
    private IndexHeaderOperateViewClickListener mListener;
    private View recentLayout;
    private LinearLayout imgsLayout;

    public IndexHeaderOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated with this view as root, so the layout's views become its children and
        // findViewById finds them right away.
        LayoutInflater.from(context).inflate(R.layout.view_indexheader, this);
        recentLayout = findViewById(R.id.layout_indexheader_recent);
        imgsLayout = findViewById(R.id.ll_indexheader_imgs);
        findViewById(R.id.tv_indexheader_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context is cast to Activity, so this view must be created with an
                // Activity context.
                ImgdaoBrowseActivity.launch((Activity) getContext());
            }
        });
        findViewById(R.id.tv_indexheader_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.sortClick();
            }
        });
        findViewById(R.id.tv_indexheader_newfloder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.newfloderClick();
            }
        });
        findViewById(R.id.tv_indexheader_ablum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.fromAblum();
            }
        });
        findViewById(R.id.tv_indexheader_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.tagClick();
            }
        });
    }

    public void setIndexHeaderOperateViewClickListener(IndexHeaderOperateViewClickListener listener) {
        mListener = listener;
    }

    /**
     * GONE frees the button's space, and nothing in this class shows the button again.
     */
    public void setNewfloderInvisible() {
        findViewById(R.id.tv_indexheader_newfloder).setVisibility(GONE);
    }

    public void setTagInvisible() {
        findViewById(R.id.tv_indexheader_tag).setVisibility(GONE);
    }

    public void setHeaderList(List<IndexHeaderEntity> list) {
        // Old thumbnails are removed first, so repeated calls replace the row instead of appending
        // to it.
        imgsLayout.removeAllViews();
        recentLayout.setVisibility(list.isEmpty() ? GONE : VISIBLE);
        // Each thumbnail is a 64dp square with an 8dp gap on its right.
        int size = Utils.dip2px(64);
        for (IndexHeaderEntity entity : list) {
            ImageView imageView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = Utils.dip2px(8);
            imgsLayout.addView(imageView, params);
            // Glide shows the placeholder while loading and on error, and centerCrop fills the
            // square.
            Glide.with(imageView).load(entity.path)
                    .apply(new RequestOptions().placeholder(R.mipmap.img_holer_ver).error(R.mipmap.img_holer_ver).centerCrop())
                    .into(imageView);
            // Album files have no imgDaoEntity, so they get no click handler.
            if (entity.imgDaoEntity != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page's parent project is looked up by ID at tap time and passed to
                        // the preview with the page.
                        ImgPreviewActivity.startImgPreviewActivity((Activity) getContext(), v, entity.imgDaoEntity,
                                DaoDataOperateHelper.getInstance().querryImgProjByID(entity.imgDaoEntity.getParentProjId()), false);
                    }
                });

            }
        }
    }
}
