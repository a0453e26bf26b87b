package com.lorvirio.clock.digitalclock.myclock;

import com.lorvirio.clock.digitalclock.myclock.common.sp.ConfigFactory;
import com.lorvirio.clock.digitalclock.myclock.utils.DoubleClickUtils;

import java.lang.reflect.Field;

/**
 * The app as each test starts it (robolectric.properties names it). A real start is a new process,
 * but Robolectric keeps the app's statics from one test to the next: drop the settings backend and
 * the last tap's time that an earlier test's app left, then start as ClockApplication does.
 */
public class TestClockApplication extends ClockApplication {

    @Override
    public void onCreate() {
        try {
            for (Field f : new Field[]{ConfigFactory.class.getDeclaredField("mInstance"),
                    DoubleClickUtils.class.getDeclaredField("mCurTime")}) {
                f.setAccessible(true);
                f.set(null, f.getType() == long.class ? 0L : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}
