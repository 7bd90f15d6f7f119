/*
 * Holds the screen's actions. Start-up reads the intent data through the view and starts
 * recognition. Copy, translate and share each work on the text the view currently returns from
 * getOcrResult. Only copy is gated by VIP state here.
 */
package com.obmeren.base.ui.mvpPage.ocrImg;

import android.arch.lifecycle.Lifecycle;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.ui.activity.buy.GetVipWindowActivity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;
import com.obmeren.base.ui.mvpPage.translate.DocumentTranslateActivity;
import com.obmeren.base.utils.ClickSpeedUtils;
import com.obmeren.base.utils.ToastUtils;

/**
 * ocr静态图
 */

public class OcrImgPresenter extends MvpBaseActPresenter<OcrImgView> {

    OcrImgModel mModel;

    public OcrImgPresenter(OcrImgView theView, Lifecycle lifecycle) {
        super(theView, lifecycle);
        mModel=new OcrImgModel();
    }

    /**
     * The intent image path is read twice, once for the preview and once for recognition.
     */
    public void initData(){
        theView.setImgUrl(theView.getDataImgUrl());
        theView.setTitle(theView.getDataTitle());
        theView.startOcr(theView.getDataImgUrl());
    }

    public void copy(){

        // Taps within 500 ms of the previous one are ignored.
        if(ClickSpeedUtils.isFastDoubleClick(500)){
            return;
        }

        // Text is copied for VIP users, or when isVipFunction() is false. Otherwise a members-only
        // toast is shown and the VIP window opens.
        if (UserInfoController.getInstance().isVip()){
            ClipData clip = ClipData.newPlainText("text", theView.getOcrResult());
            ((ClipboardManager) theView.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);
            ToastUtils.showNormal("已复制到剪切板");
        }else if(!UserInfoController.getInstance().isVipFunction()){
            ClipData clip = ClipData.newPlainText("text", theView.getOcrResult());
            ((ClipboardManager) theView.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);
            ToastUtils.showNormal("已复制到剪切板");
        }else{
            ToastUtils.showNormal("该功能仅会员可用");
            GetVipWindowActivity.launchActivity(theView.getActivity(), "BaseGetOrRenewVipActivity_type_times", "IMGS_2_LONGIMG_OcrImgActivity", null);
        }
    }

    public void translate(){
        // Passes the title from the launching intent, not a renamed one, along with the current
        // text.
        DocumentTranslateActivity.launch(theView.getActivity(),theView.getDataTitle(),theView.getOcrResult());
    }

    public void share(){
        // Empty text, which includes the case where no result fragment exists yet, only shows a
        // toast and never reaches shareText.
        if(TextUtils.isEmpty(theView.getOcrResult())){
            ToastUtils.showNormal("无内容");
        }else {
            theView.shareText();
        }
    }
}
