/*
 * Shared base for the per-type alarm editors. It builds a default AlarmDbInfo, checks whether an
 * alarm may be saved, builds the save analytics event, and shows toasts after an add or an edit.
 * createDefault and getSaveAnalytics call back into the subclass's getTitle and getAlarmEventType.
 * Subclasses then extend the returned info or sender with their own values. The alarm type given
 * to the constructor is the only state, and it is stamped onto each default built here.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.processor;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.EventSender;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.TimeUtils;

import java.util.Calendar;

public abstract class AlarmManageProcessor implements IAlarmManageProcessor {
    private AlarmType alarmType;

    public AlarmManageProcessor(AlarmType alarmType) {
        this.alarmType = alarmType;
    }

    public AlarmType getAlarmType() {
        return alarmType;
    }

    @Override
    public AlarmDbInfo createDefault(Context context) {
        AlarmDbInfo alarmInfo = new AlarmDbInfo();
        alarmInfo.setType(getAlarmType());
        alarmInfo.setTitle(getTitle(context));

        Calendar calendar = Calendar.getInstance();
        DateUtils.parseAlarmCalendar(calendar);
        // The default ring time is the calendar as adjusted by parseAlarmCalendar plus 60,000 ms,
        // so one minute later.
        alarmInfo.setRingTimeStamp(calendar.getTimeInMillis() + 1000 * 60);

        return alarmInfo;
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo data, String source) {
        EventSender sender = Analytics.getEventSender("clock_info");
        sender.addParam("name", data.getTitle());
        sender.addParam("start_calendar", data.getRingTimeStamp() + "");
        sender.addParam("switch_state", data.getSwitchOn() ? "1" : "0");
        sender.addParam("put_off_duration", getDelayString(data));
        sender.addParam("Type", getAlarmEventType());
        sender.addParam("alarm_create_source", source);
        // TextUtils.isEmpty counts null as empty, so having no custom ringtone reports 1 and any
        // set ringtone reports 0.
        sender.addParam("ring_type", TextUtils.isEmpty(data.getCustomRingtone()) ? "1" : "0");
        return sender;
    }

    @Override
    @StringRes
    public int isAbleToAddAlarm(AlarmDbInfo data) {
        boolean isLegal = true;
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Only one-shot alarms must lie in the future
        if (data.getRepeatType() == 0) {
            // Example: a ring at 10:00 with 15 minutes ahead and the time now 9:50 gives 9:45,
            // which is not after now, so the error string is returned.
            isLegal = data.getRingTimeStamp() - data.getBefore() > currentTime;
        }
        // -1 means the alarm may be added. Otherwise the result is the string resource id of the
        // message to show.
        return isLegal ? -1 : R.string.schdule_time_less_than_now;
    }

    /**
     * Maps the delay to a code: 5 minutes to 0, 10 minutes to 1 and 15 minutes to 2. Any other
     * value also stays 0.
     */
    private String getDelayString(AlarmDbInfo data) {
        long delayTime = data.getDelay();
        int delayCode = 0;
        if (delayTime == 5 * 60 * 1000) {
            delayCode = 0;
        } else if (delayTime == 10 * 60 * 1000) {
            delayCode = 1;
        } else if (delayTime == 15 * 60 * 1000) {
            delayCode = 2;
        }
        return delayCode + "";
    }

    @Override
    public void tipAddSuccess(Context context, long alarmRecentTime) {
        // The remaining time is alarmRecentTime minus the current time in ms, formatted by
        // TimeUtils and placed into the alarm_tip format.
        Toast.makeText(context, String.format(context.getString(R.string.alarm_tip),
                TimeUtils.parseAlarmRemainingTime(context, alarmRecentTime - System.currentTimeMillis()))
                , Toast.LENGTH_LONG).show();
    }

    @Override
    public void tipModified(Context context, String error) {
        // The success text is shown when error is null or empty; otherwise the error itself.
        String tip = error;
        if (TextUtils.isEmpty(error)) {
            tip = context.getResources().getString(R.string.alarm_update_success);
        }
        Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
    }

    /**
     * Maps the ahead time in ms to a code from 1 to 7 for 15 min, 30 min, 1 h, 2 h, 1 day, 2 days
     * and 1 week. Anything else is 0. The largest product, 604,800,000, fits in an int.
     */
    public static String getAlarmAheadTimeAnalytics(AlarmDbInfo info) {
        long aheadTime = info.getBefore();

        return aheadTime == 15 * 60 * 1000 ? "1"
                : aheadTime == 30 * 60 * 1000 ? "2"
                : aheadTime == 60 * 60 * 1000 ? "3"
                : aheadTime == 2 * 60 * 60 * 1000 ? "4"
                : aheadTime == 24 * 60 * 60 * 1000 ? "5"
                : aheadTime == 2 * 24 * 60 * 60 * 1000 ? "6"
                : aheadTime == 1 * 7 * 24 * 60 * 60 * 1000 ? "7"
                : "0";
    }
}
