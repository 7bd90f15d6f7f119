package com.obmeren.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.bottomMenu.bottomOperateMenu.BottomOperateMenuData;
import com.obmeren.base.bottomMenu.bottomOperateMenu.BottomOperateMenuFragment;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.indexPage.IndexFragment;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Job 7: a project's pages, the after-capture menu, viewing large and sorting.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectActivityTest {

    @Test
    public void projectShowsItsTwoPagesAndTheMenuItWasStartedWith() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        DaoDataOperateHelper dao = DaoDataOperateHelper.getInstance();
        ImgProjDaoEntity proj = DocumentScreens.project(dao.getMainFloder(), "合同", 2);
        IndexFragment index = DocumentScreens.openDocuments(main);

        DocumentScreens.row(DocumentScreens.list(index), R.id.proj_titleTv, "合同").performClick();
        ProjectActivity page = DocumentScreens.next(main, ProjectActivity.class);
        RecyclerView pages = page.findViewById(R.id.rv_project_list);
        assertEquals(2, pages.getAdapter().getItemCount());

        pages.getChildAt(1).performClick();
        assertEquals(ImgPreviewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.tv_project_sort).performClick();
        assertEquals(SortActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // as the camera starts it after a capture
        List<ImgDaoEntity> list = dao.querryChildImg(proj);
        ProjectActivity.startProjectActivity(main, proj, false, new BottomOperateMenuData(BottomOperateMenuFragment.MODE_TAKE_MULT, proj, list));
        ProjectActivity captured = DocumentScreens.next(main, ProjectActivity.class);
        BottomOperateMenuFragment menu = (BottomOperateMenuFragment) captured.getSupportFragmentManager().findFragmentByTag("DF");
        assertNotNull(menu);
        assertEquals("合同", ((TextView) menu.getView().findViewById(R.id.tv_bottommenu_title)).getText().toString());
        menu.getView().findViewById(R.id.bomv_bottommenu_scan).performClick();
        assertEquals(ImgPreviewActivity.class.getName(), shadowOf(captured).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sortedPagesKeepTheirNewOrder() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        DaoDataOperateHelper dao = DaoDataOperateHelper.getInstance();
        ImgProjDaoEntity proj = DocumentScreens.project(dao.getMainFloder(), "合同", 3);
        ProjectActivity.startProjectActivity(main, proj, true);
        ProjectActivity page = DocumentScreens.next(main, ProjectActivity.class);

        page.findViewById(R.id.tv_project_sort).performClick();
        Intent sort = shadowOf(page).getNextStartedActivity();
        ArrayList<ImgDaoEntity> list = (ArrayList<ImgDaoEntity>) sort.getSerializableExtra("list");
        Collections.reverse(list);
        shadowOf(page).receiveResult(sort, SortActivity.RESULT_SORTED, new Intent().putExtra("list", list));

        List<Long> ids = new ArrayList<>();
        for (ImgDaoEntity img : list) {
            ids.add(img.getId());
        }
        assertEquals(ids, dao.querryImgProjByID(proj.getId()).getImgList());
        assertEquals(list.get(0).getId(), dao.querryChildImg(proj).get(0).getId());
    }
}
