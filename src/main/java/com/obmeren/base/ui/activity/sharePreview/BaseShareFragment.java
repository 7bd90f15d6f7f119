/*
 * Base for the preview fragments. initSharePlatform wires each child of the platform bar to
 * onClick, which maps the child's tag to a SHARE_MEDIA, or to null for "FTP", and passes it to the
 * subclass's shareTo. The PDF previews route shareTo into shareFiles, which sends null to
 * PdfSharer.shareFTP and picks one ShareBuilder call per platform. saveFilesToLocal copies paths
 * into the configured save directory.
 */
package com.obmeren.base.ui.activity.sharePreview;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.obmeren.base.R;
import com.obmeren.base.bottomMenu.bottomShareMenu.PdfSharer;
import com.obmeren.base.bottomMenu.bottomShareMenu.ShareBuilder;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;

/**
 * 预览Fragment的共同部分：底部的分享方式（微信、QQ……，tag 为 SHARE_MEDIA 的名字，“FTP”是传到电脑）
 */
public abstract class BaseShareFragment extends Fragment implements ShareFragmentImpl, View.OnClickListener {

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public String getType() {
        // The full class name serves as the type, so each subclass reports a distinct value
        // without overriding this.
        return getClass().getName();
    }

    /**
     * 分享按钮：交给系统的分享列表
     */
    @Override
    public void share(int type) {
        // type is ignored. For subclasses using shareFiles, MORE falls to the default branch and
        // opens the share popup.
        shareTo(SHARE_MEDIA.MORE);
    }

    protected void initSharePlatform(View root) {
        ViewGroup platforms = root.findViewById(R.id.ll_share_platform);
        // Only direct children get the listener, and each one needs a String tag for onClick.
        for (int i = 0; i < platforms.getChildCount(); i++) {
            platforms.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // valueOf needs the tag to match an enum constant name exactly, e.g. "WEIXIN"; any other
        // string throws IllegalArgumentException and a null tag throws NullPointerException.
        shareTo("FTP".equals(tag) ? null : SHARE_MEDIA.valueOf(tag));
    }

    /**
     * 分享到某个平台，null 为传到电脑
     */
    protected abstract void shareTo(SHARE_MEDIA media);

    /**
     * 把文件分享到某个平台，null 为传到电脑
     */
    public static void shareFiles(Activity activity, String shareType, List<String> pathList, SHARE_MEDIA media) {
        // null skips building a ShareBuilder and sends every path to the computer-transfer flow.
        if (media == null) {
            PdfSharer.shareFTP(pathList, activity);
            return;
        }
        ShareBuilder builder = ShareBuilder.init(activity).shareType(shareType).filePathList(pathList);
        switch (media) {
            case QQ:
                builder.shareToQQ(activity);
                break;
            case WEIXIN:
                builder.shareToWeixin(activity);
                break;
            case DINGTALK:
                builder.shareToDing(activity);
                break;
            case FLICKR:
                builder.shareToTim(activity);
                break;
            case EMAIL:
                builder.shareToEmail(activity);
                break;
            // Any other platform, MORE included, gets the generic share popup.
            default:
                builder.showPopupWindow();
                break;
        }
    }

    /**
     * 复制到设置里的保存目录
     */
    protected void saveFilesToLocal(List<String> pathList) {
        String dir = GKConfigController.getInstance().getConfig().getFilesavePath();
        // mkdirs does nothing when the directory already exists.
        new File(dir).mkdirs();
        for (String path : pathList) {
            // Each copy keeps the source file name, e.g. /a/p.pdf is copied to dir/p.pdf.
            FileUtils.saveFileToLocal(path, dir + File.separator + new File(path).getName());
        }
        ToastUtils.showNormal("已经保存到" + dir);
    }
}
