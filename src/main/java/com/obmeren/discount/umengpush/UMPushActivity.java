/*
 * Receives notification taps from the push SDK, hands itself to UMManager.startApp so the host
 * app's listener can react, then finishes at once, leaving no screen of its own.
 */
package com.obmeren.discount.umengpush;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.umeng.message.UmengNotifyClickActivity;

public class UMPushActivity extends UmengNotifyClickActivity {
    private static String TAG = UMPushActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMManager.getInstance().startApp(this);
        // finish comes after startApp, so the listener gets a still-live activity it can use to
        // start another screen.
        finish();
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Log.i(TAG,body);
    }

    /**
     * Logs whether this activity is the package's launcher entry by comparing the string forms of
     * the two ComponentName values.
     */
    private void isFirst() {
        PackageManager packageManager = getApplication().getPackageManager();
        // 获取的是完整类名包括包名
        Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
        ComponentName launchItent = intent.getComponent();
        ComponentName componentName = getComponentName();
        //判断当欲打开的入口组件和当前的类组件是否匹配
        if (componentName.toString().equals(launchItent.toString())) {
            Log.i("walle",componentName.getClassName() + "是第一个启动的activity");
        } else {
            Log.i("walle",componentName.getClassName() + "不是第一个启动的activity");
        }
    }
}
