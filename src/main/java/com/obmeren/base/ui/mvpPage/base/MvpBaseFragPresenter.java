/*
 * Base presenter for fragment screens, built like the activity presenter. It keeps a weak view
 * reference plus a theView copy, registers with EventBus on attach and forwards Lifecycle events
 * to overridable hooks. It manages a state dialog and a MaterialDialog spinner. Unlike the
 * activity version, the default share and progress-dialog calls use SDAppLication.mCurrentActivity
 * instead of the view, permissions are built on the view's fragment, and startRxThread hides the
 * spinner only when it showed one.
 */
package com.obmeren.base.ui.mvpPage.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.bottomMenu.bottomShareMenu.ShareBuilder;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.event.ImgDaoBuilderEvent;
import com.obmeren.base.ui.mvpPage.imgListMaker.event.MakerListDataChangeEvent;
import com.obmeren.base.ui.mvpPage.imgListMaker.event.WrapperChangeEvent;
import com.obmeren.base.ui.view.LoadingSuccessFailedDialog;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MvpBaseFragPresenter<V extends MvpBaseFragView>
            implements GenericLifecycleObserver {
    private Reference<V> mViewRef; //View接口类型的弱引用
    /**
     * Set by attachView only when the weak reference resolves; startRxThread and getPermissions
     * read the activity or fragment through it.
     */
    protected V theView;
    private LoadingSuccessFailedDialog mLoadingSuccessFailedDialog;//loading dialog
    private RxPermissions mRxPermissions;//请求权限
    private MaterialDialog mProgressMaterialDialog;
    /**
     * Message codes for mHandler; only the hide and show codes are handled, and the rest,
     * HANDLER_SHOW_SHEDULE included, are ignored.
     */
    public static final int HANDLER_HIDE_LOADINGDIALOG = 1000;
    public static final int HANDLER_SHOW_LOADINGDIALOG = 1001;
    public static final int HANDLER_SHOW_SHEDULE = 1002;

    /**
     * Bound to the looper of the thread that constructs the presenter. updateDialogText posts
     * title changes here from background threads.
     */
    private Handler mHandler= new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_HIDE_LOADINGDIALOG :
                    if(mLoadingSuccessFailedDialog != null){
                        mLoadingSuccessFailedDialog.dismiss();
                    }
                    break;
                case HANDLER_SHOW_LOADINGDIALOG :
                    // msg.obj must be the String that updateDialogText stored as the new title.
                    if(mLoadingSuccessFailedDialog != null){
                        mLoadingSuccessFailedDialog.setTitleText((String)(msg.obj));
                    }
                    break;
                default:break;
            }
        }
    };

    /**
     * With a null lifecycle no hook is driven from here, but attachView still registers with
     * EventBus.
     */
    public MvpBaseFragPresenter(V view, Lifecycle lifecycle) {
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
        attachView(view);
    }
    /**
     * Empty hooks for subclasses, called by onStateChanged for the matching Lifecycle event.
     */
    protected void onCreate(){

    }
    protected void onStart(){

    }
    protected void onResume(){

    }
    protected void onPause(){

    }
    protected void onStop(){

    }
    /**
     * The null token removes all pending messages and runnables before the handler reference is
     * dropped.
     */
    protected void onDestroy(){
        if(mHandler != null){
            mHandler.removeCallbacks(null);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
    /**
     * 绑定View，一般在初始化中调用该方法
     */
    public void attachView(V view) {
        // Replaces any earlier reference; theView is only updated when the passed view is
        // non-null.
        this.mViewRef = new WeakReference<V>(view); //mViewRef是View接口类型的弱引用
        if(isViewAttached()) {
            this.theView=getView();
        }
        // A second attachView without detachView would register twice, which EventBus rejects with
        // an exception.
        EventBus.getDefault().register(this);
    }
    /**
     * 断开View，一般在onDestroy中调用
     */
    public void detachView() {
        // Once this runs, isViewAttached returns false. The unregister pairs with the register
        // done in attachView.
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取View
     */
    public V getView() {
        return mViewRef.get();
    }

    /**
     * 是否与View建立连接
     * 每次调用业务请求的时候都要先调用该方法检查是否与View建立连接
     */
    public boolean isViewAttached() {
        // False after detachView and also once the view has been garbage-collected.
        return mViewRef != null && mViewRef.get() != null;
    }

    /**
     * 跟loading dialog交互 只负责显示不负责隐藏
     */
    public void showDialogWithState(final int state, final String title,
                                       final LoadingSuccessFailedDialog.PromptEnd promptEnd) {
        // Background callers are redirected to the current activity's UI thread; with no current
        // activity, nothing is shown.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if(SDAppLication.mCurrentActivity != null){
                SDAppLication.mCurrentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(state,title,promptEnd);
                    }
                });
            }
        } else {
            showDialog(state,title,promptEnd);
        }
    }
    /**
     * 如果需要多次自定义显示文字在状态为loading 时
     * */
    public void updateDialogText(String msgText){
        // A no-op until showDialogWithState has created the dialog. Background threads route the
        // text through mHandler.
        if(mLoadingSuccessFailedDialog != null){
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Message msg = mHandler.obtainMessage();
                msg.what = HANDLER_SHOW_LOADINGDIALOG;
                msg.obj = msgText;
                mHandler.sendMessage(msg);
            }else{
                mLoadingSuccessFailedDialog.setTitleText(msgText);
            }
        }
    }
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Each Lifecycle event goes to the hook of the same name; other event values are ignored.
        if(event == Lifecycle.Event.ON_CREATE){
            onCreate();
        }else if(event == Lifecycle.Event.ON_START){
            onStart();
        }else if(event == Lifecycle.Event.ON_RESUME){
            onResume();
        }else if(event == Lifecycle.Event.ON_PAUSE){
            onPause();
        }else if(event == Lifecycle.Event.ON_STOP){
            onStop();
        }else if(event == Lifecycle.Event.ON_DESTROY){
            onDestroy();
        }
    }
    /***
     * 跟loading dialog 交互 显示dialog
     */
    private synchronized void showDialog(int state,String title,LoadingSuccessFailedDialog.PromptEnd promptEnd){
        // The dialog lives on SDAppLication.mCurrentActivity, is created on the first call and is
        // reused afterwards.
        if(SDAppLication.mCurrentActivity == null){
            return;
        }
        if(mLoadingSuccessFailedDialog == null){
            mLoadingSuccessFailedDialog = new LoadingSuccessFailedDialog(SDAppLication.mCurrentActivity,state,title);
        }
        boolean isActivityCanShow;
        // The strict > sends API 17, where isDestroyed first appears, down the isFinishing path
        // too.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1){
            isActivityCanShow = !SDAppLication.mCurrentActivity.isDestroyed();
        }else{
            isActivityCanShow = !SDAppLication.mCurrentActivity.isFinishing();
        }
        // Shows the dialog only when it is not already visible and the activity can host a window;
        // a failing show is swallowed.
        if(!mLoadingSuccessFailedDialog.isShowing() && isActivityCanShow){
            try{
                mLoadingSuccessFailedDialog.show();
            }catch(Exception e){
            }
        }
        // The state, title and PromptEnd are applied even when the dialog was not shown.
        mLoadingSuccessFailedDialog.setState(state, title, promptEnd);
    }
    /***
     * 跟loading dialog 交互 隐藏dialog
     */
    @SuppressLint("NewApi")
    public synchronized void hideDialogWithState(){
        if(SDAppLication.mCurrentActivity == null){
            return;
        }
        // Nothing to hide without a dialog, or when the current activity is already destroyed.
        if(mLoadingSuccessFailedDialog == null || (SDAppLication.mCurrentActivity.isDestroyed())){
            return;
        }
        try{
            // Dismissal is moved to the UI thread when called from elsewhere, and the dialog is
            // checked again there.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                if(SDAppLication.mCurrentActivity != null){
                    SDAppLication.mCurrentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mLoadingSuccessFailedDialog != null){
                                mLoadingSuccessFailedDialog.dismiss();
                            }
                        }
                    });
                }
            }else{
                mLoadingSuccessFailedDialog.dismiss();
            }
        }catch(Exception e){
        }

    }

    /**
     * 是否显示开个线程
     *
     * @param showLoading
     * @param isCanelCanClick
     * @param title
     * @param rxBack
     */
    public void startRxThread(boolean showLoading, boolean isCanelCanClick, String title, final BaseActivity.RxBack rxBack) {
        // Hosts the progress dialog on the view's activity instead of the current activity.
        startRxThread(theView.getActivity(), showLoading, isCanelCanClick, title, rxBack);
    }

    /**
     * run executes on a new thread, finish on the main thread. Unlike the activity presenter, the
     * dialog is hidden only when showLoading is true. If run throws, finish is skipped.
     */
    public void startRxThread(Activity activity, final boolean showLoading, boolean isCanelCanClick, String title, final BaseActivity.RxBack rxBack) {
        // The spinner is shown on the calling thread, so with showLoading true this must be called
        // on the main thread.
        if (showLoading) {
            showIndeterminateProgressDialog(activity, title, isCanelCanClick);
        }
        Observable
                .create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        if (rxBack != null) {
                            rxBack.run();
                        }
                        // The single value 1 only signals that run returned; the value itself
                        // carries no data.
                        e.onNext(1);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (rxBack != null) {
                            rxBack.finish();
                        }
                        // With showLoading false the spinner is left alone, so a dialog opened
                        // elsewhere stays visible.
                        if (showLoading) {
                            hideIndeterminateProgressDialog();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (showLoading) {
                            hideIndeterminateProgressDialog();
                        }
                    }
                });
    }
    /**
     * 分享
     * @param shareType 文件类型
     * @param filePathList 文件路径
     */
    public void toShare(String shareType, List<String> filePathList){
        // Shares from whatever activity SDAppLication marks as current, not from the fragment's
        // host.
        ShareBuilder.init(SDAppLication.mCurrentActivity)
                .shareType(shareType)
                .filePathList(filePathList)
                .showPopupWindow();
    }
    public void showIndeterminateProgressDialog(String content, boolean CanceledOnTouchOutside) {
        // Uses the current activity, so a dialog built here may belong to a different activity
        // than the view's.
        showIndeterminateProgressDialog(SDAppLication.mCurrentActivity,content,CanceledOnTouchOutside);
    }
    /**
     * Built once, on the first activity passed, and reused afterwards with only its title updated;
     * the cancel flag is fixed at that first build.
     */
    public void showIndeterminateProgressDialog(Activity activity,String content, boolean CanceledOnTouchOutside) {
        if (mProgressMaterialDialog == null) {
            mProgressMaterialDialog = MaterialDialogUtils.showIndeterminateProgressDialog(activity, content, true)
                    .cancelable(CanceledOnTouchOutside)
                    .build();
        } else {
            mProgressMaterialDialog.setTitle(content);
        }
        if (mProgressMaterialDialog != null) {
            mProgressMaterialDialog.show();
        }
    }

    // 等待进度Dialog 隐藏
    public void hideIndeterminateProgressDialog() {
        // The cached dialog is null until the first show.
        MaterialDialogUtils.hideDialog(mProgressMaterialDialog);
    }
    /**
     * 权限
     * */
    public RxPermissions getPermissions(){
        // Created once on the view's fragment, so permission results go through that fragment.
        if(mRxPermissions == null)
            mRxPermissions = new RxPermissions(theView.getFragment());
        return mRxPermissions;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImgDaoBuilderEvent(ImgDaoBuilderEvent event) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWrapperChangeEvent(WrapperChangeEvent event) {  }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMakerListDataChangeEvent(MakerListDataChangeEvent event) {
    }
}
