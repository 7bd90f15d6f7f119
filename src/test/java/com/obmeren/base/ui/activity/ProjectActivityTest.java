/*
 * Covers the project screen in three tests. A two-page project opens from the documents list,
 * where a page tap and the sort button start the preview and sort screens, and a project started
 * with after-capture menu data shows the bottom menu under the project's title. A three-page
 * project's reversed sort result is written to the stored page order. The picture info on a page
 * row stays hidden until the show-detail setting is flipped through settings, after which it reads
 * size and creation time. Started screens are only recorded and checked by class unless the test
 * builds them.
 */
package com.obmeren.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import com.obmeren.base.ui.mvpPage.setting.SettingPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A project's pages, the after-capture menu, viewing large and sorting.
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
        // Two items match the two pages made above.
        assertEquals(2, pages.getAdapter().getItemCount());

        pages.getChildAt(1).performClick();
        assertEquals(ImgPreviewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.tv_project_sort).performClick();
        assertEquals(SortActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // as the camera starts it after a capture
        List<ImgDaoEntity> list = dao.querryChildImg(proj);
        // The menu data carries the multi-capture mode, the project and its pages, as the camera
        // passes them after a capture.
        ProjectActivity.startProjectActivity(main, proj, false, new BottomOperateMenuData(BottomOperateMenuFragment.MODE_TAKE_MULT, proj, list));
        ProjectActivity captured = DocumentScreens.next(main, ProjectActivity.class);
        // The menu fragment is found by the tag DF, and null would mean the passed data did not
        // open it.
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
        // The sort screen receives the pages as a serializable ArrayList under "list", and
        // reversing it gives a new order that the page must store.
        ArrayList<ImgDaoEntity> list = (ArrayList<ImgDaoEntity>) sort.getSerializableExtra("list");
        Collections.reverse(list);
        // RESULT_SORTED with the reordered list is delivered as if the sort screen had returned
        // it.
        shadowOf(page).receiveResult(sort, SortActivity.RESULT_SORTED, new Intent().putExtra("list", list));

        List<Long> ids = new ArrayList<>();
        for (ImgDaoEntity img : list) {
            ids.add(img.getId());
        }
        // The project's stored id list must equal the reversed ids, so 1 2 3 becomes 3 2 1, and
        // the page query must then return the new first page.
        assertEquals(ids, dao.querryImgProjByID(proj.getId()).getImgList());
        assertEquals(list.get(0).getId(), dao.querryChildImg(proj).get(0).getId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pagesShowTheirPictureInfoOnlyWhileTheSettingIsOn() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        // After this first flip the info is expected to be hidden, and the second flip below turns
        // it on.
        flipShowDetail(main);
        IndexFragment index = DocumentScreens.openDocuments(main);
        // Importing from the album creates the project, and the import runs off the main thread
        // until the project screen is recorded.
        DocumentScreens.pickFromAlbum(main, index.getView().findViewById(R.id.tv_indexheader_ablum));
        DocumentScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // peek leaves the intent in place, so getNextStartedActivity below still returns
                // it.
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        Intent project = shadowOf(main).getNextStartedActivity();
        ProjectActivity page = Robolectric.buildActivity(ProjectActivity.class, project).setup().get();
        View info = DocumentScreens.child(page.findViewById(R.id.rv_project_list), 0).findViewById(R.id.tv_imgbrow_info);
        assertEquals(View.GONE, info.getVisibility());

        flipShowDetail(main);
        // A fresh activity is built from the same intent so its rows read the setting again.
        page = Robolectric.buildActivity(ProjectActivity.class, project).setup().get();
        TextView shown = DocumentScreens.child(page.findViewById(R.id.rv_project_list), 0).findViewById(R.id.tv_imgbrow_info);
        assertEquals(View.VISIBLE, shown.getVisibility());
        ImgDaoEntity img = DaoDataOperateHelper.getInstance().querryChildImg(
                (ImgProjDaoEntity) project.getSerializableExtra(ProjectActivity.TAG_IMGPROJ)).get(0);
        Bitmap picture = BitmapFactory.decodeFile(img.getUsefulImg());
        // The expected text is width×height, a newline, then the creation time as yyyy-MM-dd
        // HH:mm; an 800 by 600 picture starts with 800×600.
        assertEquals(picture.getWidth() + "×" + picture.getHeight() + "\n"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(img.getCreateDate())), shown.getText().toString());
    }

    /** 我的 → 设置 → 显示图片信息 */
    private static void flipShowDetail(MainContainerActivity main) {
        main.findViewById(R.id.navigationCheckView_me).performClick();
        ShadowLooper.idleMainLooper();
        ((ViewGroup) main.getWindow().getDecorView().findViewWithTag("setting")).getChildAt(0).performClick();
        ActivityController<SettingPageActivity> settings =
                Robolectric.buildActivity(SettingPageActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ((ViewGroup) settings.get().findViewById(R.id.nsiv_my_showDetail)).getChildAt(0).performClick();
        // Each flip tears its settings screen down, so the next flip builds a new one from main's
        // recorded intent.
        settings.pause().stop().destroy();
    }
}
