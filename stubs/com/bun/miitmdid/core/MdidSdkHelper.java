package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for MSA's device-ID SDK (the OAID SDK, miit_mdid 1.0.1x), which is not served. This host
 * is a device without the ID service: InitSdk answers the listener at once that ids are unsupported
 * (no supplier) and returns the SDK's "device not supported" code, 1008612.
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return 1008612;
    }
}
