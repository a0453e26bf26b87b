/*
 * Drives one Robolectric run from the package's launcher intent, through the splash and
 * Start_Activity, to the three screens that Start_Activity opens, and writes a PNG of each screen
 * along the way. Each activity is built from the intent that the one before it recorded as
 * started. The splash must therefore be idled before its next intent is read, and both services
 * must be bound before the taps create the screens. open pairs Launch.tap with a settle period and
 * save. save lays the window out at a fixed 480 by 800 and draws it in the native graphics mode
 * that the class requests.
 */
package com.lorvirio.clock.digitalclock.myclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.services.StopwatchService;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.services.TimerService;
import com.lorvirio.clock.digitalclock.myclock.function.count.TimerCountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The app's start as a user sees it: the launcher activity of the manifest, the splash, then
 * Start_Activity and the three screens it opens. Each screen reached is saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenStartScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves whatever activity the manifest marks as launcher, so
        // the test follows the manifest rather than a fixed class; a missing entry gives null,
        // which the next assertion fails on.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        // The class named in the intent is loaded by reflection and narrowed to Activity; setup()
        // then creates, starts and resumes it with the launch intent itself.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        save(splash, "splash");

        // The main looper runs on fake time, so the splash's delayed work only runs when four
        // seconds are advanced here; until then no next activity is recorded.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Start_Activity.class.getName(), next.getComponent().getClassName());
        // Start_Activity is built from the exact intent the splash sent, so any extras it carried
        // reach the start screen.
        Activity start = Robolectric.buildActivity(Start_Activity.class, next).setup().get();
        save(start, "start");

        // Bound before any tap, because the binder only answers bindService calls made after it is
        // registered with the application shadow.
        bindService(StopwatchService.class);
        bindService(TimerService.class);
        open(start, R.id.start_clock, MainActivity.class, "clock");
        // The stopwatch screen has the same simple name as the clock's MainActivity of this
        // package, so it is written out in full.
        open(start, R.id.start_stopwatch,
                com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.activities.MainActivity.class, "stopwatch");
        open(start, R.id.start_countdown, TimerCountActivity.class, "countdown");
    }

    /** Taps an entry of the start screen and shows the screen it opens. */
    private static void open(Activity start, int entry, Class<? extends Activity> expected, String name) throws Exception {
        Activity screen = Launch.tap(start, entry, expected);
        // Two seconds of fake time let work that the new screen posted run before it is drawn.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        save(screen, name);
    }

    /** Robolectric runs no bound service by itself: hand the real service's binder to bindService. */
    static void bindService(Class<? extends Service> service) {
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs its onCreate, so the binder taken from onBind
        // comes from a service that has been set up.
        Service instance = Robolectric.setupService(service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), instance.onBind(null));
    }

    /** Draws the activity's window into target/screens/NAME.png and prints the screen reached. */
    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view is never attached to a real window, so it gets an exact 480 by 800 size
        // here; an unmeasured, unlaid view has zero size and would draw nothing into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen reached: " + name + " (" + activity.getClass().getName() + ")");
    }
}
