/*
 * Drives the page editor along the path a project list uses: a project with one imported photo is
 * stored, its project screen is opened, and the editor is launched on that page from there. Each
 * test changes the page only through the editor's views. saved() then presses finish, waits until
 * the activity is finishing, and decodes the file the database now records for the page. The
 * asserted bitmap is therefore the stored result, not the on-screen image.
 */
package com.obmeren.base.ui.mvpPage.functionOperatePage;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.helper.scanner.PagePhotos;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.CameraScreens;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.view.cropImageView.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Editing one scanned page (its corners, rotation and filter), opened from a project's
 * page as the page lists open it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunctionOperateActivityTest {
    /**
     * The single page imported in setup; saved() reads it again by id so that the result path is
     * the one stored after saving.
     */
    private ImgDaoEntity img;
    private FunctionOperateActivity editor;

    @Before
    public void openEditor() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        // Zero pages makes an empty project, so the photo imported next is its only page.
        ImgProjDaoEntity proj = DocumentScreens.project(DaoDataOperateHelper.getInstance().getMainFloder(), "编辑", 0);
        // importPages returns the saved pages in photo order; with one photo, get(0) is the page
        // under edit.
        img = DocumentScreens.importPages(proj, Collections.singletonList(PagePhotos.write("edit.jpg"))).get(0);
        ProjectActivity.startProjectActivity(main, proj, false);
        ProjectActivity page = DocumentScreens.next(main, ProjectActivity.class);

        // The editor is started from the project screen, and next() builds it from the intent that
        // screen recorded, checking its class.
        FunctionOperateActivity.launch(page, img, true, false);
        editor = DocumentScreens.next(page, FunctionOperateActivity.class);
        final RecyclerView fliters = editor.findViewById(R.id.rv_functionoperate_list);
        // Setup returns only once the filter list has four children; the grey test below looks up
        // its filter by the text of one of these rows.
        CameraScreens.waitFor("the page and its filters", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return fliters.getChildCount() == 4;
            }
        });
    }

    private Bitmap saved() throws Exception {
        // Waiting for isFinishing means the database is queried only after the editor has left.
        editor.findViewById(R.id.oiv_functionoperate_finish).performClick();
        CameraScreens.waitFor("saving", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return editor.isFinishing();
            }
        });
        return BitmapFactory.decodeFile(DaoDataOperateHelper.getInstance().querryImgByID(img.getId()).getResultPath());
    }

    @Test
    public void movingACornerChangesTheSavedPage() throws Exception {
        CropImageView crop = editor.findViewById(R.id.civ_functionoperate_img);
        // drag the top-right corner (330, 60) 100 pixels of the photo to the left
        float[] from = {330, 60, 230, 60};
        // Both points are mapped in one call, since the array holds start x, y then end x, y in
        // photo pixels and comes back in view coordinates.
        crop.getImageMatrix().mapPoints(from);
        // The image matrix maps into the content area inside the padding, while touch events use
        // view coordinates, so the padding is added back to every point.
        float left = crop.getPaddingLeft(), top = crop.getPaddingTop();
        // All three events share one down time, which makes them one gesture; event times 50 and
        // 100 ms later order the move before the up.
        long now = SystemClock.uptimeMillis();
        crop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from[0] + left, from[1] + top, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, from[2] + left, from[3] + top, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, from[2] + left, from[3] + top, 0));

        // the longer of top and bottom edge is now the bottom one: 231 instead of 271
        assertEquals(231, saved().getWidth(), 6);
    }

    @Test
    public void rotatingAndGreyFilterChangeTheSavedPage() throws Exception {
        // Rotating turns the page a quarter, so the 271 that the first test expects as the width
        // of an undragged page appears here as the height, and the width becomes 201, each within
        // 6 pixels.
        editor.findViewById(R.id.oiv_functionoperate_rotate_right).performClick();
        ((View) CameraScreens.text(editor.findViewById(R.id.rv_functionoperate_list), "灰度").getParent()).performClick();
        Bitmap page = saved();
        assertEquals(201, page.getWidth(), 6);
        assertEquals(271, page.getHeight(), 6);
        // A pixel at mid-width, a third of the way down, is sampled; in a grey image red equals
        // blue, so the two may differ by at most 8.
        int pixel = page.getPixel(page.getWidth() / 2, page.getHeight() / 3);
        assertEquals(Color.red(pixel), Color.blue(pixel), 8);
    }
}
