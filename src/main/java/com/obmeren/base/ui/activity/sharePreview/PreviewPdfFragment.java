/*
 * Previews one PDF from the DATA_PAHT argument by showing its page images stacked, with the file
 * name and page count on top; tapping the name opens mPath in PdfPreviewActivity. mSrcPath keeps
 * the original and mPath the file currently shown, saved, printed and shared. addWaterMark either
 * resets mPath to the original or builds a marked copy next to it from the original's pages.
 * showPdf then renders again from mPath.
 */
package com.obmeren.base.ui.activity.sharePreview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.lowagie.text.DocumentException;
import com.obmeren.base.R;
import com.obmeren.base.helper.watermark.WatermarkHelper;
import com.obmeren.base.refactor.ui.activity.sharePreview.NewSharePreviewAcvtity;
import com.obmeren.base.ui.mvpPage.pdfPreview.PdfPreviewActivity;
import com.obmeren.base.utils.NameUtils;
import com.obmeren.base.utils.PdfUtils;
import com.obmeren.base.utils.PrintUtils;
import com.obmeren.base.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * PDF预览：参数 data_path（PDF路径），显示每一页，点文件名用阅读器打开
 */
public class PreviewPdfFragment extends BaseShareFragment {
    /**
     * Not changed after onCreateView, so every watermark starts from the unmarked file.
     */
    private String mSrcPath;
    /**
     * Starts equal to mSrcPath. The click listener reads it at tap time, so it opens the current
     * version.
     */
    private String mPath;
    private TextView mTvName;
    private LinearLayout mLlPages;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_pdf, container, false);
        mSrcPath = getArguments().getString(NewSharePreviewAcvtity.DATA_PAHT);
        mPath = mSrcPath;
        mTvName = view.findViewById(R.id.tv_preview_pdf_name);
        mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PdfPreviewActivity.launch(getActivity(), mPath);
            }
        });
        mLlPages = view.findViewById(R.id.ll_preview_pages);
        initSharePlatform(view);
        showPdf();
        return view;
    }

    private void showPdf() {
        // The paths dealPdf returns are loaded as page images; their count goes into the label,
        // e.g. "a.pdf  共3页".
        List<String> pages = PdfUtils.dealPdf(getContext(), new File(mPath), null);
        mTvName.setText(new File(mPath).getName() + "  共" + pages.size() + "页");
        // Old page views are removed first, so a redraw replaces them instead of appending.
        mLlPages.removeAllViews();
        for (String page : pages) {
            ImageView imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(true);
            mLlPages.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 页图按PDF名存，换了水印后同名：按修改时间区分缓存
            Glide.with(this).load(page).signature(new ObjectKey(new File(page).lastModified())).into(imageView);
        }
    }

    /**
     * 水印画到每一页上，在原PDF旁另存一份（原PDF不动）
     */
    @Override
    public void addWaterMark(String waterMark) {
        if (TextUtils.isEmpty(waterMark)) {
            mPath = mSrcPath;
        } else {
            List<String> pages = new ArrayList<>();
            // Pages come from mSrcPath, not mPath, so a second watermark is drawn on clean pages.
            for (String page : PdfUtils.dealPdf(getContext(), new File(mSrcPath), null)) {
                pages.add(WatermarkHelper.getInstance().imgPicWater(page, waterMark));
            }
            try {
                // For /d/a.pdf the marked copy is named a_水印 in /d/, and any later watermark
                // writes under that same name.
                mPath = PdfUtils.createPdfImgStr(new File(mSrcPath).getParent() + File.separator, NameUtils.getFileNameNoSuffix(mSrcPath) + "_水印", false, pages);
            } catch (IOException | DocumentException e) {
                // On failure mPath keeps its previous value, so the view shows whatever it showed
                // before.
                ToastUtils.showNormal("水印添加失败");
            }
        }
        // Runs in every case, so the pages and label always match mPath.
        showPdf();
    }

    @Override
    public void saveToLocal() {
        // Save, print and share all act on mPath, so they follow the latest watermark.
        saveFilesToLocal(Collections.singletonList(mPath));
    }

    @Override
    public void print() {
        PrintUtils.printPdf(getActivity(), mPath);
    }

    @Override
    protected void shareTo(SHARE_MEDIA media) {
        shareFiles(getActivity(), "application/pdf", Collections.singletonList(mPath), media);
    }
}
