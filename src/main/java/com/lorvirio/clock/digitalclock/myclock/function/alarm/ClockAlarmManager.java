/*
 * Schedules and cancels the system wake-up broadcast for one alarm, keyed by the alarm id.
 * setAlarm and cancelAlarm both build the PendingIntent through getAlarmPendingIntent, so a cancel
 * matches the one that was set, and FLAG_UPDATE_CURRENT replaces the extras when an id is reused.
 */
package com.lorvirio.clock.digitalclock.myclock.function.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;

import java.util.Calendar;

/**闹钟管理－设置和取消启动和添加闹钟
 */
class ClockAlarmManager {

    private final AlarmManager mAlarmManger;
    private Context mContext;

    public ClockAlarmManager(Context context) {
        mAlarmManger = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Keeps the application context rather than the caller's.
        mContext = context.getApplicationContext();
    }


    public void setAlarm(AlarmDbInfo info) {
        Calendar calendar = Calendar.getInstance();
        // The Calendar round trip returns the same millisecond value, so the stored ring timestamp
        // is used directly as the absolute trigger time.
        calendar.setTimeInMillis(info.getRecentRingTimestamp());
        setAlarm(calendar.getTimeInMillis(), getAlarmPendingIntent(info.getId()));
    }

    //取消ALARM唤醒广播
    public void cancelAlarm(long alarmId) {
        mAlarmManger.cancel(getAlarmPendingIntent(alarmId));
    }

    //获取ALARM唤醒响铃的广播
    private PendingIntent getAlarmPendingIntent(long id) {
        Intent intent = new Intent();
        intent.setAction(AlarmReceiver.ACTION);
        intent.putExtra(AlarmReceiver.EXTRA_ALARM_ID, id);
        // The request code is the id cast to int, which keeps its low 32 bits; action and request
        // code, not extras, decide whether two PendingIntents match.
        return PendingIntent.getBroadcast(mContext, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * triggerAtMillis is an absolute wall-clock time in milliseconds, not a delay.
     */
    private void setAlarm(long triggerAtMillis, PendingIntent intent) {
        //API23起闲置时也能唤醒，API21起精确唤醒，更低版本普通唤醒
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // RTC_WAKEUP reads the time as wall-clock milliseconds since the epoch and wakes the
            // device when it fires.
            mAlarmManger.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAlarmManger.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
        } else {
            mAlarmManger.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
        }
    }

}
