/*
 * Model with no state or methods beyond MvpBaseModel.
 */
package com.obmeren.base.ui.mvpPage.mainContainerPage;

import com.obmeren.base.ui.mvpPage.base.MvpBaseModel;

public class MainContainerModel extends MvpBaseModel {
}
