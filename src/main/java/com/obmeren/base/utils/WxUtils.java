/*
 * Wraps the WeChat open SDK for three jobs: checking that the client is installed, sharing a
 * recognition record as a mini-program card to a chat, and starting an OAuth login whose result is
 * handled elsewhere. Each send builds a fresh API object and registers the app id before sending.
 * Both ids are fixed when the class is initialised.
 */
package com.obmeren.base.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.converter.AppConverter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信：登录授权（结果回到 wxapi.WXEntryActivity），分享到小程序
 */
public class WxUtils {

    public static final String WX_APP_ID = AppConverter.getWxAppId();
    /** 分享打开的小程序（原始ID） */
    public static final String WX_MINI_PROGRAM_ID = "YOUR_WX_MINI_PROGRAM_ID";

    /**
     * 手机上装了微信
     */
    public static boolean isWeixinAvilible() {
        // A linear scan over all installed packages that returns at the first match.
        for (PackageInfo info : SDAppLication.getAppContext().getPackageManager().getInstalledPackages(0)) {
            if ("com.tencent.mm".equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 分享到小程序：打开 path 指向的识别记录，缩略图取自图片
     */
    public static void shareImgDaoToWXMiniProgram(Activity activity, String path, String title, String imgPath) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = path;
        miniProgram.userName = WX_MINI_PROGRAM_ID;
        miniProgram.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;
        msg.description = AppConverter.getWXMiniProgramText();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of each dimension, a sixteenth of the pixels, so a 4000x3000 image
        // becomes 1000x750 before JPEG quality 60 shrinks it further.
        options.inSampleSize = 4;
        Bitmap thumb = BitmapFactory.decodeFile(imgPath, options);
        // A missing or undecodable file gives null, and the card is then sent without a thumbnail.
        if (thumb != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 60, out);
            msg.thumbData = out.toByteArray();
            // Released only after compress has copied the pixels into the byte array.
            BitmapUtils.destroyBitmap(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time gives each request made in a different millisecond its own transaction
        // id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends to a single chat rather than to moments or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        api.sendReq(req);
    }

    public static void loginWX() {
        IWXAPI api = WXAPIFactory.createWXAPI(SDAppLication.getAppContext(), WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        // Without the client installed, the user gets a toast and no request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showNormal("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value comes back with the login response, so the receiver can match it to this
        // request.
        req.state = "wx_login";
        api.sendReq(req);
    }
}
