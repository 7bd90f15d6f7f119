package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platforms (Umeng share is not served): each names the package of the
 * app that takes the share, MORE and EMAIL go to whatever app the system offers.
 */
public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    WEIXIN("com.tencent.mm"),
    DINGTALK("com.alibaba.android.rimet"),
    FLICKR("com.yahoo.mobile.client.android.flickr"),
    EMAIL(null),
    MORE(null);

    private final String mPackageName;

    SHARE_MEDIA(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
