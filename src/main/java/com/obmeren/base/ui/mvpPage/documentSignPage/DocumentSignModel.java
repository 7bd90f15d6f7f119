/*
 * Keeps saved signatures as PNG files in a sign folder under the app's file path. It lists them
 * oldest first, deletes a signature together with its per-level images, and reports when SIGN_MAX
 * is reached. Every query re-reads the folder, so the disk is the only state.
 */
package com.obmeren.base.ui.mvpPage.documentSignPage;

import com.obmeren.base.model.entity.LocalSignEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseModel;
import com.obmeren.base.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 我的签名：签名目录下的 PNG，按保存先后排列
 */
public class DocumentSignModel extends MvpBaseModel {
    /**
     * Once the folder holds this many signature PNGs, isSignFull returns true.
     */
    public static final int SIGN_MAX = 10;

    /**
     * mkdirs creates the folder on demand so that listing works on first use; its result is
     * ignored.
     */
    public static File signDir() {
        File dir = new File(FileUtils.Path, "sign");
        dir.mkdirs();
        return dir;
    }

    public List<LocalSignEntity> getSignList() {
        File[] files = signDir().listFiles();
        List<LocalSignEntity> list = new ArrayList<>();
        // listFiles returns null when the folder cannot be read, and that case is treated as no
        // signatures.
        if (files == null) {
            return list;
        }
        // Sorting by last-modified time puts the oldest signature first. Sorting happens before
        // filtering, so non-PNG entries do not affect the order.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return Long.compare(o1.lastModified(), o2.lastModified());
            }
        });
        for (File file : files) {
            // Only regular files ending in lowercase .png count; folders and other files are
            // skipped.
            if (file.isFile() && file.getName().endsWith(".png")) {
                list.add(new LocalSignEntity(file.getAbsolutePath()));
            }
        }
        return list;
    }

    /**
     * 删除签名及其各级别图，返回剩下的签名
     */
    public List<LocalSignEntity> delSign(LocalSignEntity entity) {
        File sign = new File(entity.getSignPath());
        File[] levels = LocalSignEntity.levelDir(entity.getSignPath()).listFiles();
        if (levels != null) {
            // Level images are matched by the signature's base name plus an underscore, e.g. a.png
            // gives the prefix a_, which matches a_1.png.
            String prefix = sign.getName().replace(".png", "_");
            for (File level : levels) {
                if (level.getName().startsWith(prefix)) {
                    level.delete();
                }
            }
        }
        // Delete results are ignored. The returned list is read back from disk, so it shows what
        // is actually left.
        sign.delete();
        return getSignList();
    }

    public boolean isSignFull() {
        // Uses >= rather than ==, so the count still reports full if more than SIGN_MAX files
        // exist.
        return getSignList().size() >= SIGN_MAX;
    }
}
