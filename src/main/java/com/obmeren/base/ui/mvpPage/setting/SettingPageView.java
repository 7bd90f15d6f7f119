/*
 * View contract for the settings page; it adds nothing to the base activity view.
 */
package com.obmeren.base.ui.mvpPage.setting;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

public interface SettingPageView extends MvpBaseActView {
}
