package com.obmeren.base.ui.mvpPage.jigsawPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.mvpPage.EditScreens;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Job 32: three images laid on one page by the 3×1 template and saved as a new document.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JigsawPageActivityTest {

    @Test
    public void threeImagesOnThe3x1TemplateAreSavedAsANewDocument() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        WorkflowController.getInstance().registerAppItem(AppItemCreator.TAKE_AND_SCAN);
        List<ImgDaoEntity> images = EditScreens.pages(Color.RED, Color.GREEN, Color.BLUE);

        JigsawPageActivity.launch(main, null, new ArrayList<>(Collections.nCopies(101, images.get(0))));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("拼图单次不可超过100张", ShadowToast.getTextOfLatestToast());

        JigsawPageActivity.launch(main, null, new ArrayList<>(images));
        JigsawPageActivity jigsaw = EditScreens.open(JigsawPageActivity.class);
        assertEquals(3, jigsaw.getAllJigsawLayouts().size());
        jigsaw.findViewById(R.id.oiv_jigsawresultcanmoveAct_template).performClick();
        ShadowLooper.idleMainLooper();
        DocumentScreens.child((RecyclerView) jigsaw.findViewById(R.id.rl_jigsawresultcanmoveAct_template), 3).performClick();
        assertEquals(1, jigsaw.getAllJigsawLayouts().size());
        jigsaw.findViewById(R.id.oiv_jigsawresultcanmoveAct_finish).performClick();

        List<ImgDaoEntity> pages = EditScreens.projectPages(EditScreens.started(ProjectActivity.class));
        assertEquals(1, pages.size());
        Bitmap page = BitmapFactory.decodeFile(pages.get(0).getUsefulImg());
        int x = page.getWidth() / 2;
        assertTrue(Color.red(page.getPixel(x, page.getHeight() / 6)) > 200);
        assertTrue(Color.green(page.getPixel(x, page.getHeight() / 2)) > 200);
        assertTrue(Color.blue(page.getPixel(x, page.getHeight() * 5 / 6)) > 200);
        assertTrue(Color.red(page.getPixel(x, page.getHeight() * 5 / 6)) < 60);
        assertTrue(jigsaw.isFinishing());
    }
}
