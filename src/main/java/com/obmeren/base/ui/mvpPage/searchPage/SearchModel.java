/*
 * Stores the user's tags and search history and filters projects by title. Each read parses the
 * stored JSON afresh, and each write stores the whole list and returns it so the caller can show
 * it right away.
 */
package com.obmeren.base.ui.mvpPage.searchPage;

import com.alibaba.fastjson.JSON;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's tags and the search history, each kept in SharedPreferences as a JSON array.
 */
public class SearchModel extends MvpBaseModel {

    private static final String TAGS = "SearchModel_tags";
    private static final String HISTORY = "SearchModel_history";
    /**
     * The history keeps at most this many entries.
     */
    private static final int HISTORY_MAX = 10;

    /**
     * A missing key defaults to an empty JSON array, so the result is an empty list rather than
     * null.
     */
    private static List<String> read(String key) {
        return JSON.parseArray((String) SharedPreferencesHelper.getInstance().get(key, "[]"), String.class);
    }

    private static List<String> write(String key, List<String> list) {
        SharedPreferencesHelper.getInstance().put(key, JSON.toJSONString(list));
        return list;
    }

    /**
     * Returns the tags as an array, the form the view's loadTag takes.
     */
    public String[] getTahList() {
        return getTags().toArray(new String[0]);
    }

    public List<String> getTags() {
        return read(TAGS);
    }

    public List<String> saveTags(List<String> tags) {
        return write(TAGS, tags);
    }

    public List<String> getSearchHistory() {
        return read(HISTORY);
    }

    public List<String> clearHistory() {
        return write(HISTORY, new ArrayList<>());
    }

    /**
     * The newest key goes last, once; the oldest beyond HISTORY_MAX are dropped.
     */
    public List<String> addSearchHistory(String key) {
        List<String> history = read(HISTORY);
        // Removing first moves a repeated key to the end instead of listing it twice.
        history.remove(key);
        history.add(key);
        // With HISTORY_MAX at 10, adding an eleventh distinct key drops the entry at index 0, the
        // oldest.
        while (history.size() > HISTORY_MAX) {
            history.remove(0);
        }
        return write(HISTORY, history);
    }

    /**
     * The projects whose title holds the key, ignoring case.
     */
    public List<ImgProjDaoEntity> getSearchKeyList(List<ImgProjDaoEntity> list, String key) {
        List<ImgProjDaoEntity> result = new ArrayList<>();
        for (ImgProjDaoEntity proj : list) {
            // Projects without a title never match, and an empty key matches every titled project;
            // a null key throws here.
            if (proj.getTitle() != null && proj.getTitle().toLowerCase().contains(key.toLowerCase())) {
                result.add(proj);
            }
        }
        return result;
    }
}
