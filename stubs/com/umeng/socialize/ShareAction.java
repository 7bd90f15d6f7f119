package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for Umeng share (not served). share() hands the text or image to the platform's app
 * with a SEND intent, as Android would, and tells the listener how that went.
 */
public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mText;
    private UMImage mImage;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        if (mListener != null) {
            mListener.onStart(mPlatform);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (mImage != null && mImage.asFileImage().exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mImage.asFileImage()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, mText);
        }
        if (mPlatform != null && mPlatform.getPackageName() != null) {
            intent.setPackage(mPlatform.getPackageName());
        }
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            if (mListener != null) {
                mListener.onError(mPlatform, new IllegalStateException("没有可接收分享的应用"));
            }
            return;
        }
        mActivity.startActivity(mPlatform == SHARE_MEDIA.MORE ? Intent.createChooser(intent, "分享") : intent);
        if (mListener != null) {
            mListener.onResult(mPlatform);
        }
    }
}
