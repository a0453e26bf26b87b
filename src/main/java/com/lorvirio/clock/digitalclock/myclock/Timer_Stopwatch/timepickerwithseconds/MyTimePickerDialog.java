package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.timepickerwithseconds;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Alert dialog around a TimePicker with seconds. OK hands the picked hours, minutes and seconds
 * to the listener; Cancel only closes the dialog.
 */
public class MyTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
    }

    private final TimePicker mTimePicker;
    private final OnTimeSetListener mCallback;

    /**
     * The picker always shows hours 0-23, since it picks a duration; is24HourView is accepted for
     * the callers' sake.
     */
    public MyTimePickerDialog(Context context, int theme, OnTimeSetListener callBack,
                              int hourOfDay, int minute, int seconds, boolean is24HourView) {
        super(context, theme);
        mCallback = callBack;
        mTimePicker = new TimePicker(getContext());
        mTimePicker.setCurrentHour(hourOfDay);
        mTimePicker.setCurrentMinute(minute);
        mTimePicker.setCurrentSecond(seconds);
        setView(mTimePicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && mCallback != null) {
            // Clearing focus commits a value typed into a picker's text field.
            mTimePicker.clearFocus();
            mCallback.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(),
                    mTimePicker.getCurrentMinute(), mTimePicker.getCurrentSecond());
        }
    }
}
