/*
 * Collects what to share (an Activity, a MIME type, content URIs and optional text) through
 * chained setters started by init. It then either hands itself to SharePopuWindow2 or fires a send
 * intent straight away. filePathList turns file paths into FileProvider content URIs with the
 * Activity held by the builder, so init must get a non-null Activity before that call. Each
 * shareTo method reads shareType and fileList, picks ACTION_SEND for one URI or
 * ACTION_SEND_MULTIPLE for several, grants URI access and starts the Activity passed in. Four of
 * them name a fixed app component, while shareToEmail leaves the target to the system.
 */
package com.obmeren.base.bottomMenu.bottomShareMenu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.obmeren.base.ui.view.sharepopuwindow.SharePopuWindow2;
import com.obmeren.base.ui.view.sharepopuwindow.SortRule;
import com.obmeren.base.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述</b>：构建者模式<br/>
 */
public class ShareBuilder {
    //Activity上下文
    public Activity activity;
    //根据内容类型决定西安跳转的分享列表
    public String shareType;//"*/*" "text/plain"  "image/*"  "image/png"  "application/pdf"
    /**
     * Set by filePathList or fileUriList. Every shareTo method treats null or empty as a failed
     * share and shows a toast instead of starting an activity.
     */
    public List<Uri> fileList;//要分享的内容
    /**
     * The shareTo methods in this class never put this into their intents; it travels only on the
     * builder handed to SharePopuWindow2.
     */
    public String textContent;//要分享的文字内容

    private ShareBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Entry point of the chain. This Activity serves the FileProvider lookup in filePathList and
     * the cache fallback in getPath, while each shareTo method starts the Activity given as its
     * own parameter.
     */
    public static ShareBuilder init(Activity activity) {
        return new ShareBuilder(activity);
    }

    public ShareBuilder shareType(String shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareBuilder textContent(String textContent) {
        this.textContent = textContent;
        return this;
    }

    /**
     * Replaces any earlier fileList with a fresh list and skips null or empty paths. Each
     * remaining path becomes a content URI under the authority packageName + ".fileprovider",
     * which must match a FileProvider the app declares. getUriForFile throws
     * IllegalArgumentException for a file outside that provider's configured paths, and a null
     * argument list throws NullPointerException in the loop. Example: ["", "/x/a.txt"] yields one
     * URI, so a later shareTo call uses ACTION_SEND.
     */
    public ShareBuilder filePathList(List<String> filePathList) {
        fileList = new ArrayList<>();
        for (String str : filePathList) {
            if (TextUtils.isEmpty(str))
                continue;
            fileList.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(str)));
        }
        return this;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show up in
     * fileList.
     */
    public ShareBuilder fileUriList(List<Uri> fileUriList) {
        this.fileList = fileUriList;
        return this;
    }

    /**
     * The window receives the whole builder with whatever fields are set at this moment.
     */
    public SharePopuWindow2 showPopupWindow() {
        return new SharePopuWindow2(this);
    }

    /**
     * getUsuallySpKey returns exactly one of these four keys, chosen by shareType.
     */
    public static final String SP_USUALLY_FILE_APP = "usually_file_app_name";
    public static final String SP_USUALLY_IMG_APP = "usually_img_app_name";
    public static final String SP_USUALLY_PDF_APP = "usually_pdf_app_name";
    public static final String SP_USUALLY_TXT_APP = "usually_txt_app_name";

    /**
     * 默认分享列表
     */
    public List<SortRule> getSortRuleList() {
        // Builds a new list on each call, always with these five entries in this order, each keyed
        // by a package name.
        List<SortRule> sortRules = new ArrayList<>();
        sortRules.add(new SortRule("com.android.email", "电子邮件", "Email"));
        sortRules.add(new SortRule("com.facebook.katana", "Facebook", ""));
        sortRules.add(new SortRule("com.tencent.tim", "发送给好友", ""));
        sortRules.add(new SortRule("com.tencent.mobileqq", "发送给好友", ""));
        sortRules.add(new SortRule("com.tencent.mm", "发送给朋友", "WeChat"));
        return sortRules;
    }

    public String getPath() {
        String pathName = "";
        // Uses external storage when it is mounted and falls back to the app cache directory
        // otherwise. The result is <external storage>/CHINARES_UT/ or <cacheDir>/CHINARES_UT/, and
        // it always ends with the separator.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            pathName = Environment.getExternalStorageDirectory().getPath() + File.separator + "CHINARES_UT" + File.separator;
        } else {
            pathName = activity.getCacheDir().getPath() + File.separator + "CHINARES_UT" + File.separator;
        }
        File file = new File(pathName);
        // Creates the directory and any missing parents on first use, so callers can write into
        // the returned path directly.
        if (!file.exists()) {
            file.mkdirs();
        }
        return pathName;
    }

    /**
     * Types outside the four cases, such as "image/png", keep the file key set on the line below.
     * shareType must be non-null here, because a switch on a null String throws
     * NullPointerException.
     */
    public String getUsuallySpKey() {
        String spKey = SP_USUALLY_FILE_APP;
        switch (shareType) {
            case "*/*":
                spKey = SP_USUALLY_FILE_APP;
                break;
            case "text/plain":
                spKey = SP_USUALLY_TXT_APP;
                break;
            case "image/*":
                spKey = SP_USUALLY_IMG_APP;
                break;
            case "application/pdf":
                spKey = SP_USUALLY_PDF_APP;
                break;
        }
        return spKey;
    }

    //执行分享
    public void shareToQQ(Activity activity) {
        // Stops with a toast when there is no URI, so no intent is ever built without a stream.
        if (fileList == null || fileList.size() <= 0) {
            ToastUtils.showNormal("分享失败，请重试");
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setType(shareType);
        // Several URIs need ACTION_SEND_MULTIPLE, and fileList is copied into an ArrayList because
        // putParcelableArrayListExtra accepts only that type. A single URI goes as a plain
        // EXTRA_STREAM with ACTION_SEND.
        if (fileList.size() > 1) {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(fileList));
        } else {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileList.get(0));
        }
        // The receiving app cannot open FileProvider content URIs without these grant flags on the
        // intent.
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // An explicit component skips the app chooser. If that package or activity is not
        // installed, startActivity throws ActivityNotFoundException, which reaches the caller.
        ComponentName componentName = new ComponentName("com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity");
        shareIntent.setComponent(componentName);
        activity.startActivity(shareIntent);
    }

    /**
     * Same flow as shareToQQ, aimed at the ShareImgUI component inside com.tencent.mm.
     */
    public void shareToWeixin(Activity activity) {
        if (fileList == null || fileList.size() <= 0) {
            ToastUtils.showNormal("分享失败，请重试");
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setType(shareType);
        if (fileList.size() > 1) {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(fileList));
        } else {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileList.get(0));
        }
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ComponentName componentName = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI");
        shareIntent.setComponent(componentName);
        activity.startActivity(shareIntent);
    }

    /**
     * Same flow as shareToQQ, aimed at the BokuiActivity component inside
     * com.alibaba.android.rimet.
     */
    public void shareToDing(Activity activity) {
        if (fileList == null || fileList.size() <= 0) {
            ToastUtils.showNormal("分享失败，请重试");
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setType(shareType);
        if (fileList.size() > 1) {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(fileList));
        } else {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileList.get(0));
        }
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ComponentName componentName = new ComponentName("com.alibaba.android.rimet",
                "com.alibaba.android.rimet.biz.BokuiActivity");
        shareIntent.setComponent(componentName);
        activity.startActivity(shareIntent);
    }

    /**
     * Unlike the other shareTo methods, this one sets no component, so the system resolves any app
     * that handles this send intent. It also adds a fixed subject and an empty body text.
     */
    public void shareToEmail(Activity activity) {
        if (fileList == null || fileList.size() <= 0) {
            ToastUtils.showNormal("分享失败，请重试");
            return;
        }
        Intent shareIntent = new Intent();
        if (fileList.size() > 1) {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(fileList));
        } else {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileList.get(0));
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "智能扫描文件免费版文档分享");
        shareIntent.setType(shareType);
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(shareIntent);
    }

    /**
     * Same flow as shareToQQ but inside package com.tencent.tim, reusing the same JumpActivity
     * class name.
     */
    public void shareToTim(Activity activity) {
        if (fileList == null || fileList.size() <= 0) {
            ToastUtils.showNormal("分享失败，请重试");
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setType(shareType);
        if (fileList.size() > 1) {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(fileList));
        } else {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileList.get(0));
        }
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ComponentName componentName = new ComponentName("com.tencent.tim",
                "com.tencent.mobileqq.activity.JumpActivity");
        shareIntent.setComponent(componentName);
        activity.startActivity(shareIntent);
    }
}
