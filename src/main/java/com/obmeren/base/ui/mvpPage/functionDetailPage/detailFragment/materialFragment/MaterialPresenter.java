/*
 * Presenter for the material fragment that only hands its view and lifecycle to
 * MvpBaseFragPresenter and adds no behaviour.
 */
package com.obmeren.base.ui.mvpPage.functionDetailPage.detailFragment.materialFragment;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.ui.mvpPage.base.MvpBaseFragPresenter;

public class MaterialPresenter extends MvpBaseFragPresenter<MaterialView> {

    public MaterialPresenter(MaterialView view, Lifecycle lifecycle) {
        super(view, lifecycle);
    }
}
