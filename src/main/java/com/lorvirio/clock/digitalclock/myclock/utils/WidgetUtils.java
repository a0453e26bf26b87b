/*
 * Asks app widgets to refresh by broadcasting one custom action, then restarts the
 * AppWidgetService timer.
 */
package com.lorvirio.clock.digitalclock.myclock.utils;

import android.content.Context;
import android.content.Intent;

import com.lorvirio.clock.digitalclock.myclock.widget.AppWidgetService;

public class WidgetUtils {
    /**
     * A receiver must register for exactly this action string to get the update.
     */
    private static final String ACTION_UPDATE_ALL_WIDGET = "com.lorvirio.clock.digitalclock.myclock.UPDATE_ALARM_WIDGET";

    public static void sendUpdateWidgetBroadcast(Context context) {
        Intent intent = new Intent(ACTION_UPDATE_ALL_WIDGET);
        context.sendBroadcast(intent);
        AppWidgetService.restartTimer(context);
    }
}
