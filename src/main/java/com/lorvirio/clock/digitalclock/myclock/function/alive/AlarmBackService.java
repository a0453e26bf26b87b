/*
 * A JobService that, each time the scheduler runs it, asks AlarmService to start and then reports
 * the job as finished; its other callbacks only log. ScheduleStarter makes this class the target
 * of its periodic job, and BaseAlarmService also starts it directly with startService.
 */
package com.lorvirio.clock.digitalclock.myclock.function.alive;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.lorvirio.clock.digitalclock.myclock.common.utils.CommonLog;
import com.lorvirio.clock.digitalclock.myclock.function.alarm.AlarmService;

/**
 * 开启一个备份service
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AlarmBackService extends JobService {

    private static final String TAG = "AlarmBackService";
    /**
     * Public job id constant; the job that ScheduleStarter builds uses its own JOB_ID, which has
     * the same value 1.
     */
    public static final int ID = 1;

    @Override
    public void onCreate() {
        CommonLog.e(TAG, "onCreate");
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        CommonLog.e(TAG, "onStartJob");
        AlarmService.start(getApplicationContext());
        // Boolean.parseBoolean(null) yields false, so the job reports that no work is left running
        // for it.
        return Boolean.parseBoolean(null);
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        CommonLog.e(TAG, "onStopJob");
        // Also false, so the scheduler is not asked to retry the job when it is stopped early.
        return Boolean.parseBoolean(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommonLog.e(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        CommonLog.e(TAG, "onTaskRemoved");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonLog.e(TAG, "onDestroy");
    }
}
