/*
 * Presenter for a folder page. On create it builds a model from the view's folder, shows the title
 * and pushes the folder onto DataTreeController. On each resume it reloads the sub-folders and
 * projects, and on destroy it pops the folder. Page actions such as merging, deleting, tagging,
 * saving to the gallery, importing, sorting and creating folders go to the model, the data helper
 * or IndexHelper.
 */
package com.obmeren.base.ui.mvpPage.floderPage;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;
import com.obmeren.base.ui.mvpPage.indexPage.helper.IndexHelper;
import com.obmeren.base.ui.mvpPage.indexPage.popup.IndexBottomMorePopupWindow;
import com.obmeren.base.view.picker.bean.ImageItem;

import java.util.List;

/**
 * Loads one folder's sub-folders and projects into the page, and carries out the page's actions on
 * them. While the page lives, its folder is the current level of DataTreeController.
 */
public class FloderPagePresenter extends MvpBaseActPresenter<FloderPageView> implements IndexBottomMorePopupWindow.MoreOperate {

    private FloderPageModel mModel;
    /**
     * The folder the model returns, not necessarily the object the view passed in. Every later
     * call uses this one.
     */
    private FloderDaoEntity mFloder;

    public FloderPagePresenter(FloderPageView theView, Lifecycle lifecycle) {
        super(theView, lifecycle);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The model must exist before the folder is read from it. The push at the end must be
        // matched by the pop in onDestroy, or the tree keeps a stale level after the page closes.
        mModel = new FloderPageModel(theView.getFloder());
        mFloder = mModel.getFloder();
        theView.setFloderDaoEntity(mFloder);
        theView.setTitle(mFloder.getTitle());
        DataTreeController.getInstance().push(mFloder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other pages (project, move or copy) may have changed the folder's contents meanwhile. The
        // folder object stays the one pushed on DataTreeController, which later saves write back.
        theView.setFlodersAndProjList(mModel.getFloderDaoEntities(mFloder), mModel.getProjDaoEntities(mFloder));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataTreeController.getInstance().pop();
    }

    public ImgProjDaoEntity merge(List<ImgProjDaoEntity> list) {
        return mModel.merge(mFloder, list);
    }

    /**
     * Deletes each project through the data helper. The page's lists are not refreshed here.
     */
    public void delItem(List<ImgProjDaoEntity> list) {
        for (ImgProjDaoEntity imgProjDaoEntity : list) {
            delItem(imgProjDaoEntity);
        }
    }

    public void delItem(ImgProjDaoEntity imgProjDaoEntity) {
        DaoDataOperateHelper.getInstance().delImgProj(imgProjDaoEntity);
    }

    public void addTag(List<ImgProjDaoEntity> list) {
        IndexHelper.addTag(getActivtity(), list, theView.getAdapter());
    }

    @Override
    public void tagSelectItem() {
        addTag(theView.getAdapter().getSelectList());
    }

    @Override
    public void saveSelectToGallery() {
        IndexHelper.saveToGallery(getActivtity(), theView.getAdapter());
    }

    public void importImg(List<ImageItem> images) {
        IndexHelper.importImg((BaseActivity) getActivtity(), images);
    }

    public void sortItem() {
        IndexHelper.sortItem(getActivtity(), new IndexHelper.IndexMaterialDialogListener() {
            @Override
            public void updata() {
                // Sorting reuses onResume to reload both lists, which also runs the base class's
                // resume handling.
                onResume();
            }
        });
    }

    public void createFloder() {
        // The new folder is created inside the current folder and handed to the view to add,
        // without a full reload.
        IndexHelper.inputFloderName(getActivtity(), "新建文件夹", "", new IndexHelper.NameBack() {
            @Override
            public void name(String name) {
                theView.addNewFloder(mModel.createFloder(mFloder, name));
            }
        });

    }

    public void fromAblum() {
        theView.addFromAblum();
    }
}
