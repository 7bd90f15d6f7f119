/*
 * Static front through which base-library code reads app-specific settings. install stores one
 * AppConverterImpl, and each getter forwards to it, so install must run before any getter or the
 * call hits a null sImpl. The network helper is fetched from the implementation on first use and
 * cached until the next install.
 */
package com.obmeren.base.converter;

import android.app.Activity;

import com.obmeren.base.netNew.netsubscribe.BasicSubscribeImpl;

/**
 * 基础库取应用配置的入口，转发到已安装的 AppConverterImpl
 */
public class AppConverter {

    private static AppConverterImpl sImpl;
    private static BasicSubscribeImpl sBasicSubscribe;

    public static void install(AppConverterImpl impl) {
        // Dropping the cached helper makes the next getBasicSubscribe ask the newly installed
        // implementation, instead of reusing the one from the previous implementation.
        sImpl = impl;
        sBasicSubscribe = null;
    }

    /** 网络请求实现，首次使用时创建 */
    public static synchronized BasicSubscribeImpl getBasicSubscribe() {
        // synchronized on the class, so two threads racing on first use call getBasicSubscribeImpl
        // only once. If it returns null, it is asked again on the next call.
        if (sBasicSubscribe == null) {
            sBasicSubscribe = sImpl.getBasicSubscribeImpl();
        }
        return sBasicSubscribe;
    }

    public static String getAgreement() {
        return sImpl.getAgreement();
    }

    public static String getPrivace() {
        return sImpl.getPrivace();
    }

    public static void startApp(Activity activity) {
        sImpl.startApp(activity);
    }

    public static String getAppChannel() {
        return sImpl.getAppChannel();
    }

    public static String getAppName() {
        return sImpl.getAppName();
    }

    public static String getAppNameEn() {
        return sImpl.getAppNameEn();
    }

    public static int getLauncherIconRes() {
        return sImpl.getLauncherIconRes();
    }

    public static String getLoginClientName() {
        return sImpl.getLoginClientName();
    }

    public static String getMiAppKey() {
        return sImpl.getMiAppKey();
    }

    public static String getMiAppSecret() {
        return sImpl.getMiAppSecret();
    }

    public static String getPackageName() {
        return sImpl.getPackageName();
    }

    public static String getQQAppId() {
        return sImpl.getQQAppId();
    }

    public static String getTextWater() {
        return sImpl.getTextWater();
    }

    public static String getTxAdAppId() {
        return sImpl.getTxAdAppId();
    }

    public static String getUmengAppKey() {
        return sImpl.getUmengAppKey();
    }

    public static String getUmengAppSecret() {
        return sImpl.getUmengAppSecret();
    }

    public static String getWXMiniProgramText() {
        return sImpl.getWXMiniProgramText();
    }

    public static String getWxAppId() {
        return sImpl.getWxAppId();
    }

    public static boolean showLog() {
        return sImpl.showLog();
    }
}
