/*
 * Creates a folder and two projects in the main folder, then selects each project on the documents
 * screen and sends it to the folder picker, copying the first and moving the second. A copy must
 * appear in the folder with the same title and page count but with page files of its own on disk.
 * A move changes only the project's parent folder id, so afterwards the folder holds two projects.
 */
package com.obmeren.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.ListView;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.indexPage.IndexFragment;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/**
 * Selected projects copied and moved into another folder.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveOrCopySelectFloderActivityTest {

    /**
     * One instance both builds the test data and queries the results.
     */
    private final DaoDataOperateHelper dao = DaoDataOperateHelper.getInstance();

    @Test
    public void copyGetsItsOwnPagesAndMoveChangesTheFolder() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        long time = System.currentTimeMillis();
        // Created under the main folder, it is the entry pickFolder expects at list position 0.
        FloderDaoEntity floder = dao.createFloder("票据", dao.getMainFloder().getId(), time, time);
        ImgProjDaoEntity a = DocumentScreens.project(dao.getMainFloder(), "合同", 2);
        ImgProjDaoEntity b = DocumentScreens.project(dao.getMainFloder(), "发票", 1);
        IndexFragment index = DocumentScreens.openDocuments(main);

        pickFolder(index, main, "合同").findViewById(R.id.tv_moveorcopy_copy).performClick();
        List<ImgProjDaoEntity> inFloder = dao.querryChildImgProj(floder, true);
        assertEquals(1, inFloder.size());
        assertEquals("合同", inFloder.get(0).getTitle());
        List<ImgDaoEntity> copies = dao.querryChildImg(inFloder.get(0));
        assertEquals(2, copies.size());
        // Differing source paths that exist on disk show the copy's pages were duplicated rather
        // than pointing at the originals.
        assertNotEquals(dao.querryChildImg(a).get(0).getSrcPath(), copies.get(0).getSrcPath());
        assertEquals(true, new File(copies.get(0).getSrcPath()).exists());

        pickFolder(index, main, "发票").findViewById(R.id.tv_moveorcopy_move).performClick();
        // The moved project keeps its id and only its parent folder changes.
        assertEquals(floder.getId(), dao.querryImgProjByID(b.getId()).getParentFloderId());
        assertEquals(2, dao.querryChildImgProj(floder, true).size());
    }

    /**
     * Selects the row with the given title, opens copy/move from the bottom menu, checks that
     * position 0 is 票据 and marks it. The copy or move tap is left to the caller.
     */
    private MoveOrCopySelectFloderActivity pickFolder(IndexFragment index, MainContainerActivity main, String title) {
        DocumentScreens.row(DocumentScreens.list(index), R.id.proj_titleTv, title).findViewById(R.id.proj_selectIv).performClick();
        index.getView().findViewById(R.id.layout_mainact_select_bottomMenu_copymove).performClick();
        MoveOrCopySelectFloderActivity page = DocumentScreens.next(main, MoveOrCopySelectFloderActivity.class);
        ListView listView = page.findViewById(R.id.lv_moveorcopy);
        assertEquals("票据", listView.getItemAtPosition(0).toString().trim());
        listView.setItemChecked(0, true);
        return page;
    }
}
