/*
 * Tests the clock's main screen, reached through Launch.main, which builds Start_Activity and taps
 * its clock entry. open gives each test a fresh MainActivity, and close removes it and its
 * fragments from the default EventBus. The tests drive the tab bar and the upcoming list, whose
 * rows are read through row. They also drive the quick-add dialog and its wheels through
 * openQuickAdd and tapRow, plus the next-alarm countdown, the attention dialog and the
 * notification-tool row. Alarms are written with store and read back with only, which also asserts
 * that exactly one alarm of that type exists. idle advances the main looper's fake clock, which
 * most steps need before their effect shows.
 */
package com.lorvirio.clock.digitalclock.myclock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.activity.AttentionActivity;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmInfoManager;
import com.lorvirio.clock.digitalclock.myclock.database.RepeatType;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.main.CalenderFragment;
import com.lorvirio.clock.digitalclock.myclock.function.main.DiscoveryFragment;
import com.lorvirio.clock.digitalclock.myclock.function.main.SettingFragment;
import com.lorvirio.clock.digitalclock.myclock.function.main.alarm.AlarmFragment;
import com.lorvirio.clock.digitalclock.myclock.function.main.alarm.AttentionDialogMessage;
import com.lorvirio.clock.digitalclock.myclock.function.manage.ClockManageActivity;
import com.lorvirio.clock.digitalclock.myclock.view.wheelview.widget.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The clock's main screen as a user drives it from the start screen: the tabs and the alarm tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * An hour and a day in milliseconds: 3,600,000 and 86,400,000.
     */
    private static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    private MainActivity main;

    @Before
    public void open() throws Exception {
        main = Launch.main();
    }

    /** The screen is never destroyed here: drop its EventBus subscribers. */
    @After
    public void close() throws Exception {
        // Only fragments that are actually registered are unregistered, since not every fragment
        // subscribes.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (EventBus.getDefault().isRegistered(f)) EventBus.getDefault().unregister(f);
        }
        EventBus.getDefault().unregister(main);
    }

    @Test
    public void tabsSwitchAndTheSelectedEntranceIsDisabled() {
        int[] tabs = {R.id.calendar_entrance, R.id.discovery_entrance, R.id.setting_entrance, R.id.alarm_entrance};
        Class<?>[] pages = {CalenderFragment.class, DiscoveryFragment.class, SettingFragment.class, AlarmFragment.class};
        // i = -1 checks the state before any tap, where the alarm tab, index 3, is selected.
        for (int i = -1; i < tabs.length; i++) {
            if (i >= 0) main.findViewById(tabs[i]).performClick();
            idle(300);
            int selected = i < 0 ? 3 : i;
            for (int j = 0; j < tabs.length; j++) {
                // The selected tab's entrance is disabled and every other entrance is enabled.
                assertEquals(j != selected, main.findViewById(tabs[j]).isEnabled());
                // Each page fragment is looked up by its class's full name as tag; one not yet
                // added counts as not visible.
                Fragment f = main.getSupportFragmentManager().findFragmentByTag(pages[j].getName());
                assertEquals(pages[j].getSimpleName(), j == selected, f != null && f.isVisible());
            }
        }
    }

    @Test
    public void welcomeAlarmsAreStoredSwitchedOffSoTheListOffersOnlyTheNotifyTool() {
        // Repeat masks: Monday to Friday is 62, every day 127.
        AlarmDbInfo wake = only(AlarmType.WAKE), sleep = only(AlarmType.SLEEP), schedule = only(AlarmType.SCHEDULE);
        assertEquals("Get up 07:30 62", wake.getTitle() + " " + hhmm(wake.getRingTimeStamp()) + " " + wake.getRepeatType());
        assertEquals("Healthy sleep 22:30 127", sleep.getTitle() + " " + hhmm(sleep.getRingTimeStamp()) + " " + sleep.getRepeatType());
        // The schedule alarm rings seven days from now, within five minutes.
        assertEquals(System.currentTimeMillis() + 7 * DAY, schedule.getRingTimeStamp(), 5 * 60_000);
        // The schedule alarm ends exactly three days after it rings.
        assertEquals(3 * DAY, schedule.getEndTimeStamp() - schedule.getRingTimeStamp());
        assertFalse(wake.getSwitchOn() || sleep.getSwitchOn() || schedule.getSwitchOn());
        // None is on: the upcoming list holds only the notification-tool row, and nothing counts down.
        assertEquals(1, list().getAdapter().getItemCount());
        // 1.5 seconds of fake time let the countdown update at least once.
        idle(1500);
        assertEquals("Next alarm in --:--:--", text(main.getWindow().getDecorView(), R.id.recent_alarm_countdown_tv));
    }

    @Test
    public void quickAddStoresACustomAlarmWithTheTimeAndDaysThatTheListShows() throws Exception {
        long before = System.currentTimeMillis();
        Dialog dialog = openQuickAdd();
        // Row 1 lies below the middle, so the hour wheel moves one hour later.
        tapRow((WheelView) dialog.findViewById(R.id.wheel_view_hour), 1);
        dialog.findViewById(R.id.monday).performClick();
        dialog.findViewById(R.id.friday).performClick();
        ((EditText) dialog.findViewById(R.id.title)).setText("Gym");
        dialog.findViewById(R.id.confirm).performClick();
        idle(500);

        AlarmDbInfo alarm = only(AlarmType.CUSTOM);
        // The expected mask is built through RepeatType from Monday and Friday rather than written
        // as a number.
        assertEquals("Gym " + (RepeatType.create().addRepeatType(RepeatType.MONDAY).addRepeatType(RepeatType.FRIDAY)
                .getRepeatType()), alarm.getTitle() + " " + alarm.getRepeatType());
        // The wheels open on the current minute; one row down on the hour wheel is an hour later
        // (a few minutes' slack: the wheels may open on a minute the suite's clock has passed).
        assertEquals(before + HOUR, alarm.getRingTimeStamp(), 5 * 60_000);
        // Row 0 is the new alarm; the list holds it plus the notification-tool row, hence a count
        // of 2.
        View row = row(0);
        assertEquals("Gym", text(row, R.id.tv_event_name));
        assertEquals(hhmm(alarm.getRingTimeStamp()), text(row, R.id.tv_event_time));
        assertEquals("Mon Fri", text(row, R.id.tv_event_start));
        assertEquals(2, list().getAdapter().getItemCount());
        // The first quick add asks MainActivity for the attention dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.attention_not_show_again));
    }

    @Test
    public void anEmptiedQuickAddTitleGetsTheDefaultTitle() throws Exception {
        Dialog dialog = openQuickAdd();
        // The clear button must empty the title field before confirming.
        dialog.findViewById(R.id.edit_delete).performClick();
        assertEquals("", text(dialog.getWindow().getDecorView(), R.id.title));
        dialog.findViewById(R.id.confirm).performClick();
        idle(500);
        // An empty title is stored as the default title.
        assertEquals("New alarm", only(AlarmType.CUSTOM).getTitle());
    }

    @Test
    public void twelveOClockPmInTwelveHourQuickAddIsNoon() throws Exception {
        // Twelve-hour mode makes the dialog offer an AM/PM wheel besides the hour wheel.
        CommonConfig.getInstance(main).setTwelveHours(true);
        Dialog dialog = openQuickAdd();
        // Calendar.HOUR runs 0 to 11, with 12 read as 0, and this gives the rows down from the
        // current hour to 12. At 3 it is 11 − 2 = 9; at 11 it is 1; at 12 it is 0.
        int steps = 11 - (Calendar.getInstance().get(Calendar.HOUR) + 11) % 12;
        // Takes the shorter way around the hour wheel. At 3, steps is 9, so it taps 12 − 9 = 3
        // rows up: 3, 2, 1, 12. This relies on the hour wheel wrapping.
        for (int i = 0; i < Math.min(steps, 12 - steps); i++) {
            tapRow((WheelView) dialog.findViewById(R.id.wheel_view_hour), steps <= 6 ? 1 : -1);
        }
        // The AM/PM wheel is tapped only in the morning, so that the chosen 12 ends up as noon.
        if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM) {
            tapRow((WheelView) dialog.findViewById(R.id.wheel_view_ap_pm), 0);
        }
        dialog.findViewById(R.id.confirm).performClick();
        idle(500);
        long ring = only(AlarmType.CUSTOM).getRingTimeStamp();
        // 12: in 24-hour form proves noon was stored, not midnight.
        assertTrue(hhmm(ring), hhmm(ring).startsWith("12:"));
        // Half a day either side of twelve hours from now: any ring in the next 24 hours passes.
        assertEquals(System.currentTimeMillis() + DAY / 2, ring, DAY / 2);
    }

    @Test
    public void aRowOpensItsAlarmInTheEditor() {
        store("Walk", System.currentTimeMillis() + 3 * HOUR);
        // Waits until the first row is laid out; the tap then finds event_content in that row.
        row(0);
        ClockManageActivity editor = Launch.tap(main, R.id.event_content, ClockManageActivity.class);
        // The editor gets the alarm's database id under the extra alarm_db_info_id; 0 would mean
        // it is missing.
        assertEquals((long) only(AlarmType.CUSTOM).getId(), editor.getIntent().getLongExtra("alarm_db_info_id", 0));
    }

    @Test
    public void switchingARowOffTakesItOffTheUpcomingList() {
        store("Walk", System.currentTimeMillis() + 3 * HOUR);
        // Two items: the stored alarm and the notification-tool row.
        assertEquals(2, list().getAdapter().getItemCount());
        row(0).findViewById(R.id.event_switch).performClick();
        idle(500);
        // The switch must write the off state to the store, not just the view.
        assertFalse(only(AlarmType.CUSTOM).getSwitchOn());
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void theListTakesUpTheTwelveHourSettingOfTheSettingsTab() {
        long ring = System.currentTimeMillis() + 3 * HOUR;
        store("Walk", ring);
        main.findViewById(R.id.setting_entrance).performClick();
        idle(300);
        // Flips the twelve-hour switch from its default, which the expected hh:mm a form takes to
        // be off.
        main.findViewById(R.id.setting_twelve_hours_switch).performClick();
        main.findViewById(R.id.alarm_entrance).performClick();
        idle(300);
        // Back on the alarm tab, the row must show the 12-hour form, for example 03:45 PM.
        assertEquals(new SimpleDateFormat("hh:mm a", Locale.US).format(ring), text(row(0), R.id.tv_event_time));
    }

    @Test
    public void theCountdownNamesTheTimeToTheNextAlarm() {
        // Ring time 150 minutes ahead with seconds and milliseconds zeroed.
        Calendar ring = Calendar.getInstance();
        ring.add(Calendar.MINUTE, 150);
        ring.set(Calendar.SECOND, 0);
        ring.set(Calendar.MILLISECOND, 0);
        // Stored first but a day later, so the countdown must pick the earlier "Soon" alarm.
        store("Later", ring.getTimeInMillis() + DAY);
        store("Soon", ring.getTimeInMillis());
        idle(1500);
        String shown = text(main.getWindow().getDecorView(), R.id.recent_alarm_countdown_tv);
        Matcher m = Pattern.compile("Next alarm in\\s+(\\d\\d):(\\d\\d):(\\d\\d)").matcher(shown);
        assertTrue(shown, m.matches());
        // Builds an ISO-8601 duration from the shown fields: "02:29:58" becomes PT02H29M58S, that
        // is 8,998,000 ms.
        long left = Duration.parse("PT" + m.group(1) + "H" + m.group(2) + "M" + m.group(3) + "S").toMillis();
        // Three seconds of slack cover the time spent between storing and reading.
        assertEquals(ring.getTimeInMillis() - System.currentTimeMillis(), left, 3000);
    }

    @Test
    public void theCountdownCountsDaysUpToAYearOf365Days() {
        // 360 days and one hour ahead, so the countdown switches to counting days.
        store("Far", System.currentTimeMillis() + 360 * DAY + 3600_000L);
        idle(1500);
        String shown = text(main.getWindow().getDecorView(), R.id.recent_alarm_countdown_tv);
        // The expected text has two spaces after "in".
        assertTrue(shown, shown.startsWith("Next alarm in  360 days"));
    }

    @Test
    public void closingTheScreenWithinItsFirstSecondLeavesNoCountdownRunning() {
        store("Later", System.currentTimeMillis() + 2 * HOUR);
        // A separate start screen gives this test its own MainActivity controller, apart from the
        // one open made.
        Start_Activity start = Launch.start();
        start.findViewById(R.id.start_clock).performClick();
        // idle(0) runs only tasks already due, without moving the fake clock.
        idle(0);
        ActivityController<MainActivity> quick =
                Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        TextView countdown = quick.get().findViewById(R.id.recent_alarm_countdown_tv);
        // Destroyed before any fake time has passed since setup.
        quick.pause().stop().destroy();
        // Three seconds later the text must still be the placeholder, so no countdown tick may run
        // after destroy.
        idle(3000);
        assertEquals("Next alarm in --:--:--", countdown.getText().toString());
    }

    @Test
    public void theAttentionDialogShowsStoresDontShowAgainAndLeadsToTheAttentionPage() {
        // The message is posted directly on the default bus that MainActivity subscribes to.
        EventBus.getDefault().post(new AttentionDialogMessage());
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.attention_not_show_again).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        // The click must be persisted in the settings store.
        assertTrue(CommonConfig.getInstance(main).getAttentionDialogNotShowAgainClicked());

        // A second post is used to reach the dialog's open button.
        EventBus.getDefault().post(new AttentionDialogMessage());
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.attention_open).performClick();
        // Launch.next asserts that the activity the tap started is AttentionActivity.
        Launch.next(main, AttentionActivity.class);
    }

    @Test
    public void theNotifyToolRowsConfirmSwitchesTheToolOn() {
        // With no alarm switched on, row 0 is the notification-tool row.
        row(0).findViewById(R.id.notify_content).performClick();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Notification tool", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        idle(500);
        assertFalse(dialog.isShowing());
        assertTrue(CommonConfig.getInstance(main).isNotifyToolOpen());
        // Switching the tool on posts exactly one notification.
        assertEquals(1, shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications().size());
        // Once the tool is on, its row leaves the list, which is then empty.
        assertEquals(0, list().getAdapter().getItemCount());
    }

    /** Add button, then the window's quick add; DoubleClickUtils wants real time between taps. */
    private Dialog openQuickAdd() throws InterruptedException {
        // The fake looper clock does not move real time, so real sleeps of 400 ms come before each
        // of the two taps.
        Thread.sleep(400);
        main.findViewById(R.id.add_alarm).performClick();
        idle(100);
        Thread.sleep(400);
        // The add window is taken from the application shadow, which keeps the last popup shown.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.add_alarm_container).performClick();
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a wheel's row: -1 above the middle one, 0 the middle one, 1 below it. */
    private static void tapRow(WheelView wheel, int row) {
        // y = height × (3 + 2·row) / 6: on a 300-pixel wheel, row −1 is at 50, row 0 at 150 and
        // row 1 at 250, the centres of three equal bands.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() * (3 + 2 * row) / 6f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point are sent through dispatchTouchEvent as a plain
        // tap.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(300);
    }

    /** A switched-on one-time alarm, stored as the editor would. */
    private static void store(String title, long ringAt) {
        AlarmDbInfo info = new AlarmDbInfo();
        info.setTitle(title);
        info.setType(AlarmType.CUSTOM);
        info.setSwitchOn(true);
        info.setRingTimeStamp(ringAt);
        AlarmInfoManager.getInstance().addAlarmInfo(info);
        // Lets the list and the countdown react to the new alarm.
        idle(100);
    }

    private static AlarmDbInfo only(AlarmType type) {
        List<AlarmDbInfo> all = AlarmInfoManager.getInstance().getAllAlarmDbInfo(type);
        // The failure message names the alarm type.
        assertEquals(type.name(), 1, all.size());
        return all.get(0);
    }

    private RecyclerView list() {
        return main.findViewById(R.id.event_recycler_view);
    }

    private View row(int i) {
        // findViewByPosition returns null for positions not laid out yet, so the looper is idled
        // first.
        idle(50);
        View row = list().getLayoutManager().findViewByPosition(i);
        assertNotNull("row " + i, row);
        return row;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String hhmm(long millis) {
        // 24-hour form in a fixed US locale, used for expected times.
        return new SimpleDateFormat("HH:mm", Locale.US).format(millis);
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
