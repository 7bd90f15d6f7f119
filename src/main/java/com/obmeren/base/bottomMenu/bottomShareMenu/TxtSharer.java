/*
 * Static helpers that share plain text, or text written to a .txt file, with a chosen SHARE_MEDIA
 * target. shareTxt with a String sends text through an explicit com.tencent.mobileqq intent or the
 * Umeng ShareAction. shartTxtFile and the list form of shareTxt first write a file through
 * TxtUtils and then route its path by media. A null media opens the FTP screen, WEIXIN goes
 * through the WeChat open SDK with the file bytes, and the other handled cases build a
 * ShareBuilder of type text/plain. Media values outside the switch still produce the file but
 * share nothing.
 */
package com.obmeren.base.bottomMenu.bottomShareMenu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.activity.ftp.FtpCourseActtivity;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.utils.TxtUtils;
import com.obmeren.base.utils.WxUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Txt文档分享调用
 */
public class TxtSharer {
    /**
     * 分享字符串
     */
    public static void shareTxt(Activity activity, String content, SHARE_MEDIA shareMedia) {
        // A null media has no share route, so the user gets a toast and nothing is sent.
        if (null == shareMedia) {
            ToastUtils.showNormal("暂不支持该种方式!");
            return;
        }
        // MORE and every other non-QQ value take the same ShareAction call, leaving the platform
        // handling to that library.
        switch (shareMedia) {
            case QQ:
                shareStrToQQ(activity, content);
                break;
            case MORE:
                new ShareAction(activity).withText(content).setPlatform(shareMedia).share();
                break;
            default:
                new ShareAction(activity).withText(content).setPlatform(shareMedia).share();
                break;
        }
    }

    //分享文字到qq
    private static void shareStrToQQ(Activity activity, String content) {
        // Explicit intent to the JumpActivity of com.tencent.mobileqq, with the text as
        // EXTRA_TEXT. startActivity throws ActivityNotFoundException when that component is
        // absent.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // setFlags replaces every flag on the intent with FLAG_ACTIVITY_NEW_TASK rather than
        // adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        intent.setComponent(comp);
        activity.startActivity(intent);
    }

    /**
     * 生成txt文件并分享
     */
    public static void shartTxtFile(Activity activity, String content, String name, SHARE_MEDIA shareMedia, boolean watermark) {
        // Empty text returns before any file is written.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The file is written before routing, so every media value, including ones with no case
        // below, leaves a .txt file behind.
        String txtPath = TxtUtils.createTxt(FileUtils.getMinuteTempFile(), name, content, watermark);
        List<String> list = new ArrayList<>();
        list.add(txtPath);
        // No media means the FTP route, given a one-element path list.
        if (shareMedia == null) {
            shareFTP(list, activity);
        } else {
            switch (shareMedia) {
                case WEIXIN:
                    // The title here is the current millisecond count plus ".txt"; the name
                    // argument is not used for it.
                    shareFileToWx(System.currentTimeMillis() + ".txt", txtPath);
                    break;
                case QQ:
                    shareFileToQq(activity, txtPath);
                    break;
                case DINGTALK:
                    shareFileToDing(activity, txtPath);
                    break;
                // EMAIL and MORE inline the same one-path ShareBuilder setup the private helpers
                // use, ending in shareToEmail or in the share popup.
                case EMAIL:
                    List<String> txtList = new ArrayList<>();
                    txtList.add(txtPath);
                    ShareBuilder.init(activity)
                            .shareType("text/plain")
                            .filePathList(txtList)
                            .shareToEmail(activity);
                    break;
                case FLICKR:
                    shareFileToTim(activity, txtPath);
                    break;
                case MORE:
                    List<String> txtList2 = new ArrayList<>();
                    txtList2.add(txtPath);
                    ShareBuilder.init(activity)
                            .shareType("text/plain")
                            .filePathList(txtList2)
                            .showPopupWindow();
                    break;
            }
        }
    }

    /**
     * 将多条记录生成txt文件并分享
     */
    public static void shareTxt(Activity activity, List<ImgDaoEntity> list,
                                SHARE_MEDIA shareMedia, boolean watermark) {
        // A null list returns before any file is created.
        if (list == null || list.size() < 0) {
            return;
        }
        String txtPath = "";
        try {
            // The current millisecond count is the name argument. An IOException while writing
            // jumps to the catch, so no share is attempted.
            txtPath = TxtUtils.createMoreTxt2(activity,
                    System.currentTimeMillis() + "", list, watermark);
            if (shareMedia == null) {
                List<String> shareList = new ArrayList<>();
                shareList.add(txtPath);
                shareFTP(shareList, activity);
            } else {
                switch (shareMedia) {
                    case WEIXIN:
                        shareFileToWx(System.currentTimeMillis() + ".txt", txtPath);
                        break;
                    case QQ:
                        shareFileToQq(activity, txtPath);
                        break;
                    case DINGTALK:
                        shareFileToDing(activity, txtPath);
                        break;
                    case EMAIL:
                        List<String> txtList = new ArrayList<>();
                        txtList.add(txtPath);
                        ShareBuilder.init(activity)
                                .shareType("text/plain")
                                .filePathList(txtList)
                                .shareToEmail(activity);
                        break;
                    case FLICKR:
                        shareFileToTim(activity, txtPath);
                        break;
                    case MORE:
                        List<String> txtList2 = new ArrayList<>();
                        txtList2.add(txtPath);
                        ShareBuilder.init(activity)
                                .shareType("text/plain")
                                .textContent(txtPath)
                                .filePathList(txtList2)
                                .showPopupWindow();
                        break;
                }
            }
        } catch (IOException e) {
            ToastUtils.showNormal("分享失败");
            e.printStackTrace();
        }

    }

    //分享到Tim
    private static void shareFileToTim(Activity activity, String txtPath) {
        // Wraps the single path in a list for ShareBuilder, which turns it into a FileProvider URI
        // and fires the com.tencent.tim component as text/plain.
        List<String> txtList = new ArrayList<>();
        txtList.add(txtPath);
        ShareBuilder.init(activity)
                .shareType("text/plain")
                .filePathList(txtList)
                .shareToTim(activity);
    }

    //分享到钉钉
    private static void shareFileToDing(Activity activity, String txtPath) {
        // Same wrapping as shareFileToTim, ending in ShareBuilder.shareToDing.
        List<String> txtList = new ArrayList<>();
        txtList.add(txtPath);
        ShareBuilder.init(activity)
                .shareType("text/plain")
                .filePathList(txtList)
                .shareToDing(activity);
    }

    //分享到QQ
    private static void shareFileToQq(Activity activity, String txtPath) {
        // Same wrapping as shareFileToTim, ending in ShareBuilder.shareToQQ.
        List<String> txtList = new ArrayList<>();
        txtList.add(txtPath);
        ShareBuilder.init(activity)
                .shareType("text/plain")
                .filePathList(txtList)
                .shareToQQ(activity);
    }

    private static void shareFTP(List<String> shareList, Activity activity) {
        // An empty list or a blank first path ends with a toast before any string slicing.
        if (shareList.size() <= 0) {
            ToastUtils.showNormal("分享失败，请重试");
            return;
        }
        if (TextUtils.isEmpty(shareList.get(0))) {
            ToastUtils.showNormal("分享失败，请重试");
            return;
        }
        // Splits at the last '/': "/sdcard/t/a.txt" gives fileDir "/sdcard/t" and fileName
        // "/a.txt", which keeps its leading slash. A path with no '/' makes substring(0, -1) throw
        // StringIndexOutOfBoundsException.
        String fileDir = shareList.get(0).substring(0, shareList.get(0).lastIndexOf("/"));
        String fileName = shareList.get(0).substring(
                shareList.get(0).lastIndexOf("/"));
        // Several paths open the FTP screen on the first path's directory with an empty file name.
        // A single path also passes its file name.
        if (shareList.size() > 1) {
            FtpCourseActtivity.launch(activity, fileDir, "");
        } else if (shareList.size() == 1) {
            FtpCourseActtivity.launch(activity, fileDir, fileName);
        }
    }

    /**
     * 分享文件到微信好友
     */
    private static void shareFileToWx(String title, String txtPath) {
        WXFileObject wxFileObject = new WXFileObject();
        // The SDK file object carries both the raw bytes and the path; fileData is null when
        // reading the file failed.
        wxFileObject.fileData = inputStreamToByte(txtPath);
        wxFileObject.filePath = txtPath;
        WXMediaMessage msg = new WXMediaMessage(wxFileObject);
        msg.title = title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp labels this request so that a later response can be matched to
        // it.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the file into a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // A new API instance is created from the application context and registered with WX_APP_ID
        // on every call.
        IWXAPI api = WXAPIFactory.createWXAPI(SDAppLication.getAppContext(), WxUtils.WX_APP_ID, true);
        api.registerApp(WxUtils.WX_APP_ID);
        api.sendReq(req);
    }

    private static byte[] inputStreamToByte(String txtPath) {
        byte[] imgData = null;
        try {
            FileInputStream inputStream = new FileInputStream(txtPath);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int ch;
            // Copies one byte per read() until -1 marks the end of the file.
            while ((ch = inputStream.read()) != -1) {
                bos.write(ch);
            }
            imgData = bos.toByteArray();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgData;
    }
}
