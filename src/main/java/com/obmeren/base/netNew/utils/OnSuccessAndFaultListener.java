/*
 * Two-method callback for network requests; in both methods, code echoes the request number the
 * caller supplied.
 */
package com.obmeren.base.netNew.utils;

/**
 * 网络请求结果回调
 */
public interface OnSuccessAndFaultListener {

    void onSuccess(int code, Object result);

    void onFault(int code, String msg);
}
