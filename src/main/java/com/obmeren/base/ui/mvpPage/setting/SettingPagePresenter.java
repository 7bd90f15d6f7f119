/*
 * Presenter for the settings screen that only passes its view and lifecycle to the base presenter.
 */
package com.obmeren.base.ui.mvpPage.setting;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;

public class SettingPagePresenter extends MvpBaseActPresenter<SettingPageView> {
  public SettingPagePresenter(SettingPageView mView, Lifecycle lifecycle) {
    super(mView, lifecycle);
  }
}
