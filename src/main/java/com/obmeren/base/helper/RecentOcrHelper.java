/*
 * Keeps a newest-first list of image ids as a JSON array in shared preferences, capped at
 * MAX_COUNT. Each public call reads, changes and writes the whole list, and all of them are
 * synchronized on the class so these steps cannot interleave.
 */
package com.obmeren.base.helper;

import com.google.gson.Gson;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 *     desc   : 最近识别的图片（id 列表，最新的在前），即识别功能的历史记录
 * </pre>
 */
public class RecentOcrHelper {

    private static final String RECENT_OCR = "RecentOcr";
    private static final int MAX_COUNT = 20;

    public static synchronized void addToRecentOcr(ImgDaoEntity imgDaoEntity) {
        List<Long> ids = getIds();
        // getId is a Long, so remove works by value rather than by index. Removing before
        // inserting at 0 moves an existing id to the front instead of listing it twice.
        ids.remove(imgDaoEntity.getId());
        ids.add(0, imgDaoEntity.getId());
        // Example: with 20 ids stored, adding a new one makes 21, and the sublist drops the
        // oldest.
        putIds(ids.subList(0, Math.min(ids.size(), MAX_COUNT)));
    }

    public static synchronized void removeFromRecentOcr(Long id) {
        List<Long> ids = getIds();
        ids.remove(id);
        putIds(ids);
    }

    /**
     * 最近识别的图片，已删除的不再列出
     */
    public static synchronized List<ImgDaoEntity> getRecentOcr() {
        List<ImgDaoEntity> list = new ArrayList<>();
        for (Long id : getIds()) {
            // Ids whose image is gone are skipped here but stay in the stored list until removed.
            ImgDaoEntity img = DaoDataOperateHelper.getInstance().querryImgByID(id);
            if (img != null) {
                list.add(img);
            }
        }
        return list;
    }

    private static List<Long> getIds() {
        String json = (String) SharedPreferencesHelper.getInstance().get(RECENT_OCR, "[]");
        // The default "[]" gives an empty list. Copying into an ArrayList makes the list
        // changeable, since Arrays.asList alone is fixed size.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, Long[].class)));
    }

    private static void putIds(List<Long> ids) {
        SharedPreferencesHelper.getInstance().put(RECENT_OCR, new Gson().toJson(ids));
    }
}
