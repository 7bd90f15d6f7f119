/*
 * Presenter for the index web page view; it adds nothing to the base fragment presenter built from
 * that view and its lifecycle.
 */
package com.obmeren.base.ui.mvpPage.indexWebPage;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.ui.mvpPage.base.MvpBaseFragPresenter;

public class IndexWebPagePresenter extends MvpBaseFragPresenter<IndexWebPageView> {
    public IndexWebPagePresenter(IndexWebPageView iView, Lifecycle lifecycle) {
        super(iView, lifecycle);
    }

}
