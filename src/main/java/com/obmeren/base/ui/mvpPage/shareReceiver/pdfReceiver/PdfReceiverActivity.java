/*
 * Hosts the page that receives a shared PDF. It builds its presenter with the activity lifecycle
 * and reuses the PDF-open layout. After base data setup it passes the launching intent to the
 * presenter's checkData, which does the work.
 */
package com.obmeren.base.ui.mvpPage.shareReceiver.pdfReceiver;

import com.obmeren.base.R;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;

/**
 * 别的应用分享来的PDF：存入PDF目录，记入历史并打开查看
 */
public class PdfReceiverActivity extends MvpBaseActivity<PdfReceiverPresenter> implements PdfReceiverView {

    @Override
    protected PdfReceiverPresenter createPresenter() {
        return new PdfReceiverPresenter(this, getLifecycle());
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
}
