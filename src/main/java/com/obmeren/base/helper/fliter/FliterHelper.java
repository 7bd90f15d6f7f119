/*
 * Lazily created singleton that holds a fixed list of four filters and applies a chosen filter to
 * an image file in place through the scanner helper. The list is filled once in the constructor
 * and handed out directly, so every caller shares the same list object and can change it. Mode 1
 * skips processing entirely.
 */
package com.obmeren.base.helper.fliter;

import com.obmeren.base.helper.scanner.ScanOperateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 滤镜列表 与 文件滤镜
 * </pre>
 */
public class FliterHelper {

    /** 原图：不做处理 */
    private static final int FLITER_ORIGINAL = 1;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile FliterHelper instance;
    private final List<FliterEntity> mFliterList = new ArrayList<>();

    private FliterHelper() {
        // 类型值即扫描库的滤镜类型
        mFliterList.add(new FliterEntity(0, "增强"));
        mFliterList.add(new FliterEntity(FLITER_ORIGINAL, "原图"));
        mFliterList.add(new FliterEntity(2, "灰度"));
        mFliterList.add(new FliterEntity(3, "黑白"));
    }

    public static FliterHelper getInstance() {
        if (instance == null) {
            synchronized (FliterHelper.class) {
                if (instance == null) {
                    instance = new FliterHelper();
                }
            }
        }
        return instance;
    }

    public List<FliterEntity> getFliterList() {
        return mFliterList;
    }

    /**
     * 依据类型获取滤镜，没有时返回第一个
     */
    public FliterEntity getFliterEntity(int fliterMode) {
        for (FliterEntity entity : mFliterList) {
            if (entity.fliterMode == fliterMode) {
                return entity;
            }
        }
        // Unknown modes fall back to the first entry, mode 0; get(0) cannot fail here because the
        // constructor always adds four entries.
        return mFliterList.get(0);
    }

    /**
     * 对文件执行滤镜，结果写回原文件
     */
    public void doFileFliter(String path, int fliterMode) {
        // Mode 1 is the original image, so the file is left untouched and no scanner call is made.
        if (fliterMode == FLITER_ORIGINAL) {
            return;
        }
        FliterUtils.doSoFliterAction_Path(ScanOperateHelper.getInstance().getScannerHelper(), path, fliterMode);
    }
}
