// Stand-in for the MVVMHabit library's copy of CustomActivityOnCrash (me.goldze:MVVMHabit): on an
// uncaught exception it restarts the app into a chosen activity, unless the last restart was too
// recent, in which case the crash goes to the handler that was in force before. There is no error
// screen here, so the settings about it (background mode, error details, restart button, activity
// tracking) are only kept.
package me.goldze.mvvmhabit.crash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.util.Log;

import me.goldze.mvvmhabit.utils.Utils;

public class CaocConfig {
    private static final String TAG = "CaocConfig";
    private static final String PREFS = "caoc_config";
    private static final String KEY_LAST_CRASH = "last_crash_timestamp";

    /** The settings of the last apply(). */
    private static volatile CaocConfig current;
    /** The handler in force before the first apply(). */
    private static Thread.UncaughtExceptionHandler previous;

    private int backgroundMode = 1;
    private boolean enabled = true;
    private boolean showErrorDetails = true;
    private boolean showRestartButton = true;
    private boolean trackActivities = false;
    private int minTimeBetweenCrashesMs = 3000;
    private Class<? extends Activity> restartActivityClass;

    private CaocConfig() {
    }

    public static class Builder {
        private final CaocConfig config = new CaocConfig();

        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder backgroundMode(int backgroundMode) {
            config.backgroundMode = backgroundMode;
            return this;
        }

        public Builder enabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        public Builder showErrorDetails(boolean showErrorDetails) {
            config.showErrorDetails = showErrorDetails;
            return this;
        }

        public Builder showRestartButton(boolean showRestartButton) {
            config.showRestartButton = showRestartButton;
            return this;
        }

        public Builder trackActivities(boolean trackActivities) {
            config.trackActivities = trackActivities;
            return this;
        }

        public Builder minTimeBetweenCrashesMs(int minTimeBetweenCrashesMs) {
            config.minTimeBetweenCrashesMs = minTimeBetweenCrashesMs;
            return this;
        }

        public Builder restartActivity(Class<? extends Activity> restartActivityClass) {
            config.restartActivityClass = restartActivityClass;
            return this;
        }

        /**
         * Puts these settings in force. The first call installs the crash handler; later calls
         * only replace the settings.
         */
        public void apply() {
            synchronized (CaocConfig.class) {
                current = config;
                Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
                if (!(installed instanceof CrashHandler)) {
                    previous = installed;
                    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
                }
            }
        }
    }

    /**
     * The default uncaught-exception handler that apply() installs. restart() starts the activity
     * and then calls killProcess(); a test can subclass this and override killProcess() to see the
     * restart intent without ending the JVM.
     */
    public static class CrashHandler implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            CaocConfig config = current;
            try {
                if (config != null && config.enabled && config.restartActivityClass != null) {
                    Context context = Utils.getContext();
                    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                    long now = System.currentTimeMillis();
                    long last = prefs.getLong(KEY_LAST_CRASH, 0L);
                    if (now - last >= config.minTimeBetweenCrashesMs) {
                        // Written with commit() because the process ends right after.
                        prefs.edit().putLong(KEY_LAST_CRASH, now).commit();
                        Log.e(TAG, "App crashed, restarting " + config.restartActivityClass.getName(), throwable);
                        restart(context, config.restartActivityClass);
                        return;
                    }
                    Log.e(TAG, "App crashed again within " + config.minTimeBetweenCrashesMs
                            + " ms, not restarting", throwable);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "Could not restart the app", e);
            }
            Thread.UncaughtExceptionHandler before = previous;
            if (before != null) {
                before.uncaughtException(thread, throwable);
            } else {
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                throwable.printStackTrace();
            }
        }

        /** Starts the activity in a new, cleared task from the application context, then ends the process. */
        protected void restart(Context context, Class<? extends Activity> activityClass) {
            Intent intent = new Intent(context, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            killProcess();
        }

        protected void killProcess() {
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }
}
