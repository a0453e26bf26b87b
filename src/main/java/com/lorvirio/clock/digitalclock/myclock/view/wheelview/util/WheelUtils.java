package com.lorvirio.clock.digitalclock.myclock.view.wheelview.util;

import android.util.Log;

/**
 * Debug logging for the wheel pickers, under one tag.
 */
public class WheelUtils {

    private static final String TAG = "WheelView";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
