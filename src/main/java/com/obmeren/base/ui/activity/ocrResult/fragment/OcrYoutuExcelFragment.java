/*
 * Shows the name of the Excel file produced by table recognition, whose path comes from the
 * ImgDaoEntity argument. getContent returns that path rather than text, so shareContent is
 * overridden to share the file itself, and openToOtherApp hands the same path to other apps
 * through a FileProvider URI. isEmpty treats a missing entity or a path with no file as empty.
 */
package com.obmeren.base.ui.activity.ocrResult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.bottomMenu.bottomShareMenu.ShareBuilder;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.utils.FileUtils;

import java.io.File;
import java.util.Collections;

/**
 * 表格识别结果：生成的Excel文件，可用其他应用打开
 */
public class OcrYoutuExcelFragment extends OcrYoutuBaseFragment {

    private ImgDaoEntity mImgDaoEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ocryoutu_excel_h, container, false);
        // Read under the lowercase key "imgdaoentity". The label is blank when isEmpty, otherwise
        // the last path segment, e.g. /x/y/t.xls shows t.xls.
        mImgDaoEntity = getArguments() == null ? null : (ImgDaoEntity) getArguments().getSerializable("imgdaoentity");
        ((TextView) view.findViewById(R.id.tv_ocryoutu_excel_name)).setText(isEmpty() ? "" : new File(getContent()).getName());
        return view;
    }

    @Override
    public boolean isEmpty() {
        // The exists check means a path recorded in the entity whose file is gone still counts as
        // empty.
        return mImgDaoEntity == null || !FileUtils.exists(mImgDaoEntity.getExcelPath());
    }

    /**
     * 表格文件的路径
     */
    @Override
    public String getContent() {
        // Returns an empty string when no entity was passed.
        return mImgDaoEntity == null ? "" : mImgDaoEntity.getExcelPath();
    }

    /**
     * 分享表格文件本身，而不是写着它路径的txt
     */
    @Override
    public void shareContent(String title) {
        ShareBuilder.init(getActivity()).shareType("application/vnd.ms-excel")
                .filePathList(Collections.singletonList(getContent())).showPopupWindow();
    }

    public void openToOtherApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".fileprovider"; it must match a provider
        // declared for this app and the file must lie under a path it exposes, or getUriForFile
        // throws IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider",
                new File(getContent())), "application/vnd.ms-excel");
        // The read grant lets the chosen app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser lists every app that can view this type under the title "其他应用打开".
        startActivity(Intent.createChooser(intent, "其他应用打开"));
    }
}
