/*
 * Presenter for the PDF preview screen: it only passes the view and lifecycle to its base class
 * and adds no behaviour.
 */
package com.obmeren.base.ui.mvpPage.pdfPreview;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;

public class PdfPreviewPresenter extends MvpBaseActPresenter<PdfPreviewView> {

    public PdfPreviewPresenter(PdfPreviewView view, Lifecycle lifecycle) {
        super(view, lifecycle);
    }
}
