/*
 * Covers the single-shot camera that SingleCameraActivity.launch opens for TAKE_AND_SCAN, and the
 * adjust screen that follows it. After the shot, the test waits for FunctionImgOperateActivity to
 * start and for its filter list to fill with four entries. It then turns the image right and waits
 * until the shown image's width changes. Confirming must open a project page whose one saved page
 * is the paper cut from the photo and turned a quarter.
 */
package com.obmeren.base.ui.mvpPage.cameraPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.google.android.cameraview.CameraView;
import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.scanner.PagePhotos;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.imgOperate.FunctionImgOperateActivity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.view.cropImageView.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

/**
 * The single-shot camera that a function starts, then the page adjust screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleCameraActivityTest {

    @Test
    public void shotIsAdjustedThenSavedAsACroppedPage() throws Exception {
        // Set before the camera opens, so its shutter returns this written photo.
        System.setProperty(CameraView.PICTURE_PROPERTY, PagePhotos.write("single.jpg").getPath());
        MainContainerActivity main = DocumentScreens.openMain();
        // The item is registered on the WorkflowController singleton before the camera is
        // launched.
        WorkflowController.getInstance().registerAppItem(AppItemCreator.TAKE_AND_SCAN);
        SingleCameraActivity.launch(main);
        SingleCameraActivity camera = DocumentScreens.next(main, SingleCameraActivity.class);
        camera.findViewById(R.id.publicCameraTakePhotoView).performClick();

        // One-element array lets the anonymous Callable hand the adjust screen out; captured
        // locals must be effectively final.
        final FunctionImgOperateActivity[] adjust = new FunctionImgOperateActivity[1];
        CameraScreens.waitFor("the adjust screen", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return (adjust[0] = next(camera)) != null;
            }
        });
        final RecyclerView fliters = adjust[0].findViewById(R.id.rv_functionhimgoperate_list);
        CameraScreens.waitFor("the filters", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The turn is pressed only after the adapter reports all four filters.
                return fliters.getAdapter().getItemCount() == 4;
            }
        });
        final CropImageView crop = adjust[0].findViewById(R.id.civ_functionhimgoperate_img);
        adjust[0].findViewById(R.id.oiv_functionhimgoperate_rotate_right).performClick();
        CameraScreens.waitFor("rotating", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The turn is applied asynchronously; an intrinsic width of 300 is the sign that
                // the turned image is shown.
                return crop.getDrawable().getIntrinsicWidth() == 300;
            }
        });
        adjust[0].findViewById(R.id.oiv_functionhimgoperate_ok).performClick();

        // Confirming makes the adjust screen itself start the project page, so that screen's
        // started activities are read.
        ImgDaoEntity page = CameraScreens.openedProjectPages(adjust[0], 1).get(0);
        // the page found on the photo, turned a quarter: 201 x 271 of paper
        Bitmap result = BitmapFactory.decodeFile(page.getResultPath());
        // A quarter turn swaps the sides, so the 271-pixel side of the paper becomes the height
        // and the width is about 201, give or take 6.
        assertEquals(201, result.getWidth(), 6);
        // Red above 180, 4 to 5 pixels in from opposite corners, means light paper reaches both
        // edges and no desk is left after cropping.
        assertTrue(Color.red(result.getPixel(4, 4)) > 180);
        assertTrue(Color.red(result.getPixel(result.getWidth() - 5, result.getHeight() - 5)) > 180);
    }

    private static FunctionImgOperateActivity next(SingleCameraActivity camera) {
        // peek leaves the intent queued, so DocumentScreens.next can still take it. While nothing
        // has started, null makes waitFor try again.
        if (org.robolectric.Shadows.shadowOf(camera).peekNextStartedActivity() == null) {
            return null;
        }
        return DocumentScreens.next(camera, FunctionImgOperateActivity.class);
    }
}
