/*
 * Full-screen pager over a list of pages with zoomable images and a "current/total name" title.
 * Each starter resolves a list and a start index. It stores a copy of the list in DataHolder and
 * puts the index in the Intent. onCreate takes the list from DataHolder and closes if there is
 * none. Otherwise it builds one PhotoView per page on demand and keeps the title in step with the
 * selected page.
 */
package com.obmeren.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obmeren.base.R;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages shown large, one a screen, swiped through.
 */
public class ImgPreviewActivity extends BaseActivity {

    /**
     * DataHolder key that carries the page list from the starter to onCreate.
     */
    private static final String LIST = "ImgPreviewActivity_list";
    /**
     * Intent extra key for the start index.
     */
    private static final String INDEX = "ImgPreviewActivity_index";

    private List<ImgDaoEntity> mList;
    private TextView mTvTitle;

    public static void startImgPreviewActivity(Activity activity, View view, ImgDaoEntity imgDaoEntity, ImgProjDaoEntity imgProjDaoEntity, boolean isEdit) {
        // A null project gives an empty list. The entity is then not found and is inserted at 0,
        // so the preview shows just that page. If a project lacks the entity, for example 3 pages,
        // the entity is prepended, giving 4 pages that start at index 0.
        List<ImgDaoEntity> list = imgProjDaoEntity == null ? new ArrayList<>() : DaoDataOperateHelper.getInstance().querryChildImg(imgProjDaoEntity);
        int index = list.indexOf(imgDaoEntity);
        if (index < 0) {
            list.add(0, imgDaoEntity);
            index = 0;
        }
        startImgPreviewActivity(activity, view, index, list, isEdit);
    }

    public static void startImgPreviewActivity(Activity activity, View view, int index, ImgProjDaoEntity imgProjDaoEntity, boolean isEdit) {
        // The index is passed through unchanged. It must fall inside the queried list, since
        // onCreate reads mList.get(index).
        startImgPreviewActivity(activity, view, index, DaoDataOperateHelper.getInstance().querryChildImg(imgProjDaoEntity), isEdit);
    }

    /**
     * view is the tapped thumbnail, may be null; isEdit is false from every caller.
     */
    public static void startImgPreviewActivity(Activity activity, View view, int index, List<ImgDaoEntity> list, boolean isEdit) {
        // A new ArrayList holds the same entities, so later changes to the caller's list do not
        // reach the pager.
        DataHolder.getInstance().setData(LIST, new ArrayList<>(list));
        Intent intent = new Intent(activity, ImgPreviewActivity.class);
        intent.putExtra(INDEX, index);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgpreview);
        topStatusView();
        // getDataOnce is read on every create. When it returns null, the page closes at once.
        mList = (List<ImgDaoEntity>) DataHolder.getInstance().getDataOnce(LIST);
        if (mList == null) {
            finish();
            return;
        }
        mTvTitle = findViewById(R.id.tv_imgpreview_title);
        findViewById(R.id.tv_imgpreview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager viewPager = findViewById(R.id.vp_imgpreview);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own view, so the pager matches by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                // Each page is a new PhotoView, filled to the container and loaded by Glide from
                // getUsefulImg().
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(photoView).load(mList.get(position).getUsefulImg()).into(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view when the pager drops it, so only nearby pages stay
                // attached.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        int index = getIntent().getIntExtra(INDEX, 0);
        // false jumps without the scroll animation.
        viewPager.setCurrentItem(index, false);
        // Called directly because onPageSelected does not fire when the start item is already
        // current, such as index 0. The index must lie in 0..size-1, and an empty list cannot be
        // shown.
        showTitle(index);
    }

    private void showTitle(int position) {
        String name = mList.get(position).getName();
        // Position 1 of 5 named "scan" reads "2/5  scan". A null name leaves just "2/5".
        mTvTitle.setText((position + 1) + "/" + mList.size() + (name == null ? "" : "  " + name));
    }
}
