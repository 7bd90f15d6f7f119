/*
 * Walks the documents home through one long scenario on shared state. Three projects are stored, a
 * folder is created, and then selection drives rename, merge, delete and saving to the gallery,
 * with each step checked in the database through DaoDataOperateHelper. Each step depends on
 * earlier ones: the delete targets the renamed project, and the gallery save uses the merged one.
 * Finally the main screen is opened again to check that the folder and the projects are listed
 * once more.
 */
package com.obmeren.base.ui.mvpPage.indexPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The documents home.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    /**
     * The helper's single instance, used to read back what each screen action stored.
     */
    private final DaoDataOperateHelper dao = DaoDataOperateHelper.getInstance();

    @Test
    public void newFolderStaysAndSelectedProjectsAreRenamedMergedDeletedAndSavedToTheGallery() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        FloderDaoEntity mainFloder = dao.getMainFloder();
        ImgProjDaoEntity a = DocumentScreens.project(mainFloder, "合同", 1);
        ImgProjDaoEntity b = DocumentScreens.project(mainFloder, "发票", 2);
        ImgProjDaoEntity c = DocumentScreens.project(mainFloder, "收据", 1);
        IndexFragment index = DocumentScreens.openDocuments(main);

        index.getView().findViewById(R.id.tv_indexheader_newfloder).performClick();
        DocumentScreens.input("票据");
        // row() lays the list out tall and returns null when no row's title view shows the text,
        // so this checks the new folder is listed.
        assertNotNull(DocumentScreens.row(index.srvList, R.id.floder_titleTv, "票据"));

        // rename: one project selected
        DocumentScreens.row(index.srvList, R.id.proj_titleTv, "合同").findViewById(R.id.proj_selectIv).performClick();
        // Selecting a project shows the bottom operate bar, which holds the rename and merge
        // buttons used next.
        assertEquals(View.VISIBLE, index.operateBottomLayout.getVisibility());
        index.projRenameOtv.performClick();
        DocumentScreens.input("租房合同");
        assertEquals("租房合同", dao.querryImgProjByID(a.getId()).getTitle());

        // merge: two selected, one project with their three pages is left
        DocumentScreens.row(index.srvList, R.id.proj_titleTv, "发票").findViewById(R.id.proj_selectIv).performClick();
        DocumentScreens.row(index.srvList, R.id.proj_titleTv, "收据").findViewById(R.id.proj_selectIv).performClick();
        // Merge asks first; confirm() presses the dialog's positive button and idles the looper so
        // the merge is done before the queries.
        index.projMergeOtv.performClick();
        DocumentScreens.confirm();
        assertNull(dao.querryImgProjByID(b.getId()));
        assertNull(dao.querryImgProjByID(c.getId()));
        List<ImgProjDaoEntity> projs = dao.querryChildImgProj(mainFloder, true);
        // Three projects, less b and c, plus the one made by merging, leaves two: 租房合同 and the
        // merged one.
        assertEquals(2, projs.size());

        // delete the renamed one
        DocumentScreens.row(index.srvList, R.id.proj_titleTv, "租房合同").findViewById(R.id.proj_selectIv).performClick();
        index.getView().findViewById(R.id.layout_mainact_select_bottomMenu_del).performClick();
        DocumentScreens.confirm();
        assertNull(dao.querryImgProjByID(a.getId()));
        // After a is deleted, the only project left under the main folder is the merged one,
        // holding b's two pages and c's one.
        ImgProjDaoEntity merged = dao.querryChildImgProj(mainFloder, true).get(0);
        assertEquals(3, dao.querryChildImg(merged).size());

        // 更多 → 保存到相册: a file for each page, also for pages made in one second, which share a name
        DocumentScreens.row(index.srvList, R.id.proj_titleTv, merged.getTitle()).findViewById(R.id.proj_selectIv).performClick();
        index.getView().findViewById(R.id.layout_mainact_select_bottomMenu_more).performClick();
        // More opens a popup window, which is reached through the application shadow's latest
        // popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_index_bottom_more_gallery).performClick();
        // Saving ends with the 已保存到相册 toast, so the wait polls for that text rather than sleeping
        // a fixed time.
        DocumentScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "已保存到相册".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Three .jpg files, one for each merged page; every jpg in FileUtils.LocalPath is counted,
        // so the directory must hold no others.
        assertEquals(3, new File(FileUtils.LocalPath).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".jpg");
            }
        }).length);

        // a restart of the screen lists the folder and the merged project again
        main.finish();
        // openMain() empties the folder stack and builds a new splash and main screen, as a fresh
        // start would.
        IndexFragment again = DocumentScreens.openDocuments(DocumentScreens.openMain());
        assertNotNull(DocumentScreens.row(again.srvList, R.id.floder_titleTv, "票据"));
        // The adapter count is checked only as a lower bound of four, not as an exact number.
        assertTrue(again.getAdapter().getItemCount() >= 4);
    }
}
