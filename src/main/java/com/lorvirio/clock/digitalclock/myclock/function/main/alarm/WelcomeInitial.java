/*
 * Builds unsaved sample alarms for the welcome page, each switched off and titled from string
 * resources. getWelcomeInfos returns a wake, a sleep and a schedule alarm in that order.
 * getCustomAlarm is public but is not part of that list. Each builder reads the current time from
 * Calendar, pins or shifts its fields, and stores the resulting milliseconds as the ring
 * timestamp.
 */
package com.lorvirio.clock.digitalclock.myclock.function.main.alarm;

import android.content.Context;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.database.RepeatType;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.utils.BeforeTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 欢迎页面中的闹钟信息管理类
 */

public class WelcomeInitial {

    public static List<AlarmDbInfo> getWelcomeInfos(Context context) {
        List<AlarmDbInfo> items = new ArrayList<>();
        items.add(getWakeAlarm(context));
        items.add(getSleepAlarm(context));

        items.add(getScheduleAlarm(context));

        return items;
    }

    public static AlarmDbInfo getWakeAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();
        // Pins today's date to 07:30:00.000 and does not move to tomorrow when that time has
        // already passed; a workday repeat type is stored with it.
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        AlarmDbInfo info = new AlarmDbInfo();
        info.setSwitchOn(false);
        info.setTitle(context.getResources().getString(R.string.discovery_getup));
        info.setRingTimeStamp(calendar.getTimeInMillis());
        info.setType(AlarmType.WAKE);
        info.setRepeatType(RepeatType.create().setRepeatWorkday().getRepeatType());

        return info;
    }

    public static AlarmDbInfo getSleepAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();
        // Same as the wake alarm but at 22:30:00.000 today, with an every-day repeat type.
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        AlarmDbInfo info = new AlarmDbInfo();
        info.setSwitchOn(false);
        info.setTitle(context.getResources().getString(R.string.discovery_health_sleep));
        info.setRingTimeStamp(calendar.getTimeInMillis());
        info.setType(AlarmType.SLEEP);
        info.setRepeatType(RepeatType.create().setRepeatEveryday().getRepeatType());

        return info;
    }

    public static AlarmDbInfo getCustomAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();
        // Lenient mode lets the hour go past 23 and roll into the next day. At 22:15 the hour
        // becomes 26, which normalizes to 02:00:00 tomorrow once the minute, second and
        // millisecond are zeroed below.
        calendar.setLenient(true);
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 4);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        AlarmDbInfo info = new AlarmDbInfo();
        info.setSwitchOn(false);
        info.setTitle(context.getResources().getString(R.string.custom_title));
        info.setDesc(context.getResources().getString(R.string.welcome_custom_desc));
        info.setRingTimeStamp(calendar.getTimeInMillis());
        // No repeat type is set here, unlike the wake and sleep alarms.
        info.setType(AlarmType.CUSTOM);

        return info;
    }

    public static AlarmDbInfo getScheduleAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();
        // Only seconds and milliseconds are cleared, so the ring time keeps the current hour and
        // minute. It is then moved forward by TIME_FOR_SEVEN_DAYS milliseconds.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.setTimeInMillis(calendar.getTimeInMillis() + BeforeTimeUtils.TIME_FOR_SEVEN_DAYS);

        AlarmDbInfo info = new AlarmDbInfo();
        info.setSwitchOn(false);
        info.setTitle(context.getResources().getString(R.string.discovery_schedule));
        info.setDesc(context.getResources().getString(R.string.welcome_schedule_desc));
        info.setRingTimeStamp(calendar.getTimeInMillis());
        // The end lies three TIME_FOR_ONE_DAY spans after the ring time, added as raw milliseconds
        // like the start offset.
        info.setEndTimeStamp(calendar.getTimeInMillis() + 3 * BeforeTimeUtils.TIME_FOR_ONE_DAY);

        info.setType(AlarmType.SCHEDULE);
        return info;
    }

}
