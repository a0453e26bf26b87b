/*
 * Row that shows and edits the calendar date of an alarm's ring time. On bind it formats the
 * stored timestamp, or the current time when none is set, with the format_of_YMD resource. A tap
 * opens a date picker seeded with that time. A picked date is merged with the shown time of day,
 * written back into the AlarmDbInfo and formatted again for the row.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.LanguageUtils;
import com.lorvirio.clock.digitalclock.myclock.view.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickHolder extends BaseViewHolder implements View.OnClickListener {
    private TextView clockCalenderTxt;
    private DatePickerDialog datePickerDialog;
    private String dateText;
    private String formattedDate;

    public DatePickHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_calender);
    }

    @Override
    public void initView(View v) {
        clockCalenderTxt = v.findViewById(R.id.clock_calener_txt);
        v.setOnClickListener(this);
        // getContext() works here because the base constructor has already set itemView before
        // calling initView. One dialog is created per holder and reused for every bind.
        datePickerDialog = new DatePickerDialog(getContext());
        datePickerDialog.setPickOnListener(new DatePickListener());
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
        dateText = new SimpleDateFormat(getContext().getString(R.string.format_of_YMD), Locale.getDefault()).format(getTime());
        // The " p" suffix is added only when LanguageUtils.isUkraine() is true, and onPickOn
        // repeats the same step.
        if(LanguageUtils.isUkraine()) {
            dateText = dateText + " p";
        }
        clockCalenderTxt.setText(dateText);
    }

    /**
     * A stored timestamp of 0 means no date has been set, so the current clock is read again on
     * each call. Bind and click can therefore see slightly different times until a date is picked.
     */
    private long getTime() {
        return getData().getRingTimeStamp() == 0 ? Calendar.getInstance().getTimeInMillis() : getData().getRingTimeStamp();
    }

    @Override
    public void onClick(View view) {
        datePickerDialog.setOriginTime(getTime());
        datePickerDialog.showDialog();
    }

    class DatePickListener implements DatePickerDialog.OnPickOnListener {
        @Override
        public void onPickOn(int year, int month, int day) {
            Calendar calendarDatePick = Calendar.getInstance();
            Calendar calendarOrigin = DateUtils.getCalendar(getTime());
            // Hour, minute and second come from the shown time, so choosing a date never moves the
            // ring time.
            calendarDatePick.set(year, month, day, calendarOrigin.get(Calendar.HOUR_OF_DAY), calendarOrigin.get(Calendar.MINUTE), calendarOrigin.get(Calendar.SECOND));
            // Milliseconds are cleared, so the saved timestamp is a whole second. For example, a
            // shown time of 07:30:15 and a picked day give that day at 07:30:15.000.
            calendarDatePick.set(Calendar.MILLISECOND, 0);
            getData().setRingTimeStamp(calendarDatePick.getTimeInMillis());
            formattedDate = new SimpleDateFormat(getContext().getString(R.string.format_of_YMD), Locale.getDefault()).format(calendarDatePick.getTime());
            if (LanguageUtils.isUkraine()) {
                formattedDate = formattedDate + " p";
            }
            clockCalenderTxt.setText(formattedDate);

        }
    }
}
