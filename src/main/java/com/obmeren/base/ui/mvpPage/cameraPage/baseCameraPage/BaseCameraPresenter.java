/*
 * Turns raw camera capture bytes into an upright JPEG on disk on a background job. makePicture
 * stores the screen orientation and byte array in fields and starts the job with this object as
 * its callback. run reads the EXIF orientation, adds it to the screen angle, decodes and rotates
 * the bitmap, and compresses it to a temp file. finish hands the resulting paths to the view.
 * These fields are shared across the calls, so makePicture must set them before run reads them.
 */
package com.obmeren.base.ui.mvpPage.cameraPage.baseCameraPage;

import android.arch.lifecycle.Lifecycle;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Build;

import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;
import com.obmeren.base.utils.BitmapRotateUtils;
import com.obmeren.base.utils.CompressorUtils;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaseCameraPresenter extends MvpBaseActPresenter<BaseCameraView> implements BaseActivity.RxBack {

    private int screenOrientation;
    private byte[] datas;

    /**
     * Both fields end up holding the same compressed file path once run completes, and finish
     * passes them on.
     */
    String tempSrcPath = "";//原始大图
    String tempThumbSrcPath = "";//缩略小图


    public BaseCameraPresenter(BaseCameraView theView, Lifecycle mLifecycle) {
        super(theView, mLifecycle);
    }

    public void makePicture(int screenOrientation, byte[] datas) {
        this.screenOrientation = screenOrientation;
        this.datas = datas;
        startRxThread(false, false, "", this);
    }

    @Override
    public void run() {

        // Starts from the screen angle and adds the EXIF rotation on top; for example, screen 90
        // plus ORIENTATION_ROTATE_90 gives 180.
        int orientation = screenOrientation;

        boolean havePath = false;
        try {
            ExifInterface exif;
            // 解决exifInterface只能读取文件路径的问题，
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 对于 N 以上版本，直接读取字节流
                InputStream is = new ByteArrayInputStream(datas);
                exif = new ExifInterface(is);
                is.close();
            } else {
                // 对于 N 以下版本保存到本地读取
                tempSrcPath = FileUtils.Path_Temp + System.currentTimeMillis() + "src_temp.jpg";
                // The bytes go to a timestamped temp file so ExifInterface can read them by path.
                // havePath records that this same name is later reused as the output target.
                FileUtils.saveDataToPath(datas, tempSrcPath);
                exif = new ExifInterface(tempSrcPath);
                havePath = true;
            }

            // Any other EXIF value, including ORIENTATION_UNDEFINED or the flip values, matches no
            // case and leaves the screen angle unchanged.
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    orientation = orientation + 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = orientation + 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = orientation + 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = orientation + 270;
                    break;

            }
        } catch (IOException e) {
            // A failed EXIF read is only logged; decoding below still proceeds using the screen
            // angle alone.
            e.printStackTrace();
            LogUtils.e("IOException", "e:" + e);
        }
        Bitmap bmImg = BitmapFactory.decodeByteArray(datas, 0, datas.length);

        // Rotation happens only when the sum is not a multiple of 360. For example, 270 + 90 = 360
        // skips it, while 270 + 180 passes 450 to the rotate helper.
        if (orientation % 360 != 0) {
            bmImg = BitmapRotateUtils.adjustBitmapRotation(bmImg, orientation);
        }

        // When EXIF was read from a stream no temp file exists yet, so a new timestamped name is
        // made; otherwise the earlier temp file name is the destination.
        if (!havePath)
            tempSrcPath = FileUtils.Path_Temp + System.currentTimeMillis() + "_src.jpg";
        String path = CompressorUtils.compressor_bitmap2destFile_jpg(getActivtity(), bmImg,
                tempSrcPath);
        // The path returned by the compressor replaces the requested one, and the thumbnail path
        // points to the same file, so no separate thumbnail is written here.
        tempSrcPath = path;
        tempThumbSrcPath = tempSrcPath;
    }

    @Override
    public void finish() {
        // Passes both paths, as left by run, to the view.
        theView.makePictureFinish(tempSrcPath, tempThumbSrcPath);
    }

    /**
     * 将YUV420数据旋转90度
     *
     * @param data 原始数据
     * @param w    宽度
     * @param h    高度
     * @return 旋转后的实际数据
     */
    private byte[] rotateYUV420Degree90(byte[] data, int w, int h) {
        // The output holds w*h luma bytes followed by w*h/2 chroma bytes, the 4:2:0 size; for
        // example, w=4 and h=2 gives 12 bytes.
        byte[] yuv = new byte[w * h * 3 / 2];
        int y_i = 0;
        int y_count = w * h;
        int uv_index = y_count;
        int[] wh = {w, h};
        //旋转y
        for (int i = 0; i < w; i++) {
            // Each output luma row is one input column read from bottom to top, so the output
            // width becomes h and the height becomes w.
            for (int j = wh[1] - 1; j >= 0; j--)
                yuv[y_i++] = data[j * w + i];
        }
        //旋转u,v
        uv_index -= 1;
        // Chroma pairs are walked from the last column leftward in steps of two and written from
        // the end of the buffer backwards, keeping each two-byte pair adjacent.
        for (int i = w - 1; i > 0; i -= 2) {
            for (int j = 0; j < wh[1] / 2; j++) {
                yuv[uv_index--] = data[y_count + j * w + i];//u
                yuv[uv_index--] = data[y_count + j * w + i - 1];//v
            }
        }
        return yuv;
    }
}
