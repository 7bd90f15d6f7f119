/*
 * Shows a text preview whose body the user can edit before saving or sharing. onCreateView reads
 * the title, body and watermark flag from the arguments, then fills the title label and the edit
 * box. saveToLocal and shareTo both read the edit box at call time, so they use the edited text
 * rather than the original argument. Both rely on onCreateView having run first, because
 * mEtContent is set there.
 */
package com.obmeren.base.ui.activity.sharePreview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.bottomMenu.bottomShareMenu.TxtSharer;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.utils.TxtUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/**
 * 文字预览：参数 data_title、data_str、show_watermark，可以改文字后再分享
 */
public class PreviewTextFragment extends BaseShareFragment {
    private String mTitle;
    private boolean mShowWatermark;
    private EditText mEtContent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_text, container, false);
        // getArguments() is used without a check, so the fragment must be created with an
        // arguments Bundle holding these keys.
        mTitle = getArguments().getString("data_title");
        mShowWatermark = getArguments().getBoolean("show_watermark");
        ((TextView) view.findViewById(R.id.tv_preview_text_title)).setText(mTitle);
        mEtContent = view.findViewById(R.id.et_preview_text_content);
        mEtContent.setText(getArguments().getString("data_str"));
        initSharePlatform(view);
        return view;
    }

    /**
     * Watermark text is not drawn on this preview; the show_watermark flag read in onCreateView is
     * what controls the watermark when saving or sharing.
     */
    @Override
    public void addWaterMark(String waterMark) {
    }

    @Override
    public void saveToLocal() {
        String dir = GKConfigController.getInstance().getConfig().getFilesavePath() + File.separator;
        // mkdirs creates the save folder and any missing parents, so createTxt can write the file
        // into it.
        new File(dir).mkdirs();
        TxtUtils.createTxt(dir, mTitle, mEtContent.getText().toString(), mShowWatermark);
        ToastUtils.showNormal("已经保存到" + dir);
    }

    @Override
    public void print() {
        ToastUtils.showNormal("文本数据无法打印");
    }

    @Override
    protected void shareTo(SHARE_MEDIA media) {
        // The body is read from the edit box, not from the data_str argument, so any edits the
        // user made are what get shared.
        TxtSharer.shartTxtFile(getActivity(), mEtContent.getText().toString(), mTitle, media, mShowWatermark);
    }
}
