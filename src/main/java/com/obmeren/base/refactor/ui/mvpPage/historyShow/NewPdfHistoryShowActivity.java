/*
 * Shows a saved history item, normally a PDF, and lets the user rename, edit, delete, share or
 * save it. launch packs the entity and a from-share flag into the intent, createPresenter reads
 * them into a HistoryShowModel, and initData starts the presenter, after which the HistoryShowView
 * callbacks below render the item. PDFs appear in a single lazily built TbsReaderView placed in
 * frameComtainer. When the current app item's type is 1030 and the "tbs_inited" preference is not
 * true, the reader environment is first initialized on a background thread while a progress dialog
 * is shown. onDestroy disposes that initialization and releases the reader view.
 */
package com.obmeren.base.refactor.ui.mvpPage.historyShow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.R2;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.netNew.entity.ActivityConfigEntity;
import com.obmeren.base.ui.activity.buy.GetVipWindowActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.mvpPage.historyShow.HistoryShowModel;
import com.obmeren.base.ui.mvpPage.historyShow.HistoryShowView;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.TbsUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.photoview.PhotoView;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 历史PDF展示页
 */
public class NewPdfHistoryShowActivity extends MvpBaseActivity<NewPdfHistoryShowPresenter> implements HistoryShowView, View.OnClickListener{

    /**
     * Intent extra keys that launch writes and createPresenter reads back; the entity travels as a
     * Serializable.
     */
    public final static String ENTITY = "HistoryShowActivity_entity";
    public final static String ISSHARE = "HistoryShowActivity_isShare";

    @BindView(R2.id.pdf_back_iv)
    ImageView backIv;

    @BindView(R2.id.pdf_title_tv)
    TextView titleTv;

    @BindView(R2.id.pdf_remove_water)
    TextView removeWaterTv;

    @BindView(R2.id.pv_historyshow)
    PhotoView pvShow;

    @BindView(R2.id.otv_historyshow_del)
    OperateItemView otvDel;

    @BindView(R2.id.otv_historyshow_share)
    OperateItemView otvShare;

    @BindView(R2.id.otv_historyshow_saveToLocal)
    OperateItemView otvSaveToLocal;

    @BindView(R2.id.frameComtainer)
    FrameLayout frameComtainer;

    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;

    private MaterialDialog mProgressMaterialDialog;
    /**
     * Created on the first showPdfView call and reused for every later file; onDestroy hands it to
     * TbsUtils for release.
     */
    private TbsReaderView mTbsReaderView;
    /**
     * Subscription of the background reader initialization, kept so onDestroy can dispose it
     * before its callback reaches this finished screen.
     */
    private Disposable mTbsInitDisposable;
    // 是否从分享跳转过来的
    private boolean isFromShare;

    /**
     * Opens the screen with the share flag set to false.
     */
    public static void launch( Activity context, FunctionHistoryEntity entity) {
        launch(context, entity, false);
    }

    public static void launch( Activity context, FunctionHistoryEntity entity, boolean isShare) {
        Intent intent = new Intent(context, NewPdfHistoryShowActivity.class);
        intent.putExtra(ENTITY, entity);
        intent.putExtra(ISSHARE, isShare);
        context.startActivity(intent);
    }

    @Override
    protected int theContentView() {
        return R.layout.activity_new_pdf_historyshow;
    }


    @Override
    protected void initView() {
        super.initView();
        // Makes the status bar transparent with dark icons on white, using the statusView
        // placeholder in the layout.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarView(R.id.statusView)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

        EventClickReportUtil.getInstance().report("IMG_TO_PDF_NewPdfHistoryShowActivity",
                "expose");
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventClickReportUtil.getInstance().report("IMG_TO_PDF_NewPdfHistoryShowActivity",
                        "rename");
                rename();
            }
        });
        removeWaterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventClickReportUtil.getInstance().report("IMG_TO_PDF_NewPdfHistoryShowActivity",
                        "remove_water");
                showWatermakeTip();
            }
        });
        // The edit button has no bound field, so it is looked up by id; it and the three bound
        // operation items all route through onClick below.
        findViewById(R.id.otv_historyshow_edit).setOnClickListener(this);
        otvDel.setOnClickListener(this);
        otvShare.setOnClickListener(this);
        otvSaveToLocal.setOnClickListener(this);
    }

    @Override
    protected NewPdfHistoryShowPresenter createPresenter() {
        // The extras are read here because the presenter needs its model when it is created.
        // isFromShare is stored for later toEdit calls. A missing entity only requests finish; the
        // method still builds and returns a presenter.
        FunctionHistoryEntity funcHistory = (FunctionHistoryEntity) getIntent().getSerializableExtra(ENTITY);
        isFromShare = getIntent().getBooleanExtra(ISSHARE, false);
        if (funcHistory == null) {
            finish();
        }

        return new NewPdfHistoryShowPresenter(new HistoryShowModel(funcHistory), this, getLifecycle());
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id. Delete and save-to-local ask for confirmation first, while edit
        // and share go straight to the presenter.
        if (v.getId() == R.id.otv_historyshow_edit) {
            EventClickReportUtil.getInstance().report("IMG_TO_PDF_NewPdfHistoryShowActivity",
                    "edit");
            thePresenter.toEdit(isFromShare);
        } else if (v.getId() == R.id.otv_historyshow_del) {
            MaterialDialogUtils.showBasicDialog(NewPdfHistoryShowActivity.this, getString(R.string.prompt)
                    , "是否要删除该文件")
                    .negativeText(getString(R.string.cancle))
                    .positiveText(getString(R.string.delete))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            thePresenter.delete();
                            // The screen closes right after the delete request, so nothing here
                            // waits for its result.
                            finish();
                        }
                    })
                    .show();
        } else if (v.getId() == R.id.otv_historyshow_share) {
            EventClickReportUtil.getInstance().report("IMG_TO_PDF_NewPdfHistoryShowActivity",
                    "share");
            thePresenter.share();
        } else if (v.getId() == R.id.otv_historyshow_saveToLocal) {
            // The message names the configured save folder, which is read at click time.
            MaterialDialogUtils.showBasicDialog(NewPdfHistoryShowActivity.this, getString(R.string.prompt)
                        , "文件将会保存到"+GKConfigController.getInstance().getConfig().getFilesavePath())
                        .negativeText(getString(R.string.cancle))
                        .positiveText(getString(R.string.save))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                thePresenter.saveToLocal();
                            }
                        })
                        .show();
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            titleTv.setText(title);
        }
    }

    /**
     * 显示标题
     * @param title
     */
    @Override
    public void showTitle(String title, String path) {
        titleTv.setText(title);
    }

    @Override
    protected void initData() {
        super.initData();
        thePresenter.start();
    }

    /**
     * Decides whether to open the file at once or to initialize the reader first. initTbsAndShow
     * runs only when the current app item's type is 1030 and the "tbs_inited" preference is not
     * true; every other case opens directly. setData applies the same rule.
     */
    @Override
    public void showPdf(String localPath) {
        //判断当前是否是图转PDF 初始化tbs
        if (WorkflowController.getInstance().getAppOverseer().getAppItem().type == 1030) {
            boolean hasTBsload = (boolean) SharedPreferencesHelper.getInstance().get(
                    "tbs_inited", false );
            if (hasTBsload) {
                showPdfView(localPath);
            } else {
                initTbsAndShow(localPath);
            }
        } else {
            showPdfView(localPath);
        }
    }


    @Override
    public void showImg(String localPath) {
        // Makes the PhotoView visible and loads the local path parsed as a URI.
        pvShow.setVisibility(View.VISIBLE);
        pvShow.setImageURI(Uri.parse(localPath));
    }

    @Override
    public void showProgress(String loadPercent) {
        // The dialog is built once and shared with initTbsAndShow, so later calls only change its
        // title and show it again.
        if (mProgressMaterialDialog == null) {
            mProgressMaterialDialog =
                    MaterialDialogUtils.showIndeterminateProgressDialog(this, loadPercent, true)
                            .cancelable(true)
                            .build();
        }
        if (mProgressMaterialDialog != null) {
            mProgressMaterialDialog.setTitle(loadPercent);
            mProgressMaterialDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mProgressMaterialDialog != null) {
            mProgressMaterialDialog.dismiss();
        }
    }

    /**
     * 跳转去水印  会员业务
     */
    private void showWatermakeTip() {
        // The positive "ignore" button only closes the dialog. The negative "edit" button sends
        // VIP users to the editor with the share flag and shows the membership offer to everyone
        // else.
        MaterialDialogUtils.showBasicDialog(NewPdfHistoryShowActivity.this, "提示",
                "已保存文件无法去除水印，请点击编辑按钮重新生成文件，如已去除水印请忽略本提示")
                .positiveText("忽略")
                .negativeText("编辑")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (which == DialogAction.POSITIVE) {
                        } else if (which == DialogAction.NEGATIVE) {
                            EventClickReportUtil.getInstance().report("IMG_TO_PDF_NewPdfHistoryShowActivity",
                                    "water_edit");
                            if (UserInfoController.getInstance().isVip()) {
                                thePresenter.toEdit(isFromShare);
                            } else {
                                ToastUtils.showNormal("去水印是会员特权，您可以通过成为会员获得此特权。");
                                applogo();
                            }
                        }
                    }
                }).show();
    }


    private void applogo() {
        // The button label falls back to a fixed text when the activity config or its data is
        // null, and otherwise shows the config's purchase tip.
        ActivityConfigEntity config = UserInfoController.getInstance().activeconf();
        String price;
        if (config == null || config.getData() == null) {
            price = "超实惠";
        } else {
            price = config.getData().getPurchasetips();
        }
        MaterialDialogUtils.showBasicDialog(NewPdfHistoryShowActivity.this, "去水印",
                "去水印是会员特权，您可以通过成为会员获得此特权。")
                .positiveText("开通VIP会员(" + price + ")")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button opens the VIP purchase window, tagged with this
                        // screen's event name; any other action just closes the dialog.
                        switch (which) {
                            case POSITIVE:
                                GetVipWindowActivity.launchActivity(
                                        NewPdfHistoryShowActivity.this,
                                        "BaseGetOrRenewVipActivity_type_times",
                                        "IMG_TO_PDF_NewPdfHistoryShowActivity",
                                        null);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing first stops a late initialization result from calling showPdfView on this
        // destroyed screen, and the reader view is released afterwards.
        if (mTbsInitDisposable != null) {
            mTbsInitDisposable.dispose();
        }
        TbsUtils.releaseTbsReaderView( mTbsReaderView );
    }


    @Override
    public void setData(List<String> listData) {
        // Only the first path is used. A null or empty list, an empty path, or a file that does
        // not exist all end in the same invalid-file toast. For example, ["/a.pdf", "/b.pdf"]
        // shows /a.pdf if it exists.
        if (listData != null && listData.size() > 0) {
            String localPath = listData.get(0);
            if (!TextUtils.isEmpty(localPath) && FileUtils.exists(localPath)) {
                //判断当前是否是图转PDF 初始化tbs
                if (WorkflowController.getInstance().getAppOverseer().getAppItem().type == 1030) {
                    //图转PDF是否已经初始化PDF
                    boolean hasTBsload = (boolean) SharedPreferencesHelper.getInstance().get(
                            "tbs_inited", false );
                    if (hasTBsload) {
                        showPdfView(localPath);
                    } else {
                        initTbsAndShow(localPath);
                    }
                } else {
                    showPdfView(localPath);
                }
            } else {
                ToastUtils.showNormal(getString(R.string.invalid_img));
            }
        } else {
            ToastUtils.showNormal(getString(R.string.invalid_img));
        }
    }


    @Override
    public void showRemoveWater() {
        // A presenter request for the watermark prompt reuses the same dialog as the toolbar
        // button.
        showWatermakeTip();
    }
    private void showPdfView(String localPath) {
        if( mTbsReaderView == null ){
            // The reader view is built against the app's current activity and the full screen
            // size, with empty init callbacks.
            mTbsReaderView = TbsUtils.excelShow( SDAppLication.mCurrentActivity, SDAppLication.mScreenWidth, SDAppLication.mScreenHeight, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                }

                @Override
                public void onViewInitFinished(boolean b) {

                }
            }  );
        }
        // The background colour is set on every call, including calls that reuse the existing
        // view.
        mTbsReaderView.setBackgroundColor( ContextCompat.getColor(this, R.color.useRed) );
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT );
        // The file is opened only after the reader view is attached to the container, which happens
        // once: a later call reuses the attached view.
        if (frameComtainer != null) {
            if (mTbsReaderView.getParent() == null) {
                frameComtainer.addView( mTbsReaderView, layoutParams );
            }
            TbsUtils.openFile( mTbsReaderView, localPath );
        }
    }

    /**
     * 重命名
     */
    private void rename() {
        // The dialog is prefilled with the current title and uses autoDismiss(false). It therefore
        // stays open after a rejected name, and only the button handlers close it.
        MaterialDialogUtils.showInputDialog(NewPdfHistoryShowActivity.this, "重命名PDF文件"
                , "不能包含‘:’等特殊符号，不能超过32个字符。")
                .input(titleTv.getText().toString(), "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    }
                })
                .positiveText("确定").negativeText("取消")
                .autoDismiss(false).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Checks run in order: the name must be non-empty, contain no ':', have at
                        // most 32 characters, and not clash in the temp folder. For example,
                        // "report" is checked as "report.pdf" there, and a 33-character name is
                        // refused before the folder is looked at.
                        String newReMark = dialog.getInputEditText().getText().toString();
                        if (!TextUtils.isEmpty(newReMark)) {
                            //文件名不能包含:等特殊字符号
                            if (newReMark.contains(":")) {
                                ToastUtils.showNormal("不能包含‘:’等特殊符号");
                                return;
                            }
                            //重命名长度不能大于32
                            if (newReMark.length() > 32) {
                                ToastUtils.showNormal("不能超过32个字符");
                                return;
                            }
                            //检测是否有重名pdf
                            boolean isAvaName = FileUtils.checkNameAvailable(FileUtils.getMinuteTempFile(), newReMark + ".pdf");
                            if (!isAvaName) {
                                ToastUtils.showNormal("本轮分享已有相同名字文件，为避免第三方软件有缓存，请使用其他名字");
                                return;
                            }
                            // The title updates on screen before the presenter renames the file,
                            // so the header shows the new name at once.
                            titleTv.setText(newReMark);
                            thePresenter.rename(newReMark);
                            dialog.dismiss();
                        } else {
                            ToastUtils.showNormal("文件名不能为空");
                        }
                    }
                }).show();
    }

    /**
     * 初始化tbs并且显示pdf
     * @param localPath
     */
    public void initTbsAndShow(final String localPath) {
        // Reuses the progress dialog from showProgress when it exists and only changes its title;
        // otherwise builds it with the first-use message.
        if (mProgressMaterialDialog == null) {
            mProgressMaterialDialog =
                    MaterialDialogUtils.showIndeterminateProgressDialog(this, "首次使用PDF需要初始化请耐心等待", true)
                            .cancelable(true)
                            .build();
        } else {
            mProgressMaterialDialog.setTitle("首次使用需要初始化请耐心等待");
        }
        if (mProgressMaterialDialog != null) {
            mProgressMaterialDialog.show();
        }
        // initX5Environment is called on a new thread. Its view callback emits one value, and the
        // consumer then runs on the main thread to open the file and dismiss the dialog.
        mTbsInitDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                QbSdk.setDownloadWithoutWifi(true);

                QbSdk.initX5Environment(NewPdfHistoryShowActivity.this , new QbSdk.PreInitCallback() {

                    @Override
                    public void onViewInitFinished(boolean arg0) {
                        // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                        LogUtils.e("dev-tbs", "onViewInitFinished  b:" + arg0);
                        // The value is emitted whatever arg0 is, so a failed load still leads to
                        // showPdfView.
                        emitter.onNext(1);

                    }

                    @Override
                    public void onCoreInitFinished() {
                        LogUtils.e("dev-tbs", "onCoreInitFinished  ");
                    }
                });
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        showPdfView( localPath );
                        if (mProgressMaterialDialog != null) {
                            mProgressMaterialDialog.dismiss();
                        }
                    }
                });
    }

}
