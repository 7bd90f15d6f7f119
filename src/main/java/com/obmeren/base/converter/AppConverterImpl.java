/*
 * Contract each app implements to supply its names, channel, agreement and privacy text,
 * third-party keys, launcher icon, log switch, network helper and first screen. AppConverter
 * forwards to whichever implementation was installed.
 */
package com.obmeren.base.converter;

import android.app.Activity;

import com.obmeren.base.netNew.netsubscribe.BasicSubscribeImpl;

/**
 * 应用差异化配置，由各应用实现并在 Application 构造时安装（见 SDAppLication.initAppConverter）
 */
public interface AppConverterImpl {

    String getAgreement();

    String getPrivace();

    /**
     * AppConverter calls this after an install and caches the non-null result.
     */
    BasicSubscribeImpl getBasicSubscribeImpl();

    void startApp(Activity context);

    String getAppChannel();

    String getAppName();

    String getAppNameEn();

    int getLauncherIconRes();

    String getLoginClientName();

    String getMiAppKey();

    String getMiAppSecret();

    String getPackageName();

    String getQQAppId();

    String getTextWater();

    String getTxAdAppId();

    String getUmengAppKey();

    String getUmengAppSecret();

    String getWXMiniProgramText();

    String getWxAppId();

    boolean showLog();
}
