// Stand-in for the MMKV library (com.tencent:mmkv): a key-value store whose real implementation
// needs a native library. Here the values live in a SharedPreferences file, written with commit()
// so that they are on disk when encode returns and outlive a restart of the process.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    /** Name of the SharedPreferences file that holds the default store. */
    private static final String FILE_NAME = "mmkv_default";

    private static SharedPreferences sPreferences;
    private static MMKV sDefault;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Opens the backing file through the given context and drops any earlier default instance.
     * Returns the name of the SharedPreferences file.
     */
    public static synchronized String initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sPreferences = app.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sDefault = null;
        return FILE_NAME;
    }

    public static synchronized MMKV defaultMMKV() {
        if (sPreferences == null) {
            throw new IllegalStateException("You should call MMKV.initialize() first.");
        }
        if (sDefault == null) {
            sDefault = new MMKV(sPreferences);
        }
        return sDefault;
    }

    public boolean encode(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    /** A null value removes the key. */
    public boolean encode(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        try {
            return preferences.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public int decodeInt(String key, int defaultValue) {
        try {
            return preferences.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /** Returns null when the key is absent. */
    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        try {
            return preferences.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
