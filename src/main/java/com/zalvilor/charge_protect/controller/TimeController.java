/*
 * Fills a time view group with the current 24-hour time and a short date, formatted in the locale
 * from LanguageUtil.getAppLocal. updateTimeInfo writes both text views. Between
 * registerTimeTickReceiver and unregisterTimeTickReceiver, every system time-tick broadcast calls
 * updateTimeInfo again. Ticks come once a minute, so updateTimeInfo is called directly to fill the
 * views at first.
 */
package com.zalvilor.charge_protect.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.common.utils.LanguageUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeController {

    private ViewGroup mTimeView;
    private final TextView mDateInfoView;
    private final TextView mHourInfoView;

    private TimeTickReceiver mTimeTickReceiver;

    public TimeController(ViewGroup timeView) {
        this.mTimeView = timeView;
        mDateInfoView = timeView.findViewById(R.id.date_info);
        mHourInfoView = timeView.findViewById(R.id.hour_info);
    }

    public Rect getTimePartRect() {
        Rect rect = new Rect();
        mTimeView.getGlobalVisibleRect(rect);
        return rect;
    }

    public Context getContext() {
        return mTimeView.getContext();
    }

    public void updateTimeInfo() {
        // HH gives 24-hour time with leading zeros, for example 09:05.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", LanguageUtil.getAppLocal(getContext()));
        String currentTime = formatter.format(new Date());
        mHourInfoView.setText(currentTime);
        mDateInfoView.setText(getFormatDate(getContext()));
    }

    /**
     * Builds "day, month dd" from short locale names, padding the day of month to two digits.
     * Example in an English locale: Tuesday 5 March gives "Tue, Mar 05". It is static, so it needs
     * only a Context.
     */
    public static String getFormatDate(Context c) {

        Calendar calender = Calendar.getInstance();
        String day = calender.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, LanguageUtil.getAppLocal(c));
        String month = calender.getDisplayName(Calendar.MONTH, Calendar.SHORT, LanguageUtil.getAppLocal(c));
        int date = calender.get(Calendar.DATE);
        StringBuilder sb = new StringBuilder(day);
        sb.append(", ").append(month).append(" ");
        if (date < 10) {
            sb.append("0");
        }
        sb.append(date);
        return sb.toString();
    }

    public void registerTimeTickReceiver() {
        // The null check stops duplicate registration. unregisterTimeTickReceiver resets the
        // field, so the two calls can alternate.
        if (mTimeTickReceiver == null) {
            mTimeTickReceiver = new TimeTickReceiver();
            getContext().registerReceiver(mTimeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }

    public void unregisterTimeTickReceiver() {
        if (mTimeTickReceiver != null) {
            getContext().unregisterReceiver(mTimeTickReceiver);
            mTimeTickReceiver = null;
        }
    }

    public void setTimePartVisible(boolean b) {
        // GONE also removes the group from layout, unlike INVISIBLE.
        mTimeView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    class TimeTickReceiver extends BroadcastReceiver {
        TimeTickReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes both the time and the date, so the date changes at the first tick after
            // midnight.
            updateTimeInfo();
        }
    }
}
