/*
 * Marker view contract for the received-PDF page; declares no methods of its own.
 */
package com.obmeren.base.ui.mvpPage.shareReceiver.pdfReceiver;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

public interface PdfReceiverView extends MvpBaseActView {
}
