/*
 * OcrYoutuBaseFragment implements these calls, so a caller can drive any result fragment without
 * knowing its kind.
 */
package com.obmeren.base.ui.activity.ocrResult.fragment;

import android.support.v4.app.Fragment;

/**
 * 识别结果页面的操作接口
 */
public interface OperateImpl {

    Fragment getFragment();

    boolean isEmpty();

    String getContent();

    boolean isContentChange();

    void softKeyboardStatus(boolean isShow);

    void startProofread();

    void stopProofread();

    void shareContent(String title);
}
