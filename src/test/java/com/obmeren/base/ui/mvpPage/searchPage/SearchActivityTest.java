/*
 * Tests SearchActivity against projects made directly through DataTreeController. A title word
 * finds one project and is kept as history, and a tag added in the tag manager shows as a chip
 * that searches by tag. A search opened for one folder leaves out projects outside it. Renaming a
 * tag in the tag manager changes both a project's tags and the saved tag list. Searches run when
 * the text changes, and their results are read after idling the main looper.
 */
package com.obmeren.base.ui.mvpPage.searchPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.R;
import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.activity.leftDrawer.TagManangerActivity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.indexPage.IndexFragment;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Search by a word of the title and by tag, history, the tag manager.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void findsByTitleWordAndByTagAddedInTheTagManager() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        DaoDataOperateHelper dao = DaoDataOperateHelper.getInstance();
        DataTreeController.getInstance().createProjDaoEntity(dao.getMainFloder(), "租房合同", "");
        // One project has no tag, while this one carries 财务, which the tag search finds later.
        DataTreeController.getInstance().createProjDaoEntity(dao.getMainFloder(), "发票", "财务");
        IndexFragment index = DocumentScreens.openDocuments(main);

        index.getView().findViewById(R.id.iv_toobal_open_search).performClick();
        // The search screen is built from the intent the search button started, through a
        // controller kept for pausing and resuming it.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        SearchActivity search = controller.get();
        search.searchTextEt.setText("合同");
        // Runs the search that the text change posts.
        ShadowLooper.idleMainLooper();
        assertEquals(1, search.rvResultList.getAdapter().getItemCount());
        assertNotNull(DocumentScreens.row(search.rvResultList, R.id.proj_titleTv, "租房合同"));
        // A fresh SearchModel reads back the history the search saved.
        assertEquals(Arrays.asList("合同"), new SearchModel().getSearchHistory());

        search.findViewById(R.id.iv_search_tagmanager).performClick();
        TagManangerActivity tags = DocumentScreens.next(search, TagManangerActivity.class);
        tags.findViewById(R.id.tv_tagmananger_add).performClick();
        // The tag is typed into the dialog that the add button opens.
        DocumentScreens.input("财务");
        tags.finish();
        // The chip appears only after a pause and resume of the search screen, so the tags are
        // read again on resume.
        controller.pause().resume();
        assertEquals(1, search.tagsFlexboxLayout.getChildCount());

        // Tapping the chip searches by that tag and finds the tagged project.
        search.tagsFlexboxLayout.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(DocumentScreens.row(search.rvResultList, R.id.proj_titleTv, "发票"));
    }

    @Test
    public void searchFromAFolderFindsOnlyItsProjectsAndRenamedTagsFollow() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        DaoDataOperateHelper dao = DaoDataOperateHelper.getInstance();
        long time = System.currentTimeMillis();
        FloderDaoEntity floder = dao.createFloder("票据", dao.getMainFloder().getId(), time, time);
        DataTreeController.getInstance().createProjDaoEntity(dao.getMainFloder(), "合同一", "");
        ImgProjDaoEntity inFloder = DataTreeController.getInstance().createProjDaoEntity(floder, "合同二", "财务");

        // Passing the folder's id limits the search to that folder, so 合同一 in the main folder
        // holds the word but is not found.
        SearchActivity.launch(main, floder.getId(), "");
        SearchActivity search = DocumentScreens.next(main, SearchActivity.class);
        search.searchTextEt.setText("合同");
        ShadowLooper.idleMainLooper();
        assertEquals(1, search.rvResultList.getAdapter().getItemCount());
        assertNotNull(DocumentScreens.row(search.rvResultList, R.id.proj_titleTv, "合同二"));

        // The tag list is seeded here so that the tag manager shows 财务 as its first row.
        new SearchModel().saveTags(new ArrayList<>(Arrays.asList("财务")));
        TagManangerActivity.startTagManangerActivity(search);
        TagManangerActivity tags = DocumentScreens.next(search, TagManangerActivity.class);
        ListView list = tags.findViewById(R.id.lv_tagmananger);
        // Tapping the first row opens a dialog whose first option takes a new name for the tag.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        DocumentScreens.child(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 0).performClick();
        DocumentScreens.input("报销");
        assertEquals(Arrays.asList("报销"), dao.querryImgProjByID(inFloder.getId()).getTagList());
        assertEquals(Arrays.asList("报销"), new SearchModel().getTags());
    }
}
