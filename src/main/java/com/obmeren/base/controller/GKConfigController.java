/*
 * Lazily created singleton that owns one GKConfigHolder for the process. On first use getConfig
 * reads it from SharedPreferences as JSON or falls back to defaults; callers change that same
 * object, and saveConfig writes it back. Config access is synchronized on the controller. The
 * filter helpers build fresh lists from FliterHelper on every call instead of caching them.
 */
package com.obmeren.base.controller;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.helper.fliter.FliterEntity;
import com.obmeren.base.helper.fliter.FliterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户设置的读取与保存（以 JSON 存于 SharedPreferences）
 */
public class GKConfigController {

    private static final String SP_CONFIG = "GKConfig_sp";
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile GKConfigController instance;
    private GKConfigHolder mConfig;

    public static GKConfigController getInstance() {
        if (instance == null) {
            synchronized (GKConfigController.class) {
                if (instance == null) {
                    instance = new GKConfigController();
                }
            }
        }
        return instance;
    }

    public synchronized GKConfigHolder getConfig() {
        if (mConfig == null) {
            String json = (String) SharedPreferencesHelper.getInstance().get(SP_CONFIG, "");
            if (!TextUtils.isEmpty(json)) {
                // Gson throws on malformed JSON; an empty value, or JSON that yields null, falls
                // through to the defaults.
                mConfig = new Gson().fromJson(json, GKConfigHolder.class);
            }
            if (mConfig == null) {
                mConfig = GKConfigHolder.init();
            }
        }
        return mConfig;
    }

    public synchronized void saveConfig() {
        // Writes the current object, first loading or creating it if nothing has read it yet.
        SharedPreferencesHelper.getInstance().put(SP_CONFIG, new Gson().toJson(getConfig()));
    }

    public synchronized void saveConfig(GKConfigHolder config) {
        // Replaces the held settings and persists them in one locked step.
        mConfig = config;
        saveConfig();
    }

    public boolean autoStartCamera() {
        // Any stored value other than 1 reads as off.
        return getConfig().getAutoStartCamera() == 1;
    }

    public boolean useSystemCamera() {
        return getConfig().getUseSystemCamera() == 1;
    }

    /** 可选的默认滤镜 */
    public ArrayList<FliterSettingHolder> getFliterList() {
        ArrayList<FliterSettingHolder> list = new ArrayList<>();
        for (FliterEntity entity : FliterHelper.getInstance().getFliterList()) {
            list.add(new FliterSettingHolder(entity.fliterMode, entity.fliterName));
        }
        return list;
    }

    public ParameterFliter getParameterFliter() {
        return new ParameterFliter(getFliterList());
    }

    public static class FliterSettingHolder {
        public int type;
        public String name;

        public FliterSettingHolder(int type, String name) {
            this.type = type;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** 滤镜类型到名称 */
    public static class ParameterFliter {
        private final List<FliterSettingHolder> mList;

        ParameterFliter(List<FliterSettingHolder> list) {
            mList = list;
        }

        /**
         * Linear search that returns the first name with a matching type, or an empty string when
         * none matches.
         */
        public String getValue(int type) {
            for (FliterSettingHolder holder : mList) {
                if (holder.type == type) {
                    return holder.name;
                }
            }
            return "";
        }
    }
}
