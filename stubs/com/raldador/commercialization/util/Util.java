// Stand-in for the maker's ad SDK (com.raldador.commercialization): its ad report helpers. The
// reports are written to the log (tag "AdReport") and sent nowhere.
package com.raldador.commercialization.util;

import android.content.Context;
import android.util.Log;

public class Util {
    private static final String TAG = "AdReport";

    private Util() {
    }

    public static void adEventReport(Context context, String adType, String event, int code,
            String sceneId, String posId) {
        Log.i(TAG, "adEventReport context=" + context + " adType=" + adType + " event=" + event
                + " code=" + code + " sceneId=" + sceneId + " posId=" + posId);
    }

    public static void adInfoReport(Context context, String adType, String event, int code,
            String info, String sceneId, String posId) {
        Log.i(TAG, "adInfoReport context=" + context + " adType=" + adType + " event=" + event
                + " code=" + code + " info=" + info + " sceneId=" + sceneId + " posId=" + posId);
    }

    public static void adErrorReport(Context context, String adType, String event, int code,
            String error, String sceneId, String posId) {
        Log.i(TAG, "adErrorReport context=" + context + " adType=" + adType + " event=" + event
                + " code=" + code + " error=" + error + " sceneId=" + sceneId + " posId=" + posId);
    }
}
