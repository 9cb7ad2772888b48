// Stand-in for the MVVMHabit library (me.goldze:MVVMHabit): its logger. Only the switch that
// turns its logging on or off is used.
package me.goldze.mvvmhabit.utils;

public final class KLog {
    private static boolean showLog = true;

    private KLog() {
    }

    public static void init(boolean isShowLog) {
        showLog = isShowLog;
    }
}
