/*
 * Takes a card type and an image list that were handed over through DataHolder, passes them to the
 * view for layout, and on save turns the adapter's jigsaw pages into a new image project. The
 * constructor reads both DataHolder entries, so they must be stored before this presenter is
 * built. onCreate then gives them to the view. save builds the project on a plain background
 * thread, adds a history entry for it, and then, on the UI thread, hides the progress dialog,
 * closes this screen and opens the project.
 */
package com.obmeren.base.ui.mvpPage.functionJigsawCard;

import android.arch.lifecycle.Lifecycle;
import android.graphics.Bitmap;

import com.obmeren.base.R;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.helper.JigsawHelper;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.adapter.jigsawAdapter.ItemFillAdapter;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.utils.NameUtils;
import com.obmeren.base.view.IMGMoveSticker.JigsawLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 证件、扫描件制作：取传入的图片，存为新项目
 */
public class FunctionJigsawCardPresenter extends MvpBaseActPresenter<FunctionJigsawCardView> {
    /**
     * Card type read from DataHolder; 0 when nothing was stored under CARDTYPE.
     */
    private final int mCardType;
    /**
     * Images read from DataHolder; never null, because an empty list replaces a missing entry.
     */
    private final List<ImgDaoEntity> mList;

    @SuppressWarnings("unchecked")
    public FunctionJigsawCardPresenter(FunctionJigsawCardView view, Lifecycle lifecycle) {
        super(view, lifecycle);
        // Both values are read in the constructor so they are ready before onCreate hands them to
        // the view.
        Object cardType = DataHolder.getInstance().getDataOnce(FunctionJigsawCardActivity.CARDTYPE);
        // The stored object is cast to Integer, so storing any other type under CARDTYPE throws
        // ClassCastException here.
        mCardType = cardType == null ? 0 : (Integer) cardType;
        List<ImgDaoEntity> list = (List<ImgDaoEntity>) DataHolder.getInstance().getDataOnce(FunctionJigsawCardActivity.LIST);
        mList = list == null ? new ArrayList<ImgDaoEntity>() : list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Relies on mCardType and mList, which the constructor has already set.
        theView.imgDaoPrepore(mCardType, mList);
    }

    public List<ImgDaoEntity> getList() {
        return mList;
    }

    /**
     * 每页画成一张图片存入新项目，然后打开该项目
     */
    public void save(ItemFillAdapter adapter, final Bitmap waterMark, final int type) {
        // Shown before the worker starts; it is hidden only in the UI-thread callback after the
        // project exists.
        showIndeterminateProgressDialog(getString(R.string.loading), false);
        // Page layouts are collected here, before the thread starts, so the worker only uses this
        // captured list.
        final List<JigsawLayout> pages = adapter.getAllJigsawLayouts();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The project name comes from the card type through NameUtils; the second argument
                // is the current workflow app item's title.
                ImgProjDaoEntity proj = DataTreeController.getInstance().createProjDaoEntity(NameUtils.imgs2Card(mCardType),
                        WorkflowController.getInstance().getAppOverseer().getAppItem().title);
                JigsawHelper.createJigsawEntity("", proj, waterMark, pages, new JigsawHelper.CreateJigsawListener() {
                    @Override
                    public void createJigsawFinish(final ImgProjDaoEntity imgProjDaoEntity) {
                        // The history entry points at the first image of the new project, so a
                        // project with an empty image list would throw IndexOutOfBoundsException
                        // here.
                        AppHistoryController.getInstance().addToAppHistoryList(FunctionHistoryEntity.createWithImgDaoEntityId(imgProjDaoEntity.getTitle(),
                                imgProjDaoEntity.getImgList().get(0), AppItemCreator.CARD_SCAN.typeStr, null));
                        // Dialog and navigation work is posted to the UI thread because this
                        // callback is not assumed to arrive there.
                        getActivtity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideIndeterminateProgressDialog();
                                getActivtity().finish();
                                ProjectActivity.startProjectActivity(getActivtity(), imgProjDaoEntity, false);
                            }
                        });
                    }
                });
            }
        }).start();
    }
}
