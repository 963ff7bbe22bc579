/*
 * Thin wrapper over one private SharedPreferences file named at construction, storing and reading
 * long, string and boolean values with defaults.
 */
package com.c.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description: sharedPreferences方便使用的工具类
 */
public class PreferenceHelper {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PreferenceHelper(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // One Editor is kept for the object's whole life and reused by every put call.
        this.editor = this.prefs.edit();
        this.editor.apply();
    }

    /**
     * 存储值
     * @param key   键
     * @param value 值
     */
    public void putLong(String key, long value) {
        // apply updates memory at once and writes to disk asynchronously, so a later get sees the
        // value but a process crash may lose it.
        editor.putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    /**
     * 获取值
     * @param key      键
     * @param defValue 默认值
     * @return 值
     */
    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * A missing key reads as false; getString(key) likewise defaults to null.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
