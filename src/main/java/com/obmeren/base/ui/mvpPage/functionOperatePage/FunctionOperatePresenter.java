/*
 * Loads an image's source bitmap off the main thread, detects crop points when the entity has
 * none, and prepares a filtered preview plus one small thumbnail for each available filter. The
 * view then shows the image, the crop points and the filter list. selectFliterMode filters the
 * full source again in the background and swaps the bitmap on screen. save reads the points and
 * rotation from the view, clips, rotates and filters into the result file in that order, updates
 * the database row when the entity has an id, and returns the entity to the view.
 */
package com.obmeren.base.ui.mvpPage.functionOperatePage;

import android.arch.lifecycle.Lifecycle;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.fliter.FliterEntity;
import com.obmeren.base.helper.fliter.FliterHelper;
import com.obmeren.base.helper.scanner.ScanOperateHelper;
import com.obmeren.base.model.TempPoint;
import com.obmeren.base.ui.adapter.FliterAdapter;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;
import com.obmeren.base.ui.mvpPage.imgOperate.task.FliterCallable;
import com.obmeren.base.utils.BitmapUtils;

import java.util.ArrayList;

/**
 * 单张图片的裁剪、旋转、滤镜：显示源图（未裁剪），保存时按点裁切、旋转、滤镜到结果图
 */
public class FunctionOperatePresenter extends MvpBaseActPresenter<FunctionOperateView> {
    /** 滤镜预览图的长边 */
    private static final int PREVIEW_SIZE = 200;

    private final FunctionOperateModel mModel;
    /**
     * Full-size decoded source; stays null if decoding failed, and then selectFliterMode only
     * records the mode.
     */
    private Bitmap mSrcBitmap;
    /**
     * Filtered copy currently on screen; replaced and freed in selectFliterMode, and freed in
     * detachView.
     */
    private Bitmap mShowBitmap;
    /**
     * The entity's own points, or detected ones when it has none; exposed through getPoints.
     */
    private TempPoint[] mPoints;
    /**
     * Starts as the configured auto filter, is changed by selectFliterMode, and is written to the
     * entity on save.
     */
    private int mFliterMode;

    public FunctionOperatePresenter(FunctionOperateModel model, FunctionOperateView view, Lifecycle lifecycle) {
        super(view, lifecycle);
        mModel = model;
        mFliterMode = GKConfigController.getInstance().getConfig().getAutoFliter();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        final ImgDaoEntity entity = mModel.getImgDaoEntity();
        final ArrayList<FliterAdapter.FliterHolder> list = new ArrayList<>();
        startRxThread(false, false, "", new BaseActivity.RxBack() {
            @Override
            public void run() {
                mSrcBitmap = BitmapFactory.decodeFile(entity.getSrcPath());
                // An undecodable source stops here; finish then sees mShowBitmap as null and shows
                // nothing.
                if (mSrcBitmap == null) {
                    return;
                }
                mPoints = entity.getPoints();
                if (mPoints == null) {
                    mPoints = ScanOperateHelper.getInstance().pathFindpoints(entity.getSrcPath());
                }
                // The filter is applied to the full-size source for the main preview.
                mShowBitmap = new FliterCallable(mSrcBitmap, mFliterMode).call();
                // Scales so the longer side becomes PREVIEW_SIZE: a 4000x3000 source gives a scale
                // of 0.05 and a 200x150 thumbnail.
                float scale = (float) PREVIEW_SIZE / Math.max(mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
                // Math.max(1, ...) keeps each side at least 1 px because createScaledBitmap
                // rejects zero sizes; a 4000x10 image would otherwise scale its height to 0.
                Bitmap thumb = Bitmap.createScaledBitmap(mSrcBitmap, Math.max(1, (int) (mSrcBitmap.getWidth() * scale)),
                        Math.max(1, (int) (mSrcBitmap.getHeight() * scale)), true);
                for (FliterEntity fliter : FliterHelper.getInstance().getFliterList()) {
                    // Each filter is previewed on the same small thumbnail rather than on the full
                    // source, which keeps this loop cheap.
                    list.add(new FliterAdapter.FliterHolder(fliter.fliterName, new FliterCallable(thumb, fliter.fliterMode).call(), fliter.fliterMode));
                }
                // The thumbnail is freed once every filter preview has been made from it.
                BitmapUtils.destroyBitmap(thumb);
            }

            @Override
            public void finish() {
                // Nothing was prepared because decoding failed, so the view is left untouched.
                if (mShowBitmap == null) {
                    return;
                }
                theView.showImg(mShowBitmap);
                // Passes true when the entity itself had no points, even though mPoints now holds
                // detected ones.
                theView.showPoints(entity.getPoints() == null);
                theView.showFliterEntityList(list);
            }
        });
    }

    /**
     * 重新编辑：从图片已有的滤镜开始
     */
    public void refreshFliter() {
        // Starts from the filter already stored on the entity, not the configured auto filter set
        // in the constructor.
        selectFliterMode(mModel.getImgDaoEntity().getFliter());
    }

    public void selectFliterMode(final int fliterMode) {
        // The mode is recorded even when the source is not loaded, so a later save still writes
        // it.
        mFliterMode = fliterMode;
        // While the source is still loading or failed to decode, no re-filter runs.
        if (mSrcBitmap == null) {
            return;
        }
        startRxThread(false, false, "", new BaseActivity.RxBack() {
            private Bitmap bitmap;

            @Override
            public void run() {
                // Uses the argument, not the field, so this task keeps the mode it was started
                // with even if another selection follows.
                bitmap = new FliterCallable(mSrcBitmap, fliterMode).call();
            }

            @Override
            public void finish() {
                theView.showImg(bitmap);
                // The old bitmap is freed only after the new one is on screen, so the view never
                // shows a freed bitmap.
                BitmapUtils.destroyBitmap(mShowBitmap);
                mShowBitmap = bitmap;
            }
        });
    }

    public TempPoint[] getPoints() {
        return mPoints;
    }

    public void save() {
        final ImgDaoEntity entity = mModel.getImgDaoEntity();
        // Points and rotation are read from the view on the calling thread, before the background
        // task starts.
        final TempPoint[] points = theView.getPoints();
        final int rotate = theView.getRotate();
        startRxThread(true, false, "正在保存", new BaseActivity.RxBack() {
            @Override
            public void run() {
                entity.setPoints(points);
                entity.setFliter(mFliterMode);
                // The steps run in a fixed order: clip by the new points, rotate the result file
                // in place, then apply the filter to the rotated result.
                ScanOperateHelper.getInstance().entityClip(entity);
                ScanOperateHelper.getInstance().pathRotate(entity.getResultPath(), rotate, entity.getResultPath());
                ScanOperateHelper.getInstance().entityFliter(entity);
                entity.setUpdateDate(System.currentTimeMillis());
                // Only entities with an id get a database update; any other entity is just
                // returned through setBackResult.
                if (entity.getId() != null) {
                    DaoDataOperateHelper.getInstance().updateImg(entity);
                }
            }

            @Override
            public void finish() {
                theView.setBackResult(entity);
            }
        });
    }

    /**
     * 放弃：清除流程中未保存的图片
     */
    public void clearImgDaoEntity() {
        // Discarding the edit clears the workflow's pending image builder instead of touching this
        // entity.
        WorkflowController.getInstance().clearImgDaoBuilder();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Frees the source bitmap and the bitmap on screen once the view is gone.
        BitmapUtils.destroyBitmap(mSrcBitmap);
        BitmapUtils.destroyBitmap(mShowBitmap);
    }
}
