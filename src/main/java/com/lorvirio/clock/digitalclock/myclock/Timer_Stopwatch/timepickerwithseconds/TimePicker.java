/*
 * Builds a duration picker from three NumberPicker views inflated from a layout. The constructor
 * sets each one's range and labels, and the getters and setters read or write each picker's value
 * directly. Each value runs from 0 to its max and is shown as its own two-digit label, so the
 * number a caller gets matches the number on screen.
 */
package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.timepickerwithseconds;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lorvirio.clock.digitalclock.myclock.R;

import java.util.Locale;

/**
 * Picks a duration as hours (0-23), minutes (0-59) and seconds (0-59) on three number pickers,
 * each value shown with two digits.
 */
public class TimePicker extends LinearLayout {
    private final NumberPicker mHourPicker;
    private final NumberPicker mMinutePicker;
    private final NumberPicker mSecondPicker;

    public TimePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The layout is attached to this view, so the findViewById calls in initPicker can only
        // find the three pickers after this line.
        LayoutInflater.from(context).inflate(R.layout.time_picker_with_seconds, this, true);
        mHourPicker = initPicker(R.id.timer_picker_hour, 23);
        mMinutePicker = initPicker(R.id.timer_picker_minute, 59);
        mSecondPicker = initPicker(R.id.timer_picker_second, 59);
    }

    private NumberPicker initPicker(int id, int max) {
        NumberPicker picker = findViewById(id);
        // One label per value, e.g. max 59 gives 60 labels "00" to "59"; Locale.US keeps the
        // digits ASCII in every locale.
        String[] labels = new String[max + 1];
        for (int i = 0; i <= max; i++) {
            labels[i] = String.format(Locale.US, "%02d", i);
        }
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setDisplayedValues(labels);
        return picker;
    }

    public void setCurrentHour(int hour) {
        mHourPicker.setValue(hour);
    }

    public void setCurrentMinute(int minute) {
        mMinutePicker.setValue(minute);
    }

    public void setCurrentSecond(int second) {
        mSecondPicker.setValue(second);
    }

    public int getCurrentHour() {
        return mHourPicker.getValue();
    }

    public int getCurrentMinute() {
        return mMinutePicker.getValue();
    }

    public int getCurrentSecond() {
        return mSecondPicker.getValue();
    }
}
