/*
 * Robolectric tests for the stopwatch and timer pages and for the countdown screen. page() binds
 * both services through AppStartTest, opens the stopwatch screen from Start_Activity, waits out
 * the splash, selects a tab and finds the page fragment inside the main fragment's child
 * fragments. countdown() opens the countdown screen anew from Start_Activity, and pick taps its
 * three picker columns and starts it. Time moves only when idle advances the main looper, so each
 * expected display string follows from the milliseconds given just before it.
 */
package com.lorvirio.clock.digitalclock.myclock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.fragments.StopwatchFragment;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.fragments.TimerFragment;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.services.StopwatchService;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.services.TimerService;
import com.lorvirio.clock.digitalclock.myclock.function.count.TimerCountActivity;
import com.lorvirio.clock.digitalclock.myclock.utils.TimerCountManeger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The stopwatch, the timer and the countdown, opened from Start_Activity and driven by their buttons. */
@RunWith(RobolectricTestRunner.class)
public class TimerScreensTest {

    @Before
    public void noCountdownLeftFromAnotherTest() {
        // The countdown keeps its state in statics, which outlive a test.
        TimerCountManeger.setTimerCounting(false);
        // Clears the running flag and the countdown object that an earlier test may have left.
        TimerCountActivity.cdt = null;
    }

    @Test
    public void stopwatchCountsLapsPausesAndResets() {
        View root = page(StopwatchFragment.class, 0);
        TextView time = root.findViewById(R.id.text_elapsed_time);
        // From the asserts that follow, the first two fields are minutes and seconds; after 2050
        // ms the display starts with "00.02.".
        assertEquals("00.00.00", text(time));

        root.findViewById(R.id.btn_img_stopwatch_start).performClick();
        idle(2050);
        // Each tick shows the time run, on the screen and in the ongoing notification.
        assertTrue(text(time), text(time).startsWith("00.02."));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The ongoing notification, under id 1, carries the same time in its main text
        // ("android.text" is Notification.EXTRA_TEXT).
        assertTrue(shadowOf(nm).getNotification(1).extras.getCharSequence("android.text").toString().startsWith("00.02."));

        root.findViewById(R.id.btn_img_stopwatch_lap).performClick();
        idle(1000);
        root.findViewById(R.id.btn_img_stopwatch_lap).performClick();
        idle(100);
        RecyclerView laps = root.findViewById(R.id.list_lap);
        assertEquals(View.VISIBLE, laps.getVisibility());
        // Lap 1 is taken about 2 s in and Lap 2 one second later. Lap 2 reads about 1 s, so each
        // lap shows its own length rather than the total; the last field may be any two digits.
        assertTrue(rows(laps).toString(), rows(laps).toString().matches("\\[Lap 1: 00\\.02\\.\\d\\d, Lap 2: 00\\.01\\.\\d\\d]"));

        root.findViewById(R.id.btn_img_stopwatch_pause).performClick();
        String paused = text(time);
        idle(1000);
        assertEquals(paused, text(time));
        // While paused, the time is frozen and the lap button is gone.
        assertEquals(View.GONE, root.findViewById(R.id.btn_img_stopwatch_lap).getVisibility());

        root.findViewById(R.id.btn_img_stopwatch_stop).performClick();
        assertEquals("00.00.00", text(time));
        // Stop returns the display to zero and hides the lap list.
        assertEquals(View.GONE, laps.getVisibility());
        root.findViewById(R.id.btn_img_stopwatch_start).performClick();
        idle(1100);
        // After the reset, counting starts from zero again: 1100 ms reads "00.01.".
        assertTrue(text(time), text(time).startsWith("00.01."));
    }

    @Test
    public void timerCountsDownPausesContinuesAddsTenSecondsAndAlertsAtZero() {
        View root = page(TimerFragment.class, 1);
        TextView time = root.findViewById(R.id.text_elapsed_time);
        setSeconds(root, 5);
        // The timer shows the picked 5 s before starting.
        assertEquals("00.05.00", text(time));

        root.findViewById(R.id.btn_img_start_time).performClick();
        idle(2000);
        // After 2 s of 5 s, about 3 s are left.
        assertTrue(text(time), text(time).startsWith("00.03."));
        root.findViewById(R.id.btn_img_pause_time).performClick();
        String paused = text(time);
        idle(2000);
        assertEquals(paused, text(time));
        root.findViewById(R.id.btn_img_continue_time).performClick();
        idle(1000);
        // Continuing resumes from the paused time: about 3 s minus 1 s leaves 2 s.
        assertTrue(text(time), text(time).startsWith("00.02."));
        root.findViewById(R.id.btn_plus_ten).performClick();
        idle(200);
        // Plus ten adds to the time left: about 2 s plus 10 s, minus the 200 ms idle, gives 11.x
        // s.
        assertTrue(text(time), text(time).startsWith("00.11."));

        // 12 s is more than the roughly 11.8 s left, so the timer has reached zero.
        idle(12000);
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals("00.00.00", text(time));
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_img_close_time).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.btn_img_set_time).getVisibility());
        assertTrue(shadowOf(vibrator).isVibrating());

        root.findViewById(R.id.btn_img_close_time).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.btn_img_close_time).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_img_set_time).getVisibility());
        // Close hides itself, brings back the set button and stops the vibration.
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void timerOnRepeatStartsAgainFromItsPickedTimeAndTakesTenSecondsMore() {
        View root = page(TimerFragment.class, 1);
        TextView time = root.findViewById(R.id.text_elapsed_time);
        ((Checkable) root.findViewById(R.id.switch_repeat)).setChecked(true);
        setSeconds(root, 3);
        root.findViewById(R.id.btn_img_start_time).performClick();
        root.findViewById(R.id.btn_plus_ten).performClick();
        // 3 s plus 10 s runs out at 13 s. With repeat on, the timer restarts from the picked 3 s,
        // not 13 s, so 0.5 s later it shows 00.02.
        idle(13500);
        assertTrue(text(time), text(time).startsWith("00.02."));
        root.findViewById(R.id.btn_plus_ten).performClick();
        idle(100);
        // Plus ten works on the repeated run too: about 2.4 s plus 10 s gives 12.x s.
        assertTrue(text(time), text(time).startsWith("00.12."));
    }

    @Test
    public void stopwatchTakesStartAndLapBeforeItsServiceAndKeepsItsPagesOnARotation() {
        // Binding the stopwatch service now fails. Start and lap are tapped with no service behind
        // them, and the pause button must still appear.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(app(), StopwatchService.class));
        View root = page(StopwatchFragment.class, 0);
        root.findViewById(R.id.btn_img_stopwatch_start).performClick();
        root.findViewById(R.id.btn_img_stopwatch_lap).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_img_stopwatch_pause).getVisibility());

        Start_Activity start = Launch.start();
        start.findViewById(R.id.start_stopwatch).performClick();
        // The screen is built from the intent Start_Activity started, so it gets the same extras
        // as a real launch.
        ActivityController<?> screen = Robolectric.buildActivity(
                com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.activities.MainActivity.class,
                shadowOf(start).getNextStartedActivity()).setup();
        idle(1500);
        // Recreation runs after the splash has passed.
        screen.recreate();
        idle(100);
        // The recreated screen shows its pages again, not the splash.
        TabLayout tabs = screen.get().findViewById(R.id.sliding_tabs);
        tabs.getTabAt(1).select();
        idle(300);
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.toolbar).getVisibility());
        assertTrue(screen.get().findViewById(R.id.btn_plus_ten).isShown());
    }

    @Test
    public void countdownShowsTimeLeftPausesAndIsDeleted() {
        TimerCountActivity count = countdown();
        // Picks 0 hours, 1 minute and 5 seconds, then starts the countdown.
        pick(count, 0, 1, 5);
        TextView txt = count.findViewById(R.id.timer_count_txt);
        assertEquals("00 : 01 : 05", text(txt));
        idle(1000);
        assertEquals("00 : 01 : 04", text(txt));
        idle(5000);
        // 65 s minus 6 s borrows from the minutes, giving 00 : 00 : 59.
        assertEquals("00 : 00 : 59", text(txt));

        TextView startOrPause = count.findViewById(R.id.start_or_pause_timer);
        startOrPause.performClick();
        // While paused, the button offers Start.
        assertEquals("Start", text(startOrPause));
        idle(3000);
        assertEquals("00 : 00 : 59", text(txt));
        startOrPause.performClick();
        idle(2000);
        // Resuming continues from 59 s: two seconds later it shows 57.
        assertEquals("00 : 00 : 57", text(txt));

        // Restart stops the count and goes back to the picked time; start counts from it again.
        count.findViewById(R.id.refresh_timer).performClick();
        idle(2000);
        assertEquals("Start", text(startOrPause));
        // After a restart the pickers show again, with the count stopped.
        assertTrue(count.findViewById(R.id.timer_view_layout).isShown());
        startOrPause.performClick();
        assertEquals("00 : 01 : 05", text(txt));
        idle(2000);
        // Counting from the picked 65 s, 2 s later it shows 63.
        assertEquals("00 : 01 : 03", text(txt));

        count.findViewById(R.id.delete_timer).performClick();
        idle(3000);
        assertTrue(count.findViewById(R.id.start_timer).isShown());
        assertTrue(count.findViewById(R.id.timer_view_layout).isShown());
        // Deleting returns to the pickers and the start button, and hides the count text.
        assertFalse(txt.isShown());
        // Started again as the pickers still show it, the count begins at the picked time.
        count.findViewById(R.id.start_timer).performClick();
        assertEquals("00 : 01 : 05", text(txt));
        count.findViewById(R.id.delete_timer).performClick();
        // Opened again, the screen offers a new countdown rather than the deleted one.
        assertTrue(countdown().findViewById(R.id.start_timer).isShown());
    }

    @Test
    public void countdownPausedOrDeletedInItsFirstSecondDoesNotStart() {
        TimerCountActivity count = countdown();
        pick(count, 0, 0, 5);
        count.findViewById(R.id.start_or_pause_timer).performClick();
        idle(3000);
        // Paused within its first second, the countdown still shows the full 5 s three seconds
        // later.
        assertEquals("00 : 00 : 05", text(count.findViewById(R.id.timer_count_txt)));
        assertEquals("Start", text(count.findViewById(R.id.start_or_pause_timer)));

        count.findViewById(R.id.start_or_pause_timer).performClick();
        count.findViewById(R.id.delete_timer).performClick();
        idle(3000);
        // Started and deleted at once, it doesn't count down either.
        assertEquals("00 : 00 : 05", text(count.findViewById(R.id.timer_count_txt)));
    }

    @Test
    public void countdownBorrowsAcrossAnHourAndRunsOnWhenReopened() {
        // Picks 1 hour, 0 minutes and 1 second, and leaves the screen running.
        pick(countdown(), 1, 0, 1);
        idle(1000);
        TextView txt = countdown().findViewById(R.id.timer_count_txt);
        // A new screen opened 1 s later shows the countdown still running: 3601 s minus 1 s is 01
        // : 00 : 00.
        assertEquals("01 : 00 : 00", text(txt));
        idle(1000);
        // One more second borrows across the hour: 00 : 59 : 59.
        assertEquals("00 : 59 : 59", text(txt));
        idle(60000);
        // Sixty more seconds take off one minute: 00 : 58 : 59.
        assertEquals("00 : 58 : 59", text(txt));

        // Deleted while running, the countdown is gone when the screen is opened again.
        txt.getRootView().findViewById(R.id.delete_timer).performClick();
        idle(2000);
        // After the delete, a newly opened screen offers the start button again.
        assertTrue(countdown().findViewById(R.id.start_timer).isShown());
    }

    private static View page(Class<? extends Fragment> page, int tab) {
        // Both services are made bindable before the screen opens, so each page can bind its
        // service.
        AppStartTest.bindService(StopwatchService.class);
        AppStartTest.bindService(TimerService.class);
        com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.activities.MainActivity screen = Launch.tap(
                Launch.start(), R.id.start_stopwatch,
                com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.activities.MainActivity.class);
        idle(1500); // the splash
        ((TabLayout) screen.findViewById(R.id.sliding_tabs)).getTabAt(tab).select();
        // Lets the pager settle on the selected tab.
        idle(300);
        // The pages are the pager's, held by the fragment that shows it.
        for (Fragment main : screen.getSupportFragmentManager().getFragments()) {
            // The page fragments are children of the fragment that holds the pager, not fragments
            // of the activity.
            for (Fragment f : main.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f)) {
                    return f.getView();
                }
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** Sets the timer through its picker dialog. */
    private static void setSeconds(View timer, int seconds) {
        timer.findViewById(R.id.btn_img_set_time).performClick();
        // The timer's picker is the latest dialog shown.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.timer_picker_second)).setValue(seconds);
        // The positive button applies the picked seconds, and the short idle lets the display
        // update.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    private static TimerCountActivity countdown() {
        // Each call opens a new countdown screen from the start screen, so a test can check what
        // reopening shows.
        return Launch.tap(Launch.start(), R.id.start_countdown, TimerCountActivity.class);
    }

    /** Taps each picker row below the centre as often as needed, then starts the countdown. */
    private static void pick(TimerCountActivity count, int... values) {
        // The layout holds hour, minute and second pickers in that order, matching values[0] to
        // values[2].
        ViewGroup pickers = count.findViewById(R.id.timer_view_layout);
        for (int i = 0; i < 3; i++) {
            View picker = pickers.getChildAt(i);
            // Half the height plus a fifth puts the tap 0.7 of the way down, just below the centre
            // row. For example, a 500 px picker is tapped at y = 350.
            float below = picker.getHeight() / 2f + picker.getHeight() / 5f;
            // The test relies on each tap raising that picker by one: pick(count, 0, 1, 5) shows
            // 00 : 01 : 05.
            for (int n = 0; n < values[i]; n++) {
                long t = SystemClock.uptimeMillis();
                // Down and up at the same point, 50 ms apart, so the picker sees a tap rather than
                // a fling.
                picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, picker.getWidth() / 2f, below, 0));
                picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, picker.getWidth() / 2f, below, 0));
            }
        }
        // Starting right after the taps makes the picked values the countdown's length.
        count.findViewById(R.id.start_timer).performClick();
    }

    private static List<String> rows(RecyclerView list) {
        // An explicit 480 by 800 measure and layout makes the list attach its rows; without it
        // there are no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's lap value text, in list order.
            rows.add(text(list.getChildAt(i).findViewById(R.id.value_lap)));
        }
        return rows;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static Context app() {
        // The Robolectric application, used for system services and component names.
        return RuntimeEnvironment.getApplication();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms, running every task due in that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
