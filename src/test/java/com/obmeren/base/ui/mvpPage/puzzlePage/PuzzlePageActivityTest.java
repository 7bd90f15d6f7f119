/*
 * Tests the puzzle function from the functions list. Two shots from PuzzleCameraAcitivity open
 * PuzzlePageActivity, the first shot is turned in the editor, and finishing saves a one-page
 * project. The expected height of the long image is summed from the images the page holds after
 * the turn. The save must also appear as the first entry in the puzzle history and must convert to
 * PDF.
 */
package com.obmeren.base.ui.mvpPage.puzzlePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.cameraview.CameraView;
import com.obmeren.base.R;
import com.obmeren.base.helper.JigsawHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.scanner.PagePhotos;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.mvpPage.EditScreens;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.cameraPage.CameraScreens;
import com.obmeren.base.ui.mvpPage.cameraPage.PuzzleCameraAcitivity;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.ui.mvpPage.functionDetailPage.FunctionDetailActivity;
import com.obmeren.base.ui.mvpPage.functionJigsawCard.FunctionJigsawCardActivityTest;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.view.SizeImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Two shots of the puzzle camera, one turned in 编辑, saved as one long image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PuzzlePageActivityTest {

    @Test
    public void twoShotsAreSavedAsOneLongImage() throws Exception {
        // The camera's picture comes from this property, so it is set before the camera opens.
        System.setProperty(CameraView.PICTURE_PROPERTY, PagePhotos.write("puzzle.jpg").getPath());
        FunctionDetailActivity detail = EditScreens.openFunction(DocumentScreens.openMain(), AppItemCreator.TAKE_PUZZLE);
        detail.findViewById(R.id.otv_functiondetail_camera).performClick();
        PuzzleCameraAcitivity camera = EditScreens.open(PuzzleCameraAcitivity.class);
        CameraScreens.shoot(camera, 1);
        CameraScreens.shoot(camera, 2);
        camera.findViewById(R.id.publicCameraFinishView).performClick();

        PuzzlePageActivity puzzle = EditScreens.open(PuzzlePageActivity.class);
        assertEquals(2, puzzle.getAdapter().getPageCount());
        // 编辑: the first shot turned right is laid out again from the turned image
        puzzle.findViewById(R.id.otv_pdfmaker_edit).performClick();
        FunctionJigsawCardActivityTest.turnFirstInEditor(puzzle);
        int height = 0;
        for (SizeImageView view : puzzle.getSizeImageViewList()) {
            // Each view's tag holds its current image path, read after the turn so that the turned
            // image's proportions are used.
            Bitmap shot = BitmapFactory.decodeFile((String) view.getTag(R.id.imageview_path));
            // Each shot's height is scaled to the output width. For an output width of 1000, shots
            // of 300 by 400 and 400 by 300 add 1333 and 750, with integer division dropping the
            // fractions.
            height += JigsawHelper.PAGE_OUT_WIDTH * shot.getHeight() / shot.getWidth();
        }
        puzzle.findViewById(R.id.otv_pdfmaker_finish).performClick();

        Intent saved = EditScreens.started(ProjectActivity.class);
        List<ImgDaoEntity> pages = EditScreens.projectPages(saved);
        assertEquals(1, pages.size());
        Bitmap longImage = BitmapFactory.decodeFile(pages.get(0).getUsefulImg());
        // each shot at the long image's width in its own proportions, one under the other
        assertEquals(height, longImage.getHeight(), 6);
        // The saved page must be the first entry in the puzzle function's history.
        assertEquals(pages.get(0).getId(), AppHistoryController.getInstance().getAppHistoryList(AppItemCreator.TAKE_PUZZLE.typeStr).get(0).getImgDaoEntityId());
        // Finishing also closes the puzzle page.
        assertTrue(puzzle.isFinishing());
        EditScreens.toPdf(saved);
    }
}
