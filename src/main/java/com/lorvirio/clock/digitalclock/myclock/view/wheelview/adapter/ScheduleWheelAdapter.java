package com.lorvirio.clock.digitalclock.myclock.view.wheelview.adapter;

import android.content.Context;

/**
 * Wheel adapter for the schedule picker: each use supplies getText(position) from its own list
 * (dates, hours or minutes).
 */
public abstract class ScheduleWheelAdapter extends BaseWheelAdapter {

    public ScheduleWheelAdapter(Context context) {
        super(context);
    }
}
