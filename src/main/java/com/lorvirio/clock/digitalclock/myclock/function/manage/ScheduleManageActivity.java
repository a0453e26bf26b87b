/*
 * Edit screen for schedule-type alarms, reusing ClockManageActivity with the schedule processor.
 * For a new entry it starts from a date passed in the intent, or from the current time, instead of
 * the inherited defaults.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage;

import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.manage.processor.IAlarmManageProcessor;

import java.util.Calendar;

public class ScheduleManageActivity extends ClockManageActivity {
    public static final String SCHEDULE_ENTER_DATE = "schedule_enter_date";

    @Override
    protected IAlarmManageProcessor getAlarmManageProcessor() {
        return AlarmType.SCHEDULE.getProcessor();
    }

    @Override
    protected AlarmDbInfo getInitialAlarmInfo() {
        AlarmDbInfo alarmDbInfo = super.getInitialAlarmInfo();
        if (alarmDbInfo.getId() == null) {
            //新建 设置日期
            Long defaultClick = getIntent().getLongExtra(SCHEDULE_ENTER_DATE,
                    Calendar.getInstance().getTimeInMillis());
            // one minute later, ending one day after that
            defaultClick = defaultClick + 60000L;
            // With a start of T milliseconds, the ring time becomes T + 60000 and the end becomes
            // T + 86460000. Entries that already have an id keep their stored times.
            alarmDbInfo.setRingTimeStamp(defaultClick);
            alarmDbInfo.setEndTimeStamp(defaultClick + 86400000L);

        }
        return alarmDbInfo;
    }

}
