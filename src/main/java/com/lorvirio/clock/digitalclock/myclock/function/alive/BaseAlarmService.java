/*
 * A sticky, unbound service that on creation first starts the backup job service and its periodic
 * schedule on API 21 and up, and then moves itself to the foreground. Below API 18 it goes
 * foreground with an empty Notification. From 18 to 24 it builds a notification with the launcher
 * icon and starts InnerService, which uses the same id, goes foreground with it, and 100 ms later
 * drops foreground, cancels that id and stops itself. From API 25 on this class makes no
 * foreground call.
 */
package com.lorvirio.clock.digitalclock.myclock.function.alive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.common.utils.CommonLog;

public class BaseAlarmService extends Service {

    private static final String TAG = "AlarmService";

    /**
     * Shared by the outer service and InnerService, so the cancel in InnerService targets the
     * notification posted under this same id.
     */
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //创建服务时需要执行的代码（一次性动作，比如开启线程等）
    @Override
    public void onCreate() {
        super.onCreate();
        CommonLog.e(TAG, "onCreate");
        startDaemonService();
        setForeground();
    }

    /**
     * 开启前台服务
     */
    private void setForeground() {
        // The version checks split into three ranges: below 18, 18 to 24, and 25 or above, where
        // neither branch runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(NOTIFICATION_ID, new Notification());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            startForeground(NOTIFICATION_ID, builder.build());

            // InnerService posts under NOTIFICATION_ID too and later cancels that id.
            Intent innerIntent = new Intent(this, InnerService.class);
            startService(innerIntent);
        }
    }

    /**
     * 启动定时Job
     */
    private void startDaemonService() {
        // JobScheduler exists only from API 21, so below that neither the backup service nor the
        // schedule is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startService(new Intent(getApplicationContext(), AlarmBackService.class));
            ScheduleStarter.startSchedule(getApplicationContext());
        }
    }

    //每次服务正常启动时需要执行的代码
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        CommonLog.e(TAG, "onStartCommand");
        // START_STICKY asks the system to recreate the service after killing it; on such a restart
        // the intent can be null, which this method never reads.
        return Service.START_STICKY;
    }

    //当任何任务从app中移除时。比如划掉任务时。
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    //当服务退出时需要执行的代码（一次性动作，比如关闭线程，回收资源等）
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static class InnerService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            // Notification.Builder.build() needs API 16; older versions fall back to
            // getNotification().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startForeground(NOTIFICATION_ID, builder.build());
            } else {
                startForeground(NOTIFICATION_ID, builder.getNotification());
            }
            /**
             * 移除最上方通知
             */
            final Handler handler = new Handler();
            // The Handler is bound to the main looper from onCreate, so after 100 ms this runs
            // there: stopForeground(true) removes the notification, cancel clears the id, then
            // stopSelf ends InnerService.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InnerService.this.stopForeground(true);
                    NotificationManager manager = (NotificationManager) InnerService.this.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(NOTIFICATION_ID);
                    InnerService.this.stopSelf();
                }
            }, 100);
        }
    }
}
