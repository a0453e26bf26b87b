/*
 * Shows and edits the single ring time of an alarm. onBind formats the stored ring timestamp. A
 * click seeds the one TimePickerDialog created in initView with that stamp. Either pick callback
 * rebuilds the stamp on the same calendar day with the new hour and minute, stores it in the bound
 * data and redraws the label.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.lorvirio.clock.digitalclock.myclock.view.TimePickerDialog;

import java.util.Calendar;

public class TimePickHolder extends BaseViewHolder implements View.OnClickListener {
    private RelativeLayout chooseTimeLayout;
    private TextView clockTimeTxt;
    private TimePickerDialog timePickerDialog;

    public TimePickHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_time);
    }

    @Override
    public void initView(View view) {
        chooseTimeLayout = view.findViewById(R.id.choose_time_layout);
        clockTimeTxt = view.findViewById(R.id.clock_time_txt);
        timePickerDialog = new TimePickerDialog(view.getContext());
        chooseTimeLayout.setOnClickListener(this);
        timePickerDialog.setPickOnListener(new TimePickListener());
    }



    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
        clockTimeTxt.setText(DateUtils.formatTimeByAMP(DateUtils.getCalendar(getTime()), clockTimeTxt.getContext()));
    }

    class TimePickListener implements TimePickerDialog.OnTimePickOnListener {

        @Override
        public void onPickOn(int amPm, int hour, int minute) {
            // The date is copied from the stored stamp so that only the time of day changes; for
            // example, a stamp on some day at 08:00 picked as 6:15 PM becomes that same day at
            // 18:15.
            Calendar calendar = Calendar.getInstance();
            Calendar origin = DateUtils.getCalendar(getData().getRingTimeStamp());
            calendar.set(origin.get(Calendar.YEAR), origin.get(Calendar.MONTH), origin.get(Calendar.DATE));
            calendar.set(Calendar.AM_PM, amPm);
            // Calendar.HOUR runs from 0 to 11, so a picked 12 becomes 0: 12 AM is midnight and 12
            // PM is noon of that day.
            calendar.set(Calendar.HOUR,  hour == 12 ? 0 : hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.MILLISECOND, 0);
            getData().setRingTimeStamp(calendar.getTimeInMillis());
            clockTimeTxt.setText(DateUtils.formatTimeByAMP(calendar, clockTimeTxt.getContext()));
        }

        @Override
        public void onTwentyFourPickOn(int hour, int minute) {
            Calendar calendar = Calendar.getInstance();
            Calendar origin = DateUtils.getCalendar(getData().getRingTimeStamp());
            calendar.set(origin.get(Calendar.YEAR), origin.get(Calendar.MONTH), origin.get(Calendar.DATE));
            // Same steps as onPickOn, but the hour is set through HOUR_OF_DAY directly, so no
            // AM/PM mapping is needed.
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.MILLISECOND, 0);
            getData().setRingTimeStamp(calendar.getTimeInMillis());
            clockTimeTxt.setText(DateUtils.formatTimeByAMP(calendar, clockTimeTxt.getContext()));
        }
    }

    private long getTime() {
        return getData().getRingTimeStamp();
    }

    @Override
    public void onClick(View view) {
        timePickerDialog.setOriginTime(getTime());
        timePickerDialog.showDialog();
    }

}
