package com.umeng.message.inapp;

/**
 * Stand-in for Umeng push's callback for an in-app card message being closed.
 */
public interface IUmengInAppMsgCloseCallback {
    void onClose();
}
