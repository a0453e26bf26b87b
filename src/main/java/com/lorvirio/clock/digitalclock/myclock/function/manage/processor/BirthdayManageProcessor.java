/*
 * Birthday reminder editor. It sets a fixed title resource and a six-item list of time, date,
 * remind-ahead, ring and remind-later fields. Its save analytics extend the base event with
 * advance_duration. The default record and the rule that one-time alarms must be in the future are
 * inherited.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.processor;

import android.content.Context;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.EventSender;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.manage.EventType;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.ItemType;

import java.util.ArrayList;
import java.util.List;

public class BirthdayManageProcessor extends AlarmManageProcessor {

    public BirthdayManageProcessor() {
        super(AlarmType.BIRTHDAY);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.birthday_remind);
    }

    @Override
    public List<ItemType> getItemTypes() {
        // A fresh list is returned on each call, so callers may modify it freely.
        List<ItemType> types = new ArrayList<>();
        types.add(ItemType.TITLE);
        types.add(ItemType.TIME_PICK);
        types.add(ItemType.DATE_PICK);
        types.add(ItemType.REMIND_AHEAD);
        types.add(ItemType.RING);
        types.add(ItemType.REMIND_LATER);
        return types;
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo data, String source) {
        // The base sender has to be built first, because this method only appends to it.
        EventSender sender = super.getSaveAnalytics(data, source);
        sender.addParam("advance_duration", getAlarmAheadTimeAnalytics(data));
        return sender;
    }

    @Override
    public String getAlarmEventType() {
        // The ordinal is sent, so moving BIRTHDAY within EventType changes the reported value.
        return String.valueOf(EventType.BIRTHDAY.ordinal());
    }
}
