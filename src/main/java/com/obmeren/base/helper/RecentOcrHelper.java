package com.obmeren.base.helper;

import com.google.gson.Gson;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 *     desc   : 最近识别的图片（id 列表，最新的在前）
 * </pre>
 */
public class RecentOcrHelper {

    private static final String RECENT_OCR = "RecentOcr";
    private static final int MAX_COUNT = 20;

    public static synchronized void addToRecentOcr(ImgDaoEntity imgDaoEntity) {
        Gson gson = new Gson();
        String json = (String) SharedPreferencesHelper.getInstance().get(RECENT_OCR, "[]");
        List<Long> ids = new ArrayList<>(Arrays.asList(gson.fromJson(json, Long[].class)));
        ids.remove(imgDaoEntity.getId());
        ids.add(0, imgDaoEntity.getId());
        SharedPreferencesHelper.getInstance().put(RECENT_OCR, gson.toJson(ids.subList(0, Math.min(ids.size(), MAX_COUNT))));
    }
}
