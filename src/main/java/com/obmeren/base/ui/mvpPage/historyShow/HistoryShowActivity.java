/*
 * Shows one saved history entry and offers edit, delete, share, save-to-local and rename, passing
 * each action to a HistoryShowPresenter built from the entity carried in the launching intent. It
 * implements HistoryShowView, so the presenter, started in initData, can set the title, show an
 * image, open a PDF path, pass a list of paths or show progress. PDF paths are opened in a reader
 * view placed in the frame container. For app items of type 1030, the reader engine is first
 * initialized on a background thread unless the stored "tbs_inited" flag is true. One progress
 * dialog is created lazily and shared by showProgress and initTbsAndShow, and onDestroy disposes
 * the pending init subscription and releases the reader view.
 */
package com.obmeren.base.ui.mvpPage.historyShow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.TbsUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.photoview.PhotoView;
import com.obmeren.base.view.toolbar.CommonToolBar;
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
 *
 * 历史查看页面
 * History List 图片和PDF预览这里
 */
public class HistoryShowActivity extends MvpBaseActivity<HistoryShowPresenter> implements HistoryShowView,View.OnClickListener{
    /**
     * Intent extra keys written by launch and read back in createPresenter; ENTITY carries the
     * serializable FunctionHistoryEntity, and ISSHARE carries a boolean that reads as false when
     * absent.
     */
    public static final String ENTITY = "HistoryShowActivity_entity";
    public static final String ISSHARE= "HistoryShowActivity_isShare";

    @BindView(R.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R.id.pv_historyshow)
    PhotoView pvShow;
    @BindView(R.id.otv_historyshow_del)
    OperateItemView otvDel;
    @BindView(R.id.otv_historyshow_share)
    OperateItemView otvShare;
    @BindView(R.id.otv_historyshow_saveToLocal)
    OperateItemView otvSaveToLocal;
    @BindView(R.id.frameComtainer)
    FrameLayout frameComtainer;

    /**
     * Created on the first showPdfView call, reused afterwards and released in onDestroy.
     */
    private TbsReaderView mTbsReaderView;
    /**
     * Holds the background engine-init subscription, so onDestroy can dispose it and the callback
     * cannot open a file after the activity is gone.
     */
    private Disposable mInitX5Disposable;

    //等待dialog
    private MaterialDialog mProgressMaterialDialog;
    /**
     * Read from the ISSHARE extra in createPresenter and handed to the presenter when the edit
     * action is chosen.
     */
    private boolean isFromShare;

    /**
     * Entry point for the normal, non-share path; it forwards isShare as false.
     */
    public static void launch(Activity activity, FunctionHistoryEntity entity){
        launch(activity, entity, false);
    }

    public static void launch(Activity activity, FunctionHistoryEntity entity, boolean isShare){
        Intent intent = new Intent(activity, HistoryShowActivity.class);
        intent.putExtra(ENTITY,entity);
        intent.putExtra(ISSHARE,isShare);
        activity.startActivity(intent);
    }

    @Override
    protected int theContentView() {
        return R.layout.activity_historyshow;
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
        // Toolbar item 0 closes the page and item 1 opens the rename dialog; any other index is
        // ignored.
        toolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int menuItem) {
                if (menuItem == 0){
                    finish();
                }else if (menuItem == 1){
                    rename();
                }
            }
        });
        // The edit item has no bound field, so it is looked up here; all four action views route
        // to this activity's onClick.
        View viewEdit = findViewById(R.id.otv_historyshow_edit);

        otvDel.setOnClickListener(this);
        viewEdit.setOnClickListener(this);
        otvShare.setOnClickListener(this);
        otvSaveToLocal.setOnClickListener(this);
    }

    @Override
    protected HistoryShowPresenter createPresenter() {
        // Both extras are read here because this is where the presenter receives the entity
        // through HistoryShowModel, together with this view and the lifecycle.
        FunctionHistoryEntity entity = (FunctionHistoryEntity) getIntent().getSerializableExtra(ENTITY);
        isFromShare = getIntent().getBooleanExtra(ISSHARE, false);
        if (entity == null){finish();}
        HistoryShowModel history = new HistoryShowModel(entity);
        return new HistoryShowPresenter(history,this,getLifecycle());
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.otv_historyshow_edit){
            //编辑按钮
            thePresenter.toEdit(isFromShare);
        }else if (vId == R.id.otv_historyshow_del){
            // Deletion needs confirmation; once the presenter deletes the entry, the page finishes
            // because there is nothing left to show.
            MaterialDialogUtils.showBasicDialog(this, getString(R.string.prompt),"\u662f\u5426\u8981\u5220\u9664\u8be5\u6587\u4ef6")
                    .negativeText(getString(R.string.cancle))
                    .positiveText(getString(R.string.delete))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            thePresenter.delete();
                            finish();
                        }
                    })
                    .show();
        }else if (vId == R.id.otv_historyshow_share){
            thePresenter.share();
        }else if (vId == R.id.otv_historyshow_saveToLocal) {
            // The message appends the save path from the current config, so the user sees the
            // target folder before confirming.
            MaterialDialogUtils.showBasicDialog(this, getString(R.string.prompt), "\u6587\u4ef6\u5c06\u4f1a\u4fdd\u5b58\u5230" + GKConfigController.getInstance().getConfig().getFilesavePath())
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
        if (toolbar != null){
            toolbar.setTitle(title);
        }
    }

    @Override
    public void showTitle(String title,String createTime) {
        // createTime is accepted, but only the title is shown.
        toolbar.setTitle(title);
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the presenter, which drives the view callbacks implemented below.
        thePresenter.start();
    }

    @Override
    public void showPdf(String pdfPath) {
        // Only app items of type 1030 check the stored "tbs_inited" flag, which reads false when
        // unset; every other type opens the reader view directly.
        if (WorkflowController.getInstance().getAppOverseer().getAppItem().type == 1030){
            if ((Boolean) SharedPreferencesHelper.getInstance().get("tbs_inited",false)){
                showPdfView(pdfPath);
            }else {
                initTbsAndShow(pdfPath);
            }
        }else {
            showPdfView(pdfPath);
        }

    }

    @Override
    public void showImg(String imgPath) {
        // The photo view becomes visible only when an image is shown, and it loads the image from
        // a URI parsed from the path.
        pvShow.setVisibility(View.VISIBLE);
        pvShow.setImageURI(Uri.parse(imgPath));
    }

    @Override
    public void showProgress(String content) {
        // The dialog is built once and kept; later calls only change its title and show it again,
        // and initTbsAndShow uses the same instance.
        if (mProgressMaterialDialog == null){
            mProgressMaterialDialog = MaterialDialogUtils.showIndeterminateProgressDialog(this,content,true)
                    .cancelable(true)
                    .build();
        }
        if (mProgressMaterialDialog != null){
            mProgressMaterialDialog.setTitle(content);
            mProgressMaterialDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mProgressMaterialDialog != null){
            mProgressMaterialDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the engine-init observer, so showPdfView cannot run for a destroyed
        // activity.
        if (mInitX5Disposable != null){
            mInitX5Disposable.dispose();
        }
        TbsUtils.releaseTbsReaderView(mTbsReaderView);
    }

    @Override
    public void showRemoveWater() {

    }

    @Override
    public void setData(List<String> imgPaths) {
        // Only the first path is used; an empty list, an empty first path or a missing file shows
        // the invalid-image toast and stops.
        if (imgPaths == null || imgPaths.size() < 1){
            ToastUtils.showNormal(getString(R.string.invalid_img));
            return;
        }
        String path = imgPaths.get(0);
        if(TextUtils.isEmpty(path) || !FileUtils.exists(path)){
            ToastUtils.showNormal(getString(R.string.invalid_img));
            return;
        }
        // Same branching as showPdf, applied to the first path.
        if (WorkflowController.getInstance().getAppOverseer().getAppItem().type == 1030){
            if ((Boolean) SharedPreferencesHelper.getInstance().get("tbs_inited",false)){
                showPdfView(path);
            }else {
                initTbsAndShow(path);
            }
        }else {
            showPdfView(path);
        }

    }

    private void showPdfView(String pdfPath){
        // The reader view is built once, sized to the screen width and height stored in
        // SDAppLication and tied to the activity recorded there; its init callbacks do nothing.
        if (mTbsReaderView == null){
            mTbsReaderView = TbsUtils.excelShow(SDAppLication.mCurrentActivity, SDAppLication.mScreenWidth, SDAppLication.mScreenHeight, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {

                }

                @Override
                public void onViewInitFinished(boolean b) {

                }
            });
        }

        mTbsReaderView.setBackgroundColor(ContextCompat.getColor(this,R.color.useRed));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        // The view fills the container with MATCH_PARENT in both directions; if the container is
        // not bound, no file is opened.
        if (frameComtainer != null){
            frameComtainer.addView(mTbsReaderView, lp);
            TbsUtils.openFile(mTbsReaderView, pdfPath);
        }

    }

    private void rename(){
        // The input starts with the current toolbar title, and autoDismiss(false) keeps the dialog
        // open so that a rejected name can be corrected.
        MaterialDialogUtils.showInputDialog(this, "\u91cd\u547d\u540dPDF\u6587\u4ef6","\u4e0d\u80fd\u5305\u542b\u2018:\u2019\u7b49\u7279\u6b8a\u7b26\u53f7\uff0c\u4e0d\u80fd\u8d85\u8fc732\u4e2a\u5b57\u7b26\u3002")
                .input(toolbar.getTitle(), "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                })// 允许输入文件名
                .positiveText("\u786e\u5b9a")
                .negativeText("\u53d6\u6d88")
                .autoDismiss(false)//取消自带Dismiss功能
                .onNegative(new MaterialDialog.SingleButtonCallback() {//取消按钮监听
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {//确定按钮监听
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Checks run in order and stop at the first failure with a toast: an empty
                        // name, a colon, more than 32 characters, then a clash with the name plus
                        // ".pdf" in the folder from FileUtils.getMinuteTempFile; for example,
                        // "report" is checked as "report.pdf".
                        String newName = dialog.getInputEditText().getText().toString(); //对新名字进行重命名
                        if (TextUtils.isEmpty(newName)) {
                            ToastUtils.showNormal("\u6587\u4ef6\u540d\u4e0d\u80fd\u4e3a\u7a7a");
                            return;
                        }
                        if (newName.contains(":")) {
                            ToastUtils.showNormal("\u4e0d\u80fd\u5305\u542b\u2018:\u2019\u7b49\u7279\u6b8a\u7b26\u53f7");
                            return;
                        }
                        if (newName.length() > 32) {
                            ToastUtils.showNormal("\u4e0d\u80fd\u8d85\u8fc732\u4e2a\u5b57\u7b26");
                            return;
                        }
                        if (!FileUtils.checkNameAvailable(FileUtils.getMinuteTempFile(), newName + ".pdf")) {
                            ToastUtils.showNormal("\u672c\u8f6e\u5206\u4eab\u5df2\u6709\u76f8\u540c\u540d\u5b57\u6587\u4ef6\uff0c\u4e3a\u907f\u514d\u7b2c\u4e09\u65b9\u8f6f\u4ef6\u6709\u7f13\u5b58\uff0c\u8bf7\u4f7f\u7528\u5176\u4ed6\u540d\u5b57");
                            return;
                        }

                        // Only a name that passes every check updates the title, reaches the
                        // presenter and closes the dialog.
                        toolbar.setTitle(newName);
                        thePresenter.rename(newName);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //首次使用下载内核，需要一点时间。
    public void initTbsAndShow(final String pdfPath){
        // Reuses the shared progress dialog if it already exists and changes only its title, so
        // one dialog is shown here and later dismissed by the consumer below.
        if (mProgressMaterialDialog == null){
            mProgressMaterialDialog = MaterialDialogUtils.showIndeterminateProgressDialog(this,"\u9996\u6b21\u4f7f\u7528PDF\u9700\u8981\u521d\u59cb\u5316\u8bf7\u8010\u5fc3\u7b49\u5f85",true)
                    .cancelable(true)
                    .build();
        }else {
            mProgressMaterialDialog.setTitle("\u9996\u6b21\u4f7f\u7528\u9700\u8981\u521d\u59cb\u5316\u8bf7\u8010\u5fc3\u7b49\u5f85");
        }

        if (mProgressMaterialDialog != null){
            mProgressMaterialDialog.show();
        }
        // The emitter never completes; it emits 1 when the view-init callback fires, whether b is
        // true or false, and the subscription lasts until it is disposed.
        Observable<Integer> initX5 = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                // Set before initX5Environment so the setting is already in place for the
                // initialization it starts.
                QbSdk.setDownloadWithoutWifi(true);
                QbSdk.initX5Environment(HistoryShowActivity.this, new QbSdk.PreInitCallback() {
                    @Override
                    public void onCoreInitFinished() {
                        LogUtils.e("tbs-init","onCoreInitFinished  ");
                    }

                    @Override
                    public void onViewInitFinished(boolean b) {
                        LogUtils.e("tbs-init","onViewInitFinished  b:" + b);
                        emitter.onNext(1);
                    }
                });
            }
        });
        // Runs on the main thread because of observeOn, so adding the reader view and dismissing
        // the dialog both happen on the UI thread.
        Consumer<Integer> next = new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                showPdfView(pdfPath);
                if (mProgressMaterialDialog != null){
                    mProgressMaterialDialog.dismiss();
                }
            }
        };
        // subscribeOn runs the create block on a new thread; the returned disposable is stored for
        // onDestroy.
        mInitX5Disposable = initX5.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next);
    }

}
