package com.obmeren.base.app;

import android.content.Context;

/**
 * 取设备的补充标识（OAID/VAID）。本应用未集成移动安全联盟的标识服务，始终回报不支持，
 * 调用方随即改用其他设备标识。
 */
public class MiitHelper {

    private static final MiitHelper INSTANCE = new MiitHelper();

    public interface AppIdsUpdater {
        void OnIdsAvalid(boolean isSupported, String oaid, String vaid);
    }

    public static MiitHelper getInstance() {
        return INSTANCE;
    }

    public void getDeviceIds(Context context, AppIdsUpdater appIdsUpdater) {
        if (appIdsUpdater != null) {
            appIdsUpdater.OnIdsAvalid(false, "", "");
        }
    }
}
