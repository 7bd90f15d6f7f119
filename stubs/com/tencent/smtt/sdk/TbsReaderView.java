/*
 * Shows only a PDF's name and page count as text, with no rendered pages; preOpen accepts just
 * pdf, while TBS also opens office documents.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for Tencent TBS's file reader (see QbSdk): a plain reader for PDF files that shows the
 * file's name and its page count.
 */
public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final TextView mTvInfo;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        mTvInfo = new TextView(context);
        mTvInfo.setGravity(Gravity.CENTER);
        mTvInfo.setTextColor(Color.DKGRAY);
        addView(mTvInfo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onSizeChanged(int width, int height) {
    }

    /**
     * Only PDF files can be shown.
     */
    public boolean preOpen(String fileType, boolean download) {
        return "pdf".equalsIgnoreCase(fileType);
    }

    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath"));
        String pages;
        try {
            PdfReader reader = new PdfReader(file.getPath());
            pages = "共" + reader.getNumberOfPages() + "页";
            reader.close();
        } catch (IOException e) {
            pages = "无法读取";
        }
        mTvInfo.setText(file.getName() + "\n" + pages);
    }

    public void onStop() {
    }
}
