/*
 * Registers one persisted periodic job with JobScheduler that targets AlarmBackService under
 * JOB_ID. Any Throwable thrown while building or scheduling is logged and swallowed, so callers
 * never see a failure. A null JobScheduler is skipped without logging.
 */
package com.lorvirio.clock.digitalclock.myclock.function.alive;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.lorvirio.clock.digitalclock.myclock.common.utils.CommonLog;

/**
 * 启动schedule
 */
public class ScheduleStarter {

    public static final int JOB_ID = 1;

    // 每隔3000ms 连接一次
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void startSchedule(Context context) {
        try {
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID,
                    new ComponentName(context.getApplicationContext(),
                            AlarmBackService.class));
            // The period is in milliseconds; from API 24 the scheduler raises periods below its
            // 15-minute minimum up to that minimum.
            builder.setPeriodic(3000);
            // A persisted job survives reboot, and build() throws without the
            // RECEIVE_BOOT_COMPLETED permission, which the catch below would log.
            builder.setPersisted(true);
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                // Scheduling again with the same JOB_ID replaces the earlier job, so repeated
                // calls from BaseAlarmService.onCreate do not stack jobs.
                jobScheduler.schedule(builder.build());
            }
        } catch (Throwable e) {
            CommonLog.e("start schedule failed : " + e.getMessage());
        }
    }
}
