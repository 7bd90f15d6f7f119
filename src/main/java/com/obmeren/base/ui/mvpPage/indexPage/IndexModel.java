/*
 * Supplies the index screen's data: the main folder and its child folders, projects sorted by the
 * configured order, recent gallery images and all image records, and it also merges projects and
 * creates folders. Reads and writes go through the DaoDataOperateHelper singleton, with
 * DataTreeController for new projects and the MediaStore content provider for gallery images. A
 * merge reparents every image of the chosen projects into one new project, deletes the old
 * projects and saves the folder and new project last. The two comparators are shared fields reused
 * by every sort.
 */
package com.obmeren.base.ui.mvpPage.indexPage;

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
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.NameUtils;
import com.obmeren.base.view.indexHeaderView.IndexHeaderEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndexModel extends MvpBaseModel {


    /**
     * 创建时间排序器
     */
    SortCreateTime mSortCreateTime = new SortCreateTime();
    /**
     * 修改时间排序器
     */
    SortUpdateTime mSortUpdateTime = new SortUpdateTime();

    /**
     * 获取主目录的实体
     */
    public FloderDaoEntity getMainFloder() {
        return DaoDataOperateHelper.getInstance().getMainFloder();
    }

    public List<FloderDaoEntity> getFloderDaoEntities(FloderDaoEntity pfloder) {
        return DaoDataOperateHelper.getInstance().querryChildFloder(pfloder);
    }

    /**
     * 获取工程列表
     */
    public List<ImgProjDaoEntity> getProjDaoEntities(FloderDaoEntity floderDao) {

        List<ImgProjDaoEntity> imgProjDaoEntities = DaoDataOperateHelper.getInstance().querryChildImgProjList(floderDao, true);

        //根据设置进行排序：0 按修改时间，1 按创建时间
        int sortType = GKConfigController.getInstance().getConfig().getSortType();
        // Any sortType other than 0 or 1 leaves the list in the order the query returned it.
        switch (sortType) {
            case 0:
                Collections.sort(imgProjDaoEntities, mSortUpdateTime);
                break;
            case 1:
                Collections.sort(imgProjDaoEntities, mSortCreateTime);
                break;
        }

        return imgProjDaoEntities;
    }

    /**
     * 获取相册中最近修改的图片集合
     */
    public List<IndexHeaderEntity> getHeaderAlbumList() {
        String[] proj = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE};

        //根据时间降序
        String selection_png_jpg = MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = {"image/jpeg", "image/png", "image/jpg"};
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc ";
        Cursor mCursor = SDAppLication.getAppContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                selection_png_jpg, selectionArgs, sortOrder);
        List<IndexHeaderEntity> imageList = new ArrayList<IndexHeaderEntity>();
        // A null cursor, which the resolver may return, yields an empty list.
        if (mCursor == null) {
            return imageList;
        }
        int count = 0;
        try {
            // The size check runs before each add, so at most eight images are collected; rows
            // whose file no longer exists are skipped and do not count toward that limit.
            while (mCursor.moveToNext() && imageList.size() <= 7) {

                //获取图片的路径
                byte[] data = mCursor.getBlob(mCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                // Drops the final byte of the stored blob before decoding the rest as the path.
                String path = new String(data, 0, data.length - 1);
                if (FileUtils.exists(path)) {
                    imageList.add(IndexHeaderEntity.createImg(count, path));
                }
                // count advances for skipped rows too, so the indexes passed to createImg can have
                // gaps: if the second row's file is missing, the entries get 0, 2, 3 and so on.
                count = count + 1;
            }
        } finally {
            mCursor.close();
        }
        return imageList;
    }

    /**
     * 根据选中的工程进行合并
     */
    public ImgProjDaoEntity merge(FloderDaoEntity floderDaoEntity, List<ImgProjDaoEntity> selectList) {

        long curTime = System.currentTimeMillis();
        // The new project is created and added to the folder before any image moves, so it already
        // has an id to give each image as its parent.
        ImgProjDaoEntity newProj = DataTreeController.getInstance().createProjDaoEntity(floderDaoEntity,
                NameUtils.createProjectName(), "");
        //将合并出来的新的工程添加到文件夹对象中
        floderDaoEntity.addProjToList(newProj);
        for (ImgProjDaoEntity proj : selectList) {
            List<Long> imgList = proj.getImgList();
            for (int i = 0; i < imgList.size(); i++) {
                ImgDaoEntity tempImg = DaoDataOperateHelper.getInstance().querryImgByID(imgList.get(i));
                // Ids that no longer resolve to a stored image are skipped and are not carried
                // into the new project.
                if (tempImg != null) {
                    tempImg.setParentProjId(newProj.getId());
                    DaoDataOperateHelper.getInstance().updateImg(tempImg);
                    newProj.addImgToList(tempImg);
                }
            }
            //删除工程
            floderDaoEntity.removeProjFromList(proj);
            DaoDataOperateHelper.getInstance().getDaoHelper().deleteFromImgProjDao(proj);
            DaoDataOperateHelper.getInstance().delFromTagMap(proj);

        }
        //更新 floderDaoEntity 和 newProj
        DaoDataOperateHelper.getInstance().updateFloder(floderDaoEntity);
        DaoDataOperateHelper.getInstance().updateImgProj(newProj);
        return newProj;
    }

    /**
     * 创建新的目录
     */
    public FloderDaoEntity createFloder(FloderDaoEntity currentFloder, String name) {
        long curTime = System.currentTimeMillis();
        if (currentFloder == null) {
            currentFloder = DaoDataOperateHelper.getInstance().getMainFloder();
        }

        // name must not be null, since it is trimmed, and the new folder gets the same timestamp
        // for both of its dates.
        FloderDaoEntity floderDaoEntity = DaoDataOperateHelper.getInstance().createFloder(name.trim(), currentFloder.getId(), curTime, curTime);

        return floderDaoEntity;
    }

    /**
     * 拿到 doc_all 数据
     */
    public List<IndexHeaderEntity> getHeaderImgDaoList(int sortType) {
        List<IndexHeaderEntity> datas = new ArrayList<>();
        List<ImgDaoEntity> list = DaoDataOperateHelper.getInstance()
                .querryAllFromImgDaoOrderUpdate(sortType);

        for (int i = 0; i < list.size(); i++) {
            // Each entry receives its list position as its index, in the order the query returned
            // for sortType.
            datas.add(IndexHeaderEntity.createImgDao(i, list.get(i)));
        }
        return datas;
    }

    /**
     * 修改时间排序器
     */
    class SortUpdateTime implements Comparator<ImgProjDaoEntity> {

        @Override
        public int compare(ImgProjDaoEntity o1, ImgProjDaoEntity o2) {
            if (o2 != null && o1 != null) {
                // The arguments are compared in reverse, so later update dates sort first; if
                // either project is null, the pair is treated as equal.
                return o2.getUpdateDate().compareTo(o1.getUpdateDate());
            }
            return 0;
        }
    }

    /**
     * 创建时间排序器
     */
    class SortCreateTime implements Comparator<ImgProjDaoEntity> {

        @Override
        public int compare(ImgProjDaoEntity o1, ImgProjDaoEntity o2) {
            if (o2 != null && o1 != null) {
                // Applies the same newest-first rule, using the creation date instead.
                return o2.getCreateDate().compareTo(o1.getCreateDate());
            }
            return 0;
        }
    }
}
