/*
 * Runs named processing steps on one image entity: compress, find corners, crop, filter, buffer
 * and save. comboOperate queues a sequence on one executor shared by all builders.
 * comboOperateSync waits for this builder's last queued sequence and then runs its steps on the
 * caller's thread. After each step an ImgDaoBuilderEvent is posted on EventBus. Save steps go
 * through the overseer's buffer or straight to the database with the overseer's operate project.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow.builder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.scanner.ScanOperateHelper;
import com.obmeren.base.helper.scanner.ScannerUtils;
import com.obmeren.base.model.TempPoint;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.event.ImgDaoBuilderEvent;
import com.obmeren.base.utils.BitmapUtils;
import com.obmeren.base.utils.CompressorUtils;
import com.obmeren.base.utils.FileUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 一张图片在流程中的处理：按名字串起操作，依次执行，每步完成发出 {@link ImgDaoBuilderEvent}
 * <p>
 * compressImg 压缩原图；findPoint 找边；cropImg 按点裁切并保留滤镜；cropImg_system 按设置决定是否裁切；
 * fliter 滤镜；save_to_buffer 放入流程缓存；save_now 存库（处理完成）；save_not_finish 存库（处理中）；
 * state_finished 标记处理完成
 */
public class ImgDaoBuilder {
    /**
     * A single thread shared by every builder, so queued sequences run one at a time in submission
     * order.
     */
    private static final ExecutorService OPERATE_EXECUTOR = Executors.newSingleThreadExecutor();

    private final ImgDaoEntity mImgDaoEntity;
    private final String mImgSrcPath;
    private final String mImgSrcThumbPath;
    private final String mImgSrcCompressPath;
    /**
     * -1 means no filter was chosen; fliterImgSyne then uses the auto filter from settings.
     */
    private int mFliterMode = -1;
    /**
     * Only the most recent submission is kept. Because the executor runs tasks one at a time in
     * order, waiting on it also means this builder's earlier submissions are done.
     */
    private Future<?> mLastOperate;

    public ImgDaoBuilder(ImgDaoEntity entity, String srcPath, String thumbPath, String compressPath) {
        mImgDaoEntity = entity;
        mImgSrcPath = srcPath;
        mImgSrcThumbPath = thumbPath;
        mImgSrcCompressPath = compressPath;
    }

    public ImgDaoEntity getImgdaoEntity() {
        return mImgDaoEntity;
    }

    public String getImgSrcPath() {
        return mImgSrcPath;
    }

    public String getImgSrcThumbPath() {
        return mImgSrcThumbPath;
    }

    public String getImgSrcCompressPath() {
        return mImgSrcCompressPath;
    }

    public TempPoint[] getPoints() {
        return mImgDaoEntity.getPoints();
    }

    public void setPoints(TempPoint[] points) {
        mImgDaoEntity.setPoints(points);
    }

    public void setName(String name) {
        mImgDaoEntity.setName(name);
    }

    public ImgDaoBuilder setFliterMode(int fliterMode) {
        mFliterMode = fliterMode;
        return this;
    }

    public void changeFinishStatus(boolean isFinished) {
        mImgDaoEntity.setIsFinished(isFinished);
    }

    /**
     * 在后台按顺序执行
     */
    public synchronized void comboOperate(final String... operates) {
        // Steps run in the given order. An exception stops the remaining steps and surfaces from
        // waitOperate.
        mLastOperate = OPERATE_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                for (String operate : operates) {
                    operate(operate);
                }
            }
        });
    }

    /**
     * 等已提交的操作完成后，在当前线程执行
     */
    public void comboOperateSync(String... operates) {
        // Waits for queued steps first, so these steps don't overlap this builder's background
        // ones.
        waitOperate();
        for (String operate : operates) {
            operate(operate);
        }
    }

    /**
     * 等待已提交的操作完成
     */
    public void waitOperate() {
        Future<?> last;
        synchronized (this) {
            // Read under the same lock comboOperate writes under, then waited on outside it so
            // comboOperate isn't blocked meanwhile.
            last = mLastOperate;
        }
        if (last == null) {
            return;
        }
        try {
            last.get();
        } catch (Exception e) {
            // A failure or interruption of the queued work is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    private void operate(String operate) {
        switch (operate) {
            case "compressImg":
                compressImgSync();
                break;
            case "findPoint":
                findPointSync();
                break;
            case "cropImg":
                // 重新裁切后保留已选的滤镜
                cropImgNormalSync();
                ScanOperateHelper.getInstance().entityFliter(mImgDaoEntity);
                break;
            case "cropImg_system":
                // isFullCorner is true whenever the auto-trim setting isn't 1.
                crop(GKConfigController.getInstance().getConfig().getAutoTrim() != 1);
                break;
            case "fliter":
                fliterImgSyne();
                break;
            case "save_to_buffer":
                // Buffered only; the entity is stored when the buffer's saveToProj runs.
                WorkflowController.getInstance().getAppOverseer().getImgDaoBuffer().add(mImgDaoEntity);
                break;
            case "save_now":
                mImgDaoEntity.setIsFinished(true);
                // Stored now and marked finished, in the overseer's current operate project.
                ImgDaoBuffer.saveToDao(mImgDaoEntity, WorkflowController.getInstance().getAppOverseer().getOperateImgProj());
                break;
            case "save_not_finish":
                mImgDaoEntity.setIsFinished(false);
                ImgDaoBuffer.saveToDao(mImgDaoEntity, WorkflowController.getInstance().getAppOverseer().getOperateImgProj());
                // Stored as unfinished and also buffered, so a later saveToProj handles it again.
                WorkflowController.getInstance().getAppOverseer().getImgDaoBuffer().add(mImgDaoEntity);
                break;
            case "state_finished":
                mImgDaoEntity.setIsFinished(true);
                break;
            default:
                // An unknown name throws before the event, so no event is posted for it.
                throw new IllegalArgumentException("unknown operate " + operate);
        }
        // Posted on the thread that ran the step: the executor thread for comboOperate, the caller
        // for comboOperateSync.
        EventBus.getDefault().post(new ImgDaoBuilderEvent(operate, mImgDaoEntity));
    }

    /**
     * 原图缩到设置的尺寸以内，作为图片的源图
     */
    public void compressImgSync() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImgSrcPath, options);
        // Only the bounds are read first, to size the sample.
        int longSide = Math.max(options.outWidth, options.outHeight);
        int limit = GKConfigController.getInstance().getConfig().getPicSize().getHeight();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample while the next halving keeps the long side at least the limit. For
        // example, a long side of 4000 and a limit of 1000 give 2, then 4 (4000/4=1000), and stop
        // before 8 (500), so the decode is 1000 long. An unreadable file gives a negative long
        // side and sample 1.
        while (longSide / (options.inSampleSize * 2) >= limit) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(mImgSrcPath, options);
        // Written to the compress path, which for builders from WorkflowUtils is the entity's
        // srcPath.
        CompressorUtils.compressor_bitmap2destFile_jpg(SDAppLication.getAppContext(), bitmap, mImgSrcCompressPath);
        BitmapUtils.destroyBitmap(bitmap);
    }

    public void findPointSync() {
        mImgDaoEntity.setPoints(ScanOperateHelper.getInstance().entityFindpoints(mImgDaoEntity));
    }

    /**
     * 按图片的点裁切
     */
    public ImgDaoBuilder cropImgNormalSync() {
        crop(false);
        return this;
    }

    /**
     * Crops the entity's srcPath image into resultPath using its points.
     */
    private void crop(boolean isFullCorner) {
        ScannerUtils.clipPath(ScanOperateHelper.getInstance().getScannerHelper(), isFullCorner,
                mImgDaoEntity.getPoints(), mImgDaoEntity.getSrcPath(), mImgDaoEntity.getResultPath());
    }

    /**
     * 对结果图加滤镜；没有设过滤镜时用设置里的自动滤镜，没有结果图时先从源图复制
     */
    public void fliterImgSyne() {
        // Copied so there is always a result file to filter when no crop has produced one.
        if (!FileUtils.exists(mImgDaoEntity.getResultPath())) {
            FileUtils.copyFile(mImgDaoEntity.getSrcPath(), mImgDaoEntity.getResultPath());
        }
        mImgDaoEntity.setFliter(mFliterMode >= 0 ? mFliterMode : GKConfigController.getInstance().getConfig().getAutoFliter());
        ScanOperateHelper.getInstance().entityFliter(mImgDaoEntity);
    }

    /**
     * 点和滤镜，用于判断是否编辑过
     */
    @Override
    public String toString() {
        // Example output: ImgDaoBuilder{fliter=2, points=(0,0)(100,0)}. With no points, nothing
        // follows "points=".
        StringBuilder builder = new StringBuilder("ImgDaoBuilder{fliter=").append(mImgDaoEntity.getFliter()).append(", points=");
        TempPoint[] points = mImgDaoEntity.getPoints();
        if (points != null) {
            for (TempPoint point : points) {
                builder.append('(').append(point.x).append(',').append(point.y).append(')');
            }
        }
        return builder.append('}').toString();
    }
}
