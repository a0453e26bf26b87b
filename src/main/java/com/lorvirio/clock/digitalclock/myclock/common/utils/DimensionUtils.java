/*
 * Keeps the screen height, width and status bar height in static fields that initDimension
 * refreshes from a context. Until it runs, height and width are zero.
 */
package com.lorvirio.clock.digitalclock.myclock.common.utils;

import android.content.Context;
import android.content.res.Resources;

import com.zalvilor.charge_protect.DimentionUtils;

/**
 * Screen sizes kept once MainActivity starts; the measuring itself lives in DimentionUtils.
 */
public class DimensionUtils {

    public static int HEIGHT_PIXELS;
    public static int WIDTH_PIXELS;
    /**
     * Read from system resources when the class loads, so it has a value before initDimension.
     */
    public static int STATUS_BAR_HEIGHT = DimentionUtils.getStatusBarHeight(Resources.getSystem());

    public static void initDimension(Context context) {
        HEIGHT_PIXELS = DimentionUtils.getScreenHeight(context);
        WIDTH_PIXELS = context.getResources().getDisplayMetrics().widthPixels;
        STATUS_BAR_HEIGHT = DimentionUtils.getStatusBarHeight(context.getResources());
    }

    public static int dpToPx(float dp) {
        return DimentionUtils.dp2px(Resources.getSystem(), dp);
    }
}
