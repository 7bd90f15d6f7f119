/*
 * Builds a PDF from a list of image paths and shares that one file. sharePdf calls makePDf and
 * stops with a toast if it returns the empty string. Otherwise it sends the PDF path to the FTP
 * screen through shareFTP when no platform is given, or to a ShareBuilder call with the
 * application/pdf type for the chosen platform. Each shareFileTo helper wraps the path in a
 * one-element list for the builder.
 */
package com.obmeren.base.bottomMenu.bottomShareMenu;

import android.app.Activity;

import com.lowagie.text.DocumentException;
import com.obmeren.base.ui.activity.ftp.FtpCourseActtivity;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.PdfUtils;
import com.obmeren.base.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfSharer {

    /**
     * Returns the created PDF path. On IOException or DocumentException it logs and returns "",
     * and sharePdf then shows a failure toast and shares nothing.
     */
    public static String makePDf(String fileName, List<String> filePathList) {
        try {
            LogUtils.e("1111","share-pdf");
            // fileName + "" turns a null name into the text "null" instead of passing null on.
            String pdfPath = PdfUtils.createPdfImgStr(FileUtils.getMinuteTempFile(), fileName + "", false, filePathList);
            return pdfPath;
        }catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("1111","share-pdf:" + e);
        }catch (DocumentException e){
            e.printStackTrace();
            LogUtils.e("1111","share-pdf:" + e);
        }
        return "";
    }

    public static void sharePdf(Activity activity, String fileName, List<String> filePathList, SHARE_MEDIA share_media) {
        // filePathList must hold at least one path, because the log below reads element 0 and
        // throws on an empty list before any PDF is made. This copy is only used for that log;
        // makePDf receives the caller's list.
        List<String> strList2share = new ArrayList<>();

        for (int i = 0;i < filePathList.size(); i ++){
            strList2share.add(filePathList.get(i));
        }

        LogUtils.e("RRRRRR","share2:" + strList2share.get(0));

        String pdfPath = PdfSharer.makePDf(fileName, filePathList);

        LogUtils.e("1111","share3:" + pdfPath);

        // "" is makePDf's failure value; any other string is taken as the PDF's file path.
        if ("".equals(pdfPath)) {
            ToastUtils.showNormal("分享失败，请重试");
            return;
        }

        // With no platform, the one-entry list makes the FTP screen open on the PDF's directory
        // with the PDF's file name.
        if (share_media == null) {
            List<String> tmpStrList = new ArrayList<>();
            tmpStrList.add(pdfPath);
            shareFTP(tmpStrList, activity);
        }else{
            // Platforms other than these six cases share nothing and show no message.
            switch (share_media) {
                case QQ:
                    shareFileToQq(activity,pdfPath);
                    break;
                case WEIXIN:
                    shareFileToWx(activity,pdfPath);
                    break;
                case DINGTALK:
                    shareFileToDing(activity, pdfPath);
                    break;
                case FLICKR://TIM
                    shareFileToTim(activity,pdfPath);
                    break;
                case EMAIL:
                    ArrayList<String> filesListEmail = new ArrayList<>();
                    filesListEmail.add(pdfPath);
                    ShareBuilder.init(activity).shareType("application/pdf")
                            .filePathList(filesListEmail)
                            .shareToEmail(activity);
                    break;
                case MORE:
                    ArrayList<String> filesListMore = new ArrayList<>();
                    filesListMore.add(pdfPath);
                    ShareBuilder.init(activity).shareType("application/pdf")
                            .filePathList(filesListMore)
                            .showPopupWindow();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Splits the first path at its last '/', so "/tmp/out/doc.pdf" gives "/tmp/out" and
     * "/doc.pdf". An empty list gets a failure toast. The first path must contain a '/' for both
     * substrings to work.
     */
    public static void shareFTP(List<String> strList2shareDing, Activity activity) {
        if (strList2shareDing.size() <= 0) {
            ToastUtils.showNormal("分享失败，请重试");
            return;
        }

        String path = strList2shareDing.get(0).substring(0, strList2shareDing.get(0).lastIndexOf("/"));

        String fileName = strList2shareDing.get(0)
                .substring(strList2shareDing.get(0).lastIndexOf("/"));
        // Several paths open the FTP screen on the first path's directory with an empty name;
        // sharePdf always passes exactly one.
        if (strList2shareDing.size() > 1) {
            FtpCourseActtivity.launch(activity,path,"");
        } else if (strList2shareDing.size() == 1) {
            FtpCourseActtivity.launch(activity,path,fileName);
        }

    }

    /**
     * The four shareFileTo helpers differ only in the final ShareBuilder target call. Each passes
     * a one-element list holding the PDF path, with the application/pdf type.
     */
    private static void shareFileToTim(Activity activity, String pdfPath) {
        List<String> shareList = new ArrayList<>();
        shareList.add(pdfPath);
        ShareBuilder.init(activity).shareType("application/pdf")
                .filePathList(shareList)
                .shareToTim(activity);
    }

    private static void shareFileToDing(Activity activity, String pdfPath) {
        List<String> shareList = new ArrayList<>();
        shareList.add(pdfPath);
        ShareBuilder.init(activity).shareType("application/pdf")
                .filePathList(shareList)
                .shareToDing(activity);
    }

    private static void shareFileToQq(Activity activity, String pdfPath) {
        List<String> shareList = new ArrayList<>();
        shareList.add(pdfPath);
        ShareBuilder.init(activity).shareType("application/pdf")
                .filePathList(shareList)
                .shareToQQ(activity);
    }

    private static void shareFileToWx(Activity activity, String pdfPath) {
        List<String> shareList = new ArrayList<>();
        shareList.add(pdfPath);
        ShareBuilder.init(activity).shareType("application/pdf")
                .filePathList(shareList)
                .shareToWeixin(activity);
    }

}
