package com.obmeren.base.bottomMenu.bottomShareMenu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.obmeren.base.ui.activity.ftp.FtpCourseActtivity;
import com.obmeren.base.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class ImgSharer {

    public static void shareImg(Activity activity, List<String> filePathList, SHARE_MEDIA share_media) {
        // A null list shares nothing. Any non-null list, empty ones included, is passed on; with
        // no platform, an empty list ends at shareFTP's failure toast.
        if (filePathList != null && filePathList.size() >= 0) {
            shareImgs(activity, filePathList, share_media);
        }
    }

    private static void shareImgs(Activity activity, List<String> filePathList, SHARE_MEDIA share_media) {
        // Copies the paths so the builders below work on a list separate from the caller's.
        List<String> strList2share = new ArrayList<>();
        for (int i = 0;i < filePathList.size(); i ++){
            strList2share.add(filePathList.get(i));
        }

        if (share_media == null) {
            shareFTP(strList2share, activity);
        }else{
            // Platforms other than these six cases fall to default and share nothing, with no
            // message.
            switch (share_media) {
                case QQ:
                    final List<String> finalStrList2shareQq = strList2share;
                    ShareBuilder.init(activity).shareType("image/*")
                            .filePathList(finalStrList2shareQq)
                            .shareToQQ(activity);
                    break;
                case WEIXIN:
                    final List<String> finalStrList2shareWx = strList2share;
                    ShareBuilder.init(activity).shareType("image/*")
                            .filePathList(finalStrList2shareWx)
                            .shareToWeixin(activity);
                    break;
                case DINGTALK:
                    final List<String> finalStrList2shareDing = strList2share;
                    ShareBuilder.init(activity).shareType("image/*")
                            .filePathList(finalStrList2shareDing)
                            .shareToDing(activity);
                    break;
                case FLICKR://TIM
                    final List<String> finalStrList2shareTim = strList2share;
                    ShareBuilder.init(activity).shareType("image/*")
                            .filePathList(finalStrList2shareTim)
                            .shareToTim(activity);
                    break;
                case EMAIL:
                    final List<String> finalStrList2shareEmail = strList2share;
                    ShareBuilder.init(activity).shareType("image/*")
                            .filePathList(finalStrList2shareEmail)
                            .shareToEmail(activity);
                    break;
                case MORE:
                    final List<String> finalStrList2shareMore = strList2share;
                    ShareBuilder.init(activity).shareType("image/*")
                            .filePathList(finalStrList2shareMore)
                            .showPopupWindow();
                    break;
                default:
                    break;
            }
        }

    }

    private static void shareFTP(List<String> strList2shareDing, Activity activity) {
        // An empty list or an empty first path ends with a failure toast and no screen is opened.
        if (strList2shareDing.size() <= 0) {
            ToastUtils.showNormal("分享失败，请重试");
            return;
        }

        if (TextUtils.isEmpty(strList2shareDing.get(0))) {
            ToastUtils.showNormal("分享失败，请重试");
            return;
        }

        // Only the first path is split. For "/sdcard/scan/a.jpg", path is "/sdcard/scan" and
        // fileName is "/a.jpg", with the leading slash kept. The first path must contain a '/',
        // because lastIndexOf gives -1 otherwise and substring(0, -1) throws.
        String path = strList2shareDing.get(0).substring(0, strList2shareDing.get(0).lastIndexOf("/"));

        String fileName = strList2shareDing.get(0)
                .substring(strList2shareDing.get(0).lastIndexOf("/"));
        // With several images, the FTP screen opens on the first image's directory with an empty
        // file name. With one image, it is given that file's name.
        if (strList2shareDing.size() > 1) {
            FtpCourseActtivity.launch(activity,path,"");
        } else if (strList2shareDing.size() == 1) {
            FtpCourseActtivity.launch(activity,path,fileName);
        }

    }

    private static void shareSingleImg(Activity activity, String path, SHARE_MEDIA share_media) {
        shareImgOnUM(activity, path, share_media);
    }



    private static void shareImgOnUM(Activity activity, String path, SHARE_MEDIA share_media) {
        // MORE and FLICKR go through ShareBuilder with a one-element list, the same way shareImgs
        // handles a whole list.
        if (share_media == SHARE_MEDIA.MORE) {
            ArrayList<String> filePathListMore = new ArrayList<>();
            filePathListMore.add(path);
            ShareBuilder.init(activity).shareType("image/*")
                    .filePathList(filePathListMore)
                    .showPopupWindow();
        } else if(share_media == SHARE_MEDIA.FLICKR){
            ArrayList<String> filePathListTim = new ArrayList<>();
            filePathListTim.add(path);
            ShareBuilder.init(activity).shareType("image/*")
                    .filePathList(filePathListTim)
                    .shareToTim(activity);
        }else{
            // Every other platform gets the fully decoded bitmap, used as both the image and its
            // thumbnail.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            UMImage image = new UMImage(activity, bitmap);//本地文件
            UMImage thumb =  new UMImage(activity, bitmap);
            image.setThumb(thumb);
            new ShareAction(activity).setPlatform(share_media)//传入平台
                    .withMedia(image)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            // The bitmap is recycled in the result, error and cancel callbacks,
                            // once sharing has finished with it. The null check covers files that
                            // decodeFile could not read.
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                    })//回调监听器
                    .share();
        }
    }


}
