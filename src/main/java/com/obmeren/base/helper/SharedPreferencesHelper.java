/*
 * Lazy singleton over one private preferences file. Each call chooses the typed accessor from the
 * runtime type of a value: put uses the value written, and get uses the default given. A key must
 * be read with a default of the same type it was written with, or the platform getter throws
 * ClassCastException.
 */
package com.obmeren.base.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmeren.base.app.SDAppLication;

/**
 * SharedPreferences 读写，值的类型由默认值 / 写入值决定（String、Boolean、Integer、Long、Float）
 */
public class SharedPreferencesHelper {

    private static final String FILE_NAME = "sd_share_data";
    private static volatile SharedPreferencesHelper instance;
    private SharedPreferencesHelper() {
    }

    /**
     * Read through the running Application each time, as the database is.
     */
    private SharedPreferences sp() {
        return SDAppLication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesHelper getInstance() {
        if (instance == null) {
            synchronized (SharedPreferencesHelper.class) {
                if (instance == null) {
                    instance = new SharedPreferencesHelper();
                }
            }
        }
        return instance;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // A boxed Boolean, Integer, Long or Float goes to its typed putter. Any other type, such
        // as Double, falls through to the string branch.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other objects are stored as their toString. A null value stores null, which the
            // platform treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory copy at once and writes the file in the background, so a get
        // right after sees the new value.
        editor.apply();
    }

    public Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return sp().getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp().getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp().getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp().getFloat(key, (Float) defaultValue);
        }
        // A String or null default reads a string. A default of any other type, such as Double,
        // makes this cast throw ClassCastException.
        return sp().getString(key, (String) defaultValue);
    }
}
