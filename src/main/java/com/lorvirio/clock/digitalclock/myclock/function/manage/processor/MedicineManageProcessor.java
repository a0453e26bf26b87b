/*
 * Sets up the medicine reminder kind of alarm on top of AlarmManageProcessor: its editor items,
 * default record, analytics and the check run before an alarm is added. createDefault starts from
 * the base record and adds three daily ring times, stored as seconds of the day, with an every-day
 * repeat. isAbleToAddAlarm passes any repeating alarm. It passes a one-time alarm only when at
 * least one ring time, placed on the date of its ring time stamp, is later than now.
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

public class MedicineManageProcessor extends AlarmManageProcessor {
    public MedicineManageProcessor() {
        super(AlarmType.MEDICINE);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.discovery_take_medicine);
    }

    @Override
    public List<ItemType> getItemTypes() {
        List<ItemType> itemTypes=new ArrayList<>();
        itemTypes.add(ItemType.TITLE);
        itemTypes.add(ItemType.DESC);
        itemTypes.add(ItemType.TIME_ITEMS_PICKER);
        itemTypes.add(ItemType.DATE_PICK);
        itemTypes.add(ItemType.REPEAT);
        itemTypes.add(ItemType.RING);
        return itemTypes;
    }

    @Override
    public AlarmDbInfo createDefault(Context context) {
        AlarmDbInfo infoProto = super.createDefault(context);
        // ring times are seconds of the day
        List<Integer> ringTimes = new ArrayList<>();
        // 28800 is 08:00, 45000 is 12:30 and 66600 is 18:30.
        ringTimes.add(8 * 60 * 60);
        ringTimes.add(12 * 60 * 60 + 30 * 60);
        ringTimes.add(18 * 60 * 60 + 30 * 60);
        infoProto.setRingTimes(ringTimes);
        infoProto.setRepeatType(RepeatType.create().setRepeatEveryday().getRepeatType());
        infoProto.setRingTimeStamp(DateUtils.getWeeDay(Calendar.getInstance()).getTimeInMillis());
        return infoProto;
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo infoProto, String source) {
        EventSender baseEventSender = super.getSaveAnalytics(infoProto, source);
        baseEventSender.addParam("repeat", RepeatType.getBinaryStringType(infoProto.getRepeatType()));
        return baseEventSender;
    }

    @Override
    public String getAlarmEventType() {
        // The value is the enum position as text, so reordering the EventType constants changes
        // what is sent.
        return String.valueOf(EventType.MEDICINE.ordinal());
    }

    @Override
    public int isAbleToAddAlarm(AlarmDbInfo alarmInfo) {
        // isLegal starts true, so an alarm with a nonzero repeat type skips the loop and is
        // accepted; acceptance is reported as -1.
        boolean isLegal = true;
        if (alarmInfo.getRepeatType() == 0) {
            // a one-time alarm needs at least one ring time still ahead
            isLegal = false;
            Calendar calendar = Calendar.getInstance();
            long currTimeStamp = calendar.getTimeInMillis();
            // Only date, hour and minute count: seconds and milliseconds are zeroed, and each ring
            // time below overwrites hour and minute.
            calendar.setTimeInMillis(alarmInfo.getRingTimeStamp());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            for (int time : alarmInfo.getRingTimes()) {
                // Seconds of the day split into hour and minute: 45000 gives hour 12 and minute
                // (45000 - 43200) / 60 = 30, and leftover seconds are dropped.
                int hour = time / 3600;
                int minuter = (time - hour * 3600) / 60;
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minuter);
                // Once a future time sets isLegal, a later past time breaks out with it still
                // true, so the result is true exactly when any ring time is ahead of now.
                if (calendar.getTimeInMillis() > currTimeStamp) {
                    isLegal=true;
                }else if(isLegal){
                    break;
                }else {
                    isLegal=false;
                }
            }
        }
        // An empty ring times list on a one-time alarm leaves isLegal false and is rejected.
        return isLegal?-1:R.string.schdule_time_less_than_now;
    }
}
