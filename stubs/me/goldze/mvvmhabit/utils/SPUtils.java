// Stand-in for the MVVMHabit library (me.goldze:MVVMHabit): string values in a SharedPreferences
// file of the application context that Utils keeps.
package me.goldze.mvvmhabit.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private static final String DEFAULT_FILE = "spUtils";

    private final SharedPreferences preferences;

    private SPUtils(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The default file; Utils.init must have been called. */
    public static SPUtils getInstance() {
        return new SPUtils(Utils.getContext().getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE));
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Returns "" when the key is absent. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
