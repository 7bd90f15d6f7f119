/*
 * Represents one saved signature image and produces ink-strength variants of it on demand.
 * getSignUrl scales every pixel's alpha by (level+1)/6, caches the result as a PNG in a level
 * folder beside the original, and reuses that file on later calls. selectProgress stores the level
 * the user picked; it starts at 5, which maps to the unchanged file.
 */
package com.obmeren.base.model.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obmeren.base.utils.BitmapUtils;
import com.obmeren.base.utils.FileUtils;

import java.io.File;

/**
 * 本地保存的一个签名：透明底的签名 PNG。级别 0~10 对应墨色深浅，5 为原样
 */
public class LocalSignEntity {
    public static final int LEVEL_DEFAULT = 5;
    public static final int LEVEL_MAX = 10;
    private final String signPath;
    private int selectProgress = LEVEL_DEFAULT;

    public LocalSignEntity(String signPath) {
        this.signPath = signPath;
    }

    public String getSignPath() {
        return signPath;
    }

    /**
     * 该级别的签名图，没有时按原图的墨色透明度乘以 (level+1)/6 生成
     */
    public String getSignUrl(int level) {
        // Clamps the level to 0..10, so -3 becomes 0 and 15 becomes 10.
        level = Math.max(0, Math.min(LEVEL_MAX, level));
        if (level == LEVEL_DEFAULT) {
            return signPath;
        }
        // For a.png at level 8, the cached file is level/a_8.png in the same folder as the
        // original.
        File file = new File(levelDir(signPath), new File(signPath).getName().replace(".png", "_" + level + ".png"));
        // An existing cached file is returned as-is, even if the source signature has changed
        // since it was made.
        if (!file.exists()) {
            Bitmap src = BitmapFactory.decodeFile(signPath);
            if (src == null) {
                // An undecodable source falls back to the original path and no file is written.
                return signPath;
            }
            int[] pixels = new int[src.getWidth() * src.getHeight()];
            src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
            for (int i = 0; i < pixels.length; i++) {
                // Alpha is the top byte and integer division rounds down. At level 8, an alpha of
                // 200 becomes min(255, 200*9/6) = 255; at level 0, it becomes 200/6 = 33.
                int alpha = Math.min(255, (pixels[i] >>> 24) * (level + 1) / (LEVEL_DEFAULT + 1));
                // The colour channels are kept as they are; only the alpha byte is replaced.
                pixels[i] = (alpha << 24) | (pixels[i] & 0xFFFFFF);
            }
            Bitmap result = Bitmap.createBitmap(pixels, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            FileUtils.savePngBitmapToPath(file.getAbsolutePath(), result, 100);
            BitmapUtils.destroyBitmap(src);
            BitmapUtils.destroyBitmap(result);
        }
        return file.getAbsolutePath();
    }

    public int getSelectProgress() {
        return selectProgress;
    }

    public void setSelectProgress(int selectProgress) {
        this.selectProgress = selectProgress;
    }

    /**
     * 各级别的签名图放在签名目录下的 level 目录
     */
    public static File levelDir(String signPath) {
        // The level folder is the parent of the signature file plus "level"; a path with no parent
        // folder yields a relative "level" directory.
        return new File(new File(signPath).getParentFile(), "level");
    }
}
