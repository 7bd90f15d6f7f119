/*
 * Lists fixed card types and rebuilds the rows on each resume by looking up each type's project
 * through MyDocumentHelper, so changes made elsewhere show after returning. Row actions arrive as
 * OperaItemActionMsg events on the main thread: action 1001 opens TraditionTabCameraActivity for
 * that type, and any other action opens the type's project page, creating the project first when
 * there is none.
 */
package com.obmeren.base.ui.mvpPage.myDocumentPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.cameraPage.TraditionTabCameraActivity;
import com.obmeren.base.ui.mvpPage.myDocumentPage.adapter.MyDocumentAdapter;
import com.obmeren.base.ui.mvpPage.myDocumentPage.entity.MyDocumentEntity;
import com.obmeren.base.ui.mvpPage.myDocumentPage.eventMsg.OperaItemActionMsg;
import com.obmeren.base.ui.mvpPage.myDocumentPage.helper.MyDocumentHelper;
import com.obmeren.base.view.toolbar.CommonToolBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的证件：每类证件一行，拍照或打开该证件的文档
 */
public class MyDocumentActivity extends BaseActivity {

    /**
     * TYPES and TITLES are parallel arrays read by the same index, so they must keep the same
     * length and order; index 1 pairs 3 with the second title.
     */
    private static final int[] TYPES = {1, 3, 6, 14, 4};
    private static final String[] TITLES = {"身份证", "驾驶证", "护照", "银行卡", "营业执照"};

    private MyDocumentAdapter mAdapter;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MyDocumentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydocument);
        CommonToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int id) {
                if (id == CommonToolBar.BACK) {
                    finish();
                }
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_mydocument_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyDocumentAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<MyDocumentEntity> list = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            // This project-less entity serves only as the lookup key; the row gets a second entity
            // holding the project found, which may be null.
            MyDocumentEntity entity = new MyDocumentEntity(TYPES[i], TITLES[i], null);
            list.add(new MyDocumentEntity(TYPES[i], TITLES[i], MyDocumentHelper.getMyDocumentImgProj(entity)));
        }
        // Replaces the whole list on each resume.
        mAdapter.setList(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperaItemAction(OperaItemActionMsg msg) {
        // MY_CARD is registered on both paths, before the camera or the project page opens.
        WorkflowController.getInstance().registerAppItem(AppItemCreator.MY_CARD);
        if (msg.action == 1001) {
            // The camera receives the row's image type and the row entity itself.
            TraditionTabCameraActivity.launch(this, msg.entity.getImgType(), false, msg.entity);
            return;
        }
        ImgProjDaoEntity proj = msg.entity.getImgProjDaoEntity();
        // A type without a project gets one created here before the page opens.
        if (proj == null) {
            proj = MyDocumentHelper.createMyDocumentImgProj(msg.entity);
        }
        // A fresh entity carries the project used here, since the message's entity may still hold
        // null.
        MyDocumentProjActivity.startMyDocumentProjActivity(this, proj, new MyDocumentEntity(msg.entity.getImgType(), msg.entity.getTitle(), proj));
    }
}
