/*
 * Supplies the app-specific values that the base application library asks for through
 * AppConverterImpl: agreement and privacy text read from bundled assets, the network subscriber,
 * the launch route into SplashActivity, and fixed names, icon, ids and keys. App installs one
 * instance from its constructor, so the converter is handed over before onCreate runs. Apart from
 * the asset reads, the channel lookup, getBasicSubscribeImpl and startApp, each method returns a
 * constant.
 */
package lorroza.scanner.android.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.converter.AppConverterImpl;
import com.obmeren.base.netNew.netsubscribe.BasicSubscribeImpl;
import com.obmeren.base.utils.FileUtils;

import lorroza.scanner.android.R;
import lorroza.scanner.android.net.SDBasicSubscribe;
import lorroza.scanner.android.ui.activity.SplashActivity;

public class SDConverter implements AppConverterImpl {

    /**
     * Returns a new instance on each call; App calls it once, in its constructor.
     */
    public static SDConverter createSDConverter(){
        return new SDConverter();
    }

    @Override
    public String getAgreement() {
        // FileUtils is asked for the asset on every call, because this class keeps no copy of the
        // text.
        return FileUtils.readContentFromAssets("AGREEMENT.txt");
    }

    @Override
    public String getPrivace() {
        return FileUtils.readContentFromAssets("PRIVACY.txt");
    }

    @Override
    public BasicSubscribeImpl getBasicSubscribeImpl() {
        // Builds a new SDBasicSubscribe on every call, and this class holds no reference to it.
        return new SDBasicSubscribe();
    }

    @Override
    public void startApp(Activity context) {
        // The passed activity serves as the Context for the explicit intent, so a live Activity is
        // required; this method does not finish the caller.
        context.startActivity(new Intent(context, SplashActivity.class));
    }

    @Override
    public String getAppChannel() {
        // channelName is overwritten by whatever getString returns, so this default survives only
        // when getApplicationInfo throws NameNotFoundException, and a manifest without the
        // BaiduMobAd_CHANNEL entry yields null.
        String channelName = "website_";
        ApplicationInfo info;
        try {
            // GET_META_DATA is needed for info.metaData to be filled in; the lookup uses the fixed
            // string from getPackageName, so it succeeds only if that matches the installed
            // package.
            info = SDAppLication.getAppContext().getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = info.metaData;
            channelName = bundle.getString("BaiduMobAd_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    @Override
    public String getAppName() {
        return "智能扫描文件免费版";
    }

    @Override
    public String getAppNameEn() {
        return "ScannerDiscount";
    }

    @Override
    public int getLauncherIconRes() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public String getLoginClientName() {
        return "";
    }

    @Override
    public String getMiAppKey() {
        return "YOUR_MI_APP_KEY";
    }

    @Override
    public String getMiAppSecret() {
        return "YOUR_MI_APP_SECRET";
    }

    @Override
    public String getPackageName() {
        return "lorroza.scanner.android";
    }

    @Override
    public String getQQAppId() {
        return "YOUR_QQ_APP_ID";
    }

    @Override
    public String getTextWater() {
        return "来自 智能扫描文件免费版";
    }

    @Override
    public String getTxAdAppId() {
        return "YOUR_TX_AD_APP_ID";
    }

    @Override
    public String getUmengAppKey() {
        return "YOUR_UMENG_APP_KEY";
    }

    @Override
    public String getUmengAppSecret() {
        return "";
    }

    @Override
    public String getWXMiniProgramText() {
        return "使用 智能扫描文件免费版，轻松免费获得电子文档、OCR文字识别、证件扫描等功能";
    }

    @Override
    public String getWxAppId() {
        return "YOUR_WX_APP_ID";
    }

    @Override
    public boolean showLog() {
        return false;
    }
}
