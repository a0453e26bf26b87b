package com.lorvirio.clock.digitalclock.myclock.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * Two strings are the same when both are empty (null or "") or when they are equal.
     */
    public static boolean sameString(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return TextUtils.isEmpty(a) && TextUtils.isEmpty(b);
        }
        return a.equals(b);
    }
}
