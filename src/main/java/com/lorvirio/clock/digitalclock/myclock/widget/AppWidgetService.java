package com.lorvirio.clock.digitalclock.myclock.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;

import com.lorvirio.clock.digitalclock.myclock.utils.WidgetUtils;

import java.util.Calendar;

public class AppWidgetService extends Service {

    private Context mContext;
    private static MinuteCountDownTimer mTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        WidgetUtils.sendUpdateWidgetBroadcast(mContext);
        restartTimer(mContext);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Clearing mTimer lets restartTimer schedule a fresh timer when the service is created
        // again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    /**
     *  每分钟刷新一次组件
     */
    public static void restartTimer(Context context) {
        // Only one timer is ever scheduled; while mTimer is set, later calls do nothing. The delay
        // lines the first tick up with the next minute boundary, e.g. at 10:15:42 it waits 60000 -
        // 42000 = 18000 ms. mTimer is stored at once, so calls made during the delay do not
        // schedule another, and a timer dropped by onDestroy meanwhile is not started.
        if (mTimer == null) {
            final MinuteCountDownTimer timer = new MinuteCountDownTimer(context);
            mTimer = timer;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTimer == timer) {
                        timer.start();
                    }
                }
            }, 60 * 1000 - Calendar.getInstance().get(Calendar.SECOND) * 1000);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and restarts the minute timer.
        return START_STICKY;
    }

    private static class MinuteCountDownTimer extends CountDownTimer {

        private Context mContext;

        public MinuteCountDownTimer(Context context) {
            // Long.MAX_VALUE as the total means the countdown never finishes in practice, so it
            // ticks once a minute until cancelled.
            super(Long.MAX_VALUE, 1000 * 60);
            this.mContext = context;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            WidgetUtils.sendUpdateWidgetBroadcast(mContext);
        }

        @Override
        public void onFinish() {

        }

    }
}
