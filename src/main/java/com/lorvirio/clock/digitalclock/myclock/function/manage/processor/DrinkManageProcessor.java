/*
 * Drinking-water reminder editor with several daily ring times. Its default carries four ring
 * times, the everyday repeat type and the getWeeDay timestamp. Its analytics add the repeat
 * pattern instead of an ahead-time code. It replaces the base save check: a one-time alarm is
 * accepted when any of its ring times, on the date of the stored timestamp, is still after now.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.processor;

import android.content.Context;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.EventSender;
import com.lorvirio.clock.digitalclock.myclock.database.RepeatType;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.manage.EventType;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.ItemType;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DrinkManageProcessor extends AlarmManageProcessor {

    public DrinkManageProcessor() {
        super(AlarmType.DRINK);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.discovery_drink_water);
    }

    @Override
    public List<ItemType> getItemTypes() {
        List<ItemType> types = new ArrayList<>();
        types.add(ItemType.TITLE);
        types.add(ItemType.TIME_ITEMS_PICKER);
        types.add(ItemType.REPEAT);
        types.add(ItemType.RING);
        return types;
    }

    @Override
    public AlarmDbInfo createDefault(Context context) {
        AlarmDbInfo info = super.createDefault(context);
        List<Integer> list = new ArrayList<>();
        // Seconds since midnight. 28800, 36000, 43200 and 50400 decode to 8:00, 10:00, 12:00 and
        // 14:00.
        list.add(8 * 3600);
        list.add(10 * 3600);
        list.add(12 * 3600);
        list.add(14 * 3600);
        info.setRingTimes(list);
        info.setRepeatType(RepeatType.create().setRepeatEveryday().getRepeatType());
        // Replaces the base one-minute-ahead ring time with the value getWeeDay returns for today.
        info.setRingTimeStamp(DateUtils.getWeeDay(Calendar.getInstance()).getTimeInMillis());
        return info;
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo data, String source) {
        EventSender sender = super.getSaveAnalytics(data, source);
        sender.addParam("repeat", RepeatType.getBinaryStringType(data.getRepeatType()));
        return sender;
    }

    @Override
    public String getAlarmEventType() {
        return String.valueOf(EventType.DRINK.ordinal());
    }

    @Override
    public int isAbleToAddAlarm(AlarmDbInfo data) {
        boolean isLegal = true;
        if (data.getRepeatType() == 0) {
            // a one-time alarm needs at least one ring time still ahead
            isLegal = false;
            Calendar calendar = Calendar.getInstance();
            long currentTime = calendar.getTimeInMillis();
            // The date comes from the stored ring timestamp. Each slot only changes the hour and
            // minute on it, with seconds and milliseconds zeroed.
            calendar.setTimeInMillis(data.getRingTimeStamp());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // Ring times are stored as seconds since midnight
            for (int t : data.getRingTimes()) {
                // Example: t = 30600 gives h = 8 and m = (30600 - 28800) / 60 = 30. Any seconds
                // left over are dropped.
                int h = t / 3600;
                int m = (t - h * 3600) / 60;
                calendar.set(Calendar.HOUR_OF_DAY, h);
                calendar.set(Calendar.MINUTE, m);
                // Once a slot after now is found, the loop stops at the next slot not after now.
                if (calendar.getTimeInMillis() > currentTime) {
                    isLegal = true;
                } else if (isLegal) {
                    break;
                } else {
                    isLegal = false;
                }
            }
        }
        return isLegal ? -1 : R.string.schdule_time_less_than_now;
    }
}
