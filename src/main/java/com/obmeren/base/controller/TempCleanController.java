/*
 * Empties two temporary directories on one new background thread, keeping each directory itself;
 * startCleanTemp returns at once and nothing waits for the thread.
 */
package com.obmeren.base.controller;

import com.obmeren.base.utils.FileUtils;

import java.io.File;

/**
 * 清理临时文件夹（在后台线程中进行）
 */
public class TempCleanController {

    public static void startCleanTemp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cleanDir(new File(FileUtils.Path_Temp));
                cleanDir(new File(FileUtils.LocalPath_TEMP));
            }
        }).start();
    }

    /** 删除文件夹中的内容，保留文件夹本身 */
    private static void cleanDir(File dir) {
        // listFiles gives null for a missing path or a plain file, which ends this branch of the
        // recursion.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A subdirectory is emptied first because File.delete refuses a non-empty
                // directory.
                cleanDir(file);
            }
            file.delete();
        }
    }
}
