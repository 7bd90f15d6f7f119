/*
 * Drives the jigsaw flow end to end under Robolectric, with native graphics at a fixed screen
 * size. Shots from the multi-shot camera become a project, the project's jigsaw button opens
 * JigsawPageActivity, and a template gathers the pages into one layout. Finishing saves a one-page
 * project whose image is then measured pixel by pixel. A second test seeds an empty project and an
 * oversized one, and checks that the jigsaw button refuses both with a toast and starts nothing.
 * The helper isShot tells page background from picture content while the saved page is scanned.
 */
package com.obmeren.base.ui.mvpPage.jigsawPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.google.android.cameraview.CameraView;
import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.scanner.PagePhotos;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.mvpPage.EditScreens;
import com.obmeren.base.ui.mvpPage.cameraPage.CameraCommonActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.CameraScreens;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import java.util.List;

/**
 * A project's pages laid out on one page by a template (拼图 on the project page) and saved
 * as a new document.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JigsawPageActivityTest {

    @Test
    public void threeShotsAreLaidOnOnePageBy3x1InTheirProportions() throws Exception {
        // The camera's picture is read from this property, so it is set to one written photo
        // before the main screen opens and before any shot is taken.
        System.setProperty(CameraView.PICTURE_PROPERTY, PagePhotos.write("jigsaw.jpg").getPath());
        MainContainerActivity main = DocumentScreens.openMain();
        main.findViewById(R.id.main_take).performClick();
        CameraCommonActivity camera = DocumentScreens.next(main, CameraCommonActivity.class);
        CameraScreens.text(camera.getWindow().getDecorView(), "多拍").performClick();
        for (int i = 1; i <= 3; i++) {
            CameraScreens.shoot(camera, i);
        }
        camera.findViewById(R.id.publicCameraFinishView).performClick();
        ProjectActivity project = EditScreens.open(ProjectActivity.class);

        project.findViewById(R.id.tv_project_jigsaw).performClick();
        JigsawPageActivity jigsaw = EditScreens.open(JigsawPageActivity.class);
        // Before a template is picked, the page holds one layout per shot, so three shots give
        // three layouts.
        assertEquals(3, jigsaw.getAllJigsawLayouts().size());
        jigsaw.findViewById(R.id.oiv_jigsawresultcanmoveAct_template).performClick();
        // Lets the template list that the tap opens be laid out before its children are looked up.
        ShadowLooper.idleMainLooper();
        // Child index 3 of the template list is the template the test's name calls 3x1, and it
        // must put all three pages into one layout.
        View template = DocumentScreens.child((RecyclerView) jigsaw.findViewById(R.id.rl_jigsawresultcanmoveAct_template), 3);
        template.performClick();
        // a quick second tap, before the list is laid out again
        template.performClick();
        assertEquals(1, jigsaw.getAllJigsawLayouts().size());
        jigsaw.findViewById(R.id.oiv_jigsawresultcanmoveAct_finish).performClick();

        // Finishing opens a project screen for the result, and its intent names the new project
        // whose pages are read back.
        Intent saved = EditScreens.started(ProjectActivity.class);
        List<ImgDaoEntity> pages = EditScreens.projectPages(saved);
        assertEquals(1, pages.size());
        assertTrue(pages.get(0).getName().startsWith("图片_"));
        // The saved project must also convert to a PDF without failing.
        EditScreens.toPdf(saved);
        Bitmap page = BitmapFactory.decodeFile(pages.get(0).getUsefulImg());
        // The shots' proportions come from the first page of the project the jigsaw started from,
        // and all three thirds are compared against it.
        Bitmap shot = BitmapFactory.decodeFile(EditScreens.projectPages(project.getIntent()).get(0).getUsefulImg());
        // each shot in its own third of the page, as wide for its height as the shot
        for (int third = 0; third < 3; third++) {
            // The scan starts from the centre of each third: for a page 1200 pixels high, the
            // thirds give y values of 200, 600 and 1000, while x stays at half the width.
            int x = page.getWidth() / 2, y = page.getHeight() * (2 * third + 1) / 6;
            int left = x, right = x, top = y, bottom = y;
            while (isShot(page.getPixel(left - 1, y))) left--;
            while (isShot(page.getPixel(right + 1, y))) right++;
            while (isShot(page.getPixel(x, top - 1))) top--;
            while (isShot(page.getPixel(x, bottom + 1))) bottom++;
            // Each shot's box grows outwards from its centre until a near-white pixel is met, and
            // its width over height must match the shot's within 0.03.
            assertEquals((float) shot.getWidth() / shot.getHeight(), (float) (right - left) / (bottom - top), 0.03f);
        }
    }

    @Test
    public void anEmptyProjectAndMoreThanAHundredPagesAreRefused() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        // These two projects hold 0 and 101 pages, one with no images and one above the 100 that
        // the toast names.
        DocumentScreens.project(DaoDataOperateHelper.getInstance().getMainFloder(), "空文档", 0);
        DocumentScreens.project(DaoDataOperateHelper.getInstance().getMainFloder(), "长文档", 101);
        RecyclerView list = DocumentScreens.list(DocumentScreens.openDocuments(main));
        String[][] refusals = {{"空文档", "请先添加图片"}, {"长文档", "拼图单次不可超过100张"}};
        for (String[] refusal : refusals) {
            DocumentScreens.row(list, R.id.proj_titleTv, refusal[0]).performClick();
            ProjectActivity project = DocumentScreens.next(main, ProjectActivity.class);
            project.findViewById(R.id.tv_project_jigsaw).performClick();
            // Each refusal shows a toast with its own text and starts no activity.
            assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(project).getNextStartedActivity());
        }
    }

    /**
     * A pixel is background only when its alpha is 0xFF and each colour channel is at least 248.
     * OR-ing in 0x07 per channel sets the three low bits, so only then does the result equal
     * Color.WHITE. Any other pixel counts as part of a shot.
     */
    private static boolean isShot(int pixel) {
        return (pixel | 0x070707) != Color.WHITE;
    }
}
