package com.obmeren.base.ui.mvpPage.indexPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.R;
import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.helper.scanner.PagePhotos;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowUtils;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.BaseOverseer;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.view.picker.RxPickerActivity;
import com.obmeren.base.view.picker.RxPickerTest;
import com.obmeren.base.view.picker.bean.ImageItem;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import lorroza.scanner.android.server.ApiServerStandIn;
import lorroza.scanner.android.ui.activity.SplashActivity;

/**
 * Opens the documents screens the way the app does (App, SplashActivity, its skip, the main screen)
 * and makes stored projects for them.
 */
public final class DocumentScreens {

    public static MainContainerActivity openMain() {
        // a new process starts with no folder or project open (earlier tests' screens stay open)
        while (DataTreeController.getInstance().pop() != null) {
        }
        clearFileProviderRoots();
        ApiServerStandIn.start();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity splash = controller.get();
        // the splash leaves by itself once the start-up data answers; if it is still up, skip leaves
        splash.findViewById(lorroza.scanner.android.R.id.tv_times).performClick();
        // the finished splash is destroyed as Android does, so a late config answer no longer opens the main screen again
        controller.pause().stop().destroy();
        return next(splash, MainContainerActivity.class);
    }

    /**
     * The support FileProvider caches each authority's roots in a static map; in one JVM that map still
     * holds the first test's app directories, where a new process would read this app's.
     */
    private static void clearFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The documents tab of the main screen.
     */
    public static IndexFragment openDocuments(MainContainerActivity main) {
        main.findViewById(R.id.navigationCheckView_index).performClick();
        ShadowLooper.idleMainLooper();
        return (IndexFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerFrameLayout);
    }

    public static RecyclerView list(IndexFragment index) {
        return index.srvList;
    }

    /**
     * Builds the activity started last by from, checking its class.
     */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static ImgProjDaoEntity project(FloderDaoEntity floder, String title, int pages) throws IOException {
        ImgProjDaoEntity proj = DataTreeController.getInstance().createProjDaoEntity(floder, title, "");
        List<File> photos = new ArrayList<>();
        for (int i = 0; i < pages; i++) {
            photos.add(PagePhotos.write(title + i + ".jpg"));
        }
        importPages(proj, photos);
        return proj;
    }

    /**
     * The photos become pages of the project as the album import makes them (WorkflowUtils: compress,
     * corners, crop, filter), saved in order.
     */
    public static List<ImgDaoEntity> importPages(ImgProjDaoEntity proj, List<File> photos) {
        List<ImageItem> items = new ArrayList<>();
        for (File photo : photos) {
            items.add(new ImageItem(0, (int) photo.length(), photo.getPath(), photo.getName(), photo.lastModified()));
        }
        WorkflowController.getInstance().registerAppItem(AppItemCreator.TAKE_AND_SCAN);
        BaseOverseer overseer = WorkflowController.getInstance().getAppOverseer();
        overseer.setOperateImgProj(proj);
        WorkflowUtils.addAblumImgs(items);
        List<ImgDaoEntity> list = overseer.builder2ImgAndSave();
        overseer.workFinish();
        return list;
    }

    /**
     * The list row whose title view shows the text.
     */
    public static View row(RecyclerView list, int titleId, String title) {
        layoutAll(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(titleId);
            if (tv != null && title.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Picks the one page photo of the album: the screen's album button, the picker's only image, 确定.
     */
    public static void pickFromAlbum(Activity screen, View albumButton) throws Exception {
        RxPickerTest.Gallery.images.clear();
        RxPickerTest.Gallery.images.add(PagePhotos.write("album.jpg"));
        Robolectric.setupContentProvider(RxPickerTest.Gallery.class, MediaStore.AUTHORITY);
        albumButton.performClick();
        RxPickerActivity picker = next(screen, RxPickerActivity.class);
        final RecyclerView images = picker.findViewById(R.id.rv_rxpicker_list);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return images.getAdapter().getItemCount() == 1;
            }
        });
        child(images, 0).performClick();
        picker.findViewById(R.id.tv_rxpicker_ok).performClick();
    }

    public static View child(RecyclerView list, int index) {
        layoutAll(list);
        return list.getChildAt(index);
    }

    /**
     * Laid out tall enough for every row.
     */
    private static void layoutAll(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /**
     * Runs the main looper until the condition holds (work done on other threads).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Types into the latest input dialog and confirms it.
     */
    public static void input(String text) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        confirm();
    }

    public static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
