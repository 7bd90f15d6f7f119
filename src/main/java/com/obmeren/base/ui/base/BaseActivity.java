/*
 * Base activity that owns two dialogs: a state dialog for loading, success and failure, and an
 * indeterminate progress dialog. It also runs background work through RxJava with the progress
 * dialog around it. onCreate registers the activity with EventBus only when a subclass declares an
 * @Subscribe method, and onDestroy unregisters it if it was registered. The state-dialog methods
 * post to the UI thread, so they can be called from any thread, while the progress-dialog methods
 * touch their dialog directly.
 */
package com.obmeren.base.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.event.ImgDaoBuilderEvent;
import com.obmeren.base.ui.view.LoadingSuccessFailedDialog;
import com.obmeren.base.utils.MaterialDialogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 页面基类：加载/进度弹窗、后台线程任务，含 @Subscribe 方法的页面自动注册 EventBus
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showDialogWithState call and reused afterward; later calls change only
     * its state and title.
     */
    private LoadingSuccessFailedDialog mLoadingSuccessFailedDialog;
    /**
     * Built once; later shows reuse it with a new title.
     */
    private MaterialDialog mProgressMaterialDialog;

    /** 后台任务：run 在新线程执行，finish 回到主线程 */
    public interface RxBack {
        /**
         * Runs on a new thread. If it throws, finish is skipped and only the progress dialog is
         * hidden.
         */
        void run() throws ExecutionException, InterruptedException;

        void finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scan stops before BaseActivity, so its own unannotated onImgDaoBuilderEvent doesn't
        // count; only subclasses that annotate a method get registered.
        if (hasSubscribeMethod()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because activities without @Subscribe methods never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private boolean hasSubscribeMethod() {
        // Walks from the runtime class up through each superclass until BaseActivity, checking
        // declared methods, private ones included.
        for (Class<?> cls = getClass(); cls != BaseActivity.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 流水线图片处理事件，需要的页面重写并加上 @Subscribe */
    public void onImgDaoBuilderEvent(ImgDaoBuilderEvent event) {
    }

    /** 去掉标题栏，须在 super.onCreate 之前调用 */
    protected void noTitle() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** 透明状态栏，内容延伸到状态栏下 */
    protected void topStatusView() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
    }

    public void startRxThread(boolean isShowDialog, boolean isCanelCanClick, String str, final RxBack rxBack) {
        if (isShowDialog) {
            // The dialog is shown before the background work starts and is hidden on both the
            // success path and the error path.
            showIndeterminateProgressDialog(this, str, isCanelCanClick);
        }
        Observable
                .create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        if (rxBack != null) {
                            rxBack.run();
                        }
                        // Emitted only after run returns, which triggers finish on the main
                        // thread; nothing is emitted when run throws.
                        e.onNext(1);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (rxBack != null) {
                            // finish runs before the dialog is hidden.
                            rxBack.finish();
                        }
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
     * 加载弹窗：state 1000 加载中，1001 成功，1002 失败
     */
    public void showDialogWithState(final int state, final String title, final LoadingSuccessFailedDialog.PromptEnd promptEnd) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips once the activity is going away, so no dialog window is shown for a
                // finishing or destroyed activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (mLoadingSuccessFailedDialog == null) {
                    // The constructor gets only the first state and title. Later calls, for
                    // example 1000 and then 1001, reuse the same dialog and switch it with
                    // setState.
                    mLoadingSuccessFailedDialog = new LoadingSuccessFailedDialog(BaseActivity.this, state, title);
                }
                if (!mLoadingSuccessFailedDialog.isShowing()) {
                    mLoadingSuccessFailedDialog.show();
                }
                mLoadingSuccessFailedDialog.setState(state, title, promptEnd);
            }
        });
    }

    public void hideDialogWithState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if the dialog was never created.
                if (mLoadingSuccessFailedDialog != null && !isDestroyed()) {
                    mLoadingSuccessFailedDialog.dismiss();
                }
            }
        });
    }

    /** 加载中时更新弹窗文字 */
    public void updateDialogText(final String msgText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingSuccessFailedDialog != null) {
                    mLoadingSuccessFailedDialog.setTitleText(msgText);
                }
            }
        });
    }

    public void showIndeterminateProgressDialog(Activity activity, String content, boolean canceledOnTouchOutside) {
        if (mProgressMaterialDialog == null) {
            // cancelable comes from canceledOnTouchOutside on the first build only, and the
            // activity argument is likewise used only then. Later calls keep the original setting
            // and change just the title.
            mProgressMaterialDialog = MaterialDialogUtils.showIndeterminateProgressDialog(activity, content, true)
                    .cancelable(canceledOnTouchOutside)
                    .build();
        } else {
            mProgressMaterialDialog.setTitle(content);
        }
        mProgressMaterialDialog.show();
    }

    public void hideIndeterminateProgressDialog() {
        // The field is not cleared, so the next show reuses the same dialog.
        MaterialDialogUtils.hideDialog(mProgressMaterialDialog);
    }

    /** 弹出软键盘 */
    public void showSoftKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /** 回到桌面，应用留在后台 */
    public void onBackPressedToHome() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Sends the home intent and leaves this activity in place rather than finishing it.
        startActivity(home);
    }
}
