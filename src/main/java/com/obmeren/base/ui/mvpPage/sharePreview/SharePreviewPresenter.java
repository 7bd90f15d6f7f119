/*
 * Binds a SharePreviewView and a Lifecycle to the shared base presenter and adds nothing beyond
 * that constructor.
 */
package com.obmeren.base.ui.mvpPage.sharePreview;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;

public class SharePreviewPresenter extends MvpBaseActPresenter<SharePreviewView> {

    public SharePreviewPresenter(SharePreviewView theView, Lifecycle mLifecycle) {
        super(theView, mLifecycle);
    }

}
