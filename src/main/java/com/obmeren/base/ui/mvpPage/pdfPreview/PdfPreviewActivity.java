/*
 * Displays a PDF, whose path arrives in the PATH extra, inside a TbsReaderView added to
 * frameComtainer, with buttons to go back, share the file as application/pdf, or copy it into
 * FileUtils.LocalPath. launch builds the intent, and initView reads the extra and calls setData.
 * setData closes the screen with a toast when the path is empty or the file does not exist. The
 * reader view is created on first use and released in onDestroy, and the presenter adds no logic.
 */
package com.obmeren.base.ui.mvpPage.pdfPreview;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.bottomMenu.bottomShareMenu.ShareBuilder;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.TbsUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.util.ArrayList;

import lorroza.scanner.android.R;

public class PdfPreviewActivity extends MvpBaseActivity<PdfPreviewPresenter> implements PdfPreviewView, View.OnClickListener {
    public static final String PATH = "PdfPreviewActivity_Path";
    private String mPdfPath;
    private TbsReaderView mTbsReaderView;
    @BindView(R.id.ctb_pdfpreview_top)
    CommonToolBar commonToolBar;
    @BindView(R.id.frameComtainer)
    FrameLayout frameComtainer;

    public static void launch(Activity activity, String path) {
        Intent intent = new Intent(activity, PdfPreviewActivity.class);
        intent.putExtra(PATH, path);
        activity.startActivity(intent);
    }

    @Override
    protected int theContentView() {
        return com.obmeren.base.R.layout.activity_pdfpreview;
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).transparentStatusBar().statusBarView(com.obmeren.base.R.id.statusView).statusBarDarkFont(true).init();
        commonToolBar.setTitle("PDF预览");
        // Only a toolbar click reporting viewId 0 closes the screen, and every other id is
        // ignored.
        commonToolBar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int viewId) {
                if (viewId == 0) {
                    finish();
                }
            }
        });
        mPdfPath = getIntent().getStringExtra(PATH);
        // setData may already have called finish(), but initView still goes on to wire the three
        // buttons below.
        setData(mPdfPath);
        View back = findViewById(com.obmeren.base.R.id.oiv_pdfpreview_back);
        View share = findViewById(com.obmeren.base.R.id.oiv_pdfpreview_share);
        View save = findViewById(com.obmeren.base.R.id.oiv_pdfpreview_save);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.obmeren.base.R.id.oiv_pdfpreview_back) {
            finish();
        } else if (v.getId() == com.obmeren.base.R.id.oiv_pdfpreview_share) {
            // Shares a one-element list holding the previewed path, with the MIME type fixed to
            // application/pdf.
            ArrayList<String> filePathList = new ArrayList<>();
            filePathList.add(mPdfPath);
            ShareBuilder.init(PdfPreviewActivity.this)
                    .shareType("application/pdf")
                    .filePathList(filePathList)
                    .showPopupWindow();
        } else if (v.getId() == com.obmeren.base.R.id.oiv_pdfpreview_save) {
            // Keeps the source file name under LocalPath, so a source path ending in report.pdf is
            // copied to LocalPath/report.pdf. That target path is what the toast then reports.
            File savePdfFile = new File(FileUtils.LocalPath, new File(mPdfPath).getName());
            FileUtils.saveFileToLocal(mPdfPath, savePdfFile.getPath());
            ToastUtils.showNormal("已经保存到" + savePdfFile.getPath());
        }
    }


    public void setData(String destPath) {
        // Uses the invalid image message for an empty path or a missing file as well, and returns
        // before any reader view is built.
        if (TextUtils.isEmpty(destPath) || !FileUtils.exists(destPath)) {
            ToastUtils.showNormal(getString(com.obmeren.base.R.string.invalid_img));
            finish();
            return;
        }
        // The reader is built only when none exists yet, sized to the stored screen width and
        // height and tied to SDAppLication.mCurrentActivity rather than to this instance. Both
        // init callbacks are left empty.
        if (mTbsReaderView == null) {
            mTbsReaderView = TbsUtils.excelShow(SDAppLication.mCurrentActivity, SDAppLication.mScreenWidth, SDAppLication.mScreenHeight, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                }

                @Override
                public void onViewInitFinished(boolean b) {
                }
            });
        }
        mTbsReaderView.setBackgroundColor(ContextCompat.getColor(this, com.obmeren.base.R.color.useRed));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Fills the container with the reader view before TbsUtils opens the file in it.
        frameComtainer.addView(mTbsReaderView, layoutParams);
        TbsUtils.openFile(mTbsReaderView, destPath);
    }

    @Override
    protected PdfPreviewPresenter createPresenter() {
        return new PdfPreviewPresenter(PdfPreviewActivity.this, getLifecycle());
    }
    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        // Releases the reader after the base teardown, and passes whatever mTbsReaderView holds,
        // which stays null if setData returned early.
        TbsUtils.releaseTbsReaderView(mTbsReaderView);
    }
}
