package com.obmeren.base.refactor.ui.activity.sharePreview;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * What the share jobs start from: a project of real page photos, storage granted, and other apps
 * on the device that take shared files.
 */
public final class SharePreviewScreens {

    public static ArrayList<ImgDaoEntity> pages(String title, int count) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ImgProjDaoEntity proj = DocumentScreens.project(DaoDataOperateHelper.getInstance().getMainFloder(), title, count);
        return new ArrayList<>(DaoDataOperateHelper.getInstance().querryChildImg(proj));
    }

    /** An app that takes files of the type by SEND and SEND_MULTIPLE. */
    public static ComponentName installReceiver(String packageName, String type) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".ReceiveActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SEND");
        filter.addAction("android.intent.action.SEND_MULTIPLE");
        filter.addCategory("android.intent.category.DEFAULT");
        filter.addDataType(type);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    /** The preview fragment once the screen has built it on its worker thread. */
    public static Fragment preview(NewSharePreviewAcvtity screen) throws InterruptedException {
        DocumentScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null;
            }
        });
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
