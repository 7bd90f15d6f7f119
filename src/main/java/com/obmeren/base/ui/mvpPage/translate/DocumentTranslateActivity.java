/*
 * Screen with source and result text boxes, two language labels, a translate button and a
 * paste-from-clipboard button. Each click goes to DocumentTranslatePresenter, which writes results
 * back through the set methods and reads the text through getSrcStr and getDestStr. The static
 * launch helpers put an article name plus either raw content, a history entry or an image entry
 * into the Intent under this class's keys, but the Intent they build targets
 * NewDocumentTranslateActivity. Back navigation asks whether to save when the presenter reports
 * changed data. The clipboard button is visible only while the source box is empty.
 */
package com.obmeren.base.ui.mvpPage.translate;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.R2;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.ui.mvpPage.translate.NewDocumentTranslateActivity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;

public class DocumentTranslateActivity extends MvpBaseActivity<DocumentTranslatePresenter> implements DocumentTranslateView, View.OnClickListener {

    /**
     * These are the Intent extra keys. DocumentTranslateModel.initData reads all four of them.
     */
    public static final String ArticleName = "DocumentTranslateActivity_ArticleName";
    public static final String CONTENT = "DocumentTranslateActivity_Content";
    public static final String IMGDAOENTITY = "DocumentTranslateActivity_ImgDaoEntity";
    public static final String HISTORYENTITY = "DocumentTranslateActivity_HistoryEntity";

    //新页面的参数
    public static void launch(Activity activity, String name, String content) {
        Intent intent = new Intent(activity, NewDocumentTranslateActivity.class);
        intent.putExtra(ArticleName, name);
        intent.putExtra(CONTENT, content);
        activity.startActivity(intent);
    }

    /**
     * The model reads this entry back with getSerializableExtra. When present, it takes precedence
     * over both CONTENT and IMGDAOENTITY for the starting texts.
     */
    public static void launch(Activity activity, String name, FunctionHistoryEntity functionHistoryEntity) {
        Intent intent = new Intent(activity, NewDocumentTranslateActivity.class);
        intent.putExtra(HISTORYENTITY, functionHistoryEntity);
        intent.putExtra(ArticleName, name);
        activity.startActivity(intent);
    }

    /**
     * The model uses this entry's OCR text and translation only when the OCR text is non-empty;
     * otherwise CONTENT stays the source.
     */
    public static void launch(Activity activity, String name, ImgDaoEntity imgDaoEntity) {
        Intent intent = new Intent(activity, NewDocumentTranslateActivity.class);
        intent.putExtra(ArticleName, name);
        intent.putExtra(IMGDAOENTITY, imgDaoEntity);
        activity.startActivity(intent);
    }

    @BindView(R2.id.toolbar)
    CommonToolBar mToolBar;
    @BindView(R2.id.tv_translation_srcLanguage)
    TextView mTvSrcLanguage;
    @BindView(R2.id.tv_translation_destLanguage)
    TextView mTvDestLanguage;
    @BindView(R2.id.et_translation_src)
    EditText mEtSrc;
    @BindView(R2.id.et_translation_dest)
    EditText mEtDest;
    @BindView(R2.id.tv_translation_fromClip)
    TextView mTvFromClip;
    @BindView(R2.id.tv_translation_ok)
    TextView mTvOk;

    @Override
    protected int theContentView() {
        return R.layout.activity_document_translate;
    }

    @Override
    protected DocumentTranslatePresenter createPresenter() {
        return new DocumentTranslatePresenter(this, getLifecycle());
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).transparentStatusBar().statusBarView(R.id.statusView).statusBarDarkFont(true).init();
        //设置监听器
        mToolBar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int type) {
                switch (type) {
                    case 0:
                        onBackPressed();
                        break;
                    case 4:
                        thePresenter.saveAndQuit();
                        break;
                    case 5:
                        thePresenter.share();
                        break;
                    default:
                        break;
                }
            }
        });
        //设置源文本改变监听监听
        mEtSrc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: deleting the last character makes charSequence empty, so the clipboard
                // button shows again; typing one character hides it. setSrcStr also fires this
                // watcher, so text set by the presenter updates the button as well.
                if (TextUtils.isEmpty(charSequence)) {
                    //如果是空字符，设置来自剪切板可见
                    visiableTvFromClip(View.VISIBLE);
                } else {
                    visiableTvFromClip(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The activity itself handles clicks on these four views; onClick tells them apart by id.
        mTvSrcLanguage.setOnClickListener(this);
        mTvDestLanguage.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
        mTvFromClip.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each of the four ids maps to exactly one presenter call. A click on any other view does
        // nothing.
        if (view.getId() == R.id.tv_translation_srcLanguage) {
            thePresenter.selectSrcLanguage();
        } else if (view.getId() == R.id.tv_translation_destLanguage) {
            thePresenter.selectDestLanguage();
        } else if (view.getId() == R.id.tv_translation_ok) {
            thePresenter.translate();
        } else if (view.getId() == R.id.tv_translation_fromClip) {
            thePresenter.fromClip();
        }
    }

    @Override
    public void onBackPressed() {
        // When data changed, the positive button saves and quits through the presenter, and the
        // negative button finishes without saving. Without changes, the normal back handling
        // closes the screen directly.
        if (thePresenter.isDataChanged()) {
            MaterialDialogUtils.showBasicDialog(this, "提示", "是否保存内容？")
                    .positiveText("保存").negativeText("退出")
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (which == DialogAction.POSITIVE) {
                                thePresenter.saveAndQuit();
                            } else if (which == DialogAction.NEGATIVE) {
                                DocumentTranslateActivity.super.finish();
                            }
                        }
                    }).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void visiableTvFromClip(int visibility) {
        // Also part of DocumentTranslateView, so the presenter can set the visibility besides the
        // text watcher above.
        mTvFromClip.setVisibility(visibility);
    }

    @Override
    public void setSrcStr(String src) {
        mEtSrc.setText(src);
    }

    @Override
    public void setDestStr(String dest) {
        mEtDest.setText(dest);
    }

    @Override
    public void setSrcLanguage(String language) {
        mTvSrcLanguage.setText(language);
    }

    @Override
    public void setDestLanguage(String language) {
        mTvDestLanguage.setText(language);
    }

    @Override
    public String getSrcStr() {
        // Returns an empty string when the field is null, as it is after the bindings are cleared,
        // so callers never receive null.
        if (mEtSrc != null) {
            return mEtSrc.getText().toString();
        }
        return "";
    }

    @Override
    public String getDestStr() {
        // Same fallback as getSrcStr, for the result box.
        if (mEtDest != null) {
            return mEtDest.getText().toString();
        }
        return "";
    }
}
