package com.lorvirio.clock.digitalclock.myclock.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmTimeParserManager;
import com.lorvirio.clock.digitalclock.myclock.database.DbHelper;
import com.lorvirio.clock.digitalclock.myclock.database.ScheduleRepeatType;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Month grid of the calendar tab: six rows of seven day cells, Sunday first. A tapped day becomes
 * the chosen one (cell selected) and is reported through OnDateClick; days on which an alarm
 * rings are marked with a dot (cell activated); a horizontal swipe shows the previous or next
 * month. The shown month is written into the TextView given by setCurView. Each day cell is a
 * TextView tagged with its day of month (Integer); cells outside the month are blank.
 */
public class CalendarView extends LinearLayout {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final TextView[] mCells = new TextView[ROWS * COLUMNS];
    private TextView mCurView;
    private OnDateClick mOnDateClick;
    private GestureDetector mGestureDetector;

    /**
     * The chosen day; its month is the month shown. mMonth is 0-based, as in Calendar.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    public interface OnDateClick {
        void onDateClick(int year, int month, int day);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initCells(context);
        mGestureDetector = new GestureDetector(context, new SwipeListener());
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH);
        mDay = today.get(Calendar.DAY_OF_MONTH);
        showMonth();
    }

    private void initCells(Context context) {
        float density = getResources().getDisplayMetrics().density;
        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object day = v.getTag();
                if (day instanceof Integer) {
                    selectDay(mYear, mMonth, (Integer) day, true);
                }
            }
        };
        for (int row = 0; row < ROWS; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            for (int column = 0; column < COLUMNS; column++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, (int) (6 * density), 0, (int) (2 * density));
                cell.setTextSize(16);
                cell.setBackgroundResource(R.drawable.tabs_calendar_day_bg);
                cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tabs_calendar_mark);
                cell.setOnClickListener(dayClick);
                rowLayout.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                mCells[row * COLUMNS + column] = cell;
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setCurView(TextView curView) {
        mCurView = curView;
        showCurMonthText();
    }

    public void setOnDateClickListener(OnDateClick onDateClick) {
        mOnDateClick = onDateClick;
    }

    /**
     * A new Calendar on the chosen day (time of day: now), so callers may change it freely.
     */
    public Calendar getCurCalendar() {
        return DateUtils.getYMDCalendar(mYear, mMonth, mDay);
    }

    /**
     * Re-reads the alarms and redraws the marks of the shown month.
     */
    public void resetCurMonthEvent() {
        int firstCell = DateUtils.getFirstDayWeek(mYear, mMonth) - 1;
        int monthDays = DateUtils.getMonthDays(mYear, mMonth);
        List<AlarmDbInfo> alarms = DbHelper.getInstance().getAllAlarmInfo();
        for (int day = 1; day <= monthDays; day++) {
            mCells[firstCell + day - 1].setActivated(hasAlarmOn(alarms, day));
        }
    }

    /**
     * Same test as the calendar tab's list of a day: schedules by their span, the other types by
     * their time parser, switched-off alarms included.
     */
    private boolean hasAlarmOn(List<AlarmDbInfo> alarms, int day) {
        Calendar date = DateUtils.getYMDCalendar(mYear, mMonth, day);
        for (AlarmDbInfo alarm : alarms) {
            if (alarm.getType().equals(AlarmType.SCHEDULE)) {
                if (ScheduleRepeatType.existOnDate(alarm, date)) {
                    return true;
                }
            } else if (AlarmTimeParserManager.getTimeParser(alarm).isAlarmOnDate(alarm, date, true)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows today's month with today chosen, and reports today as clicked.
     */
    public void setToToday() {
        Calendar today = Calendar.getInstance();
        selectDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), true);
    }

    /**
     * Shows the given day's month with that day chosen (month 0-based); the caller reloads its
     * own list, so nothing is reported.
     */
    public void setCalendarFromLocal(int year, int month, int day) {
        selectDay(year, month, day, false);
    }

    private void selectDay(int year, int month, int day, boolean notify) {
        boolean monthChanged = year != mYear || month != mMonth;
        mYear = year;
        mMonth = month;
        mDay = day;
        if (monthChanged) {
            showMonth();
        } else {
            refreshSelection();
        }
        if (notify && mOnDateClick != null) {
            mOnDateClick.onDateClick(mYear, mMonth, mDay);
        }
    }

    private void showMonth() {
        int firstCell = DateUtils.getFirstDayWeek(mYear, mMonth) - 1;
        int monthDays = DateUtils.getMonthDays(mYear, mMonth);
        for (int i = 0; i < mCells.length; i++) {
            TextView cell = mCells[i];
            int day = i - firstCell + 1;
            boolean inMonth = day >= 1 && day <= monthDays;
            cell.setText(inMonth ? String.valueOf(day) : "");
            cell.setTag(inMonth ? Integer.valueOf(day) : null);
            cell.setClickable(inMonth);
            cell.setActivated(false);
            boolean today = inMonth && DateUtils.isToday(DateUtils.getYMDCalendar(mYear, mMonth, day));
            cell.setTextColor(getResources().getColor(today ? R.color.white : R.color.black));
            cell.setTypeface(null, today ? Typeface.BOLD : Typeface.NORMAL);
        }
        // The last row stays hidden when the month fits in five rows.
        ((View) mCells[(ROWS - 1) * COLUMNS].getParent())
                .setVisibility(firstCell + monthDays > (ROWS - 1) * COLUMNS ? VISIBLE : GONE);
        refreshSelection();
        resetCurMonthEvent();
        showCurMonthText();
    }

    private void refreshSelection() {
        int selectedCell = DateUtils.getFirstDayWeek(mYear, mMonth) - 2 + mDay;
        for (int i = 0; i < mCells.length; i++) {
            mCells[i].setSelected(i == selectedCell);
        }
    }

    private void showCurMonthText() {
        if (mCurView != null) {
            String[] months = getResources().getStringArray(R.array.month);
            mCurView.setText(months[mMonth] + " " + mYear);
        }
    }

    /**
     * Moves by whole months, keeping the day of month where the new month has it, and reports
     * the new chosen day.
     */
    private void moveMonth(int offset) {
        Calendar calendar = DateUtils.getYMDCalendar(mYear, mMonth, 1);
        calendar.add(Calendar.MONTH, offset);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        selectDay(year, month, Math.min(mDay, DateUtils.getMonthDays(year, month)), true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims touches that start between cells so the swipe still reaches the detector.
        return true;
    }

    class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            if (Math.abs(dx) > getWidth() / 7f && Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
                moveMonth(dx < 0 ? 1 : -1);
                return true;
            }
            return false;
        }
    }
}
