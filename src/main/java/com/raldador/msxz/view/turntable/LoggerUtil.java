/*
 * Writes any object to the info log; String.valueOf turns null into the text "null".
 */
package com.raldador.msxz.view.turntable;

import android.util.Log;

public class LoggerUtil {
    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
