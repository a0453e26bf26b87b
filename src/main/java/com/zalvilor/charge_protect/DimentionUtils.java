package com.zalvilor.charge_protect;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen height, status bar height and dp to px, read from the resources each time they are asked.
 */
public class DimentionUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return getStatusBarHeight(context.getResources());
    }

    public static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context.getResources(), dp);
    }

    public static int dp2px(Resources resources, float dp) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }
}
