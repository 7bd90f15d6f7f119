/*
 * Gives the history PDF page its own presenter type with no added behavior: the constructor only
 * forwards model, view and lifecycle to HistoryShowPresenter.
 */
package com.obmeren.base.refactor.ui.mvpPage.historyShow;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.ui.mvpPage.historyShow.HistoryShowModel;
import com.obmeren.base.ui.mvpPage.historyShow.HistoryShowPresenter;
import com.obmeren.base.ui.mvpPage.historyShow.HistoryShowView;

/**
 * 历史PDF展示页的Presenter，与历史查看页相同
 */
public class NewPdfHistoryShowPresenter extends HistoryShowPresenter {
    public NewPdfHistoryShowPresenter(HistoryShowModel model, HistoryShowView view, Lifecycle lifecycle) {
        super(model, view, lifecycle);
    }
}
