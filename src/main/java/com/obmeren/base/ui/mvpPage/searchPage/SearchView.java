/*
 * View contract of the search page: the presenter pushes the tag array, the history list and the
 * matching projects together with the keyword that found them.
 */
package com.obmeren.base.ui.mvpPage.searchPage;

import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

import java.util.List;

public interface SearchView extends MvpBaseActView {
    void loadTag(String[] tagList);

    void loadHistory(List<String> dataList);

    void showSearchResultList(List<ImgProjDaoEntity> dataList, String keyword);
}
