package org.android.agoo.xiaomi;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * Stand-in for the Umeng Xiaomi push channel, which is not served. The channel works only on a
 * Xiaomi device with Xiaomi's push service; elsewhere it stays off, as here.
 */
public class MiPushRegistar {
    public static void register(Context context, String xiaomiId, String xiaomiKey) {
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        Log.w("MiPushRegistar", "Xiaomi push service is not on this host: " + xiaomiId);
    }
}
