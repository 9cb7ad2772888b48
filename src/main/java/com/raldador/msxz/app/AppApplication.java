/*
 * Sets up the mvvmhabit utilities and the MMKV key-value store once, when the app process starts
 * and before any screen runs.
 */
package com.raldador.msxz.app;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import me.goldze.mvvmhabit.utils.Utils;

public class AppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        MMKV.initialize(this);
    }
}
