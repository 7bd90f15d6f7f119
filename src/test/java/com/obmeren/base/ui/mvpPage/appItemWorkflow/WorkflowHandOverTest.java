/*
 * Tests under Robolectric how the shared WorkflowController's builder queue and overseer turn
 * queued page builders into saved pages of a project. Native graphics mode makes the bitmaps real,
 * so real JPEG files are written. Each test gets a fresh project from setUp, registers a function
 * item, and queues white pages through queuePage. It then checks what builder2ImgAndSave stores,
 * what registering again discards, and which screen dealImgDaoEntityList starts.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * How pages pass from the builders through the overseer into a project.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkflowHandOverTest {

    /**
     * The singleton controller; every test registers an app item on it before queuing pages or
     * reading its overseer.
     */
    private final WorkflowController workflow = WorkflowController.getInstance();
    private ImgProjDaoEntity proj;

    @Before
    public void setUp() {
        // Data is loaded before getMainFloder is asked for the folder that will parent the new
        // project.
        DaoDataOperateHelper.getInstance().loadData();
        long time = System.currentTimeMillis();
        // The same timestamp is passed for both time arguments, and both lists start empty.
        proj = DaoDataOperateHelper.getInstance().createImgProj(DaoDataOperateHelper.getInstance().getMainFloder().getId(),
                "交接", false, time, time, new ArrayList<String>(), new ArrayList<Long>());
    }

    /**
     * Writes a white JPEG, width by 300, at quality 90 under a nanoTime-based temp name, and
     * queues a builder for it. The builder is returned so tests can compare its entity with what
     * is saved.
     */
    private ImgDaoBuilder queuePage(int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        String path = FileUtils.Path_Temp + System.nanoTime() + ".jpg";
        FileUtils.saveImgBitmapToPath(bitmap, path, 90);
        ImgDaoBuilder builder = WorkflowUtils.createImgDaoBuilder(path, path);
        // Queues compress, buffer save and finish in that order, which is why saved pages are
        // expected to be finished.
        builder.comboOperate("compressImg", "save_to_buffer", "state_finished");
        workflow.addToBuilderList(builder);
        return builder;
    }

    @Test
    public void cameraModeSwitchKeepsProjectAndQueuedPagesInShotOrder() {
        workflow.registerAppItem(AppItemCreator.TAKE_AND_SCAN);
        workflow.getAppOverseer().setOperateImgProj(proj);
        ImgDaoBuilder first = queuePage(200);
        ImgDaoBuilder second = queuePage(240);

        // the camera's single tab goes to its multi tab
        workflow.registerAppItem(AppItemCreator.TAKE_AND_SCAN, false);
        // Registering with false keeps the project and queue, so both builders become entities
        // here.
        List<ImgDaoEntity> saved = workflow.getAppOverseer().builder2ImgAndSave();

        assertEquals(2, saved.size());
        // assertSame shows the saved list holds the builders' own entity objects, in queue order:
        // 200 wide first, 240 second.
        assertSame(first.getImgdaoEntity(), saved.get(0));
        assertSame(second.getImgdaoEntity(), saved.get(1));
        assertEquals(0, workflow.getImgBuilderCount());
        ImgProjDaoEntity stored = DaoDataOperateHelper.getInstance().querryImgProjByID(proj.getId());
        assertEquals(2, stored.getImgList().size());
        // The page is queried back from storage, so parent id and finished flag are checked as
        // persisted.
        ImgDaoEntity page = DaoDataOperateHelper.getInstance().querryImgByID(saved.get(1).getId());
        assertEquals(proj.getId(), page.getParentProjId());
        assertTrue(page.getIsFinished());
        assertTrue(FileUtils.exists(page.getSrcPath()));
    }

    @Test
    public void newWorkDropsPagesQueuedForTheLastOne() {
        workflow.registerAppItem(AppItemCreator.TAKE_AND_SCAN);
        // waitOperate lets the first page's queued operations run before the item is registered
        // again.
        queuePage(200).waitOperate();

        // The one-argument form starts new work, unlike the false call in the test above.
        workflow.registerAppItem(AppItemCreator.TAKE_AND_SCAN);
        workflow.getAppOverseer().setOperateImgProj(proj);

        assertEquals(0, workflow.getImgBuilderCount());
        assertTrue(workflow.getAppOverseer().builder2ImgAndSave().isEmpty());
        assertTrue(DaoDataOperateHelper.getInstance().querryImgProjByID(proj.getId()).getImgList().isEmpty());
    }

    @Test
    public void textOcrHandsItsPageToTheOcrScreen() {
        // A plain Activity is set up so the next started screen can be read through its shadow.
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        workflow.registerAppItem(AppItemCreator.TEXT_OCR);
        workflow.getAppOverseer().setOperateImgProj(proj);
        queuePage(200);
        List<ImgDaoEntity> saved = workflow.getAppOverseer().builder2ImgAndSave();

        workflow.getAppOverseer().dealImgDaoEntityList(saved);
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals("com.obmeren.base.refactor.ui.activity.ocrResult.NewOcrActivity", next.getComponent().getClassName());
        // Ids are compared because the page arrives as a serializable extra.
        assertEquals(saved.get(0).getId(), ((ImgDaoEntity) next.getSerializableExtra("imgdaoentity")).getId());
    }
}
