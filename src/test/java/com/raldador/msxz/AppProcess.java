package com.raldador.msxz;

import com.raldador.msxz.app.AppViewModelFactory;
import com.raldador.msxz.data.source.local.LocalDataSourceImpl;

import java.lang.reflect.Field;

/**
 * Test support: Robolectric keeps one class loader for many tests, so the singletons that a new
 * process of the app starts without are dropped here, as a restart would. Stored values stay.
 */
public final class AppProcess {
    private AppProcess() {
    }

    public static void restart() throws ReflectiveOperationException {
        LocalDataSourceImpl.destroyInstance();
        Field factory = AppViewModelFactory.class.getDeclaredField("INSTANCE");
        factory.setAccessible(true);
        factory.set(null, null);
    }
}
