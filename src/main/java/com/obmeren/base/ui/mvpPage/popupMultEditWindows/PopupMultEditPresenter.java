/*
 * Presenter for the multi-edit popup page; it only passes its view and lifecycle to
 * MvpBaseActPresenter and adds no behaviour of its own.
 */
package com.obmeren.base.ui.mvpPage.popupMultEditWindows;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;

public class PopupMultEditPresenter extends MvpBaseActPresenter<PopupMultEditView> {

    public PopupMultEditPresenter(PopupMultEditView mView, Lifecycle lifecycle) {
        super(mView,lifecycle);
    }

}
