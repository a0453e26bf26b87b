/*
 * Dining reminder editor with several ring times per day. Its default carries three ring times,
 * the everyday repeat type and the start-of-day timestamp from DateUtils.getWeeDay. Its field list
 * uses the multi-time picker rather than separate time and date items. Its save analytics add the
 * advance_duration code.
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

public class BestDiningManageProcessor extends AlarmManageProcessor {

    public BestDiningManageProcessor() {
        super(AlarmType.DINING);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.discovery_best_dining);
    }

    @Override
    public List<ItemType> getItemTypes() {
        // A fresh list is returned on each call, in the order the items are added.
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
        // Seconds since midnight. 30600, 43200 and 59400 decode to 8:30, 12:00 and 16:30 with the
        // hour/minute split used in DrinkManageProcessor.
        list.add(8 * 3600 + 30 * 60);
        list.add(12 * 3600);
        list.add(16 * 3600 + 30 * 60);
        info.setRingTimes(list);
        info.setRepeatType(RepeatType.create().setRepeatEveryday().getRepeatType());
        // This overwrites the one-minute-ahead ring time set by super.createDefault with the value
        // getWeeDay returns for the current date.
        info.setRingTimeStamp(DateUtils.getWeeDay(Calendar.getInstance()).getTimeInMillis());
        return info;
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo data, String source) {
        EventSender sender = super.getSaveAnalytics(data, source);
        // The code is 0 unless getBefore matches one of the durations listed in
        // getAlarmAheadTimeAnalytics.
        sender.addParam("advance_duration", getAlarmAheadTimeAnalytics(data));
        return sender;
    }

    @Override
    public String getAlarmEventType() {
        // Sends the EventType ordinal, so the reported value depends on the enum's declaration
        // order.
        return String.valueOf(EventType.DINING.ordinal());
    }
}
