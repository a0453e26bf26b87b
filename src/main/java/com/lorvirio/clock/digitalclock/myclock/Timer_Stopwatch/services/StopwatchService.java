/*
 * Stopwatch variant of the timing service: supplies notification id 1, which makes
 * updateNotification keep the stopwatch title.
 */
package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.services;

import android.support.v4.app.NotificationCompat;

import com.lorvirio.clock.digitalclock.myclock.R;

public class StopwatchService extends AbstractStopwatchTimerService {

    @Override
    public void initNotification() {
        notificationId = 1;
        builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getText(R.string.notification_title_stopwatch));
        // Initial text only; updateNotification replaces it with the formatted elapsed time.
        builder.setContentText(String.valueOf(System.currentTimeMillis()));
        notification = builder.build();
    }

}
