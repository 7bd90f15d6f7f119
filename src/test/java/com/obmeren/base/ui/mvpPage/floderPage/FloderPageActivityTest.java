/*
 * Two tests drive a folder's page opened from the documents list on the main screen. The first
 * seeds a folder holding one project directly in the database, opens it and renames it by tapping
 * the title. It then imports a picked album image as a new project shown in ProjectActivity and
 * checks the camera button's target. The second creates the folder through the UI and imports two
 * album images, pausing and resuming the page between them. It then selects both projects, merges
 * them into one project with two images, and checks what each back press does.
 */
package com.obmeren.base.ui.mvpPage.floderPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.indexPage.IndexFragment;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A folder's page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloderPageActivityTest {

    @Test
    public void folderOpensIsRenamedImportsFromTheAlbumAndTakesPhotos() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        DaoDataOperateHelper dao = DaoDataOperateHelper.getInstance();
        // One timestamp serves both time arguments of the new folder.
        long time = System.currentTimeMillis();
        // The folder is created as a child of the main folder, under the title 票据 that the list
        // lookup below searches for.
        FloderDaoEntity floder = dao.createFloder("票据", dao.getMainFloder().getId(), time, time);
        // Seeds the folder with one project named 发票, so the page has a row to find.
        DocumentScreens.project(floder, "发票", 1);
        IndexFragment index = DocumentScreens.openDocuments(main);

        // The row is found by its title text, and the tap goes to its info layout, which opens the
        // folder page.
        DocumentScreens.row(DocumentScreens.list(index), R.id.floder_titleTv, "票据")
                .findViewById(R.id.floder_infoLayout).performClick();
        FloderPageActivity page = DocumentScreens.next(main, FloderPageActivity.class);
        assertNotNull(DocumentScreens.row(page.srvList, R.id.proj_titleTv, "发票"));

        page.findViewById(R.id.tv_commontoolbar_title).performClick();
        DocumentScreens.input("报销");
        // The rename is checked in the database by rereading the folder by id, not only on screen.
        assertEquals("报销", dao.querryFloderByID(floder.getId()).getTitle());

        // import from the album: a new project of the picked image, opened with the menu
        DocumentScreens.pickFromAlbum(page, page.findViewById(R.id.tv_indexheader_ablum));
        // The import completes asynchronously, so the test waits until an activity start is
        // queued. peek leaves it in place for next to take.
        DocumentScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return shadowOf(page).peekNextStartedActivity() != null;
            }
        });
        ProjectActivity project = DocumentScreens.next(page, ProjectActivity.class);
        // The seeded 发票 plus the imported project make two projects in the folder.
        assertEquals(2, dao.querryChildImgProj(floder, true).size());
        // The new project holds just the picked image.
        assertEquals(1, ((RecyclerView) project.findViewById(R.id.rv_project_list)).getAdapter().getItemCount());

        page.findViewById(R.id.ib_mainact_takephoto).performClick();
        // Only the started intent's class name is checked; the camera screen itself is not built.
        assertEquals("com.obmeren.base.ui.mvpPage.cameraPage.CameraCommonActivity",
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void renamedFolderKeepsItsNameAndMergesTwoImportedProjects() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        IndexFragment index = DocumentScreens.openDocuments(main);
        index.getView().findViewById(R.id.tv_indexheader_newfloder).performClick();
        DocumentScreens.input("票据");
        DocumentScreens.row(DocumentScreens.list(index), R.id.floder_titleTv, "票据")
                .findViewById(R.id.floder_infoLayout).performClick();
        // The folder page is built from the main screen's started intent, so the test holds its
        // controller and can pause and resume it.
        ActivityController<FloderPageActivity> opened =
                Robolectric.buildActivity(FloderPageActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        FloderPageActivity page = opened.get();
        page.findViewById(R.id.tv_commontoolbar_title).performClick();
        DocumentScreens.input("报销");

        // two album imports, each a project, after which the user comes back to the folder page
        for (int i = 0; i < 2; i++) {
            DocumentScreens.pickFromAlbum(page, page.findViewById(R.id.tv_indexheader_ablum));
            DocumentScreens.waitFor(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return shadowOf(page).peekNextStartedActivity() != null;
                }
            });
            assertEquals(ProjectActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            // Pausing and resuming plays the user's return from ProjectActivity before the next
            // pick.
            opened.pause().resume();
            // a user's next pick comes later than the page's 300 ms guard against one pick delivered twice
            Thread.sleep(300);
        }
        // The folder is reread from the database, so the title check sees the stored value after
        // both imports.
        FloderDaoEntity floder = DaoDataOperateHelper.getInstance().querryFloderByID(page.getFloder().getId());
        assertEquals("报销", floder.getTitle());

        // both selected, 合并
        for (int i = 0; i < page.srvList.getAdapter().getItemCount(); i++) {
            // Rows without a select icon are skipped; clicking every icon found selects both
            // imported projects.
            View select = DocumentScreens.child(page.srvList, i).findViewById(R.id.proj_selectIv);
            if (select != null) {
                select.performClick();
            }
        }
        // The merge asks for confirmation, which DocumentScreens.confirm accepts.
        page.projMergeOtv.performClick();
        DocumentScreens.confirm();
        List<ImgProjDaoEntity> projs = DaoDataOperateHelper.getInstance().querryChildImgProj(floder, true);
        // After the merge the folder keeps one project, and that project holds both images.
        assertEquals(1, projs.size());
        assertEquals(2, DaoDataOperateHelper.getInstance().querryChildImg(projs.get(0)).size());

        // back first leaves select mode, then the page
        for (int i = 0; i < page.srvList.getAdapter().getItemCount(); i++) {
            // The icons are clicked once more before the two back presses below.
            View select = DocumentScreens.child(page.srvList, i).findViewById(R.id.proj_selectIv);
            if (select != null) {
                select.performClick();
            }
        }
        // The first back press only leaves select mode and keeps the page open; the second
        // finishes it.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
