/*
 * Wraps the native scanner's thread-and-partition calls for three jobs on document photos: finding
 * a page's four corners, cropping to given corners, and filtering a whole image. Each public
 * method creates a native thread, loads the image from a path or bytes into a partition, works on
 * it, then recycles the partition and destroys the thread. Corner results are combined with the
 * image's own size bound and turned into TempPoint objects. Crops take the same points back,
 * flattened into an int array.
 */
package com.obmeren.base.helper.scanner;

import android.graphics.BitmapFactory;

import com.fanghezi.gkscan.ScannerHelper;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.model.TempPoint;
import com.obmeren.base.utils.BitmapUtils;
import com.obmeren.base.utils.CompressorUtils;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.PointUtils;

/**
 * <pre>
 *     desc   : 文档扫描 针对 点信息 操作工具类
 * </pre>
 */
public class ScannerUtils {

    /**
     * 依据点信息裁切图片
     *
     * @param points   裁切需要的点(必须是4个点)
     * @param destPath
     */
    public static void clipData(ScannerHelper gkScanner, boolean isFullCorner, TempPoint[] points, byte[] imageByte, String destPath) {
        int threadId = gkScanner.createGKImgThread();
        int partition = gkScanner.loadImage4Data(imageByte);
        // Corners are laid out as x0, y0, x1, y1 and so on, for four points. For example, (10,20),
        // (300,20), (300,400), (10,400) become {10, 20, 300, 20, 300, 400, 10, 400}. More than
        // four points would run past the eight slots.
        int[] corners = new int[8];
        // Full-corner mode or fewer than four points saves the raw bytes unchanged, though the
        // image is still loaded and then recycled.
        if (isFullCorner || points == null || points.length < 4) {
            FileUtils.saveDataToPath(imageByte, destPath);
        } else {
            for (int i = 0; i < points.length; i++) {
                corners[i * 2] = points[i].x;
                corners[i * 2 + 1] = points[i].y;
            }
            //裁切动作
            gkScanner.clipTheImg(threadId, partition, corners, GKConfigController.getInstance().getConfig().getPicSize().getHeight());
            //保存图片
            gkScanner.saveImg2Path(partition, destPath, CompressorUtils.compressorQuality(""));
        }
        //清除资源
        gkScanner.recyclerImage(partition);
        gkScanner.destroyGKImageThread(threadId);
    }

    public static void clipPath(ScannerHelper gkScanner, boolean isFullCorner, TempPoint[] points, String srcPath, String destPath) {
        int threadId = gkScanner.createGKImgThread();
        int partition = gkScanner.loadImg4Path(srcPath);
        int[] corners = new int[8];
        // Same rule as clipData, but the fallback copies the source file to destPath instead of
        // writing bytes, and saved quality follows srcPath.
        if (isFullCorner || points == null || points.length < 4) {
            FileUtils.copyFile(srcPath, destPath);
        } else {
            for (int i = 0; i < points.length; i++) {
                corners[i * 2] = points[i].x;
                corners[i * 2 + 1] = points[i].y;
            }
            //裁切动作
            gkScanner.clipTheImg(threadId, partition, corners, GKConfigController.getInstance().getConfig().getPicSize().getHeight());
            //保存图片
            gkScanner.saveImg2Path(partition, destPath, CompressorUtils.compressorQuality(srcPath));
        }
        //清除资源
        gkScanner.recyclerImage(partition);
        gkScanner.destroyGKImageThread(threadId);
    }


    /**
     * 执行路径滤镜操作
     *
     * @param gkScanner
     * @param fliterType
     * @param srcPath
     * @param destPath
     */
    public static void fliterPath(ScannerHelper gkScanner, int fliterType, String srcPath, String destPath) {
        // Unlike the path variant in FliterUtils, this can write the filtered image to a separate
        // destPath, with quality chosen from srcPath.
        int threadId = gkScanner.createGKImgThread();
        int partition = gkScanner.loadImg4Path(srcPath);
        //滤镜加载
        gkScanner.fliterLoadImg(threadId, partition, fliterType);
        //保存图片
        gkScanner.saveImg2Path(partition, destPath, CompressorUtils.compressorQuality(srcPath));
        //清除资源
        gkScanner.recyclerImage(partition);
        gkScanner.destroyGKImageThread(threadId);
    }

    /**
     * 检测图片路径
     *
     * @param gkScanner
     * @param path
     * @return
     */
    public static TempPoint[] findPointPath(ScannerHelper gkScanner, String path) {
        TempPoint[] points;
        int threadId = gkScanner.createGKImgThread();
        int partition = gkScanner.loadImg4Path(path);
        // The full-image bound comes from the file, so getScanBoundF can combine it with the
        // native corner suggestion.
        int[] cornersOrig = BitmapUtils.getImageSizeBound(path);
        int[] corners_sug = null;
        // A partition of 0 means loading failed, so detection is skipped and corners_sug stays
        // null when it is converted.
        if (partition != 0) {
            corners_sug = gkScanner.findFromLoad(threadId, partition);
            corners_sug = BitmapUtils.getScanBoundF(cornersOrig, corners_sug);
        }

        //清除资源
        gkScanner.recyclerImage(partition);
        // Cleanup runs even when loading failed, using the zero partition.
        gkScanner.destroyGKImageThread(threadId);
        //结果转换
        points = PointUtils.intArrToPointArr(corners_sug);
        return points;
    }

    public static TempPoint[] findPointData(ScannerHelper gkScanner, byte[] imgData) {
        int cornersOrig[];
        int corners_sug[] = null;
        TempPoint[] points;
        int threadId = gkScanner.createGKImgThread();
        int partition = gkScanner.loadImage4Data(imgData);
        cornersOrig = BitmapUtils.getImageSizeBound(imgData);
        // Same failure rule as findPointPath: a zero partition leaves the corner array null before
        // conversion.
        if (partition != 0) {
            corners_sug = gkScanner.findFromLoad(threadId, partition);
            corners_sug = BitmapUtils.getScanBoundF(cornersOrig, corners_sug);
        }
        //清除资源
        gkScanner.recyclerImage(partition);
        gkScanner.destroyGKImageThread(threadId);
        //结果转换
        points = PointUtils.intArrToPointArr(corners_sug);
        return points;
    }


    /**
     * 判断是否返回扫描的全图
     *
     * @param tempPoints
     * @param srcPath
     * @return
     */
    private boolean isSelectAll(TempPoint[] tempPoints, String srcPath) {
        BitmapFactory.Options optionsOrig = new BitmapFactory.Options();
        // Only the header is read, so width and height are filled in without decoding pixels.
        optionsOrig.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, optionsOrig);

        int width = optionsOrig.outWidth;
        int height = optionsOrig.outHeight;
        // True only when the points are exactly the image corners, ordered top-left, top-right,
        // bottom-right, bottom-left. For a 1080 by 1920 image that is (0,0), (1080,0),
        // (1080,1920), (0,1920). At least four points are required.
        if (tempPoints[0].x == 0 && tempPoints[0].y == 0
                && tempPoints[1].x == width && tempPoints[1].y == 0
                && tempPoints[2].x == width && tempPoints[2].y == height
                && tempPoints[3].x == 0 && tempPoints[3].y == height
                ) {
            return true;
        } else {
            return false;
        }
    }

}
