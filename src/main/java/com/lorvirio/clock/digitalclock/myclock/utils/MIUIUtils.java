package com.lorvirio.clock.digitalclock.myclock.utils;

import android.os.Build;

public class MIUIUtils {

    /**
     * MIUI runs on Xiaomi's own phones.
     */
    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
