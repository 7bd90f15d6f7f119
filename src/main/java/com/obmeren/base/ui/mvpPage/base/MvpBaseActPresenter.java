/*
 * Base presenter for activity screens. It holds its view through a weak reference, copies it into
 * theView, and registers itself with EventBus whenever a view is attached; detachView drops the
 * reference and unregisters. When the constructor gets a Lifecycle it subscribes to it, so
 * onStateChanged forwards each lifecycle event to an overridable hook, and onDestroy empties and
 * drops the handler. Two dialogs are kept apart: a state dialog that is built on SDAppLication's
 * current activity and can be shown or hidden from any thread, and a MaterialDialog spinner that
 * startRxThread shows around background work. Permissions, sharing and string lookup are helpers
 * for subclasses.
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
import android.support.v4.app.FragmentActivity;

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

public abstract class MvpBaseActPresenter<V extends MvpBaseActView>
        implements GenericLifecycleObserver {
    private Reference<V> mViewRef; //View接口类型的弱引用
    /**
     * Set by attachView only when the weak reference still resolves. startRxThread, getActivtity
     * and getPermissions reach the activity through it, so they need a non-null view passed at
     * construction.
     */
    protected V theView;
    private LoadingSuccessFailedDialog mLoadingSuccessFailedDialog;//loading dialog
    private RxPermissions mRxPermissions;//请求权限
    private MaterialDialog mProgressMaterialDialog;
    /**
     * Message codes for mHandler. handleMessage acts on the hide and show codes; any other code,
     * HANDLER_SHOW_SHEDULE included, reaches the default branch and is ignored.
     */
    public static final int HANDLER_HIDE_LOADINGDIALOG = 1000;
    public static final int HANDLER_SHOW_LOADINGDIALOG = 1001;
    public static final int HANDLER_SHOW_SHEDULE = 1002;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * presenter. That is the main looper when an activity creates it in onCreate, so title updates
     * posted by updateDialogText run on the UI thread.
     */
    public  Handler mHandler= new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_HIDE_LOADINGDIALOG :
                    if(mLoadingSuccessFailedDialog != null){
                        mLoadingSuccessFailedDialog.dismiss();
                    }
                    break;
                case HANDLER_SHOW_LOADINGDIALOG :
                    if(mLoadingSuccessFailedDialog != null){
                        // msg.obj must hold a String, which updateDialogText puts there as the new
                        // title.
                        mLoadingSuccessFailedDialog.setTitleText((String)(msg.obj));
                    }
                    break;
                default:break;
            }
        }
    };

    /**
     * With a null lifecycle the hooks below are never driven from here, but attachView and its
     * EventBus registration still run.
     */
    public MvpBaseActPresenter(V view, Lifecycle lifecycle) {
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
        attachView(view);
    }

    /**
     * Empty hooks for subclasses; onStateChanged calls each one for the Lifecycle event of the
     * same name.
     */
    protected void onCreate(){}


 
 
    protected void onStart(){}

   
    protected void onResume(){}

   
    protected void onPause(){}

   
    protected void onStop(){}

  
    /**
     * Passing a null token to removeCallbacksAndMessages removes every pending message and
     * runnable, so queued title updates are discarded before the handler reference is dropped.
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
        // A new weak reference replaces any earlier one, and theView changes only when the passed
        // view is non-null.
        this.mViewRef = new WeakReference<V>(view); //mViewRef是View接口类型的弱引用
        if(isViewAttached()) {
            this.theView=getView();
        }
        // Calling attachView again without detachView in between would register the same
        // subscriber twice, which EventBus rejects with an exception.
        EventBus.getDefault().register(this);
    }

    /**
     * 获取Activity
     */
    public Activity getActivtity() {
        // Reads through theView, so the result depends on the view captured at attach time, not on
        // the weak reference.
        return theView.getActivity();
    }

    /**
     * 断开View，一般在onDestroy中调用
     */
    public void detachView() {
        // After this, isViewAttached returns false. The unregister pairs with the register in
        // attachView, and MvpBaseActivity calls this method from its onDestroy.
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
        // False both after detachView and once the view object has been garbage-collected.
        return mViewRef != null && mViewRef.get() != null;
    }

    /**
     * 跟loading dialog交互 只负责显示不负责隐藏
     */
    public void showDialogWithState(final int state, final String title,
                                       final LoadingSuccessFailedDialog.PromptEnd promptEnd) {
        // Off the main thread the call is posted to the current activity's UI thread; if no
        // activity is current, the request is dropped silently.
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
        // Does nothing until showDialogWithState has created the dialog. From a background thread
        // the text travels through mHandler, with the string in obj, instead of touching the
        // dialog directly.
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
    /**
     * Maps each Lifecycle event to the matching hook; any other event value is ignored.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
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
        // The dialog is built on SDAppLication.mCurrentActivity rather than the view's activity,
        // created once, and then reused with a new state and title on each call.
        if(SDAppLication.mCurrentActivity == null){
            return;
        }
        if(mLoadingSuccessFailedDialog == null){
            mLoadingSuccessFailedDialog = new LoadingSuccessFailedDialog(SDAppLication.mCurrentActivity,state,title);
        }
        boolean isActivityCanShow;
        // Activity.isDestroyed exists from API 17, but the strict > sends API 17 itself down the
        // isFinishing path as well.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1){
            isActivityCanShow = !SDAppLication.mCurrentActivity.isDestroyed();
        }else{
            isActivityCanShow = !SDAppLication.mCurrentActivity.isFinishing();
        }
        // Shows the dialog only if it is not already visible and the activity can still host a
        // window. An exception from show is swallowed, so the code still reaches setState.
        if(!mLoadingSuccessFailedDialog.isShowing() && isActivityCanShow){
            try{
                mLoadingSuccessFailedDialog.show();
            }catch(Exception e){
            }
        }
        // setState runs even when show was skipped or failed, so the dialog keeps the latest
        // state, title and PromptEnd.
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
        // Returns early when there is no dialog yet or the current activity is already destroyed.
        if(mLoadingSuccessFailedDialog == null || (SDAppLication.mCurrentActivity.isDestroyed())){
            return;
        }
        try{
            // From a background thread the dismiss is posted to the UI thread and checks the
            // dialog again there; any exception raised on the calling thread is swallowed.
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
     * 开线程
     * @param isShowDialog
     * @param isCanelCanClick
     * @param str
     * @param rxBack
     */
    public void startRxThread(boolean isShowDialog, boolean isCanelCanClick,String str, final BaseActivity.RxBack rxBack) {
        // Uses the attached view's activity to host the progress dialog.
        startRxThread(theView.getActivity(),isShowDialog,isCanelCanClick,str,rxBack);
    }
    /**
     * rxBack.run executes on a new thread and rxBack.finish on the main thread. The progress
     * dialog is hidden after finish even when isShowDialog was false. If run throws, onNext is
     * never emitted, so finish is skipped but the progress dialog is still hidden.
     */
    public void startRxThread(Activity activity,boolean isShowDialog, boolean isCanelCanClick,String str, final BaseActivity.RxBack rxBack) {
        // The dialog is shown on the calling thread before the Observable is built, so with
        // isShowDialog true this must be called on the main thread.
        if (isShowDialog)
            showIndeterminateProgressDialog(activity,str, isCanelCanClick);
        Observable
                .create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        if (rxBack != null) {
                            rxBack.run();
                        }
                        // One item is emitted after run returns; the value 1 only signals that run
                        // completed.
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
                        // finish runs before the spinner is hidden, so any UI work in finish
                        // happens while the spinner is still on screen.
                        hideIndeterminateProgressDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideIndeterminateProgressDialog();
                    }
                });
    }
    /**
     * 分享
     * @param shareType 文件类型
     * @param filePathList
     */
    public void toShare(String shareType, List<String> filePathList){
        // The share popup is built on getActivtity, so it relies on theView being set.
        ShareBuilder.init(getActivtity())
                .shareType(shareType)
                .filePathList(filePathList)
                .showPopupWindow();
    }

    public void showIndeterminateProgressDialog(String content, boolean CanceledOnTouchOutside) {
        showIndeterminateProgressDialog(getActivtity(),content,CanceledOnTouchOutside);
    }
    /**
     * The dialog is built once, on the first activity passed in, and reused afterwards with only
     * its title replaced. Later calls with another activity or cancel flag do not rebuild it.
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
        // Hands the cached dialog to MaterialDialogUtils; that dialog is null until
        // showIndeterminateProgressDialog has run once.
        MaterialDialogUtils.hideDialog(mProgressMaterialDialog);
    }
    /**
     * 权限
     * */
    public RxPermissions getPermissions(){
        // Built lazily once on theView's activity, which must be a FragmentActivity for the cast
        // to succeed.
        if(mRxPermissions == null)
            mRxPermissions = new RxPermissions((FragmentActivity) theView.getActivity());
        return mRxPermissions;
    }

    public String getString( int id){
        // Resolves through the application context, so it works whether or not a view is attached.
        return SDAppLication.getAppContext().getString(id);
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
