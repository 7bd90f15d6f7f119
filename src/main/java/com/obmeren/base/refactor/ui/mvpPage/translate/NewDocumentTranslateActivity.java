/*
 * Screen for text translation where the user enters or pastes source text, picks source and target
 * languages, translates, and copies, shares or saves the result; each of these actions goes to a
 * DocumentTranslatePresenter. One of three launch overloads starts it, each putting the article
 * name and one kind of content into the Intent extras. initView picks a reportName from the
 * current workflow item, reports an expose event and wires the click listeners. onClick reports
 * most taps under that name and calls the matching presenter method. The presenter reads and
 * writes the screen through the DocumentTranslateView setters and getters, which skip views that
 * have been unbound.
 */
package com.obmeren.base.refactor.ui.mvpPage.translate;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.R2;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.activity.buy.GetVipWindowActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.mvpPage.translate.DocumentTranslatePresenter;
import com.obmeren.base.ui.mvpPage.translate.DocumentTranslateView;
import com.obmeren.base.utils.ClickSpeedUtils;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.ToastUtils;

/**
 * 文本翻译Activity
 */

public class NewDocumentTranslateActivity extends MvpBaseActivity<DocumentTranslatePresenter> implements DocumentTranslateView, View.OnClickListener {
    /**
     * Intent extra keys: every launch overload sets ArticleName plus exactly one of CONTENT,
     * HISTORYENTITY or IMGDAOENTITY, so a started screen carries a single kind of content.
     */
    public static final String ArticleName = "DocumentTranslateActivity_ArticleName";
    public static final String CONTENT = "DocumentTranslateActivity_Content";
    public static final String HISTORYENTITY = "DocumentTranslateActivity_HistoryEntity";
    public static final String IMGDAOENTITY = "DocumentTranslateActivity_ImgDaoEntity";
    @BindView(R2.id.translate_back_iv)
    ImageView back;
    @BindView(R2.id.et_translation_src)
    EditText mEtSrc;
    @BindView(R2.id.et_translation_dest)
    EditText mEtDest;
    @BindView(R2.id.tv_translation_srcLanguage)
    TextView mTvSrcLanguage;
    @BindView(R2.id.tv_translation_destLanguage)
    TextView mTvDestLanguage;
    @BindView(R2.id.tv_translation_fromClip)
    TextView mTvFromClip;
    @BindView(R2.id.tv_translation_ok)
    TextView mTvOk;
    @BindView(R2.id.translate_import_tv)
    TextView importTV;
    @BindView(R2.id.translate_copy_tv)
    LinearLayout copyTv;
    /**
     * Analytics event name, chosen once in initView and used for every report from this screen; it
     * is null until initView runs.
     */
    private String reportName;


    /**
     * Starts the screen with plain text content stored under CONTENT.
     */
    public static void launch(Activity activity, String name, String content) {
        Intent intent = new Intent(activity, NewDocumentTranslateActivity.class);
        intent.putExtra(ArticleName, name);
        intent.putExtra(CONTENT, content);

        activity.startActivity(intent);
    }

    /**
     * Starts the screen from a saved history record stored under HISTORYENTITY.
     */
    public static void launch(Activity activity, String name, FunctionHistoryEntity content) {
        Intent intent = new Intent(activity, NewDocumentTranslateActivity.class);
        intent.putExtra(HISTORYENTITY, content);
        intent.putExtra(ArticleName, name);

        activity.startActivity(intent);
    }

    /**
     * Starts the screen with an image record stored under IMGDAOENTITY.
     */
    public static void launch(Activity activity, String name, ImgDaoEntity content) {
        Intent intent = new Intent(activity, NewDocumentTranslateActivity.class);
        intent.putExtra(ArticleName, name);
        intent.putExtra(IMGDAOENTITY, content);
        activity.startActivity(intent);
    }

    @Override
    protected int theContentView() {
        return R.layout.activity_document_new_translate;
    }

    @Override
    protected DocumentTranslatePresenter createPresenter() {
        // The presenter receives this activity as its view together with the activity's Lifecycle.
        return new DocumentTranslatePresenter(this, getLifecycle());
    }

    @Override
    protected void initView() {
        super.initView();
        // Makes the status bar transparent with dark icons, using the statusView view in the
        // layout as its spacer.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarView(R.id.statusView)
                .statusBarDarkFont(true)
                .init();

        // Builds reportName. The items TAKE_AND_SCAN, TEXT_OCR and TEXT_TRANSLATION use their own
        // typeStr as the prefix, any other item falls back to the TEXT_TRANSLATION name, and no
        // item at all gives the NORMAL_OVERVAL name. For example, a TEXT_OCR item yields its
        // typeStr followed by _NewDocumentTranslateActivity.
        if (WorkflowController.getInstance().getAppItem() != null) {
            AppItem appItem = WorkflowController.getInstance().getAppItem();
            if (appItem == AppItemCreator.TAKE_AND_SCAN ||
                    appItem == AppItemCreator.TEXT_OCR ||
                    appItem == AppItemCreator.TEXT_TRANSLATION) {
                reportName = WorkflowController.getInstance().getAppItem().typeStr + "_NewDocumentTranslateActivity";
            } else {
                reportName = "TEXT_TRANSLATION_NewDocumentTranslateActivity";
            }
        } else{
            reportName = "NORMAL_OVERVAL_NewDocumentTranslateActivity";
        }

        // Reported only after reportName is set, so the expose event is filed under the chosen
        // name.
        EventClickReportUtil.getInstance().report(reportName, "expose");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the top back icon through the same save-and-quit path as the system back
                // key.
                onBackPressed();
            }
        });
        mEtSrc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the paste-from-clipboard button only while the source box is empty and
                // hides it as soon as any text appears.
                if (TextUtils.isEmpty(s)) {
                    visiableTvFromClip(View.VISIBLE);
                } else {
                    visiableTvFromClip(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // These three views have no annotation binding, so they are looked up here; a missing id
        // would make the setOnClickListener calls below throw.
        View mBackIV = findViewById(R.id.translate_finish_tv);
        View mShareTv = findViewById(R.id.translate_share_tv);
        View mExchange = findViewById(R.id.exchange);


        mTvSrcLanguage.setOnClickListener(this);
        mTvDestLanguage.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
        mTvFromClip.setOnClickListener(this);
        importTV.setOnClickListener(this);
        copyTv.setOnClickListener(this);
        mBackIV.setOnClickListener(this);
        mShareTv.setOnClickListener(this);
        mExchange.setOnClickListener(this);


    }



    @Override
    public void onClick(View v) {
        // Dispatches on the view id; each branch reports its event, if it has one, before handing
        // the work to the presenter.
        int id = v.getId();

        if (id == R.id.tv_translation_srcLanguage) {
            EventClickReportUtil.getInstance().report(reportName, "autodetecet");
            thePresenter.selectSrcLanguage();
        } else if (id == R.id.tv_translation_destLanguage) {
            EventClickReportUtil.getInstance().report(reportName, "language");
            thePresenter.selectDestLanguage();
        } else if (id == R.id.tv_translation_ok) {
            EventClickReportUtil.getInstance().report(reportName, "translate");
            thePresenter.translate();
        } else if (id == R.id.tv_translation_fromClip) {
            thePresenter.fromClip();
        } else if (id == R.id.translate_import_tv) {
            EventClickReportUtil.getInstance().report(reportName, "share");
            thePresenter.share();
        } else if (id == R.id.translate_copy_tv) {
            // The copy event is reported before the 500 ms double-tap check, so a quick second tap
            // is still reported but does nothing more.
            EventClickReportUtil.getInstance().report(reportName, "copy");
            if (ClickSpeedUtils.isFastDoubleClick(500)) {
                return;
            }
            // VIP users copy directly. Non-VIP users are sent to the membership window when
            // isVipFunction is true and otherwise copy the same way as VIP users. Copying uses the
            // trimmed result text and shows a toast instead when that text is empty or only
            // whitespace.
            if (UserInfoController.getInstance().isVip()) {
                if (TextUtils.isEmpty(mEtDest.getText().toString().trim())) {
                    ToastUtils.showNormal("未发现可复制的内容");
                    return;
                } else {
                    thePresenter.copyBoard(mEtDest.getText().toString().trim());
                    return;
                }

            } else if (UserInfoController.getInstance().isVipFunction()) {
                ToastUtils.showNormal("该功能仅会员可用");
                // Opens the membership purchase window, passing reportName and a copy_ tag as the
                // source of the request.
                GetVipWindowActivity.launchActivity(this, "BaseGetOrRenewVipActivity_type_times", reportName, "copy_");
                return;
            } else {
                if (TextUtils.isEmpty(mEtDest.getText().toString().trim())) {
                    ToastUtils.showNormal("未发现可复制的内容");
                    return;
                } else {
                    thePresenter.copyBoard(mEtDest.getText().toString().trim());
                    return;
                }
            }


        } else if (id == R.id.translate_finish_tv) {
            EventClickReportUtil.getInstance().report(reportName, "save");
            thePresenter.saveAndQuit();
        } else if (id == R.id.translate_share_tv) {
            // Sharing is refused with a toast when the result text is blank after trimming.
            if (TextUtils.isEmpty(mEtDest.getText().toString().trim())) {
                ToastUtils.showNormal("未发现可分享的内容");
                return;
            } else {
                thePresenter.shareTxt();
                return;
            }

        } else if (id == R.id.exchange) {
            thePresenter.exchange();

        }
    }

    /**
     * Does not call super, so the activity closes only if the presenter's saveAndQuit closes it;
     * the back icon and the finish button take this same path.
     */
    @Override
    public void onBackPressed() {
        //关键点 此处调用 不要调用父类的方法
        thePresenter.saveAndQuit();
    }

    /**
     * The view methods below skip their work when the field is null, which is the case after
     * unbind clears the bindings.
     */
    @Override
    public void visiableTvFromClip(int visible) {
        if (mTvFromClip != null) {
            mTvFromClip.setVisibility(visible);
        }
    }

    @Override
    public void setSrcStr(String srcStr) {
        if (mEtSrc != null) {
            mEtSrc.setText(srcStr);
        }
    }

    @Override
    public void setDestStr(String destStr) {
        if (mEtDest != null) {
            mEtDest.setText(destStr);
        }
    }

    @Override
    public void setSrcLanguage(String languageName) {
        if (mTvSrcLanguage != null) {
            mTvSrcLanguage.setText(languageName);
        }
    }

    @Override
    public void setDestLanguage(String languageName) {
        if (mTvDestLanguage != null) {
            mTvDestLanguage.setText(languageName);
        }
    }

    /**
     * Returns the empty string once the view is unbound, so callers never receive null.
     */
    @Override
    public String getSrcStr() {
        if (mEtSrc != null) {
            return mEtSrc.getText().toString();
        }
        return "";
    }

    @Override
    public String getDestStr() {
        if (mEtDest != null) {
            return mEtDest.getText().toString();
        }
        return "";
    }
}
