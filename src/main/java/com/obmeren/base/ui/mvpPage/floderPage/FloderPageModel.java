/*
 * Supplies data to the folder page: the current folder, its child folders and image projects, and
 * header image lists. Child projects come back sorted by the configured order, using the two
 * descending comparators kept as fields. Header images come from two places: the device's
 * MediaStore and the app's own image store. merge() and createFloder() change the store through
 * the shared DaoDataOperateHelper singleton. It also persists the folder and project entities it
 * edits.
 */
package com.obmeren.base.ui.mvpPage.floderPage;

import android.database.Cursor;
import android.provider.MediaStore;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseModel;
import com.obmeren.base.utils.NameUtils;
import com.obmeren.base.view.indexHeaderView.IndexHeaderEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FloderPageModel extends MvpBaseModel {


    /**
     * Holds the folder the page was opened with; null stands for the main folder.
     */
    private FloderDaoEntity floderDaoEntity;

    public FloderPageModel(FloderDaoEntity floder) {
        this.floderDaoEntity = floder;
    }

    /**
     * Re-reads the folder from the store by its id on each call, not returning the held entity.
     * With no folder held it returns the main folder.
     */
    public FloderDaoEntity getFloder() {

        if (floderDaoEntity != null) {
            return DaoDataOperateHelper.getInstance().querryFloderByID(floderDaoEntity.getId());
        } else {
            return DaoDataOperateHelper.getInstance().getMainFloder();
        }
    }


    public List<FloderDaoEntity> getFloderDaoEntities(FloderDaoEntity floder) {
        return DaoDataOperateHelper.getInstance().querryChildFloder(floder);
    }


    public List<ImgProjDaoEntity> getProjDaoEntities(FloderDaoEntity floder) {
        List<ImgProjDaoEntity> childProj = DaoDataOperateHelper.getInstance().querryChildImgProj(floder, true);

        // 0：按更新时间排序，1：按创建时间排序
        switch (GKConfigController.getInstance().getConfig().getSortType()) {
            case 0:
                Collections.sort(childProj, mSortUpdateTime);
                break;
            case 1:
                Collections.sort(childProj, mSortCreateTime);
                break;

        }
        return childProj;
    }


    /**
     * Reads the newest device images as header entries, indexed 0, 1, 2… in order.
     */
    public List<IndexHeaderEntity> getHeaderAlbumList() {
        //指定获取图片的列
        String[] proj = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
        };
        // 获取图片
        Cursor mCursor = SDAppLication.getAppContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                proj, // Which columns to return
                MediaStore.Images.Media.MIME_TYPE + "=? or " +
                        MediaStore.Images.Media.MIME_TYPE + "=? or " +
                        MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png", "image/jpg"},
                MediaStore.Images.Media.DATE_MODIFIED + " desc ");
        List<IndexHeaderEntity> imgs = new ArrayList<>();
        int i=0;
        // The size check runs before each add, so at most 8 entries are taken (sizes 0 through 7
        // still allow one more).
        while (mCursor.moveToNext() && imgs.size()<=7) {
            byte[] data = mCursor.getBlob(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // Drops the final byte of the DATA blob when building the path string.
            String path = new String(data, 0, data.length - 1);
            imgs.add(IndexHeaderEntity.createImg(i,path));
            i++;
        }
        mCursor.close();
        return imgs;
    }

    /**
     * 合并项目
     * 逻辑
     * 1. 创建新项目
     * 2. 将每个项目的所有图片更改所属项目，放入新项目中
     * 3. 删除原项目
     * 4. 更改文件夹所属项目
     * 5  返回新项目
     *
     * @param floder 文件夹
     * @param projs  要删除的项目
     */
    public ImgProjDaoEntity merge(FloderDaoEntity floder, List<ImgProjDaoEntity> projs) {
        long createTime = System.currentTimeMillis();
        ImgProjDaoEntity proj = DataTreeController.getInstance().createProjDaoEntity(floder, NameUtils.createProjectName(), "");
        floder.addProjToList(proj);
        for (ImgProjDaoEntity item : projs) {
            List<Long> imgs = item.getImgList();
            for (int i = 0; i < imgs.size(); i++) {
                ImgDaoEntity img = DaoDataOperateHelper.getInstance().querryImgByID(imgs.get(i));
                img.setParentProjId(proj.getId());
                DaoDataOperateHelper.getInstance().updateImg(img);
                proj.addImgToList(img);
            }
            floder.removeProjFromList(item);
            DaoDataOperateHelper.getInstance().getDaoHelper().deleteFromImgProjDao(item);
            DaoDataOperateHelper.getInstance().delFromTagMap(item);
        }
        DaoDataOperateHelper.getInstance().updateFloder(floder);
        DaoDataOperateHelper.getInstance().updateImgProj(proj);
        return proj;
    }

    /**
     * A null parent means the folder is created under the main folder. The name is trimmed, and
     * both timestamps get the same current time.
     */
    public FloderDaoEntity createFloder(FloderDaoEntity parent, String name) {
        long createTime = System.currentTimeMillis();
        if (parent == null) {
            parent = DaoDataOperateHelper.getInstance().getMainFloder();
        }
        FloderDaoEntity floderDaoEntity = DaoDataOperateHelper.getInstance()
                .createFloder(name.trim(), parent.getId(),
                        createTime,
                        createTime);
        return floderDaoEntity;
    }

    /**
     * Wraps up to num stored images, as ordered by the helper's update-order query, as header
     * entries indexed by list position.
     */
    public List<IndexHeaderEntity> getHeaderImgDaoList(int num) {
        List<IndexHeaderEntity> indexList = new ArrayList<>();
        List<ImgDaoEntity> imgs = DaoDataOperateHelper.getInstance().querryAllFromImgDaoOrderUpdate(num);
        for (int i = 0; i < imgs.size(); i++) {
            indexList.add(IndexHeaderEntity.createImgDao(i, imgs.get(i)));
        }
        return indexList;
    }

    SortCreateTime mSortCreateTime = new SortCreateTime();
    SortUpdateTime mSortUpdateTime = new SortUpdateTime();


    /**
     * Sorts newest creation date first, since rhs is compared against lhs. A null entry compares
     * as equal to anything.
     */
    class SortCreateTime implements Comparator<ImgProjDaoEntity> {

        @Override
        public int compare(ImgProjDaoEntity lhs, ImgProjDaoEntity rhs) {
            if (rhs == null || lhs == null) {
                return 0;
            }
            return rhs.getCreateDate().compareTo(lhs.getCreateDate());
        }
    }

    /**
     * Sorts newest update date first in the same way; null entries compare as equal.
     */
    class SortUpdateTime implements Comparator<ImgProjDaoEntity> {
        @Override
        public int compare(ImgProjDaoEntity lhs, ImgProjDaoEntity rhs) {

            if (rhs == null || lhs == null) {
                return 0;
            }
            return rhs.getUpdateDate().compareTo(lhs.getUpdateDate());
        }

    }


}
