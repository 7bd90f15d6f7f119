/*
 * Holds the shared list of page builders and applies delete, rotate and select-all edits to it by
 * index. Select-all is represented by a builder whose points are null. The points it had are kept
 * in mSelectAllPoints so that turning select-all off can restore them, and del and rotate keep
 * that map in step with the list. Any index outside the list is ignored because getImgDaoBuilder
 * returns null for it.
 */
package com.obmeren.base.ui.mvpPage.functionMultEditPage;

import android.graphics.BitmapFactory;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.scanner.ScanOperateHelper;
import com.obmeren.base.model.TempPoint;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.PointUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多页编辑的数据：删除、旋转、全选（全选时点为空，取消全选时恢复原来的点）
 */
public class FunctionMultEditPageModel {
    /**
     * Held by reference, so del also changes the list the caller passed in.
     */
    private final List<ImgDaoBuilder> mDataList;
    /**
     * Points saved when select-all is turned on; an entry is removed when select-all is turned off
     * or its builder is deleted.
     */
    private final Map<ImgDaoBuilder, TempPoint[]> mSelectAllPoints = new HashMap<>();

    public FunctionMultEditPageModel(List<ImgDaoBuilder> dataList) {
        this.mDataList = dataList;
    }

    public List<ImgDaoBuilder> getDataList() {
        return mDataList;
    }

    public ImgDaoBuilder getImgDaoBuilder(int index) {
        // Returns null for a null list or an index outside 0..size-1, so callers can pass a pager
        // index without checking it.
        if (mDataList == null || index < 0 || index >= mDataList.size()) {
            return null;
        }
        return mDataList.get(index);
    }

    public void del(int index) {
        ImgDaoBuilder builder = getImgDaoBuilder(index);
        if (builder != null) {
            mDataList.remove(builder);
            mSelectAllPoints.remove(builder);
        }
    }

    /**
     * 源图和结果图一起旋转，点随源图转
     */
    public void rotate(int index, int rotate) {
        ImgDaoBuilder builder = getImgDaoBuilder(index);
        if (builder == null) {
            return;
        }
        ImgDaoEntity entity = builder.getImgdaoEntity();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, and this happens before the rotation, because rotatePoints
        // needs the image size from before the turn to map the points.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(entity.getSrcPath(), options);
        // The source file is rotated and overwritten in place.
        ScanOperateHelper.getInstance().pathRotate(entity.getSrcPath(), rotate, entity.getSrcPath());
        // The result image may not exist yet, so it is rotated only when the file is present.
        if (FileUtils.exists(entity.getResultPath())) {
            ScanOperateHelper.getInstance().pathRotate(entity.getResultPath(), rotate, entity.getResultPath());
        }
        builder.setPoints(PointUtils.rotatePoints(builder.getPoints(), rotate, options.outWidth, options.outHeight));
        // Saved select-all points are rotated too, so turning select-all off after a rotation
        // restores points that match the turned image.
        TempPoint[] saved = mSelectAllPoints.get(builder);
        if (saved != null) {
            mSelectAllPoints.put(builder, PointUtils.rotatePoints(saved, rotate, options.outWidth, options.outHeight));
        }
    }

    public void selectAll(int index, boolean select) {
        ImgDaoBuilder builder = getImgDaoBuilder(index);
        // Returns early when the state would not change; without this, selecting twice would
        // overwrite the saved points with null.
        if (builder == null || select == isSelectAll(index)) {
            return;
        }
        if (select) {
            mSelectAllPoints.put(builder, builder.getPoints());
            builder.setPoints(null);
        } else {
            TempPoint[] points = mSelectAllPoints.remove(builder);
            // No saved points, for example when the builder started with null points, so they are
            // detected again from the source image.
            if (points == null) {
                points = ScanOperateHelper.getInstance().pathFindpoints(builder.getImgdaoEntity().getSrcPath());
            }
            builder.setPoints(points);
        }
    }

    public boolean isSelectAll(int index) {
        ImgDaoBuilder builder = getImgDaoBuilder(index);
        // Select-all simply means null points, so a builder that has never had crop points also
        // counts as selected.
        return builder != null && builder.getPoints() == null;
    }
}
