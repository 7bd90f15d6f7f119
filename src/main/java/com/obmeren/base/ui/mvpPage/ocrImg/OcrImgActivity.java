/*
 * Shows a caller-chosen image, runs text recognition on it, and displays the recognized text, or a
 * tip when there is none, in a swappable result fragment under the preview. The presenter drives
 * start-up by reading the intent's path and title back through the view methods and calling
 * startOcr. Recognizer callbacks then pick the fragment, which is kept in mOperateFragment and
 * read for copy, share, translate and the returned result. A toolbar toggle collapses or restores
 * the preview, and the title can be renamed. Every finish hands the title and text back to the
 * callback given to launchForResult.
 */
package com.obmeren.base.ui.mvpPage.ocrImg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.R2;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.activitylauncher.ActivityLauncher;
import com.obmeren.base.netNew.ocr.OcrRecognizer;
import com.obmeren.base.netNew.ocr.OcrResultListener;
import com.obmeren.base.netNew.ocr.ocrModel.normal.OcrCardItemEntity;
import com.obmeren.base.ui.activity.buy.GetOrRenewVipActivity;
import com.obmeren.base.ui.activity.ocrResult.fragment.OcrYoutuEmptyFragment;
import com.obmeren.base.ui.activity.ocrResult.fragment.OcrYoutuTextFragment;
import com.obmeren.base.ui.activity.ocrResult.fragment.OperateImpl;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.view.GKImageView;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.TaskVipShowControlUtil;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.utils.ViewAnimationUtils;
import com.obmeren.base.view.photoview.PhotoView;
import com.obmeren.base.view.toolbar.CommonToolBar;

import java.util.List;

public class OcrImgActivity extends MvpBaseActivity<OcrImgPresenter> implements OcrImgView, OcrResultListener, View.OnClickListener {

    /**
     * Intent extra keys. TITLE and OCRTEXT are also the keys of the result intent built in finish.
     */
    public static final String PATH = "OcrImgActivity_imgPath";
    public static final String TITLE = "OcrImgActivity_title";
    public static final String OCRTEXT = "OcrImgActivity_ocrResult";

    @BindView(R2.id.toolbar)
    CommonToolBar toolBar;
    @BindView(R2.id.pv_ocrimg_preview)
    PhotoView pvView;
    @BindView(R2.id.tv_ocrimg_name)
    TextView tvTitle;
    @BindView(R2.id.tv_ocrimg_translate_vip_tip)
    GKImageView mGKtranslateVipTip;

    /**
     * Request index handed to the recognizer. The callbacks receive it back but never check it.
     */
    public static final int HTTPINDEX = 10000;
    /**
     * Current result fragment wrapper. It is replaced on each recognition outcome and is null
     * until the first one, which getOcrResult treats as empty text.
     */
    private OperateImpl mOperateFragment;
    private OcrRecognizer mOcrRecognizer;
    /**
     * Full preview height, measured once after layout and used as the target when the preview is
     * restored. It is 0 until the posted measurement runs.
     */
    private int mPvHeight;
    /**
     * True while the preview is expanded. It is flipped by the toolbar action reported as "check".
     */
    private boolean isShowProofread = true;

    private String reportName;

    @Override
    protected void initData() {
        super.initData();
        thePresenter.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarView(R.id.statusView)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        reportName = "IMGS_2_LONGIMG_OcrImgActivity";
        EventClickReportUtil.getInstance().report(reportName, "expose");
        toolBar.setRightMoreText3("校对");
        toolBar.getTvRightTextBtn3().setTextColor(ContextCompat.getColor(this, R.color.themeColor));
        toolBar.setRightMoreText2("分享");
        toolBar.setRightMoreText("完成");

        // The VIP tip icon beside translate is shown only while recharge is open for OCR.
        if (UserInfoController.getInstance().ocrIsOpenRecharge()) {
            mGKtranslateVipTip.setVisibility(View.VISIBLE);
        } else {
            mGKtranslateVipTip.setVisibility(View.GONE);
        }
        toolBar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int resourceId) {
                // Id 0 closes without reporting. Ids 4, 5 and 6 are the buttons reported as
                // finish, share and check.
                switch (resourceId) {
                    case 0:
                        finish();
                        break;
                    case 4:
                        EventClickReportUtil.getInstance().report(reportName, "finish");
                        finish();
                        break;
                    case 5:
                        EventClickReportUtil.getInstance().report(reportName, "share");
                        thePresenter.share();
                        break;
                    case 6:
                        EventClickReportUtil.getInstance().report(reportName, "check");
                        // Collapsing animates the preview from its measured height to 0 over 150
                        // ms and greys the button. Expanding reverses both, so each branch must
                        // stay paired with the flag value it sets.
                        if (isShowProofread) {
                            isShowProofread = false;
                            ViewAnimationUtils.changeHeight(pvView, 150, mPvHeight, 0);
                            toolBar.getTvRightTextBtn3().setTextColor(ContextCompat.getColor(OcrImgActivity.this, R.color.textBlackColor));
                        } else {
                            isShowProofread = true;
                            ViewAnimationUtils.changeHeight(pvView, 150, 0, mPvHeight);
                            toolBar.getTvRightTextBtn3().setTextColor(ContextCompat.getColor(OcrImgActivity.this, R.color.themeColor));
                        }
                        break;
                }
            }

        });
        // Posted so the height is read after the first layout pass, since reading it directly in
        // initView would give 0.
        pvView.post(new Runnable() {
            @Override
            public void run() {
                mPvHeight = pvView.getHeight();
            }
        });
        findViewById(R.id.tv_ocrimg_copy).setOnClickListener(this);
        findViewById(R.id.tv_ocrimg_translate).setOnClickListener(this);
        tvTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_ocrimg_copy) {
            EventClickReportUtil.getInstance().report(reportName, "copy");
            thePresenter.copy();

        } else if (i == R.id.tv_ocrimg_translate) {
            EventClickReportUtil.getInstance().report(reportName, "translate");
            // VIP users translate directly. Non-VIP users go to the purchase page when OCR
            // recharge is open or TaskVipShowControlUtil.isShowVip() is false, and otherwise
            // translate anyway.
            if (UserInfoController.getInstance().isVip()) {
                thePresenter.translate();
            } else {
                if (UserInfoController.getInstance().ocrIsOpenRecharge() || !TaskVipShowControlUtil.isShowVip()) {
                    GetOrRenewVipActivity.launchActivity(SDAppLication.mCurrentActivity, "BaseGetOrRenewVipActivity_data_type", 1);
                    // The shared task counter is reset whenever the purchase page is opened from
                    // here.
                    SDAppLication.taskCount = 0;
                } else {
                    thePresenter.translate();
                }
            }


        } else if (i == R.id.tv_ocrimg_name) {
            MaterialDialogUtils.showBasicDialog(this, "重命名", "为文件创建新的名字")
                    .input("请输入文件名", "", new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                        }
                    })
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Blank input keeps the old name. An accepted name is what finish
                            // later sends back under TITLE.
                            if (TextUtils.isEmpty(dialog.getInputEditText().getText().toString())) {
                                ToastUtils.showNormal("文件名不能为空");
                            } else {
                                tvTitle.setText(dialog.getInputEditText().getText());
                            }
                        }
                    })
                    .show();

        }
    }

    @Override
    protected int theContentView() {
        return R.layout.activity_octimg;
    }

    @Override
    protected OcrImgPresenter createPresenter() {
        return new OcrImgPresenter(this, getLifecycle());
    }

    @Override
    public void finish() {
        // Every exit, including toolbar id 0, passes through here. The caller therefore always
        // gets RESULT_OK with the current title and text, and the text is "" when no result
        // fragment exists yet.
        Intent intent = new Intent();
        intent.putExtra(TITLE, tvTitle.getText().toString());
        intent.putExtra(OCRTEXT, getOcrResult());
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    public String getDataImgUrl() {
        return getIntent().getStringExtra(PATH);
    }

    @Override
    public String getDataTitle() {
        return getIntent().getStringExtra(TITLE);
    }

    @Override
    public void setImgUrl(String url) {
        // The intent path is parsed as a URI string and passed to PhotoView as is.
        pvView.setImageURI(Uri.parse(url));
    }

    @Override
    public void setTitle(String name) {
        tvTitle.setText(name);
    }

    @Override
    public void startOcr(String path) {
        // Built once, with no ad and a loading window, then reused for later calls. This activity
        // is its listener for all results.
        if (mOcrRecognizer == null) {
            mOcrRecognizer = OcrRecognizer.Builder.create(this)
                    .setShowAd(false)
                    .setShowLoadWindow(true)
                    .setOcrResultListener(this)
                    .build();
        }
        // Outcomes arrive through ocrTextSuccess, ocrFail or finishOcr below. The table and card
        // callbacks do nothing on this screen.
        mOcrRecognizer.ocr(HTTPINDEX, 7, path);
    }

    @Override
    public String getOcrResult() {
        if (mOperateFragment == null) {
            return "";
        }
        return mOperateFragment.getContent();
    }

    @Override
    public void shareText() {
        // Reached only from the presenter's share, which first requires getOcrResult to be
        // non-empty. That means mOperateFragment is set by the time this runs.
        mOperateFragment.shareContent(tvTitle.getText().toString());
    }

    /**
     * Shows the empty-state fragment with the given tip text under the data_tips key.
     */
    private void showNoFragment(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("data_tips", content);
        mOperateFragment = new OcrYoutuEmptyFragment();
        showFragment(bundle);
    }

    //根据Bundle来显示对应的fragment
    private void showFragment(Bundle bundle) {
        // Fallback so a null wrapper still yields the empty fragment. Callers normally assign
        // mOperateFragment first.
        if (mOperateFragment == null) {
            mOperateFragment = new OcrYoutuEmptyFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Arguments are attached to the fragment before the transaction, which replaces whatever
        // occupied the result container.
        Fragment fragment = mOperateFragment.getFragment();
        fragment.setArguments(bundle);
        transaction.replace(R.id.layout_ocrimg_result, fragment);
        // Lets the swap go through even after the activity state has been saved, at the cost of
        // losing it if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void ocrTextSuccess(int httpIndex, boolean isZip, String ocrText) {
        Bundle bundle = new Bundle();
        mOperateFragment = null;
        // isZip true means no usable text, so the empty fragment shows the no-content string.
        // Otherwise the text fragment receives ocrText under its own key.
        if (isZip) {
            mOperateFragment = new OcrYoutuEmptyFragment();
            bundle.putString("data_tips", getString(R.string.ocrNoContent));
        } else {
            mOperateFragment = new OcrYoutuTextFragment();
            bundle.putSerializable("OcrYoutuTextFragment_text", ocrText);
        }
        showFragment(bundle);
    }

    @Override
    public void startOcr(int httpIndex) {

    }

    @Override
    public void ocrFail(int httpIndex, String msg, int status) {
        // Runs on the UI thread so the fragment swap happens there whatever thread delivers the
        // failure. The message becomes the tip shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                mOperateFragment = new OcrYoutuEmptyFragment();
                bundle.putString("data_tips", msg);
                showFragment(bundle);
            }
        });
    }

    @Override
    public void ocrTableSuccess(int httpIndex, boolean isZip, String ocrText) {

    }

    @Override
    public void ocrCardSuccess(int httpIndex, boolean isZip, List<OcrCardItemEntity> cardList) {

    }

    @Override
    public void finishOcr(int httpIndex, boolean isCancel) {
        // Only a cancel changes the screen here. A normal finish leaves the fragment set by the
        // success or failure callback.
        if (isCancel) {
            showNoFragment("取消识别");
        }
    }

    /**
     * Receives the title and text handed back by finish.
     */
    public interface OcrImgListener {
        void ocrImgBack(String name, String ocrText);
    }

    ;

    /**
     * The callback ignores resultCode, so any return that carries data delivers title and text. A
     * null data intent is dropped.
     */
    public static void launchForResult(Activity activity, String title, String path, OcrImgListener ocrImgListener) {
        Intent intent = new Intent();
        intent.setClass(activity, OcrImgActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(PATH, path);
        ActivityLauncher activityLauncher = ActivityLauncher.init(activity);
        activityLauncher.startActivityForResult(intent, new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (data == null) return;
                // Read as serializable extras and cast, which works because finish stored both
                // values as Strings.
                String title = (String) data.getSerializableExtra(TITLE);
                String result = (String) data.getSerializableExtra(OCRTEXT);
                if (ocrImgListener != null) {
                    ocrImgListener.ocrImgBack(title, result);
                }
            }
        });

    }
}
