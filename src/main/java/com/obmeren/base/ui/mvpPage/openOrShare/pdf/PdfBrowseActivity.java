/*
 * Receives an external PDF and hands it to the presenter, which checks the launching intent and
 * reports the received paths back through setData. An empty result shows an invalid-file toast and
 * closes the page; otherwise the first path is converted.
 */
package com.obmeren.base.ui.mvpPage.openOrShare.pdf;

import com.obmeren.base.R;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.utils.ToastUtils;

import java.util.List;

/**
 * 用本应用打开别处的PDF：每页转成图片，存为文档
 */
public class PdfBrowseActivity extends MvpBaseActivity<PdfBrowsePresenter> implements PdfBrowseView {

    @Override
    protected PdfBrowsePresenter createPresenter() {
        return new PdfBrowsePresenter(this, getLifecycle());
    }

    @Override
    protected int theContentView() {
        return R.layout.activity_pdfopen;
    }

    @Override
    protected void initData() {
        super.initData();
        thePresenter.checkData(getIntent());
    }

    @Override
    public void setData(List<String> pathList) {
        // Null or empty means nothing usable arrived, so the page closes instead of staying open
        // with no content.
        if (pathList == null || pathList.isEmpty()) {
            ToastUtils.showNormal(getString(R.string.invalid_img));
            finish();
            return;
        }
        // Only the first PDF is converted, even when several files were shared at once.
        thePresenter.pdfToImg(pathList.get(0));
    }
}
