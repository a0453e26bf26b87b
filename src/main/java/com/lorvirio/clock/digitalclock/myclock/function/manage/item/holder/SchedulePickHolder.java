/*
 * Shows and edits the start and end date-times of a schedule alarm row. onBind fills the two date
 * labels and the two time labels from the bound AlarmDbInfo. When a stamp is zero, it shows a
 * default a little after the bind time instead. Tapping the start or end area opens a
 * ScheduleDatePickerDialog seeded with that same value. A confirmed non-zero selection is written
 * into the data and redrawn in both labels. The calendar captured at bind time is shared by the
 * display code and both dialogs.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.DoubleClickUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.LanguageUtils;
import com.lorvirio.clock.digitalclock.myclock.view.ScheduleDatePickerDialog;

import java.util.Calendar;

public class SchedulePickHolder extends BaseViewHolder implements View.OnClickListener {
    private TextView startDateTxt;
    private TextView endDateTxt;
    private TextView startTimeTxt;
    private TextView endTimeTxt;
    /**
     * Set to the current time on every bind and reused by later clicks, so the fallback stamps
     * stay relative to the bind moment, not the click; onClick relies on onBind having run first.
     */
    private Calendar calendar;

    public SchedulePickHolder(ViewGroup parent) {
        super(parent, R.layout.item_schedule_time);
    }

    @Override
    public void initView(View view) {
        startDateTxt = view.findViewById(R.id.start_date_txt);
        endDateTxt = view.findViewById(R.id.end_date_txt);
        startTimeTxt = view.findViewById(R.id.start_time_txt);
        endTimeTxt = view.findViewById(R.id.end_time_txt);
        view.findViewById(R.id.schedule_start_layout).setOnClickListener(this);
        view.findViewById(R.id.schedule_end_time).setOnClickListener(this);
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
        calendar = Calendar.getInstance();
        // Russian uses its own full-date formatter and every other language uses
        // getFullCalendarTime; both confirm listeners repeat this same choice when a new date is
        // picked.
        if (LanguageUtils.isRussian()) {
            startDateTxt.setText(DateUtils.getFullCalendarTimeForRussian(getContext(), getStartTime(calendar)));
            endDateTxt.setText(DateUtils.getFullCalendarTimeForRussian(getContext(), getEndTime(calendar)));
        }else {
            startDateTxt.setText(DateUtils.getFullCalendarTime(getContext(), getStartTime(calendar)));
            endDateTxt.setText(DateUtils.getFullCalendarTime(getContext(), getEndTime(calendar)));
        }
        startTimeTxt.setText(DateUtils.getScheduleTimeFormat(getStartTime(calendar), startTimeTxt.getContext()));
        endTimeTxt.setText(DateUtils.getScheduleTimeFormat(getEndTime(calendar), startTimeTxt.getContext()));
    }

    /**
     * A zero ring stamp means no start has been chosen yet, so one minute after the bind time is
     * used instead; for example, a bind at 10:00:00 yields 10:01:00. The fallback is only
     * displayed and passed to the dialog, never stored.
     */
    private long getStartTime(Calendar calendar) {
        return getData().getRingTimeStamp() == 0L ? calendar.getTimeInMillis() + 60 * 1000 : getData().getRingTimeStamp();
    }

    /**
     * Same rule as getStartTime but two minutes ahead, so an unset end falls one minute after an
     * unset start; for example, 10:02:00 for a bind at 10:00:00.
     */
    private long getEndTime(Calendar calendar) {
        return getData().getEndTimeStamp() == 0L ? calendar.getTimeInMillis() + 60 * 1000 * 2 : getData().getEndTimeStamp();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.schedule_start_layout:
                // isDoubleClickLong filters rapid repeat taps so that a second dialog is not
                // stacked on top of the first.
                if (!DoubleClickUtils.isDoubleClickLong()){
                    final ScheduleDatePickerDialog scheduleDatePickerDialog = new ScheduleDatePickerDialog(getContext(), true, getStartTime(calendar));
                    scheduleDatePickerDialog.setConfirmClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            long date = scheduleDatePickerDialog.getSelectedDate();
                            // Zero is treated as no selection, so the stored stamp and both labels
                            // stay as they were.
                            if (date != 0L) {
                                getData().setRingTimeStamp(date);
                                startDateTxt.setText(LanguageUtils.isRussian()
                                        ? DateUtils.getFullCalendarTimeForRussian(getContext(), date)
                                        : DateUtils.getFullCalendarTime(getContext(), date));
                                startTimeTxt.setText(DateUtils.getScheduleTimeFormat(date, startTimeTxt.getContext()));
                            }
                        }
                    });
                    scheduleDatePickerDialog.show();
                }
                break;
            case R.id.schedule_end_time:
                if (!DoubleClickUtils.isDoubleClickLong()){
                    final ScheduleDatePickerDialog scheduleDatePickerEndDialog = new ScheduleDatePickerDialog(getContext(), false, getEndTime(calendar));
                    scheduleDatePickerEndDialog.setConfirmClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            long date = scheduleDatePickerEndDialog.getSelectedDate();
                            if (date != 0L) {
                                // Only the end stamp is written; nothing in this holder compares
                                // it with the start stamp.
                                getData().setEndTimeStamp(date);
                                endDateTxt.setText(LanguageUtils.isRussian()
                                        ? DateUtils.getFullCalendarTimeForRussian(getContext(), date)
                                        : DateUtils.getFullCalendarTime(getContext(), date));
                                endTimeTxt.setText(DateUtils.getScheduleTimeFormat(date, startTimeTxt.getContext()));
                            }
                        }
                    });
                    scheduleDatePickerEndDialog.show();
                }
                break;
        }
    }

}
