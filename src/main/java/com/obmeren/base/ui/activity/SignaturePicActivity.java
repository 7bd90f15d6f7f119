/*
 * Turns a photo of a handwritten signature into a transparent PNG and saves it to the signature
 * folder. extractSign decodes the photo at reduced size and uses Otsu's method on luminance to
 * pick an ink threshold. Paper becomes fully transparent, and ink keeps its colour with alpha
 * growing as it darkens. The result is then cropped to the ink plus a margin. onCreate runs the
 * extraction with a loading message and stores the result in mSignBitmap, which the save button
 * depends on. save writes the PNG and only then deletes the signature being replaced.
 */
package com.obmeren.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.obmeren.base.R;
import com.obmeren.base.model.entity.LocalSignEntity;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.documentSignPage.DocumentSignModel;
import com.obmeren.base.utils.BitmapUtils;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;

import java.io.File;

/**
 * 签名照片转成签名：墨迹保留原色，纸面变透明，裁到墨迹范围，存入我的签名
 */
public class SignaturePicActivity extends BaseActivity {
    private static final String PATH = "SignaturePicActivity_path";
    private static final String REPLACE = "SignaturePicActivity_replace";
    /**
     * Set by the extraction task; while it is null the toolbar's save click is ignored.
     */
    private Bitmap mSignBitmap;

    /**
     * @param replace 要换掉的签名，新建时为 null
     */
    public static void launch(Activity activity, LocalSignEntity replace, String path) {
        Intent intent = new Intent(activity, SignaturePicActivity.class);
        intent.putExtra(PATH, path);
        if (replace != null) {
            // Only the old signature's file path is passed; save rebuilds an entity from it to
            // delete it.
            intent.putExtra(REPLACE, replace.getSignPath());
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signaturepic_k);
        final ImageView ivSign = findViewById(R.id.iv_signaturepic_sign);
        CommonToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int position) {
                if (position == CommonToolBar.BACK) {
                    finish();
                } else if (position == CommonToolBar.TEXTBTN && mSignBitmap != null) {
                    save();
                }
            }
        });
        final String path = getIntent().getStringExtra(PATH);
        startRxThread(true, false, getString(R.string.loading), new RxBack() {
            @Override
            public void run() {
                // A null result means the file could not be decoded or no pixel fell below the
                // threshold.
                mSignBitmap = extractSign(path);
            }

            @Override
            public void finish() {
                if (mSignBitmap == null) {
                    ToastUtils.showNormal("没有找到签名笔迹");
                } else {
                    ivSign.setImageBitmap(mSignBitmap);
                }
            }
        });
    }

    private void save() {
        // The millisecond timestamp gives each saved signature its own file name.
        String path = new File(DocumentSignModel.signDir(), System.currentTimeMillis() + "_sign.png").getAbsolutePath();
        FileUtils.savePngBitmapToPath(path, mSignBitmap, 100);
        String replace = getIntent().getStringExtra(REPLACE);
        // The old signature is deleted only after the new file has been written, so a replaced
        // signature is never lost before its successor exists.
        if (replace != null) {
            new DocumentSignModel().delSign(new LocalSignEntity(replace));
        }
        finish();
    }

    /**
     * 按亮度用大津法分出墨迹与纸面：纸面透明，墨迹越暗越不透明
     */
    static Bitmap extractSign(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Keeps the longer side near 1200 px: a 4000×3000 photo gives 4000 / 1200 = 3, and
        // anything under 1200 px gives 0, clamped to 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1200);
        options.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeFile(path, options);
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        BitmapUtils.destroyBitmap(src);
        int[] lum = new int[pixels.length];
        int[] histogram = new int[256];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Integer luma with weights summing to 1000, so the result stays within 0..255 and
            // indexes the histogram directly; pure white gives 255.
            lum[i] = (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
            histogram[lum[i]]++;
        }
        int threshold = otsu(histogram, pixels.length);
        int left = width, top = height, right = -1, bottom = -1;
        for (int i = 0; i < pixels.length; i++) {
            // Pixels at or above the threshold become transparent. Darker pixels get four alpha
            // steps per level below it: with threshold 120, luminance 80 gives 160, and 50 gives
            // 280, capped at 255.
            int alpha = lum[i] >= threshold ? 0 : Math.min(255, (threshold - lum[i]) * 4);
            // Only alpha is replaced; the RGB of every pixel is kept, so ink retains its original
            // colour.
            pixels[i] = (alpha << 24) | (pixels[i] & 0xFFFFFF);
            if (alpha > 0) {
                int x = i % width;
                int y = i / width;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
            }
        }
        // right stays -1 when no pixel received any alpha, for example on a uniformly light photo.
        if (right < 0) {
            return null;
        }
        Bitmap sign = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        // An 8 px border is added around the ink and clamped to the image: ink spanning x 3..500
        // on a 600 px wide image crops to x 0..508.
        int margin = 8;
        left = Math.max(0, left - margin);
        top = Math.max(0, top - margin);
        right = Math.min(width - 1, right + margin);
        bottom = Math.min(height - 1, bottom + margin);
        Bitmap cropped = Bitmap.createBitmap(sign, left, top, right - left + 1, bottom - top + 1);
        // createBitmap can return its source when the region covers the whole bitmap, so the
        // source is freed only when a separate copy was made.
        if (cropped != sign) {
            BitmapUtils.destroyBitmap(sign);
        }
        return cropped;
    }

    /**
     * Returns the first luminance counted as paper: levels below the returned value are ink. The
     * fallback of 128 is kept when no split exists, such as an image of a single luminance level,
     * where the loop breaks on its first non-empty level.
     */
    private static int otsu(int[] histogram, int total) {
        long sum = 0;
        for (int i = 0; i < 256; i++) {
            sum += (long) i * histogram[i];
        }
        long sumBack = 0;
        int weightBack = 0;
        double best = -1;
        int threshold = 128;
        for (int t = 0; t < 256; t++) {
            weightBack += histogram[t];
            // Levels below the darkest pixel are skipped so the means never divide by zero.
            if (weightBack == 0) {
                continue;
            }
            int weightFore = total - weightBack;
            if (weightFore == 0) {
                break;
            }
            sumBack += (long) t * histogram[t];
            double meanBack = (double) sumBack / weightBack;
            double meanFore = (double) (sum - sumBack) / weightFore;
            // Between-class variance; the t that maximises it separates the two groups best.
            double between = (double) weightBack * weightFore * (meanBack - meanFore) * (meanBack - meanFore);
            if (between > best) {
                best = between;
                // t + 1, so level t itself falls on the ink side of the strict comparison in
                // extractSign.
                threshold = t + 1;
            }
        }
        return threshold;
    }
}
