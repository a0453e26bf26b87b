package com.lorvirio.clock.digitalclock.myclock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Opens screens the way a user reaches them: by tapping the view that starts them. */
final class Launch {

    /** The start screen, as the splash opens it. */
    static Start_Activity start() {
        return Robolectric.buildActivity(Start_Activity.class).setup().get();
    }

    /** The clock's main screen, from the start screen's entry. */
    static MainActivity main() {
        return tap(start(), R.id.start_clock, MainActivity.class);
    }

    /** Taps the view with the given id and shows the activity it starts, which must be of that class. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> expected) {
        from.findViewById(id).performClick();
        return next(from, expected);
    }

    /** Shows the activity that the given one started last, which must be of that class. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }
}
