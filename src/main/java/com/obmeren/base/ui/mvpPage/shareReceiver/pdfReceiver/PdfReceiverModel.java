package com.obmeren.base.ui.mvpPage.shareReceiver.pdfReceiver;

import com.obmeren.base.ui.mvpPage.openOrShare.pdf.PdfBrowseModel;

/**
 * 收到的PDF：与打开PDF一样取得文件路径
 */
public class PdfReceiverModel extends PdfBrowseModel {
}
