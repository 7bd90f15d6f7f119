/*
 * Singleton wrapper that starts the identifier SDK on each getDeviceIds call and forwards its
 * support callback.
 */
package com.obmeren.base.app;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

/**
 * 取设备的补充标识（OAID/VAID）：调用移动安全联盟的标识SDK，结果回调给 AppIdsUpdater。
 * 设备不支持时回报不支持，调用方随即改用其他设备标识。
 */
public class MiitHelper {

    private static final MiitHelper INSTANCE = new MiitHelper();

    public interface AppIdsUpdater {
        void OnIdsAvalid(boolean isSupported, String oaid, String vaid);
    }

    public static MiitHelper getInstance() {
        return INSTANCE;
    }

    public void getDeviceIds(Context context, final AppIdsUpdater appIdsUpdater) {
        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                // With no updater the result is discarded.
                if (appIdsUpdater == null) {
                    return;
                }
                // A missing supplier is reported as unsupported with empty OAID and VAID, so this
                // branch never passes null; otherwise the SDK's flag and values pass through
                // unchanged.
                if (supplier == null) {
                    appIdsUpdater.OnIdsAvalid(false, "", "");
                } else {
                    appIdsUpdater.OnIdsAvalid(isSupport, supplier.getOAID(), supplier.getVAID());
                }
            }
        });
    }
}
