/*
 * RxJava observer that reads each response body as text. It either hands the text on raw or parses
 * it with Gson into the given class, then calls the listener with the stored request code.
 */
package com.obmeren.base.netNew.utils;

import com.google.gson.Gson;

import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

/**
 * 把返回的JSON解析成resultType交给监听；resultType为Object或String时交出原始JSON字符串
 */
public class OnSuccessAndFaultSub extends DisposableObserver<ResponseBody> {
    private int mCode;
    private OnSuccessAndFaultListener mListener;
    private Class<?> mResultType;

    public OnSuccessAndFaultSub(int code, OnSuccessAndFaultListener listener, Class<?> resultType) {
        mCode = code;
        mListener = listener;
        mResultType = resultType;
    }

    @Override
    public void onNext(ResponseBody body) {
        Object result;
        try {
            // string() reads and consumes the whole body, so it cannot be read a second time.
            String json = body.string();
            if (mResultType == Object.class || mResultType == String.class) {
                result = json;
            } else {
                // Gson returns null for an empty string, and the listener then receives a null
                // result.
                result = new Gson().fromJson(json, mResultType);
            }
        } catch (Exception e) {
            // Read and parse errors are routed to onError, so the listener gets onFault instead of
            // onSuccess.
            onError(e);
            return;
        }
        mListener.onSuccess(mCode, result);
    }

    @Override
    public void onError(Throwable e) {
        // Only the exception message is passed on, and it may be null.
        mListener.onFault(mCode, e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
