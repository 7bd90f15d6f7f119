/*
 * Presenter for the documents home. refresh reads the main folder, its folders and projects, and
 * the recent pages from IndexModel and pushes them to the view; it runs on every resume and after
 * a sort. Project actions go to the model, the database helper or IndexHelper, usually with the
 * view's activity and adapter. mFloder is set only by refresh and is used by merge, createFloder
 * and getFloder, so it is null until the first refresh.
 */
package com.obmeren.base.ui.mvpPage.indexPage;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseFragPresenter;
import com.obmeren.base.ui.mvpPage.indexPage.helper.IndexHelper;
import com.obmeren.base.ui.mvpPage.indexPage.popup.IndexBottomMorePopupWindow;
import com.obmeren.base.view.picker.bean.ImageItem;

import java.util.List;

/**
 * The documents home: the main folder's folders and projects, the most recent pages, and the
 * actions on them.
 */
public class IndexPresenter extends MvpBaseFragPresenter<IndexView> implements IndexBottomMorePopupWindow.MoreOperate {

    /**
     * How many recent pages the header shows.
     */
    private static final int HEADER_COUNT = 8;

    private IndexModel mModel = new IndexModel();
    /**
     * Main folder found by the last refresh.
     */
    private FloderDaoEntity mFloder;

    public IndexPresenter(IndexView theView, Lifecycle lifecycle) {
        super(theView, lifecycle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        // The main folder is looked up again on each refresh rather than kept from before.
        mFloder = mModel.getMainFloder();
        theView.setFlodersAndProjList(mModel.getFloderDaoEntities(mFloder), mModel.getProjDaoEntities(mFloder));
        theView.setHeaderList(mModel.getHeaderImgDaoList(HEADER_COUNT));
    }

    public FloderDaoEntity getFloder() {
        return mFloder;
    }

    public ImgProjDaoEntity merge(List<ImgProjDaoEntity> list) {
        // Merges into the folder found by the last refresh and returns the resulting project for
        // the adapter.
        return mModel.merge(mFloder, list);
    }

    public void delItem(List<ImgProjDaoEntity> list) {
        // Deletes projects one at a time and does not touch the view; the caller refreshes
        // afterwards.
        for (ImgProjDaoEntity imgProjDaoEntity : list) {
            DaoDataOperateHelper.getInstance().delImgProj(imgProjDaoEntity);
        }
    }

    public void addTag(List<ImgProjDaoEntity> list) {
        IndexHelper.addTag(theView.getActivity(), list, theView.getAdapter());
    }

    @Override
    public void tagSelectItem() {
        // Tags whatever the adapter has selected when the popup action fires.
        addTag(theView.getAdapter().getSelectList());
    }

    @Override
    public void saveSelectToGallery() {
        IndexHelper.saveToGallery(theView.getActivity(), theView.getAdapter());
    }

    public void importImg(List<ImageItem> images) {
        IndexHelper.importImg((BaseActivity) theView.getActivity(), images);
    }

    public void sortItem() {
        IndexHelper.sortItem(theView.getActivity(), new IndexHelper.IndexMaterialDialogListener() {
            @Override
            public void updata() {
                // After the sort dialog's callback, the whole list is reloaded so the new order
                // shows.
                refresh();
            }
        });
    }

    public void createFloder() {
        IndexHelper.inputFloderName(theView.getActivity(), "新建文件夹", "", new IndexHelper.NameBack() {
            @Override
            public void name(String name) {
                // Only the new folder is inserted into the adapter; no full refresh follows.
                theView.addNewFloder(mModel.createFloder(mFloder, name));
            }
        });

    }
}
