package com.lorvirio.clock.digitalclock.myclock.widget;

import android.content.ComponentName;
import android.content.Context;

import com.lorvirio.clock.digitalclock.myclock.R;

/**
 * The home-screen widget: date, time and the next alarm, with buttons that add an alarm, a
 * schedule or a drink reminder. All the work is done by BaseWidgetProvider.
 */
public class AlarmWidgetProvider extends BaseWidgetProvider {

    @Override
    public ComponentName getComponentName(Context context) {
        return new ComponentName(context, AlarmWidgetProvider.class);
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.widget_alarm;
    }

    @Override
    public String getCurStyle() {
        return "alarm";
    }
}
