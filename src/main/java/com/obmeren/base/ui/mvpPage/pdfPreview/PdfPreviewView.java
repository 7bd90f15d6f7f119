/*
 * View contract for the PDF preview page; it adds nothing to the base activity view.
 */
package com.obmeren.base.ui.mvpPage.pdfPreview;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

public interface PdfPreviewView extends MvpBaseActView {
}
