/*
 * Activity view contract that only receives one string through setData.
 */
package com.obmeren.base.ui.mvpPage.mainContainerPage;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

public interface MainContainerView extends MvpBaseActView {
    void setData(String s);
}
