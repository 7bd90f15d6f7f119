/*
 * Gives the OCR result fragments shared defaults for OperateImpl: the fragment returns itself,
 * content never counts as changed, and the keyboard and proofread hooks do nothing. Subclasses
 * supply the view, isEmpty and getContent.
 */
package com.obmeren.base.ui.activity.ocrResult.fragment;

import android.support.v4.app.Fragment;

import com.obmeren.base.bottomMenu.bottomShareMenu.ShareBuilder;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.TxtUtils;

import java.util.Collections;

/**
 * 识别结果Fragment的共同部分：内容不可编辑、无校对动作，分享时把内容写成txt分享
 */
public abstract class OcrYoutuBaseFragment extends Fragment implements OperateImpl {

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public boolean isContentChange() {
        return false;
    }

    @Override
    public void softKeyboardStatus(boolean isShow) {
    }

    @Override
    public void startProofread() {
    }

    @Override
    public void stopProofread() {
    }

    @Override
    public void shareContent(String title) {
        // Writes the title, getContent and the user's watermark setting into a txt at a temporary
        // path, then offers that path as text/plain in the share popup.
        String path = TxtUtils.createTxt(FileUtils.getMinuteTempFile(), title, getContent(),
                UserInfoController.getInstance().isShowWater());
        ShareBuilder.init(getActivity()).shareType("text/plain")
                .filePathList(Collections.singletonList(path)).showPopupWindow();
    }
}
