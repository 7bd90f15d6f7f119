/*
 * Shows every stored image record in a two-column grid and opens a preview when one is tapped.
 * launch starts the screen, and initView styles the status bar, wires the back button and builds
 * the grid around an adapter that starts with no list. The presenter then pushes the full list
 * through setAllList, which fills that adapter, so initView must have run first. itemClick looks
 * up the tapped image and its parent project before opening the preview.
 */
package com.obmeren.base.ui.mvpPage.imgdaoBrowse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.activity.ImgPreviewActivity;
import com.obmeren.base.ui.adapter.ImgBrowItemAdapter;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.view.TopTitleView;
import com.obmeren.base.utils.Utils;
import com.obmeren.base.view.RecyclerViewLayoutManager.WrapContentGridLayoutManager;

import java.util.List;

/**
 * 用来浏览图片内容
 */
public class ImgdaoBrowseActivity extends MvpBaseActivity<ImgdaoBrowsePresenter> implements
        ImgdaoBrowseView, ImgBrowItemAdapter.ItemClickListener {

    /**
     * Created in initView with a null list; setAllList and itemClick both read it, so neither may
     * run before initView.
     */
    private ImgBrowItemAdapter mAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.statusView)
    View mStatusView;
    @BindView(R.id.ttv_imgdaobrowse_top)
    TopTitleView mTtvView;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ImgdaoBrowseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();

        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarView(mStatusView)
                .statusBarDarkFont(true)
                .init();
        mTtvView.setTitle("全部文档");
        mTtvView.setTopBtnClick(new TopTitleView.SimpleTopBtnClick() {
            @Override
            public void leftClick(View view) {
                finish();
            }
        });
        WrapContentGridLayoutManager layoutManager =
                new WrapContentGridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        int width = SDAppLication.mScreenWidth;
        //每行2个item，item宽度最大190dp
        int itemWidth = Math.min((width - Utils.dip2px(20 * 2)) / 2, Utils.dip2px(190));
        //剩余宽度平分为3个间隔
        int wBetween = (int) ((width - itemWidth * 1f * 2) / 3f);
        mAdapter = new ImgBrowItemAdapter(this, itemWidth, wBetween, null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
    }

    @Override
    protected int theContentView() {
        return R.layout.activity_imgdaobrowse;
    }

    @Override
    protected ImgdaoBrowsePresenter createPresenter() {
        return new ImgdaoBrowsePresenter(this, getLifecycle());
    }

    @Override
    public void setAllList(List<ImgDaoEntity> imgDaoEntities) {
        mAdapter.setList(-1, imgDaoEntities);
    }

    @Override
    public void itemClick(View v, int pos, List<ImgDaoEntity> data, boolean isSelect) {
        // Reads the item from the adapter's own list by position rather than from the data
        // argument, then loads the project whose id the image stores as its parent, and the
        // preview receives both.
        ImgDaoEntity imgDao = mAdapter.getList().get(pos);
        ImgProjDaoEntity imgProjDao = DaoDataOperateHelper.getInstance()
                .querryImgProjByID(imgDao.getParentProjId());
        ImgPreviewActivity.startImgPreviewActivity(getActivity(), null, imgDao,
                imgProjDao, false);
    }

    @Override
    public void showOcr(View v, int pos, ImgDaoEntity data) {

    }
}
