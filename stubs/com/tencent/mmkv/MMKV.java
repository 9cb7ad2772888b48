// Stand-in for the MMKV library (com.tencent:mmkv): a key-value store whose real implementation
// needs a native library. Here the values live in a SharedPreferences file, written with commit()
// so that they are on disk when encode returns and outlive a restart of the process.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    /** Name of the SharedPreferences file that holds the default store. */
    private static final String FILE_NAME = "mmkv_default";

    private static MMKV sDefault;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Opens the backing file through the application context, in place of any earlier default
     * instance. Returns the name of the SharedPreferences file.
     */
    public static synchronized String initialize(Context context) {
        sDefault = new MMKV(context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
        return FILE_NAME;
    }

    public static synchronized MMKV defaultMMKV() {
        if (sDefault == null) {
            throw new IllegalStateException("You should call MMKV.initialize() first.");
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
        return preferences.getBoolean(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /** Returns null when the key is absent. */
    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
