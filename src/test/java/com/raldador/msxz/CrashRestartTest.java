/*
 * Checks the crash handler that TabBarActivity installs. A first uncaught exception restarts
 * TabBarActivity and kills the process. A second within 2000 ms is handed to the earlier default
 * handler instead. One after that interval restarts again.
 */
package com.raldador.msxz;

import android.app.Application;
import android.content.Intent;

import com.raldador.msxz.ui.tabmain.activity.TabBarActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.crash.CaocConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashRestartTest {
    @Rule
    public final AppProcess app = new AppProcess();
    private final List<Throwable> handedOn = new ArrayList<>();
    private int kills;

    @Before
    public void setUp() throws Exception {
        // The handler in force before the app's: a crash that is not restarted ends up here.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
    }

    @Test
    public void crashRestartsTabBarActivityButNotTwiceWithin2000Ms() throws Exception {
        Robolectric.buildActivity(TabBarActivity.class).setup();
        // The activity must be set up first, because creating it is what replaces the default
        // handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CaocConfig.CrashHandler);
        // Same handler as the installed one, but it must not end the test JVM.
        CaocConfig.CrashHandler handler = new CaocConfig.CrashHandler() {
            @Override
            protected void killProcess() {
                kills++;
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        RuntimeException crash = new RuntimeException("crash");

        // First crash: a restart intent for TabBarActivity is started, one kill is counted, and
        // nothing reaches the earlier handler.
        handler.uncaughtException(Thread.currentThread(), crash);
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(TabBarActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(1, kills);
        assertTrue(handedOn.isEmpty());

        // Second crash right after the first: no activity starts, no extra kill is counted, and
        // the exception goes to the handler set in setUp.
        handler.uncaughtException(Thread.currentThread(), crash);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, kills);
        assertEquals(List.of(crash), handedOn);

        // Past the 2000 ms (and short of the library's 3000 ms default) it restarts again.
        Thread.sleep(2100);
        // Thread.sleep is used rather than idling the looper, so the interval that passes is real
        // elapsed time.
        handler.uncaughtException(Thread.currentThread(), crash);
        assertEquals(TabBarActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, kills);
    }
}
