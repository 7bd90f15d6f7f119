/*
 * Drives the material page through a delete, a sort round trip and a finish, and checks what it
 * hands back to its caller. A project with three images is created, and its images are launched
 * into MaterialActivity for a result. The first row is selected and deleted, then SortActivity is
 * started from the page, its list is reversed and fed back, and the finish click publishes the
 * final list through DataHolder. The final checks depend on that order: the deletion leaves two
 * images, and the reversal puts the last of them first.
 */
package com.obmeren.base.ui.mvpPage.sucaiPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obmeren.base.R;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.activity.SortActivity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The images handed to the material page are deleted and sorted, and handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialActivityTest {

    @Test
    public void selectedImageIsDeletedSortedListIsTakenAndAllGoesBack() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        ImgProjDaoEntity proj = DocumentScreens.project(DaoDataOperateHelper.getInstance().getMainFloder(), "合同", 3);
        List<ImgDaoEntity> images = DaoDataOperateHelper.getInstance().querryChildImg(proj);
        MaterialActivity.launchForResult(main, 7, images);
        MaterialActivity page = DocumentScreens.next(main, MaterialActivity.class);

        // Only the first row is selected, so the deletion drops images.get(0) and leaves the
        // images at indexes 1 and 2.
        page.rvList.getChildAt(0).findViewById(R.id.fl_material_select).performClick();
        page.oivDel.performClick();
        assertEquals(2, page.rvList.getAdapter().getItemCount());

        page.findViewById(R.id.otv_material_sort).performClick();
        Intent sort = shadowOf(page).getNextStartedActivity();
        assertEquals(SortActivity.class.getName(), sort.getComponent().getClassName());
        // The sort page is built by hand from the captured intent, because Robolectric does not
        // start it on its own.
        SortActivity sortPage = Robolectric.buildActivity(SortActivity.class, sort).setup().get();
        // Finishing without moving anything must still return RESULT_SORTED, with the list under
        // the "list" extra.
        sortPage.findViewById(R.id.tv_sort_finish).performClick();
        ArrayList<ImgDaoEntity> sorted = (ArrayList<ImgDaoEntity>) shadowOf(sortPage).getResultIntent().getSerializableExtra("list");
        assertEquals(SortActivity.RESULT_SORTED, shadowOf(sortPage).getResultCode());
        // Reversing the remaining images [1, 2] gives [2, 1], so the list handed back must start
        // with images.get(2), as asserted below.
        Collections.reverse(sorted);
        // The reversed list is delivered against the same intent that started the sort page, so
        // the material page takes it as that page's result.
        shadowOf(page).receiveResult(sort, SortActivity.RESULT_SORTED, new Intent().putExtra("list", sorted));

        page.findViewById(R.id.otv_material_finish).performClick();
        assertEquals(MaterialActivity.RESULT_CODE, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra(MaterialActivity.MATERIAL_CHANGED, false));
        // The finished list is read from DataHolder under MATERIAL_LIST; the result intent is
        // checked only for the changed flag.
        List<ImgDaoEntity> back = (List<ImgDaoEntity>) DataHolder.getInstance().getData(MaterialActivity.MATERIAL_LIST);
        assertEquals(images.get(2).getId(), back.get(0).getId());
        assertEquals(2, back.size());
    }
}
