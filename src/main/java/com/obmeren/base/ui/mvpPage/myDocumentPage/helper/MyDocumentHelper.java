/*
 * Finds or creates the image project behind a my-document card, matching projects by a sign string
 * built from the card's image type. The lookup scans every project and returns the first whose
 * sign matches. Creation puts a new project in the main folder, titles it with the card's title,
 * then stamps the sign and saves it so a later lookup finds it.
 */
package com.obmeren.base.ui.mvpPage.myDocumentPage.helper;

import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.mvpPage.myDocumentPage.entity.MyDocumentEntity;

/**
 * The project of a card document is the one in the main folder whose sign names its image type.
 */
public class MyDocumentHelper {

    private static String sign(MyDocumentEntity entity) {
        return "MyDocument_" + entity.getImgType();
    }

    public static ImgProjDaoEntity getMyDocumentImgProj(MyDocumentEntity entity) {
        for (ImgProjDaoEntity proj : DaoDataOperateHelper.getInstance().querryAllImgProj()) {
            // The first project with an equal sign wins; when none matches the method returns
            // null.
            if (sign(entity).equals(proj.getSign())) {
                return proj;
            }
        }
        return null;
    }

    public static ImgProjDaoEntity createMyDocumentImgProj(MyDocumentEntity entity) {
        ImgProjDaoEntity proj = DataTreeController.getInstance().createProjDaoEntity(
                DaoDataOperateHelper.getInstance().getMainFloder(), entity.getTitle(), "");
        // The sign is set after the project exists, and the update stores it on the project record
        // so getMyDocumentImgProj can match it.
        proj.setSign(sign(entity));
        DaoDataOperateHelper.getInstance().updateImgProj(proj);
        return proj;
    }
}
