/*
 * View side of the PDF browse page; the presenter delivers the local paths of the received PDFs to
 * it.
 */
package com.obmeren.base.ui.mvpPage.openOrShare.pdf;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

import java.util.List;

public interface PdfBrowseView extends MvpBaseActView {
    /**
     * 收到的PDF文件路径，没有时为空
     */
    void setData(List<String> pathList);
}
