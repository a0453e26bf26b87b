/*
 * Sets up process-wide state when the app starts. It stores itself in a static field for
 * getApplication, initializes the alarm store and analytics, starts the alarm service and
 * registers a screen receiver.
 */
package com.lorvirio.clock.digitalclock.myclock;

import android.app.Application;

import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmInfoManager;
import com.lorvirio.clock.digitalclock.myclock.function.alarm.AlarmService;
import com.zalvilor.charge_protect.receiver.ScreenReceiver;

public class ClockApplication extends Application {

    public static ClockApplication mApp;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the calls below, so any code they reach that calls getApplication gets this
        // instance, not null.
        mApp = this;

        AlarmInfoManager.getInstance().init(this);
        startAlive();
        Analytics.init(this);
        new ScreenReceiver().registerScreenReceiver(this);
    }

    public static Application getApplication() {
        return mApp;
    }

    private void startAlive() {
        AlarmService.start(getApplicationContext());
    }
}
