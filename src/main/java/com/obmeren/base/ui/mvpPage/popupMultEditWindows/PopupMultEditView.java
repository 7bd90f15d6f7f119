/*
 * View contract for the multi-edit popup page; it adds nothing to the base activity view.
 */
package com.obmeren.base.ui.mvpPage.popupMultEditWindows;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

public interface PopupMultEditView extends MvpBaseActView {
}
