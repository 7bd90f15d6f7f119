/*
 * Presenter for the history fragment that only hands its view and lifecycle to
 * MvpBaseFragPresenter and adds no behaviour.
 */
package com.obmeren.base.ui.mvpPage.functionDetailPage.detailFragment.historyFragment;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.ui.mvpPage.base.MvpBaseFragPresenter;

public class HistoryPresenter extends MvpBaseFragPresenter<HistoryView> {

    public HistoryPresenter(HistoryView view, Lifecycle lifecycle) {
        super(view, lifecycle);
    }
}
