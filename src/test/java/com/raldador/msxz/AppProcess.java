package com.raldador.msxz;

import com.raldador.msxz.app.AppViewModelFactory;
import com.raldador.msxz.data.source.local.LocalDataSourceImpl;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: Robolectric keeps one class loader for many tests, so the singletons that a new
 * process of the app starts without are dropped here, as a restart would. Stored values stay.
 * As a rule, it restarts before each test and afterwards puts back the uncaught-exception handler
 * that TabBarActivity's crash configuration replaces.
 */
public final class AppProcess extends ExternalResource {
    private Thread.UncaughtExceptionHandler handler;

    @Override
    protected void before() throws Throwable {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        restart();
    }

    @Override
    protected void after() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    public static void restart() throws ReflectiveOperationException {
        LocalDataSourceImpl.destroyInstance();
        Field factory = AppViewModelFactory.class.getDeclaredField("INSTANCE");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    /**
     * Moves the main looper's clock on by ms in 5 ms steps, shorter than a frame: with the
     * choreographer paused, frames (and so animations) come only as the clock moves.
     */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(5, ms - t)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
