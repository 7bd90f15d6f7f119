/*
 * Holds the images for a jigsaw page and, as a side effect of construction, sets the static page
 * size from dimension resources.
 */
package com.obmeren.base.ui.mvpPage.jigsawPage;

import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼图的图片：传入的列表，没有列表时为项目中的全部图片
 */
public class JigsawPageModel extends MvpBaseModel {
    /**
     * Static and rewritten by every constructor as pixels from getDimension truncated to int; code
     * reading them before any model exists sees 0.
     */
    public static int PAGE_WIDTH;
    public static int PAGE_HEIGHT;
    private final List<ImgDaoEntity> imgList;

    public JigsawPageModel(ImgProjDaoEntity proj, ArrayList<ImgDaoEntity> list) {
        PAGE_WIDTH = (int) SDAppLication.getAppContext().getResources().getDimension(R.dimen.jigsaw_page_size_width);
        PAGE_HEIGHT = (int) SDAppLication.getAppContext().getResources().getDimension(R.dimen.jigsaw_page_size_height);
        // A given list wins even when empty; the project is queried only when no list is passed,
        // and with neither the list starts empty.
        if (list != null) {
            imgList = list;
        } else if (proj != null) {
            imgList = DaoDataOperateHelper.getInstance().querryChildImg(proj);
        } else {
            imgList = new ArrayList<>();
        }
    }

    public List<ImgDaoEntity> getImgList() {
        return imgList;
    }
}
