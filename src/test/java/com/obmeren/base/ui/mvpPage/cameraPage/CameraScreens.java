package com.obmeren.base.ui.mvpPage.cameraPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;

import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shooting with the camera screens (the camera stand-in hands over the photo the system property
 * names) and reading what they saved.
 */
public final class CameraScreens {

    public static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Presses the shutter and waits until the shot is queued as the given page count, or until the
     * camera closes because the shot finished its work.
     */
    public static void shoot(final Activity camera, final int pages) throws Exception {
        camera.findViewById(R.id.publicCameraTakePhotoView).performClick();
        waitFor("shot " + pages, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return camera.isFinishing() || WorkflowController.getInstance().getImgBuilderCount() >= pages
                        && camera.findViewById(R.id.publicCameraLoadingView).getVisibility() == View.GONE;
            }
        });
    }

    /** The text view with this text among the view's descendants. */
    public static View text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the screen to open a project page and returns that project's pages. */
    public static List<ImgDaoEntity> openedProjectPages(final Activity from, int pages) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor("the project page", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return (started[0] = shadowOf(from).getNextStartedActivity()) != null;
            }
        });
        assertEquals(ProjectActivity.class.getName(), started[0].getComponent().getClassName());
        ImgProjDaoEntity proj = (ImgProjDaoEntity) started[0].getSerializableExtra(ProjectActivity.TAG_IMGPROJ);
        List<ImgDaoEntity> list = DaoDataOperateHelper.getInstance().querryChildImg(DaoDataOperateHelper.getInstance().querryImgProjByID(proj.getId()));
        assertEquals(pages, list.size());
        for (ImgDaoEntity img : list) {
            assertTrue(img.getResultPath(), BitmapFactory.decodeFile(img.getResultPath()) != null);
        }
        return list;
    }
}
