/*
 * Previews several single-page PDFs, each with its page image, from the "data_list" argument.
 * mSrcList keeps the originals and mList holds what is shown, saved, printed and shared.
 * addWaterMark always rebuilds mList from mSrcList, so a new watermark never stacks on an earlier
 * one and an empty watermark restores the originals. Save and share use the PDF paths in mList,
 * and print uses the image paths.
 */
package com.obmeren.base.ui.activity.sharePreview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lowagie.text.DocumentException;
import com.obmeren.base.R;
import com.obmeren.base.helper.watermark.WatermarkHelper;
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
 * 每页一个PDF的预览：参数 data_list（ArrayList&lt;PdfImgInfoEntity&gt;）
 */
public class PreviePdfMoreFragment extends BaseShareFragment {
    /**
     * Set once in onCreateView and only read afterwards, so it always holds the unmarked entries.
     */
    private ArrayList<ShowPdfPreviewAdapter.PdfImgInfoEntity> mSrcList;
    /**
     * The same list object is handed to the adapter, so after clear and add, setList shows the new
     * entries.
     */
    private final List<ShowPdfPreviewAdapter.PdfImgInfoEntity> mList = new ArrayList<>();
    private final ShowPdfPreviewAdapter mAdapter = new ShowPdfPreviewAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_pdfmore, container, false);
        mSrcList = (ArrayList<ShowPdfPreviewAdapter.PdfImgInfoEntity>) getArguments().getSerializable("data_list");
        mList.addAll(mSrcList);
        RecyclerView recyclerView = view.findViewById(R.id.rv_preview_pdfmore);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setList(mList);
        initSharePlatform(view);
        return view;
    }

    /**
     * 水印画到每页图上，各自在原PDF旁另存一份（原PDF不动）
     */
    @Override
    public void addWaterMark(String waterMark) {
        // Cleared first so entries from an earlier watermark do not pile up.
        mList.clear();
        try {
            for (ShowPdfPreviewAdapter.PdfImgInfoEntity entity : mSrcList) {
                // An empty watermark copies each original entry through unchanged.
                if (TextUtils.isEmpty(waterMark)) {
                    mList.add(entity);
                } else {
                    String img = WatermarkHelper.getInstance().imgPicWater(entity.imgPath, waterMark);
                    // Writes a new PDF next to the original, built from the single marked image
                    // and named after the entry plus "_水印", e.g. entry p1 in /d/ gives p1_水印 in
                    // /d/.
                    String pdf = PdfUtils.createPdfImgStr(new File(entity.pdfPath).getParent() + File.separator, entity.name + "_水印", false, Collections.singletonList(img));
                    // The new entry carries the suffixed name, the new PDF and the marked image,
                    // so print and share both use marked versions.
                    mList.add(new ShowPdfPreviewAdapter.PdfImgInfoEntity(entity.name + "_水印", pdf, img));
                }
            }
        } catch (IOException | DocumentException e) {
            // On any failure the partial results are dropped and every original restored, so mList
            // never mixes marked and unmarked entries.
            ToastUtils.showNormal("水印添加失败");
            mList.clear();
            mList.addAll(mSrcList);
        }
        mAdapter.setList(mList);
    }

    /**
     * Paths come out in mList order, which is the order shown.
     */
    private List<String> pdfPathList() {
        List<String> list = new ArrayList<>();
        for (ShowPdfPreviewAdapter.PdfImgInfoEntity entity : mList) {
            list.add(entity.pdfPath);
        }
        return list;
    }

    @Override
    public void saveToLocal() {
        saveFilesToLocal(pdfPathList());
    }

    @Override
    public void print() {
        List<String> imgList = new ArrayList<>();
        for (ShowPdfPreviewAdapter.PdfImgInfoEntity entity : mList) {
            imgList.add(entity.imgPath);
        }
        // Printing sends the page images rather than the PDF files.
        PrintUtils.printImgs(getActivity(), false, imgList);
    }

    @Override
    protected void shareTo(SHARE_MEDIA media) {
        shareFiles(getActivity(), "application/pdf", pdfPathList(), media);
    }
}
