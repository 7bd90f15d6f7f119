/*
 * Presenter for DrawAdView that only passes the view and lifecycle to MvpBaseActPresenter and adds
 * no behavior.
 */
package com.obmeren.base.ui.mvpPage.drawAd;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;

public class DrawAdPresenter extends MvpBaseActPresenter<DrawAdView> {


    public DrawAdPresenter(DrawAdView view, Lifecycle lifecycle) {
        super(view, lifecycle);
    }
}
