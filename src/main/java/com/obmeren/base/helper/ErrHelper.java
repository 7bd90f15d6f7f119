/*
 * Sends an error message to the server through the app's network helper. The message is prefixed
 * with the activity's simple class name, and both the response and any error are ignored.
 */
package com.obmeren.base.helper;

import android.app.Activity;

import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.netNew.entity.UserInfoCoreEntity;

import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

/**
 * 错误日志上报
 */
public class ErrHelper {

    public static void uploadErrLog(Activity activity, UserInfoCoreEntity userInfo, String errStr) {
        // A null userInfo sends empty strings for both the user id and the token. The token value
        // is taken from the openid.
        String userId = userInfo == null ? "" : userInfo.getUserId();
        String token = userInfo == null ? "" : userInfo.getOpenid();
        // Example: errStr "timeout" raised in MainActivity is sent as "MainActivity: timeout".
        AppConverter.getBasicSubscribe().uploadErr(userId, activity.getClass().getSimpleName() + ": " + errStr, token,
                new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
