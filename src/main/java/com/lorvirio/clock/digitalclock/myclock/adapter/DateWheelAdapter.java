package com.lorvirio.clock.digitalclock.myclock.adapter;

import android.content.Context;

import com.lorvirio.clock.digitalclock.myclock.view.wheelview.adapter.BaseWheelAdapter;

/**
 * Wheel adapter that shows each item of the wheel data as its own text ("07", "2024", "AM").
 */
public class DateWheelAdapter extends BaseWheelAdapter {

    public DateWheelAdapter(Context context) {
        super(context);
    }

    /**
     * The date dialog passes a number per column (9, 13, 11); rows are drawn centred, so it
     * changes nothing.
     */
    public DateWheelAdapter(Context context, int column) {
        super(context);
    }

    @Override
    protected String getText(int position) {
        return String.valueOf(mList.get(position));
    }
}
