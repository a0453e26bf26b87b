package com.lorvirio.clock.digitalclock.myclock.common.utils;

import android.util.Log;

/**
 * The app's log calls, handed on to android.util.Log; e(msg) logs under the default tag.
 */
public class CommonLog {

    private static final String TAG = "MyClock";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
