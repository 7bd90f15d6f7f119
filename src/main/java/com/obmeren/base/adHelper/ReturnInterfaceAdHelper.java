/*
 * Eager process-wide singleton; jumpThisTime only raises the isJumpThisTime flag, which starts out
 * false.
 */
package com.obmeren.base.adHelper;

/**
 * 回到应用时的广告：跳到其他应用（如微信、QQ登录）再回来的这一次不展示
 */
public class ReturnInterfaceAdHelper {

    private static final ReturnInterfaceAdHelper instance = new ReturnInterfaceAdHelper();

    private boolean isJumpThisTime;

    public static ReturnInterfaceAdHelper getInstance() {
        return instance;
    }

    public void jumpThisTime() {
        isJumpThisTime = true;
    }
}
