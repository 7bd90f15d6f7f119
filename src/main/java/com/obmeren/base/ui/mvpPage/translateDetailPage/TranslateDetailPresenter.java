/*
 * Adds nothing of its own: the constructor only passes the view and lifecycle to
 * MvpBaseActPresenter.
 */
package com.obmeren.base.ui.mvpPage.translateDetailPage;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;

public class TranslateDetailPresenter extends MvpBaseActPresenter<TranslateDetailView> {

    public TranslateDetailPresenter(TranslateDetailView view, Lifecycle lifecycle) {
        super(view, lifecycle);
    }

}
