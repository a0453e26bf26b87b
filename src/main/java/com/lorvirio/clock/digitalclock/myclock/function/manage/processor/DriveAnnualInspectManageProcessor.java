/*
 * Vehicle annual inspection reminder editor. It sets a fixed title and a six-item field list with
 * time, date and remind-ahead entries. Its analytics append advance_duration to the base event.
 * Default creation and the future-time check for one-time alarms are inherited from
 * AlarmManageProcessor.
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

public class DriveAnnualInspectManageProcessor extends AlarmManageProcessor {

    public DriveAnnualInspectManageProcessor() {
        super(AlarmType.DRIVE_ANNUAL_INSPECTION);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.drive_annual_inspect);
    }

    @Override
    public List<ItemType> getItemTypes() {
        // A fresh list is built on each call. The items' order here is the order the caller
        // receives.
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
        // The base parameters come first because super creates the sender this method adds to.
        EventSender sender = super.getSaveAnalytics(data, source);
        sender.addParam("advance_duration", getAlarmAheadTimeAnalytics(data));
        return sender;
    }

    @Override
    public String getAlarmEventType() {
        // The EventType ordinal is sent, so reordering the enum changes the reported value.
        return String.valueOf(EventType.DRIVE_ANNUAL.ordinal());
    }
}
