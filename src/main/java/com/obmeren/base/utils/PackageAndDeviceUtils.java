/*
 * Reads this app's own version name and code from PackageManager, querying it afresh on every
 * call.
 */
package com.obmeren.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obmeren.base.app.SDAppLication;

public class PackageAndDeviceUtils {

    private static PackageInfo packageInfo() {
        Context context = SDAppLication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The running app's own package is installed, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String getVerName() {
        return packageInfo().versionName;
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }
}
