/*
 * Turns images or an existing PDF into an Android print job. printBitmap prints one bitmap through
 * PrintHelper. The printImgs overloads first have PdfUtils build a single PDF from image paths in
 * a temp directory, then pass its path to printPdf. printPdf hands MyPrintPdfAdapter to the system
 * PrintManager, and the framework later calls the adapter's onLayout and onWrite to stream that
 * file out. Failures are either only logged or shown as a toast, and nothing is returned to the
 * caller.
 */
package com.obmeren.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.support.v4.print.PrintHelper;

import com.lowagie.text.DocumentException;
import com.obmeren.base.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PrintUtils {

    /**
     * 打印bmp
     *
     * @param context
     * @param bitmap
     */
    public static void printBitmap(Context context, Bitmap bitmap) {
        // PrintHelper runs the whole job itself; fit mode scales the bitmap to fit inside the page
        // rather than cropping it.
        PrintHelper printHelper = new PrintHelper(context);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printHelper.printBitmap("SDScanner_print", bitmap);
    }

    /**
     * 打印图片,多张打印
     *
     * @param context
     * @param landscape
     * @param listBmps
     */
    public static void printImgs(Context context, boolean landscape, String... listBmps) {

        // The varargs paths are copied into a list so the same PdfUtils call as the List overload
        // can be used.
        List<String> list = new ArrayList<>();
        for (String path : listBmps) {
            list.add(path);
        }
        try {
            // Both overloads write to the same fixed file name in the directory from
            // FileUtils.getMinuteTempFile(). IOException and DocumentException are only logged, so
            // nothing is printed and the caller is not told.
            String filePath = PdfUtils.createPdfImgStr(FileUtils.getMinuteTempFile(), "SDScanner_print.pdf", landscape, list);
            printPdf(context, filePath);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印图片，多张打印
     *
     * @param context
     * @param landscape
     * @param listBmps
     */
    public static void printImgs(Context context, boolean landscape, List<String> listBmps) {
        try {
            String filePath = PdfUtils.createPdfImgStr(FileUtils.getMinuteTempFile(),"SDScanner_print.pdf", landscape, listBmps);
            printPdf(context, filePath);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印pdf
     *
     * @param context
     * @param filePath
     */
    @SuppressLint("NewApi")
    public static void printPdf(Context context, String filePath) {
        try {
            // A null service, and any exception while getting it or starting the job, both end in
            // the same print_err_notfind toast.
            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
            PrintDocumentAdapter printAdapter = new MyPrintPdfAdapter(filePath);
            if (printManager == null) {
                ToastUtils.showNormal(context.getString(R.string.print_err_notfind));
            } else {
                // Null attributes leave page size and the other options to the system print
                // dialog. The adapter reads mFilePath only later, when the framework calls
                // onWrite.
                printManager.print("GKScanner_print", printAdapter, null);
            }
        } catch (Exception e) {
            ToastUtils.showNormal(context.getString(R.string.print_err_notfind));
        }
    }


    /**
     * Adapter that passes an already finished PDF file to the print framework unchanged instead of
     * laying out pages itself.
     */
    @SuppressLint("NewApi")
    public static class MyPrintPdfAdapter extends PrintDocumentAdapter {


        private String mFilePath;

        public MyPrintPdfAdapter(String path) {
            mFilePath = path;
        }

        @SuppressLint("NewApi")
        @Override
        public void onLayout(PrintAttributes printAttributes, PrintAttributes printAttributes2, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {
            // Layout ignores both the old and new attributes. Unless cancelled, it reports the
            // same document info every time, with changed set to true and no page count given.
            if (cancellationSignal.isCanceled()) {
                layoutResultCallback.onLayoutCancelled();
            } else {
                PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("SDScanner_print").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
                layoutResultCallback.onLayoutFinished(pdi, true);
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies the whole file in 1024-byte chunks to the framework's descriptor.
                // Requested page ranges and the cancellation signal are not checked, and ALL_PAGES
                // is reported as written.
                inputStream = new FileInputStream(mFilePath);
                outputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                byte[] buf = new byte[1024];
                int bytesRead;
                // read returns -1 at end of file, and the > 0 test stops the loop there.
                while ((bytesRead = inputStream.read(buf)) > 0) {
                    outputStream.write(buf, 0, bytesRead);
                }
                writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                writeResultCallback.onWriteFailed(e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                writeResultCallback.onWriteFailed(e.getMessage());
            } finally {
                // Both streams are closed in finally whether the copy succeeded or failed. Close
                // errors are only logged, because the callback has already been given the result.
                if (null != outputStream) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }


        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }

}
