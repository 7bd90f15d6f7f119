/*
 * Tests CameraCommonActivity as the main screen's take button opens it, in single, multi-shot and
 * ID-card modes, together with the filter, grid and level settings. It also covers a shot taken
 * after an album import, a group-A device's card shots, and the system-camera setting. setUp
 * writes a desk photo, points CameraView.PICTURE_PROPERTY at it, opens the main screen and resets
 * the shared config and WorkflowController's queued images. Each test drives the screens through
 * CameraScreens and DocumentScreens. It then reads the saved pages back from the ProjectActivity
 * intent and the database, or from the list that DataHolder passes to the card compose screen.
 */
package com.obmeren.base.ui.mvpPage.cameraPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.cameraview.CameraView;
import com.obmeren.base.R;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.scanner.PagePhotos;
import com.obmeren.base.ui.UserScreens;
import com.obmeren.base.ui.activity.LoginNewActivity;
import com.obmeren.base.ui.mvpPage.functionJigsawCard.FunctionJigsawCardActivity;
import com.obmeren.base.ui.activity.CameraSystemActivity;
import com.obmeren.base.ui.mvpPage.EditScreens;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The camera button's camera. The stand-in camera photographs a page on a desk. A test-group A
 * device's card shots go through the login page (LoginNewActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraCommonActivityTest {
    /**
     * The main screen, built again by setUp for each test; openCamera starts the camera from it.
     */
    private MainContainerActivity main;

    @Before
    public void setUp() throws Exception {
        // Set before any screen opens, so every shutter press in a test returns this written desk
        // photo unless the test sets the property again.
        System.setProperty(CameraView.PICTURE_PROPERTY, PagePhotos.write("desk.jpg").getPath());
        main = DocumentScreens.openMain();
        // settings and the workflow are singletons that outlive a test
        GKConfigController.getInstance().getConfig().setUseSystemCamera(0);
        GKConfigController.getInstance().getConfig().setAutoFliter(0);
        // CameraScreens.shoot waits for the queued image count to reach a target, so images left
        // queued by an earlier test would satisfy it early.
        WorkflowController.getInstance().clearImgDaoBuilder();
    }

    /**
     * Clicks the take button and passes the main screen to DocumentScreens.next with the class it
     * expects to be started.
     */
    private CameraCommonActivity openCamera() {
        main.findViewById(R.id.main_take).performClick();
        return DocumentScreens.next(main, CameraCommonActivity.class);
    }

    @Test
    public void singleShotIsFoundAndFilteredIntoANewProject() throws Exception {
        CameraCommonActivity camera = openCamera();
        // the filter chosen in the top bar is the one the shots get
        camera.findViewById(R.id.iv_cameratopsetting_fliter).performClick();
        // The filter menu is the application's latest popup window, and its entry is found by the
        // label text 灰度.
        View grey = CameraScreens.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "灰度");
        ((View) grey.getParent().getParent()).performClick();
        camera.findViewById(R.id.publicCameraTakePhotoView).performClick();
        // Waits for the ProjectActivity start, and checks that exactly one page was saved with a
        // result file that decodes.
        ImgDaoEntity page = CameraScreens.openedProjectPages(camera, 1).get(0);
        // single mode keeps the whole photo and remembers the page's corners for later cropping
        assertEquals(PagePhotos.CORNERS[2], page.getPoints()[1].x, 5);
        Bitmap result = BitmapFactory.decodeFile(page.getResultPath());
        assertEquals(400, result.getWidth());
        // Pixel (5, 5) lies near the corner, on the desk. Red and blue within 3 of each other show
        // the grey filter reached the saved result.
        int desk = result.getPixel(5, 5);
        assertEquals(Color.red(desk), Color.blue(desk), 3);
    }

    @Test
    public void multiShotsAreCroppedToThePage() throws Exception {
        CameraCommonActivity camera = openCamera();
        // Switches the mode tab by its label 多拍 before any shot.
        CameraScreens.text(camera.getWindow().getDecorView(), "多拍").performClick();
        // The page count passed to shoot is cumulative: the second call waits for two queued
        // images, not one more.
        CameraScreens.shoot(camera, 1);
        CameraScreens.shoot(camera, 2);
        // The finish button ends the batch, and both queued shots go into one project.
        camera.findViewById(R.id.publicCameraFinishView).performClick();
        List<ImgDaoEntity> pages = CameraScreens.openedProjectPages(camera, 2);
        for (ImgDaoEntity page : pages) {
            // Each page is about 271 pixels wide, give or take 6, against 400 for the whole photo
            // in single mode, so each shot was cut down to the page.
            assertEquals(271, BitmapFactory.decodeFile(page.getResultPath()).getWidth(), 6);
        }
    }

    @Test
    public void idCardIsSavedOnlyAfterItsBackIsTaken() throws Exception {
        CameraCommonActivity camera = openCamera();
        CameraScreens.text(camera.getWindow().getDecorView(), "证件").performClick();
        // The card type is picked from the ctsv_show_view strip by its label after switching to
        // the 证件 mode.
        CameraScreens.text(camera.findViewById(R.id.ctsv_show_view), "身份证").performClick();
        CameraScreens.shoot(camera, 1);
        // After the front side nothing has started yet; the screen waits for the back.
        assertNull(shadowOf(camera).getNextStartedActivity());
        CameraScreens.shoot(camera, 2);
        // both sides go to the card compose screen
        Intent compose = shadowOf(camera).getNextStartedActivity();
        assertEquals(FunctionJigsawCardActivity.class.getName(), compose.getComponent().getClassName());
        // The compose screen's sides are passed through DataHolder under
        // FunctionJigsawCardActivity.LIST, not in the intent, and read here with an unchecked
        // cast.
        List<ImgDaoEntity> sides = (List<ImgDaoEntity>) DataHolder.getInstance().getDataOnce(FunctionJigsawCardActivity.LIST);
        assertEquals(2, sides.size());
        // The second entry, the back side, carries card type 1.
        assertEquals(1, sides.get(1).getCardType());
    }

    @Test
    public void shotAfterAnAlbumImportGoesToANewProject() throws Exception {
        // Imports one album photo through the documents header's album button. The resulting
        // project page is read from the main screen's started activities.
        DocumentScreens.pickFromAlbum(main, DocumentScreens.openDocuments(main).getView().findViewById(R.id.tv_indexheader_ablum));
        ImgDaoEntity imported = CameraScreens.openedProjectPages(main, 1).get(0);

        CameraCommonActivity camera = openCamera();
        camera.findViewById(R.id.publicCameraTakePhotoView).performClick();
        // Different parent project ids show the camera shot did not join the project the import
        // just made.
        assertNotEquals(imported.getParentProjId(), CameraScreens.openedProjectPages(camera, 1).get(0).getParentProjId());
    }

    @Test
    public void aGroupADeviceIsOfferedTheLoginPageForItsCard() throws Exception {
        // Set only around the device login and cleared in finally, so later logins in the same
        // process are not in group A even if this one throws.
        System.setProperty("apistandin.test_group", "A");
        try {
            UserScreens.deviceLogin();
        } finally {
            System.clearProperty("apistandin.test_group");
        }
        CameraCommonActivity camera = openCamera();
        CameraScreens.text(camera.getWindow().getDecorView(), "证件").performClick();
        CameraScreens.text(camera.findViewById(R.id.ctsv_show_view), "身份证").performClick();
        CameraScreens.shoot(camera, 1);
        // The back side is shot with a plain click instead of CameraScreens.shoot. The wait that
        // follows is for the login page to start.
        camera.findViewById(R.id.publicCameraTakePhotoView).performClick();
        // One-element array, so the anonymous Callable can hand back the intent it finds; captured
        // locals must be effectively final.
        Intent[] login = new Intent[1];
        CameraScreens.waitFor("the login page", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return (login[0] = shadowOf(camera).getNextStartedActivity()) != null;
            }
        });
        assertEquals(LoginNewActivity.class.getName(), login[0].getComponent().getClassName());
        // backing out of it drops the shots; the group-A user is forgotten for later tests
        Robolectric.buildActivity(LoginNewActivity.class, login[0]).setup().get().onBackPressed();
        // No queued images remain once the login page is left with back.
        assertEquals(0, WorkflowController.getInstance().getImgBuilderCount());
        UserInfoController.getInstance().clear();
    }

    @Test
    public void systemCameraSettingTakesThePictureWithTheSystemCamera() throws Exception {
        // 1 switches the take button to the system camera; setUp puts it back to 0 for the next
        // test.
        GKConfigController.getInstance().getConfig().setUseSystemCamera(1);
        // a visit to 文字识别 before doesn't take the camera button's photo there
        EditScreens.openFunction(main, AppItemCreator.TEXT_OCR).finish();
        // the detail page reopens the main screen as it closes
        UserScreens.drain(main);
        main.findViewById(R.id.main_take).performClick();
        // The take button's intent is turned into a real CameraSystemActivity, kept as a
        // controller so it can be recreated below.
        ActivityController<CameraSystemActivity> opened =
                Robolectric.buildActivity(CameraSystemActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The request code of this capture request is needed to send the result back below.
        ShadowActivity.IntentForResult capture = shadowOf(opened.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        UserScreens.drain(opened.get());
        // the system camera writes its photo where it was asked to
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written into the cache's temp folder under the last path segment of the
        // requested output URI, where the activity will look for it.
        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "temp/" + output.getLastPathSegment());
        FileUtils.copyFile(PagePhotos.write("system.jpg").getPath(), dest.getPath());
        // the phone was turned in the camera, so the screen is made again before the photo comes back
        opened.recreate();
        CameraSystemActivity system = opened.get();
        // The result carries no data intent; the photo exists only at the output location.
        shadowOf(system).callOnActivityResult(capture.requestCode, android.app.Activity.RESULT_OK, null);
        List<ImgDaoEntity> pages = CameraScreens.openedProjectPages(system, 1);
        assertFalse(pages.get(0).getResultPath().isEmpty());
    }

    @Test
    public void gridAndLevelShowWhileTheyAreOnAndTheLevelFollowsTheTilt() throws Exception {
        // The accelerometer is added to the shadow sensor manager before the camera opens, so it
        // exists when the camera can first look for it.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        CameraCommonActivity camera = openCamera();
        View grid = camera.findViewById(R.id.publicCameraGridView);
        View level = camera.findViewById(R.id.publicCameraLevelView);
        // Both overlays start hidden.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.GONE, level.getVisibility());

        moreItem(camera, "网格线");
        moreItem(camera, "水平仪");
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.VISIBLE, level.getVisibility());
        // the grid's lines cut the preview between the top and the bottom bar in thirds
        ShadowLooper.idleMainLooper();
        Bitmap lines = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        // The bitmap starts fully transparent, so every pixel that is not 0 after drawing belongs
        // to a grid line.
        grid.draw(new Canvas(lines));
        int top = camera.findViewById(R.id.publicCameraTopSetting).getBottom();
        int bottom = ((View) camera.findViewById(R.id.sis_scroll_tab).getParent()).getTop();
        List<Integer> rows = new ArrayList<>();
        for (int y = 0; y < lines.getHeight(); y++) {
            // Column 1 is crossed only by the horizontal lines, so rows collects the y values of
            // those lines, several per line if a line is thicker than a pixel.
            if (lines.getPixel(1, y) != 0) {
                rows.add(y);
            }
        }
        // Example: with the top bar ending at 100 and the bottom bar starting at 700, the first
        // line must sit at 300 and the last at 500, each within 1 pixel.
        assertEquals(top + (bottom - top) / 3f, rows.get(0), 1);
        assertEquals(top + (bottom - top) * 2 / 3f, rows.get(rows.size() - 1), 1);
        // the phone turned 30° clockwise: the line turns back 30° and stays level
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-4.9f, 8.49f, 0}).build());
        assertEquals(-30, level.getRotation(), 0.5);

        // Pressing each entry a second time turns it off again.
        moreItem(camera, "网格线");
        moreItem(camera, "水平仪");
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.GONE, level.getVisibility());
    }

    /** 更多 → the item with this title */
    private static void moreItem(CameraCommonActivity camera, String title) {
        // Opens the 更多 menu again for each call, because picking an entry presumably closes it.
        camera.findViewById(R.id.iv_cameratopsetting_more).performClick();
        View item = CameraScreens.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), title);
        // Walks up from the label until it reaches a view with a click listener, as the label may
        // not handle clicks itself.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
    }
}
