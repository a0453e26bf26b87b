/*
 * Bound, sticky Android service that drives a StopwatchTimerModel, records lap splits and keeps a
 * foreground notification showing the elapsed time. onCreate builds the model, a tick Handler and
 * the subclass's notification. startStopwatch starts the model and posts the first tick. Each tick
 * calls the IStopwatch listener, refreshes the notification and re-posts itself every FREQUENCY ms
 * while the model runs. pauseStopwatch, onDestroy, or a tick with no listener removes the
 * foreground notification and cancels pending ticks.
 */
package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.activities.MainActivity;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.interfaces.IConstant;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.interfaces.IStopwatch;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.models.StopwatchTimerModel;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractStopwatchTimerService extends Service implements IConstant {

    private StopwatchTimerModel stopwatch;

    protected Notification notification;

    protected NotificationCompat.Builder builder;

    private Handler mHandler;

    private IStopwatch iStopwatch;

    /**
     * Elapsed time at the last lap mark; the next split is measured from here.
     */
    private long mLap;

    private List<String> mListLapString;

    protected int notificationId;

    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a LocalBinder; clients call getService on it to use this service's
        // methods directly.
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public AbstractStopwatchTimerService getService() {
            return AbstractStopwatchTimerService.this;
        }
    }

    /**
     * Called on every tick; if it is null when a tick arrives, the notification is removed and
     * ticking stops.
     */
    public void setIStopwatch(IStopwatch iStopwatch) {
        this.iStopwatch = iStopwatch;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        stopwatch = new StopwatchTimerModel();
        mHandler = new TimeHandler();
        // Runs last because it depends on the subclass's initNotification to assign notification,
        // builder and notificationId.
        createNotification();
    }

    public void initLap() {
        mListLapString = new ArrayList<String>();
        mLap = 0;
    }

    public void lapStopwatch() {
        if (mListLapString == null) {
            initLap();
        }
        // Records the split since the previous lap; for example, laps taken at 5000 and 12500 ms
        // give 00.05.00 and then 00.07.50.
        mListLapString.add(TimeUtils.formatElapsedTime(stopwatch.getElapsedTime() - mLap));
        mLap = stopwatch.getElapsedTime();
    }

    /**
     * Returns null until initLap or the first lap has run.
     */
    public List<String> getListLapString() {
        return mListLapString;
    }

    public void createNotification() {
        initNotification();
        // The ongoing and no-clear flags keep the user from dismissing the notification.
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
    }

    /**
     * Implementations must assign builder, notification and notificationId. updateNotification
     * uses the stopwatch title only when notificationId is 1.
     */
    public abstract void initNotification();

    public void updateNotification() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getText(notificationId == 1 ? R.string.notification_title_stopwatch : R.string.notification_title_timer));
        builder.setContentText(String.valueOf(getFormattedElapsedTime()));
        builder.setContentIntent(pendingIntent);
        // Reusing notificationId makes each refresh replace the same foreground notification
        // rather than add another.
        startForeground(notificationId, builder.build());
    }

    public void showNotification() {
        updateNotification();
        // Posts only the first tick; TimeHandler posts the ones after it.
        mHandler.sendMessageDelayed(Message.obtain(mHandler,TICK_WHAT),FREQUENCY);
    }

    @Override
    public void onDestroy() {
        hideNotification();
        super.onDestroy();
    }

    public void hideNotification() {
        stopForeground(true);
        // Dropping the pending TICK_WHAT messages ends the tick loop until showNotification runs
        // again.
        mHandler.removeMessages(TICK_WHAT);
    }

    public StopwatchTimerModel getStopwatch() {
        return stopwatch;
    }

    public void startStopwatch() {
        stopwatch.start();
        showNotification();
    }

    public void pauseStopwatch() {
        stopwatch.pause();
        hideNotification();
    }

    public void resetStopwatch() {
        // Laps are left as they are; destroyLap clears them separately.
        stopwatch.reset();
    }

    public void destroyLap() {
        if (mListLapString != null) {
            mListLapString.clear();
        }
        mLap = 0;
    }

    public long getElapsedTime() {
        return stopwatch.getElapsedTime();
    }

    public String getFormattedElapsedTime() {
        return TimeUtils.formatElapsedTime(getElapsedTime());
    }

    public boolean isStopwatchRunning() {
        return stopwatch.isRunning();
    }

    /**
     * Created in onCreate, so it handles messages on the main thread's looper.
     */
    class TimeHandler extends Handler {
        @Override
        public void handleMessage (Message message) {
            if (iStopwatch == null) {
                hideNotification();
                return;
            }
            iStopwatch.listenerStopwatchTime();
            // Only a running watch refreshes and re-arms; a listener that restarted it has already
            // posted the next tick.
            if (isStopwatchRunning() && !hasMessages(TICK_WHAT)) {
                updateNotification();
                sendMessageDelayed(Message.obtain(this, TICK_WHAT), FREQUENCY);
            }
        }
    }
}
