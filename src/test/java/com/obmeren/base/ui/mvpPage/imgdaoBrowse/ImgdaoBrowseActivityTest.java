/*
 * Checks the all-pages browser reached from the documents home header. Two projects with two and
 * one pages give three items, and clicking the first starts the large image preview. Only the
 * class of the started intent is checked; the preview itself is not built.
 */
package com.obmeren.base.ui.mvpPage.imgdaoBrowse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.ui.activity.ImgPreviewActivity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.indexPage.IndexFragment;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * All pages, from the recent pages of the documents home.
 */
@RunWith(RobolectricTestRunner.class)
public class ImgdaoBrowseActivityTest {

    @Test
    public void allPagesOfAllProjectsAreListedAndOpenLarge() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        DaoDataOperateHelper dao = DaoDataOperateHelper.getInstance();
        DocumentScreens.project(dao.getMainFloder(), "合同", 2);
        DocumentScreens.project(dao.getMainFloder(), "发票", 1);
        IndexFragment index = DocumentScreens.openDocuments(main);

        index.getView().findViewById(R.id.tv_indexheader_all).performClick();
        ImgdaoBrowseActivity page = DocumentScreens.next(main, ImgdaoBrowseActivity.class);
        // Three is the page total across both projects, not the project count, read straight from
        // the browser's mRecyclerView.
        assertEquals(3, page.mRecyclerView.getAdapter().getItemCount());
        page.mRecyclerView.getChildAt(0).performClick();
        assertEquals(ImgPreviewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
