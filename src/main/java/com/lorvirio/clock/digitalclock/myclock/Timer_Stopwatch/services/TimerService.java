/*
 * Timer variant of the timing service: supplies notification id 2; updateNotification gives the
 * timer title to any id other than 1.
 */
package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.services;

import android.support.v4.app.NotificationCompat;

import com.lorvirio.clock.digitalclock.myclock.R;

public class TimerService extends AbstractStopwatchTimerService {

    @Override
    public void initNotification() {
        notificationId = 2;
        builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getText(R.string.notification_title_timer));
        // Initial text only; updateNotification replaces it with the formatted elapsed time.
        builder.setContentText(String.valueOf(System.currentTimeMillis()));
        notification = builder.build();
    }

}
