/*
 * Previews the images listed in "data_list", stacked vertically, with a watermark tip shown only
 * when "show_watermark" is true. mSrcList keeps the originals and mShowList holds what is shown,
 * saved, printed and shared. addWaterMark rebuilds mShowList from the originals each time and
 * showImgs redraws them all; sharing goes through ImgSharer rather than shareFiles.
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

import com.bumptech.glide.Glide;
import com.obmeren.base.R;
import com.obmeren.base.helper.watermark.WatermarkHelper;
import com.obmeren.base.bottomMenu.bottomShareMenu.ImgSharer;
import com.obmeren.base.utils.PrintUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * 图片预览：参数 data_list（图片路径）、show_watermark（是否带系统水印）
 */
public class PreviewImgFragment extends BaseShareFragment {
    private ArrayList<String> mSrcList;
    private final ArrayList<String> mShowList = new ArrayList<>();
    private LinearLayout mLlPages;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_img, container, false);
        mSrcList = getArguments().getStringArrayList("data_list");
        mShowList.addAll(mSrcList);
        // getBoolean returns false for a missing key, so the tip stays hidden unless the flag is
        // passed as true.
        view.findViewById(R.id.tv_preview_watermark_tip).setVisibility(getArguments().getBoolean("show_watermark") ? View.VISIBLE : View.GONE);
        mLlPages = view.findViewById(R.id.ll_preview_pages);
        initSharePlatform(view);
        showImgs();
        return view;
    }

    private void showImgs() {
        // Old views are removed first, so a redraw after a watermark replaces the images instead
        // of appending.
        mLlPages.removeAllViews();
        for (String path : mShowList) {
            ImageView imageView = new ImageView(getContext());
            // With full width and wrap_content height, adjustViewBounds lets each image keep its
            // aspect ratio.
            imageView.setAdjustViewBounds(true);
            mLlPages.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Glide.with(this).load(path).into(imageView);
        }
    }

    @Override
    public void addWaterMark(String waterMark) {
        mShowList.clear();
        for (String path : mSrcList) {
            // Keeps order: [a, b] becomes [marked a, marked b], or stays [a, b] when the watermark
            // is empty.
            mShowList.add(TextUtils.isEmpty(waterMark) ? path : WatermarkHelper.getInstance().imgPicWater(path, waterMark));
        }
        showImgs();
    }

    @Override
    public void saveToLocal() {
        // Saves whatever is currently shown, marked or not.
        saveFilesToLocal(mShowList);
    }

    @Override
    public void print() {
        PrintUtils.printImgs(getActivity(), false, mShowList);
    }

    @Override
    protected void shareTo(SHARE_MEDIA media) {
        ImgSharer.shareImg(getActivity(), mShowList, media);
    }
}
