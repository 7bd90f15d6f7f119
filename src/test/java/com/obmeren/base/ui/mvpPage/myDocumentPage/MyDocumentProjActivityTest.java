/*
 * Tests that opening the identity card document from the my-documents list drops its non-card
 * pages. The project is made through MyDocumentHelper with two pages, one of card type 1 and one
 * of type 0. Tapping the list row's first image then opens MyDocumentProjActivity. Afterwards both
 * the database and the page's list must hold only the card page.
 */
package com.obmeren.base.ui.mvpPage.myDocumentPage;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.obmeren.base.R;
import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.ui.mvpPage.myDocumentPage.entity.MyDocumentEntity;
import com.obmeren.base.ui.mvpPage.myDocumentPage.helper.MyDocumentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A card document, opened from my documents, keeps only its card pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDocumentProjActivityTest {

    @Test
    public void idCardDocumentOpensWithOnlyItsCardPages() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        DaoDataOperateHelper dao = DaoDataOperateHelper.getInstance();
        ImgProjDaoEntity proj = MyDocumentHelper.createMyDocumentImgProj(new MyDocumentEntity(1, "身份证", null));
        ImgDaoEntity card = addPage(proj, 1);
        // This page with card type 0 is the one expected to be gone once the document opens.
        addPage(proj, 0);

        MyDocumentActivity.launch(main);
        MyDocumentActivity list = DocumentScreens.next(main, MyDocumentActivity.class);
        DocumentScreens.row(list.findViewById(R.id.rv_mydocument_list), R.id.tv_item_mydocument_title, "身份证")
                .findViewById(R.id.iv_item_mydocument_img1).performClick();
        MyDocumentProjActivity page = DocumentScreens.next(list, MyDocumentProjActivity.class);

        // The project is fetched again by id, so its pages come from the database rather than from
        // the object made before the screen ran.
        List<ImgDaoEntity> left = dao.querryChildImg(dao.querryImgProjByID(proj.getId()));
        assertEquals(1, left.size());
        assertEquals(card.getId(), left.get(0).getId());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rv_project_list)).getAdapter().getItemCount());
    }

    private ImgDaoEntity addPage(ImgProjDaoEntity proj, int cardType) {
        // No image file is needed at this path, since only the page's row and card type matter.
        // updateImg stores the type set after creation.
        ImgDaoEntity img = DataTreeController.getInstance().createImgDaoEntity(proj, "/nonexistent.jpg");
        img.setCardType(cardType);
        DaoDataOperateHelper.getInstance().updateImg(img);
        return img;
    }
}
