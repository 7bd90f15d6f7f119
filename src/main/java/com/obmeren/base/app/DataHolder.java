/*
 * One process-wide map for handing objects between pages. All access is synchronized, setData
 * overwrites an existing key, a missing key reads as null, and getDataOnce removes the entry so
 * the holder stops referencing it.
 */
package com.obmeren.base.app;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面间传递大数据用的暂存处
 */
public class DataHolder {

    private static final DataHolder INSTANCE = new DataHolder();
    private final Map<String, Object> mData = new HashMap<>();

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setData(String key, Object data) {
        mData.put(key, data);
    }

    public synchronized Object getData(String key) {
        return mData.get(key);
    }

    /** 取出后即移除 */
    public synchronized Object getDataOnce(String key) {
        return mData.remove(key);
    }
}
