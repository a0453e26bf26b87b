/*
 * Keeps a started service that schedules the next alarm with the system and sends a daily
 * background-activity analytics event. On creation it registers for EventBus messages, asks
 * AlarmInfoManager for ringable alarms and hands the first to ClockAlarmManager, then starts a
 * self-repeating 12-hour check. Each AlarmChangeMessage cancels the stored alarm by id and
 * schedules the current first one, so mRecentAlarm holds whatever was last handed to the system.
 */
package com.lorvirio.clock.digitalclock.myclock.function.alarm;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.lorvirio.clock.digitalclock.myclock.IEventReceiver;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmChangeMessage;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmInfoManager;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.function.alive.BaseAlarmService;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**关键Service,维持App活性和保证闹钟不被关闭
 */

public class AlarmService extends BaseAlarmService implements IEventReceiver {
    /**
     * Only one alarm, the soonest by ring time, is registered with the system at a time.
     */
    private ClockAlarmManager mAlarmManager;
    /**
     * Built on the thread that constructs the service, which for a service is the main thread, so
     * the 12-hour check runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * Stays null until a ringable alarm is found; cancelLastAlarm checks for that.
     */
    private AlarmDbInfo mRecentAlarm;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        // Must exist before setNewLastAlarm, which calls into it.
        mAlarmManager = new ClockAlarmManager(this);
        setNewLastAlarm();//设置新的闹钟
        checkAndSendDailyEvent(this);//检查并发送统计
    }

    //检查并发送软件后台活跃情况
    private void checkAndSendDailyEvent(Context context) {
        CommonConfig commonConfig = new CommonConfig(context);
        long lastTime = commonConfig.getLastDailyEventTime();
        Calendar calendar = Calendar.getInstance();
        DateUtils.weeDay(calendar);
        // currentTime is the calendar's value after DateUtils.weeDay adjusts it, and that same
        // value is what gets stored, so both sides of the comparison come from the same step.
        long currentTime = calendar.getTimeInMillis();
        // A second call on the same day sees lastTime equal to currentTime and sends nothing, but
        // still checks again 12 hours later.
        if (lastTime < currentTime) {
            sendDailyEvent();
            commonConfig.setLastDailyEventTime(currentTime);
        }
        /*间隔12小时再次触发检测*/
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each run posts the next one, forming a chain that lasts until onDestroy clears
                // the handler; 43200000 ms is 12 × 60 × 60 × 1000.
                checkAndSendDailyEvent(getApplicationContext());
            }
        }, 43200000L);
    }

    //背后后台，事件统计
    private void sendDailyEvent() {
        Analytics.getEventSender("clock_background_active_count")
                .sendEvent();
    }

    @Subscribe
    @Override
    public void onAlarmChanged(AlarmChangeMessage event) {
        // The cancel must come first, because it uses the mRecentAlarm that setNewLastAlarm is
        // about to replace.
        cancelLastAlarm();//取消闹钟
        setNewLastAlarm();//设置新闹钟
        if (event.getAlarmDbInfo() != null) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and reschedules the alarm; the intent, which can then be null, is never
        // read.
        return START_STICKY;
    }


    private void cancelLastAlarm() {
        if (mRecentAlarm != null) {
            // Cancelling needs only the id, because the PendingIntent is rebuilt from it.
            mAlarmManager.cancelAlarm(mRecentAlarm.getId());
        }
    }

    private void setNewLastAlarm() {
        // The list comes back sorted by ring time, so index 0 is the next alarm to ring.
        List<AlarmDbInfo> newAlarmList = AlarmInfoManager.getInstance().getAllRingAlarmInfo(false);
        // With no ringable alarms, nothing is scheduled and mRecentAlarm keeps its previous value.
        if (!newAlarmList.isEmpty()) {
            mRecentAlarm = newAlarmList.get(0);
            mAlarmManager.setAlarm(mRecentAlarm);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the pending 12-hour check, which onCreate posts again when the service returns.
        mHandler.removeCallbacksAndMessages(null);
    }




    public static void start(Context context) {
        try {
            // startService can throw, for example IllegalStateException when a background app
            // starts a service on API 26 and later; the exception is swallowed and, on API 21 and
            // later, every job this app has with JobScheduler is cancelled.
            context.startService(new Intent(context.getApplicationContext(), AlarmService.class));
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (jobScheduler != null) {
                    jobScheduler.cancelAll();
                }
            }
        }
    }

}
