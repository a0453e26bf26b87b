/*
 * Greeting reminder editor. It has a five-item field list with a single time picker, repeat and
 * remind-later, and no date or remind-ahead items. Its default keeps the base title, type and
 * one-minute-ahead ring time, and replaces only the repeat type with the one built by
 * setRepeatWeekend.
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

import java.util.ArrayList;
import java.util.List;

public class GreetingManageProcessor extends AlarmManageProcessor {

    public GreetingManageProcessor() {
        super(AlarmType.GREETING);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.discovery_greenting);
    }

    @Override
    public List<ItemType> getItemTypes() {
        // A new list is created on each call, in this order.
        List<ItemType> types = new ArrayList<>();
        types.add(ItemType.TITLE);
        types.add(ItemType.TIME_PICK);
        types.add(ItemType.REPEAT);
        types.add(ItemType.RING);
        types.add(ItemType.REMIND_LATER);
        return types;
    }

    @Override
    public AlarmDbInfo createDefault(Context context) {
        AlarmDbInfo info = super.createDefault(context);
        // Only the repeat type is overridden here. The ring time from super.createDefault is kept.
        info.setRepeatType(RepeatType.create().setRepeatWeekend().getRepeatType());
        return  info;
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo data, String source) {
        EventSender sender = super.getSaveAnalytics(data, source);
        // With no remind-ahead item in the list, this reports whatever getBefore holds, and 0 when
        // that matches no listed duration.
        sender.addParam("advance_duration", getAlarmAheadTimeAnalytics(data));
        return sender;
    }

    @Override
    public String getAlarmEventType() {
        // Reports the EventType ordinal, so reordering the enum changes the value.
        return String.valueOf(EventType.GREETING.ordinal());
    }
}
