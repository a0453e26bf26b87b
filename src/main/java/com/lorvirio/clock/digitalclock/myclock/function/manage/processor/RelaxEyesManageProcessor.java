/*
 * Sets up the relax-eyes kind of alarm on top of AlarmManageProcessor: title, editor items,
 * default record and analytics. The default record holds two daily ring times, stored as seconds
 * of the day, with an every-day repeat. The editor offers a list of times, with no description or
 * date item. It does not override isAbleToAddAlarm, so the inherited check applies.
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

public class RelaxEyesManageProcessor extends AlarmManageProcessor {

    public RelaxEyesManageProcessor() {
        super(AlarmType.RELAXEYES);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.discovery_relax_eyes);
    }

    @Override
    public List<ItemType> getItemTypes() {
        List<ItemType> itemTypes=new ArrayList<>();
        itemTypes.add(ItemType.TITLE);
        itemTypes.add(ItemType.TIME_ITEMS_PICKER);
        itemTypes.add(ItemType.REPEAT);
        itemTypes.add(ItemType.RING);
        return itemTypes;
    }

    @Override
    public AlarmDbInfo createDefault(Context context) {
        AlarmDbInfo infoProto = super.createDefault(context);
        List<Integer> ringTimes = new ArrayList<>();
        // 39600 seconds is 11:00 and 57600 is 16:00.
        ringTimes.add(11 * 60 * 60);
        ringTimes.add(16 * 60 * 60);
        infoProto.setRingTimes(ringTimes);
        infoProto.setRepeatType(RepeatType.create().setRepeatEveryday().getRepeatType());
        // The ring time stamp is taken from DateUtils.getWeeDay applied to the current calendar.
        infoProto.setRingTimeStamp(DateUtils.getWeeDay(Calendar.getInstance()).getTimeInMillis());
        return infoProto;
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo infoProto, String source) {
        EventSender baseEventSender = super.getSaveAnalytics(infoProto, source);
        // Adds the result of the inherited getAlarmAheadTimeAnalytics to the base event under
        // advance_duration.
        baseEventSender.addParam("advance_duration",getAlarmAheadTimeAnalytics(infoProto));
        return baseEventSender;
    }

    @Override
    public String getAlarmEventType() {
        // The value is the enum position as text, so it follows the order of the EventType
        // constants.
        return String.valueOf(EventType.RELAX_EYES.ordinal());
    }
}
