/*
 * Shows a wheel picker for one schedule date and time, titled as a start or end time. It has a
 * date wheel reaching three years either side of the initial moment, hour and minute wheels, and
 * an AM/PM wheel in twelve-hour mode. The constructor reads the clock format, inflates the
 * matching layout and fills the wheels from one Calendar built from initTime, or from the current
 * time when initTime is 0. Each wheel's selection listener writes one of the shared target fields,
 * refreshes the date or time text and reports the combined timestamp to the optional select
 * listener; getSelectedDate rebuilds the same value. show creates and shows a separate AlertDialog
 * from a builder holding the inflated view, and the select button hands that dialog to the confirm
 * listener before dismissing it.
 */
package com.lorvirio.clock.digitalclock.myclock.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.ClockApplication;
import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.adapter.DateWheelAdapter;
import com.lorvirio.clock.digitalclock.myclock.common.utils.PerformUtils;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.lorvirio.clock.digitalclock.myclock.view.wheelview.adapter.ScheduleWheelAdapter;
import com.lorvirio.clock.digitalclock.myclock.view.wheelview.widget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduleDatePickerDialog extends AlertDialog{
    private Context mContext;
    private AlertDialog.Builder builder;
    private View scheduleDatePickerView;
    /**
     * The AlertDialog actually put on screen. Each show creates it anew and it stays null before
     * the first show; the show override never shows this object itself.
     */
    private Dialog dialog;
    private WheelView hourPickerView;
    private WheelView minutePickerView;
    private WheelView datePickerView;
    /**
     * Called with the inner dialog and BUTTON_POSITIVE when the select button is pressed; the type
     * resolves to DialogInterface.OnClickListener through the Dialog superclass.
     */
    private OnClickListener onConfirmClickListener;
    private Button selectBtn;
    private TextView mSelectedDateTxt;
    private TextView mSelectTimeTxt;
    private TextView dialogTitle;
    private WheelView apmPickerView;
    List<Integer> hourList;
    List<Integer> minuteList;
    /**
     * Day entries as epoch milliseconds, each the initial moment shifted by whole 86400000 ms
     * steps; date wheel positions index into this list.
     */
    List<Long> dateList;
    List<String> apmList;
    private ScheduleDateSelectListner scheduleDateSelectListner;
    private boolean isTwelveHours;
    /**
     * Parts of the chosen moment, written only by the wheel selection listeners. Until a listener
     * fires they keep Java's default 0, except targetAPM, which initAPM sets to -1 in 24-hour
     * mode. targetMonth is zero-based as in Calendar.MONTH, and targetHour runs 0–11 in
     * twelve-hour mode and 0–23 otherwise.
     */
    private int targetYear,targetMonth,targetDay,targetAPM,targetHour,targetMinute;
    private boolean isStartTime;
    /**
     * Read from the application object's resources at construction; because initAPM uses
     * Calendar.AM_PM as the position, entry 0 is shown for AM and entry 1 for PM.
     */
    private String[] amPm = ClockApplication.mApp.getResources().getStringArray(R.array.array_ap_pm);
    private long initTime;

    /**
     * isStartTime only picks the title text; initTime seeds every wheel's first position.
     */
    public ScheduleDatePickerDialog(Context context, boolean isStartTime, long initTime) {
        super(context);
        this.mContext = context;
        this.isStartTime = isStartTime;
        this.initTime = initTime;
        // Read once, so the mode fixed here decides the layout, the hour list and whether the
        // AM/PM wheel is filled for this dialog's lifetime.
        isTwelveHours = new CommonConfig(mContext).isTwelveHours();
        initView();
    }

    private void initView() {
        if (isTwelveHours) {
            scheduleDatePickerView = LayoutInflater.from(mContext).inflate(R.layout.schedule_date_picker_twelve_view, null);
        }else {
            scheduleDatePickerView = LayoutInflater.from(mContext).inflate(R.layout.schedule_date_picker_view, null);
        }
        datePickerView = scheduleDatePickerView.findViewById(R.id.wheel_date);
        apmPickerView = scheduleDatePickerView.findViewById(R.id.wheel_apm);
        hourPickerView = scheduleDatePickerView.findViewById(R.id.wheel_hour);
        minutePickerView = scheduleDatePickerView.findViewById(R.id.wheel_minute);
        selectBtn = scheduleDatePickerView.findViewById(R.id.select_btn);
        mSelectedDateTxt = scheduleDatePickerView.findViewById(R.id.schedule_selected_date);
        mSelectTimeTxt = scheduleDatePickerView.findViewById(R.id.schedule_selected_time);
        dialogTitle = scheduleDatePickerView.findViewById(R.id.dialog_title);
        if (isStartTime) {
            dialogTitle.setText(mContext.getString(R.string.schedule_start_time));
        }else {
            dialogTitle.setText(mContext.getString(R.string.schedule_end_time));
        }

        Calendar now = Calendar.getInstance();
        // initTime 0 means no initial value, so the wheels open on the current time.
        if (initTime!=0){
            now.setTime(new Date(initTime));
        }else {
            now.setTime(new Date(System.currentTimeMillis()));
        }
        // The wheels are filled before the builder exists; the builder only holds the view until
        // show creates a dialog from it.
        initDateTimePicker(now);
        builder = new AlertDialog.Builder(mContext);
        builder.setView(scheduleDatePickerView);
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // setOnClickListener keeps a single listener, so this registration replaces the
        // dismiss-only one above. Pressing the button reports the inner dialog as BUTTON_POSITIVE
        // to the confirm listener, when one is set, and then dismisses it.
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void show() {
        // A new dialog is built from the builder on every show, so the view first leaves the
        // dialog an earlier show put it in. The dialog field stays null until the first show, so
        // the select button's dismiss depends on show having run.
        if (scheduleDatePickerView.getParent() != null) {
            ((ViewGroup) scheduleDatePickerView.getParent()).removeView(scheduleDatePickerView);
        }
        dialog = builder.create();
        dialog.show();
    }

    class DialogDismissClickListener implements  DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

        }

        public void onClick(View v){
            dialog.dismiss();
        }
    }

    class DialogDismissClickListenerAlt implements  DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

        }

        public void onClick(View v){
            dialog.dismiss();
        }
    }


    private void initDateList(Calendar calendar) {
        dateList = new ArrayList<>();
        int currentYear = calendar.get(Calendar.YEAR);
        Calendar startTimeC = (Calendar) calendar.clone();
        // If the calendar is on 29 February, moving to a non-leap year is resolved leniently to 1
        // March instead of failing.
        startTimeC.setLenient(true);
        startTimeC.set(Calendar.YEAR, currentYear - 3);
        Calendar endTimeC = (Calendar)calendar.clone();
        endTimeC.setLenient(true);
        endTimeC.set(Calendar.YEAR, currentYear + 3);
        // The end is inclusive. Six years hold 2,191 or 2,192 days, so the list has roughly 2,190
        // entries, each keeping the initial time of day.
        long endTime = endTimeC.getTimeInMillis();
        // one entry per day (86400000 ms)
        for (long time = startTimeC.getTimeInMillis(); time <= endTime; time += 86400000L) {
            dateList.add(time);
        }
    }

    private void addDateToList(int currentYear, int currentMonth, int currentDate){

    }

    private void initDate(Calendar now) {
        PerformUtils.recordStart();
        initDateList(now);
        PerformUtils.logDuration("init date");
        datePickerView.setAdapter(new ScheduleWheelAdapter(getContext()) {

            // Built once per adapter from a resource pattern and the default locale, then reused
            // for every row.
            private SimpleDateFormat formater = new SimpleDateFormat(ScheduleDatePickerDialog.this.getContext().getResources().getString(R.string.format_of_MM_dd), Locale.getDefault());
            private String[] weeks = ScheduleDatePickerDialog.this.getContext().getResources().getStringArray(R.array.array_week_of_day);

            @Override
            protected String getText(int position) {
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(dateList.get(position));
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the week-name array
                // must start with Sunday; a Wednesday (4) reads weeks[3].
                return formater.format(day.getTime()) + " " + weeks[day.get(Calendar.DAY_OF_WEEK) - 1];
            }
        });
        datePickerView.setLoop(false); // 不可循环
        datePickerView.setSkin(WheelView.Skin.None);
        datePickerView.setWheelSize(3);
        // A failure while loading the wheel data is printed and setup carries on with the
        // selection and listeners.
        try {
            datePickerView.setWheelData(dateList); // 数据集合
        } catch (Exception e) {
            e.printStackTrace();
        }
        // indexOf needs the exact millisecond value of now. The list holds it when now lies a
        // whole number of 86400000 ms steps after the first entry; otherwise the result is -1.
        datePickerView.setSelection(dateList.indexOf(now.getTimeInMillis())); // 设置默认选中项
        datePickerView.setOnWheelItemSelectedListener(new DateSelectedListener());
        datePickerView.setOnWheelItemClickListener(new DateClickListener());
    }

    private void initAPM(Calendar now) {
        if (isTwelveHours){
            getAPMList();
            apmPickerView.setWheelData(apmList); // 数据集合
            apmPickerView.setLoop(false); // 不可循环
            // Calendar.AM_PM is 0 before noon and 1 from noon on, and it is used directly as the
            // wheel position.
            apmPickerView.setNoLoopSelection(now.get(Calendar.AM_PM));
            apmPickerView.setAdapter(new DateWheelAdapter(mContext));
            apmPickerView.setOnWheelItemSelectedListener(new ApmSelectedListener());
            apmPickerView.setOnWheelItemClickListener(new ApmClickListener());
        }else {
            // In 24-hour mode targetAPM stays -1, and that value goes with a 0–23 hour into every
            // DateUtils call below.
            targetAPM = -1;
        }
    }

    private void initHour(Calendar now) {
        getHourList();
        hourPickerView.setAdapter(new ScheduleWheelAdapter(getContext()) {
            @Override
            protected String getText(int position) {
                return String.valueOf(hourList.get(position));
            }
        });

        hourPickerView.setLoop(true); // 可循环
        hourPickerView.setWheelData(hourList); // 数据集合
        if (isTwelveHours){
            // Calendar.HOUR gives 0–11 but the list holds 1–12, so 0 is shown as 12. For example,
            // 00:30 selects 12 at index 11, and 12:30 does the same together with PM.
            int currentHour = now.get(Calendar.HOUR);
            if (currentHour == 0){
                currentHour = 12;
            }
            hourPickerView.setSelection(hourList.indexOf(currentHour)); // 设置默认选中项
        }else {
            // The 24-hour list 0–23 holds every HOUR_OF_DAY value, so the index found equals the
            // hour.
            hourPickerView.setSelection(hourList.indexOf(now.get(Calendar.HOUR_OF_DAY))); // 设置默认选中项
        }
        hourPickerView.setOnWheelItemSelectedListener(new HourSelectedListener());
        hourPickerView.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(int position, long id, Object o) {
                hourPickerView.setSelection((int) id);
            }
        });
    }



    private void initMinite(Calendar now) {
        getMinuteList();
        minutePickerView.setAdapter(new ScheduleWheelAdapter(getContext()) {
            @Override
            protected String getText(int position) {
                return String.valueOf(minuteList.get(position));
            }
        });
        minutePickerView.setLoop(true);
        minutePickerView.setWheelData(minuteList); // 数据集合
        // The list 0–59 holds every Calendar.MINUTE value, so the index found equals the minute.
        minutePickerView.setSelection(minuteList.indexOf(now.get(Calendar.MINUTE))); // 设置默认选中项
        minutePickerView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                targetMinute = minuteList.get(position);
                mSelectTimeTxt.setText(DateUtils.getFormatCalendarTimeByAMP(targetAPM,targetHour,targetMinute,mContext));
                // Like the other wheels, a minute change reports the full timestamp rebuilt from
                // all target fields, so the date, AM/PM and hour parts are whatever their
                // listeners last wrote.
                if (scheduleDateSelectListner!=null){
                    scheduleDateSelectListner.onScheduleDateSelect(DateUtils.getCalendar(targetYear,targetMonth,targetDay,targetAPM,targetHour,targetMinute).getTimeInMillis());
                }
            }
        });
        minutePickerView.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(int position, long id, Object o) {
                minutePickerView.setSelection((int) id);
            }
        });
    }

    class DateSelectedListener implements WheelView.OnWheelItemSelectedListener{

        public void onItemSelected(int position, Object o) {
            // The date text is set outside the try; only the target fields and the report to the
            // select listener are guarded, and a failure is printed.
            mSelectedDateTxt.setText(DateUtils.getFullCalendarTimeWithoutHour(mSelectedDateTxt.getContext(), dateList.get(position)));
            try {
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(dateList.get(position));
            targetYear = date.get(Calendar.YEAR);
            targetMonth = date.get(Calendar.MONTH);
            targetDay = date.get(Calendar.DAY_OF_MONTH);
            if (scheduleDateSelectListner!=null){
                scheduleDateSelectListner.onScheduleDateSelect(DateUtils.getCalendar(targetYear,targetMonth,targetDay,targetAPM,targetHour,targetMinute).getTimeInMillis());
            }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    class HourSelectedListener implements WheelView.OnWheelItemSelectedListener{
        @Override
        public void onItemSelected(int position, Object o) {
            targetHour = hourList.get(position);
            if (isTwelveHours){
                // The wheel's 12 stands for hour 0 of its half-day, matching Calendar.HOUR. For
                // example, 12 with PM becomes targetHour 0 and targetAPM 1, which is noon.
                if (targetHour == 12){
                    targetHour = 0;
                }
            }
            mSelectTimeTxt.setText(DateUtils.getFormatCalendarTimeByAMP(targetAPM,targetHour,targetMinute,mContext));
            if (scheduleDateSelectListner!=null){
                scheduleDateSelectListner.onScheduleDateSelect(DateUtils.getCalendar(targetYear,targetMonth,targetDay,targetAPM,targetHour,targetMinute).getTimeInMillis());
            }
        }
    }
    class DateClickListener implements WheelView.OnWheelItemClickListener{

        public void onItemClick(int position, long id, Object o) {
            datePickerView.setSelection((int) id-1);
        }
    }

    class ApmSelectedListener implements WheelView.OnWheelItemSelectedListener{

        @Override
        public void onItemSelected(int position, Object o) {
            // The wheel position is itself the AM/PM value, 0 or 1, in the order of the resource
            // array.
            targetAPM = position;
            mSelectTimeTxt.setText(DateUtils.getFormatCalendarTimeByAMP(targetAPM,targetHour,targetMinute,mContext));
            if (scheduleDateSelectListner!=null){
                scheduleDateSelectListner.onScheduleDateSelect(DateUtils.getCalendar(targetYear,targetMonth,targetDay,targetAPM,targetHour,targetMinute).getTimeInMillis());
            }
        }
    }

    class ApmClickListener implements WheelView.OnWheelItemClickListener{

        @Override
        public void onItemClick(int position, long id, Object o) {
            // A click selects the clicked entry: position 0 is AM and 1 is PM.
            if (position == 0){
                apmPickerView.setSelection(0);
            }else {
                apmPickerView.setSelection(1);
            }
        }
    }

    /**
     * Fills the wheels in the order date, AM/PM, hour, minute. Each step sets its wheel's data,
     * first position and listeners from the same Calendar.
     */
    public void initDateTimePicker(Calendar now) {
        initDate(now);
        initAPM(now);
        initHour(now);
        initMinite(now);
    }



    /**
     * Rebuilds the timestamp from the target fields; this is the same value last reported to the
     * select listener.
     */
    public long getSelectedDate() {
        return DateUtils.getCalendar(targetYear,targetMonth,targetDay,targetAPM,targetHour,targetMinute).getTimeInMillis();
    }


    public void setConfirmClickListener(OnClickListener listener) {
        onConfirmClickListener = listener;
    }

    /**
     * Returns the epoch milliseconds of strTime parsed with the pattern, or 0 when parsing gives
     * null. A string whose start doesn't match throws ParseException.
     */
    public static long stringToLong(String strTime, String formatType) throws ParseException {
        Date date = stringToDate(strTime, formatType);
        if (date == null) {
            return 0;
        } else {
            return dateToLong(date);
        }
    }


    /**
     * String to Date
     */
    public static Date stringToDate(String strTime, String formatType) throws ParseException {
        // The pattern-only constructor uses the default locale, and parse reads from the start of
        // the string without requiring all of it to be used.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.parse(strTime);
    }

    private List<String> getAPMList() {
        // Arrays.asList returns a fixed-size list backed by amPm, so entries can't be added or
        // removed.
        apmList = Arrays.asList(amPm);
        return apmList;
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    private List<Integer> getHourList() {
        // Twelve-hour mode lists 1–12 (12 entries) and 24-hour mode lists 0–23 (24 entries). The
        // hour listener maps wheel positions back through this list.
        hourList = new ArrayList<Integer>();
        if (isTwelveHours){
            for (int i = 1; i < 13; i++) { // 小时
                hourList.add(i);
            }
        }else {
            for (int i = 0; i < 24; i++) { // 小时
                hourList.add(i);
            }
        }

        return hourList;
    }

    private List<Integer> getMinuteList() {
        minuteList = new ArrayList<Integer>();
        for (int i = 0; i < 60; i++) { // 分钟
            minuteList.add(i);
        }
        return minuteList;
    }

    /**
     * The listener receives the combined timestamp after each wheel selection.
     */
    public void setScheduleDateSelectListner(ScheduleDateSelectListner listner){
        scheduleDateSelectListner = listner;
    }

    public interface ScheduleDateSelectListner{
        void onScheduleDateSelect(long selectedTime);
    }
}
