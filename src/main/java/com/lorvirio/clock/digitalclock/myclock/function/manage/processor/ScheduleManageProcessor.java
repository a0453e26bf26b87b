/*
 * Sets up the schedule kind of alarm, which has a start and an end time stamp in place of a list
 * of daily ring times. createDefault puts the start one minute after the calendar as adjusted by
 * DateUtils.parseAlarmCalendar, and the end one day after that. isAbleToAddAlarm rejects an end
 * that is not after the start before handing over to the inherited check. Saving records the end
 * time. It also overrides the toasts shown after an edit and after an add.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.processor;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.EventSender;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.manage.EventType;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.ItemType;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleManageProcessor extends AlarmManageProcessor {
    public ScheduleManageProcessor() {
        super(AlarmType.SCHEDULE);
    }

    @Override
    public AlarmDbInfo createDefault(Context context) {
        AlarmDbInfo infoProto = super.createDefault(context);
        Calendar calendar = Calendar.getInstance();
        DateUtils.parseAlarmCalendar(calendar);
        // 60000 ms is one minute.
        long timeStamp=calendar.getTimeInMillis()+60000L;
        infoProto.setRingTimeStamp(timeStamp);
        // 86400000 ms is 24 hours, so the default end falls exactly one day after the start.
        infoProto.setEndTimeStamp(24*60*60*1000L+timeStamp);
        return infoProto;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.discovery_schedule);
    }

    @Override
    public List<ItemType> getItemTypes() {
        List<ItemType> itemTypes=new ArrayList<>();
        itemTypes.add(ItemType.TITLE);
        itemTypes.add(ItemType.DESC);
        itemTypes.add(ItemType.SCHEDULE_PICK);
        itemTypes.add(ItemType.RING);
        itemTypes.add(ItemType.REMIND_AHEAD);
        itemTypes.add(ItemType.REMIND_LATER);
        return itemTypes;
    }

    @Override
    public int isAbleToAddAlarm(AlarmDbInfo alarmInfo) {
        // An equal end is rejected too: start 1000 and end 1000 give schdule_end_time_wrong. Only
        // a later end lets the inherited check decide.
        return alarmInfo.getEndTimeStamp()<=alarmInfo.getRingTimeStamp()? R.string.schdule_end_time_wrong:super.isAbleToAddAlarm(alarmInfo);
    }

    @Override
    public String getAlarmEventType() {
        return String.valueOf(EventType.SCHEDULE.ordinal());
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo infoProto, String source) {
        EventSender baseEventSender=super.getSaveAnalytics(infoProto, source);
        // The end time goes out as its millisecond count in decimal text.
        baseEventSender.addParam("end_calendar",""+infoProto.getEndTimeStamp());
        return baseEventSender;
    }

    @Override
    public void tipModified(Context context, String tips) {
        String showTip=tips;
        // Empty tips show the success text; any other tips are shown as they are.
        if(TextUtils.isEmpty(tips)){
            showTip=context.getResources().getString(R.string.schdule_update_success);
        }
        Toast.makeText(context,showTip,Toast.LENGTH_LONG).show();
    }

    @Override
    public void tipAddSuccess(Context context,long timeStamp) {
        // The remaining time is timeStamp minus the clock at the moment the toast is built, in
        // milliseconds.
        Toast.makeText(context,String.format(context.getString(R.string.alarm_tip), TimeUtils.parseAlarmRemainingTime(context,
                timeStamp - System.currentTimeMillis())), Toast.LENGTH_LONG).show();
    }
}
