/*
 * Base Application that each subclass completes by naming its main process. onCreate stores the
 * application context, calls FileUtils.init, records the screen size once and tracks activities
 * through lifecycle callbacks. It then sets up push only in the main process, using keys read from
 * AppConverter, so the converter must be installed before that step. Static fields expose the
 * context and current page to code with no Context at hand. Until onCreate has run, getAppContext
 * returns null and initcsj passes null on.
 */
package com.obmeren.base.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;

import com.obmeren.base.adHelper.adtoutiaolibrary.TTAdManagerHolder;
import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.converter.AppConverterImpl;
import com.obmeren.base.manager.GKActivityManager;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.discount.umengpush.UMManager;

/**
 * 基础 Application：安装应用配置，记录当前页面与屏幕尺寸，主进程中初始化推送
 */
public abstract class SDAppLication extends Application {

    private static Context sContext;
    /** 当前显示的页面 */
    public static Activity mCurrentActivity;
    /**
     * Pixel size is read once at startup, so it keeps the orientation the app started in.
     */
    public static int mScreenWidth;
    public static int mScreenHeight;
    /** 本次启动内的任务计数（会员提示用） */
    public static int taskCount;
    public static int freeCount;
    /** 邀请码 */
    public static String inviteToken;

    public static Context getAppContext() {
        return sContext;
    }

    /** 主进程名 */
    public abstract String getPROCESS_NAME();

    /**
     * Installs the converter whose keys and channel the push setup in onCreate reads.
     */
    protected void initAppConverter(AppConverterImpl appConverter) {
        AppConverter.install(appConverter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        FileUtils.init();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on both create and resume so the field follows the foreground page after
                // returning from another one.
                mCurrentActivity = activity;
                GKActivityManager.getInstance().add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mCurrentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                GKActivityManager.getInstance().remove(activity);
                // Cleared only when the destroyed page is the one recorded, so finishing a
                // background page leaves the foreground page in place.
                if (mCurrentActivity == activity) {
                    mCurrentActivity = null;
                }
            }
        });
        // Other processes of the app also run onCreate; comparing process names limits push setup
        // to the main process.
        if (getPROCESS_NAME().equals(getCurrentProcessName())) {
            UMManager.getInstance().init(this, AppConverter.getUmengAppKey(), AppConverter.getUmengAppSecret(),
                    AppConverter.getAppChannel(), AppConverter.getMiAppKey(), AppConverter.getMiAppSecret(),
                    new UMManager.UmengPushListener() {
                        @Override
                        public void startApp(Activity activity) {
                            AppConverter.startApp(activity);
                        }
                    });
        }
    }

    /** 初始化穿山甲广告 */
    public static void initcsj() {
        TTAdManagerHolder.init(sContext);
    }

    private String getCurrentProcessName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Looks for this pid among the running processes. If the list is missing or has no match,
        // the package name is returned, which Android uses as the default main process name.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return getPackageName();
    }
}
