/*
 * View contract for the multi-page editor: set the page list, refresh every page or only the
 * current one, show the select state, and report the current index.
 */
package com.obmeren.base.ui.mvpPage.functionMultEditPage;

import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

import java.util.List;

public interface FunctionMultEditPageView extends MvpBaseActView {

    void setList(List<ImgDaoBuilder> list);

    void refreshData();

    void refreshCurrentData();

    void setSelectStatus(boolean isSelect);

    int getCurrentItemIndex();
}
