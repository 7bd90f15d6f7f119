package org.android.agoo.huawei;

import android.app.Application;
import android.os.Build;
import android.util.Log;

/**
 * Stand-in for the Umeng Huawei push channel, which is not served. The channel works only on a
 * Huawei device with Huawei's push service; elsewhere it stays off, as here.
 */
public class HuaWeiRegister {
    public static void register(Application application) {
        if (!"huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        Log.w("HuaWeiRegister", "Huawei push service is not on this host: " + application.getPackageName());
    }
}
