/*
 * View contract that a presenter drives by pushing function history entries and asking for a
 * user-data refresh.
 */
package com.obmeren.base.ui.mvpPage.functionDetailPage;

import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

import java.util.List;

public interface FunctionDetailView extends MvpBaseActView {
    void setData(List<FunctionHistoryEntity> entityList);

    void refreshUserData();
}
