/*
 * Exercise reminder editor. It uses the same seven-field list as the custom alarm, including
 * repeat and remind-ahead. Its save analytics add the advance_duration code. The default record
 * and the save check are inherited unchanged.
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

public class ExerciseManageProcessor extends AlarmManageProcessor {

    public ExerciseManageProcessor() {
        super(AlarmType.EXERCISE);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.discovery_exercise);
    }

    @Override
    public List<ItemType> getItemTypes() {
        // A new list is returned on each call, in the order the items are added.
        List<ItemType> types = new ArrayList<>();
        types.add(ItemType.TITLE);
        types.add(ItemType.TIME_PICK);
        types.add(ItemType.DATE_PICK);
        types.add(ItemType.REPEAT);
        types.add(ItemType.RING);
        types.add(ItemType.REMIND_AHEAD);
        types.add(ItemType.REMIND_LATER);
        return types;
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo data, String source) {
        // super must run first, because it creates the sender that receives the extra parameter.
        EventSender sender = super.getSaveAnalytics(data, source);
        sender.addParam("advance_duration", getAlarmAheadTimeAnalytics(data));
        return sender;
    }

    @Override
    public String getAlarmEventType() {
        // Sends the EventType ordinal as text, so the value depends on enum order.
        return String.valueOf(EventType.EXERCISE.ordinal());
    }
}
