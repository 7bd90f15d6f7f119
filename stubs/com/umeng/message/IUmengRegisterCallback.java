package com.umeng.message;

/**
 * Stand-in for Umeng push's registration callback (Umeng push is not used here; see PushAgent).
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
