/*
 * Sets up the get-up kind of alarm on top of AlarmManageProcessor: title, editor items, analytics
 * and event type. The default record and the add check are inherited unchanged. Its editor has the
 * same items as the sleep kind: TIME_PICK, date, repeat, ring and remind later.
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

public class WakeManageProcessor extends AlarmManageProcessor {

    public WakeManageProcessor() {
        super(AlarmType.WAKE);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.discovery_getup);
    }

    @Override
    public List<ItemType> getItemTypes() {
        // A fresh list is built on each call, in this order. TIME_PICK is used rather than
        // TIME_ITEMS_PICKER.
        List<ItemType> itemTypes=new ArrayList<>();
        itemTypes.add(ItemType.TITLE);
        itemTypes.add(ItemType.TIME_PICK);
        itemTypes.add(ItemType.DATE_PICK);
        itemTypes.add(ItemType.REPEAT);
        itemTypes.add(ItemType.RING);
        itemTypes.add(ItemType.REMIND_LATER);
        return itemTypes;
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo infoProto, String source) {
        EventSender baseEventSender=super.getSaveAnalytics(infoProto, source);
        // The repeat type is recorded as the text RepeatType.getBinaryStringType returns, added to
        // the base event.
        baseEventSender.addParam("repeat",RepeatType.getBinaryStringType(infoProto.getRepeatType()));
        return baseEventSender;
    }

    @Override
    public String getAlarmEventType() {
        // The enum position as text, tied to the order of the EventType constants.
        return String.valueOf(EventType.WAKE.ordinal());
    }
}
