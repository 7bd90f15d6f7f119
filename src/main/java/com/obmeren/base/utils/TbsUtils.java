/*
 * Wraps the Tencent X5 QbSdk file reader: excelShow sets up the X5 environment and builds a sized
 * TbsReaderView, openFile gives it a file, and releaseTbsReaderView stops it. The view's tag holds
 * its state, since isShowing is true only for an Integer tag of 1 and release clears the tag. init
 * runs initSync on a background thread and, once the view layer is ready, opens and releases one
 * reader at screen size. openFile stores tbs_inited in preferences whenever preOpen succeeds.
 */
package com.obmeren.base.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.TbsReaderView;

/**
 * 腾讯X5Tbs文件阅读
 */

public class TbsUtils {

    public static void releaseTbsReaderView(TbsReaderView readerView) {

        if (readerView != null) {
            // Clearing the tag first makes isShowing return false for this view from then on.
            readerView.setTag(null);
            readerView.onStop();
        }
    }

    public static boolean isShowing(TbsReaderView readerView) {

        if (readerView == null) {
            return false;
        }

        Object integer = readerView.getTag();
        return integer != null && integer instanceof Integer && ((Integer) integer).intValue() == 1;
    }

    public static TbsReaderView excelShow(Activity activity, int width, int height, QbSdk.PreInitCallback callback) {

        // Lets the X5 core download over mobile data; the result of initialization reaches the
        // caller only through callback.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(activity, callback);

        // The empty callback ignores every action the reader reports.
        TbsReaderView readerView = new TbsReaderView(activity, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object args, Object result) {
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        readerView.setLayoutParams(layoutParams);
        readerView.onSizeChanged(width, height);
        return readerView;
    }

    public static void openFile(TbsReaderView readerView, String fileName) {
        // preOpen is given the extension from getFileType, e.g. "pdf" for "a/b.pdf". When it
        // returns false, nothing is opened and no flag is stored.
        boolean result = readerView.preOpen(getFileType(fileName), false);
        if (result) {
            SharedPreferencesHelper.getInstance().put("tbs_inited", true);
        }

        if (result) {
            Bundle localBundle = new Bundle();
            localBundle.putString("filePath", fileName);
            // The file path and FileUtils.Path_Temp go into the bundle under the keys filePath and
            // tempPath.
            localBundle.putString("tempPath", FileUtils.Path_Temp);
            readerView.openFile(localBundle);
        }
    }


    public static String getFileType(String paramString) {

        if (TextUtils.isEmpty(paramString)) return "";

        // lastIndexOf takes the final dot, so "x.tar.gz" gives "gz". A name with no dot gives "",
        // and a trailing dot gives an empty substring.
        int i = paramString.lastIndexOf('.');

        if (i <= -1) return "";

        return paramString.substring(i + 1);
    }


    public static void init() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                initSync(new QbSdk.PreInitCallback() {
                    @Override
                    public void onCoreInitFinished() {

                    }

                    @Override
                    public void onViewInitFinished(boolean b) {
                        // Runs once the view layer is ready: a reader at screen size opens the
                        // relative name "pdf.pdf" and is released at once, so nothing stays on
                        // screen.
                        TbsReaderView readerView = excelShow(SDAppLication.mCurrentActivity, SDAppLication.mScreenWidth, SDAppLication.mScreenHeight, new QbSdk.PreInitCallback() {
                            @Override
                            public void onCoreInitFinished() {

                            }

                            @Override
                            public void onViewInitFinished(boolean b) {

                            }
                        });
                        openFile(readerView, "pdf.pdf");
                        releaseTbsReaderView(readerView);
                    }
                });
            }
        });
        thread.start();

    }

    public static void initSync(QbSdk.PreInitCallback preInitCallback) {

        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(SDAppLication.mCurrentActivity, preInitCallback);
        // This listener ignores download, install and progress events.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int stateCode) {
            }

            @Override
            public void onInstallFinish(int stateCode) {

            }

            @Override
            public void onDownloadProgress(int progress) {
            }
        });
    }
}
