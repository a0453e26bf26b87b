/*
 * Checks the charge-protect cover screen by sending system broadcasts to the app, reading the
 * activity intent its receivers start, and building that activity with Robolectric. setUp resets
 * the two settings that gate the cover, posts a sticky battery state of 57 percent while charging,
 * stores one switched-on custom alarm two hours ahead on a minute boundary, and drains the intents
 * left by app start. started and fromBroadcast turn a broadcast into a started intent and then a
 * shown cover. visiblePanel, text and screenHeight read what the cover shows, and swipe feeds raw
 * touch events to it.
 */
package com.lorvirio.clock.digitalclock.myclock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.common.utils.LanguageUtil;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmInfoManager;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.zalvilor.charge_protect.ChargeProtectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * The cover screen that the screen going off or the charger opens over the lock screen,
 * reached the way the running app reaches it (its receivers), and what the user does on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeScreenTest {

    /**
     * Title of the stored alarm; the cover's next-alarm line must end with it after the formatted
     * ring time.
     */
    private static final String TITLE = "Charge check";
    private Application app;
    /**
     * Ring time of the alarm stored in setUp, compared against the cover's next-alarm line.
     */
    private long ring;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The settings store outlives a test (a static cache), so each test starts from the defaults.
        CommonConfig.getInstance(app).setLockScreenOpen(true);
        CommonConfig.getInstance(app).setAlarmStart(false);
        // Sent sticky, so a receiver the cover registers later still gets this state at once.
        // Level 57 of scale 100 is what yields "57%" and a wave 57 percent of the screen tall.
        battery(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // Rounds now down to a whole minute and adds 120 minutes; at 10:15:42 this gives 12:15:00
        // exactly, so the shown time has no seconds to mismatch.
        ring = (System.currentTimeMillis() / 60000 + 120) * 60000;
        AlarmDbInfo alarm = new AlarmDbInfo();
        alarm.setTitle(TITLE);
        alarm.setType(AlarmType.CUSTOM);
        alarm.setSwitchOn(true);
        alarm.setRingTimeStamp(ring);
        AlarmInfoManager.getInstance().addAlarmInfo(alarm);
        // Runs the main-looper work queued by app start and by the alarm add before the queue of
        // started intents is drained.
        shadowOf(getMainLooper()).idle();
        // Each call pops one recorded intent, so the loop stops when none are left and later reads
        // see only what a test's broadcast started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the app's start left
        }
    }

    @Test
    public void screenOffOpensCoverWithTimeBatteryAndNextAlarm() {
        // The minute is read before and after because building the cover may cross a minute
        // boundary; the shown hour is accepted if it equals either.
        String before = now();
        ChargeProtectActivity cover = fromBroadcast(Intent.ACTION_SCREEN_OFF);
        String after = now();

        View panel = visiblePanel(cover);
        String hour = text(panel, R.id.hour_info);
        assertTrue(hour, hour.equals(before) || hour.equals(after));
        assertFalse(text(panel, R.id.date_info).isEmpty());
        // Battery fields are looked up from the whole window, not the time panel, since they sit
        // outside it.
        assertEquals("57%", text(cover.getWindow().getDecorView(), R.id.battery_percent_number_tv));
        assertEquals(app.getString(R.string.Charging), text(cover.getWindow().getDecorView(), R.id.battery_status));
        // The wave height is the screen height times 0.57, truncated: on an 800-pixel screen, 456.
        assertEquals((int) (screenHeight() * 0.57f), cover.findViewById(R.id.wave_bg).getLayoutParams().height);
        // The expected text is built with the app's own AM/PM formatter, so the check follows the
        // current 12 or 24 hour setting.
        assertEquals(DateUtils.formatTimeByAMP(DateUtils.getCalendar(ring), app) + " " + TITLE,
                text(cover.getWindow().getDecorView(), R.id.textViewAlarm));
    }

    @Test
    public void powerConnectedOpensCover() {
        assertNotNull(fromBroadcast(Intent.ACTION_POWER_CONNECTED));
    }

    @Test
    public void coverStaysClosedWhenSettingOffOrAlarmRings() {
        // With the setting off, neither screen-off nor power-connected may start any activity.
        CommonConfig.getInstance(app).setLockScreenOpen(false);
        assertNull(started(Intent.ACTION_SCREEN_OFF));
        assertNull(started(Intent.ACTION_POWER_CONNECTED));

        CommonConfig.getInstance(app).setLockScreenOpen(true);
        // The alarm-start flag alone keeps the cover closed even with the setting back on; each
        // broadcast here must again start nothing.
        CommonConfig.getInstance(app).setAlarmStart(true);
        assertNull(started(Intent.ACTION_SCREEN_OFF));
        assertNull(started(Intent.ACTION_POWER_DISCONNECTED));
    }

    @Test
    public void unplugWhileShownHidesBatteryAndKeepsTime() {
        // The controller is kept so that the cover can later be taken through pause, stop and
        // destroy.
        ActivityController<ChargeProtectActivity> controller = Robolectric.buildActivity(
                ChargeProtectActivity.class, started(Intent.ACTION_SCREEN_OFF)).setup();
        ChargeProtectActivity cover = controller.get();
        View charging = visiblePanel(cover);

        // Only the charging state changes: the level stays 57, the status turns discharging and
        // the plugged source becomes 0.
        battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        // Idling delivers the new sticky battery state to the receiver the cover registered.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, cover.findViewById(R.id.battery_info).getVisibility());
        // Unplugged, the wave takes the full screen height instead of 57 percent of it.
        assertEquals(screenHeight(), cover.findViewById(R.id.wave_bg).getLayoutParams().height);
        View unplugged = visiblePanel(cover);
        // Reference comparison: the other of the two time panels must now be the one on show.
        assertTrue(unplugged != charging);
        assertFalse(text(unplugged, R.id.hour_info).isEmpty());

        controller.pause().stop().destroy();
        // After destroy, no receiver from the com.zalvilor package may still be registered for the
        // tick or battery actions, so the cover must unregister both.
        for (String action : new String[]{Intent.ACTION_TIME_TICK, Intent.ACTION_BATTERY_CHANGED}) {
            for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(action))) {
                assertFalse("left registered: " + r, r.getClass().getName().startsWith("com.zalvilor"));
            }
        }
    }

    @Test
    public void alarmPanelOpensMainActivity() {
        ChargeProtectActivity cover = fromBroadcast(Intent.ACTION_SCREEN_OFF);
        // Tapping the alarm panel must start MainActivity and also finish the cover.
        MainActivity main = Launch.tap(cover, R.id.alarmPanel, MainActivity.class);
        assertNotNull(main);
        assertTrue(cover.isFinishing());
    }

    @Test
    public void settingsItemOpensMainOnSettingsTab() {
        ChargeProtectActivity cover = fromBroadcast(Intent.ACTION_SCREEN_OFF);
        cover.findViewById(R.id.setting_icon).performClick();
        // The popup is taken from the application shadow, which keeps the most recently shown one.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.setting_item).performClick();
        // The settings tab is open when its entrance is disabled, since the main screen disables
        // the selected tab's entrance.
        MainActivity main = Launch.next(cover, MainActivity.class);
        assertFalse(main.findViewById(R.id.setting_entrance).isEnabled());
        assertTrue(main.findViewById(R.id.alarm_entrance).isEnabled());
        assertTrue(main.findViewById(R.id.setting_notify_switch).isShown());
        assertFalse(popup.isShowing());
        assertTrue(cover.isFinishing());
    }

    @Test
    public void swipeUpPastHalfClosesShortSwipeSpringsBack() {
        ChargeProtectActivity cover = fromBroadcast(Intent.ACTION_SCREEN_OFF);
        // On an 800-pixel screen, the first swipe runs from 790 to about 533, a third of the way
        // up. The second runs from 790 to 380, past half, and that one must close the cover.
        int height = cover.getResources().getDisplayMetrics().heightPixels;
        swipe(cover, height - 10, height * 2 / 3f);
        assertFalse(cover.isFinishing());
        // Half a pixel of tolerance; once swipe has idled two seconds, a short drag must leave the
        // root back at a translation of 0.
        assertEquals(0f, cover.findViewById(R.id.root_view).getTranslationY(), 0.5f);

        swipe(cover, height - 10, height / 2f - 20);
        assertTrue(cover.isFinishing());
    }

    private void battery(int level, int status, int plugged) {
        // A scale of 100 makes the level read directly as a percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    /** Sends a system broadcast and returns the activity the app started for it, if any. */
    private Intent started(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(getMainLooper()).idle();
        // Starts made by the app's receivers are recorded on the application's shadow, which
        // returns null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private ChargeProtectActivity fromBroadcast(String action) {
        Intent intent = started(action);
        assertEquals(ChargeProtectActivity.class.getName(), intent.getComponent().getClassName());
        // The intent must carry FLAG_ACTIVITY_NEW_TASK, which a start from outside an activity
        // needs.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ChargeProtectActivity cover = Robolectric.buildActivity(ChargeProtectActivity.class, intent).setup().get();
        // A tenth of a second of fake time runs the work the cover posted while being set up.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return cover;
    }

    /** The one time panel on show: exactly one of the two is visible. */
    private static View visiblePanel(ChargeProtectActivity cover) {
        View c = cover.findViewById(R.id.time_info_c), lt = cover.findViewById(R.id.time_info_lt);
        // XOR: passes only when exactly one of the two panels is visible.
        assertTrue(c.getVisibility() == View.VISIBLE ^ lt.getVisibility() == View.VISIBLE);
        return c.getVisibility() == View.VISIBLE ? c : lt;
    }

    private int screenHeight() {
        return app.getResources().getDisplayMetrics().heightPixels;
    }

    private String now() {
        // 24-hour HH:mm in the app's own locale, the form the hour field is expected to show.
        return new SimpleDateFormat("HH:mm", LanguageUtil.getAppLocal(app)).format(new Date());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A drag from one height to another, starting on an empty area of the screen. */
    private static void swipe(ChargeProtectActivity cover, float fromY, float toY) {
        // All four events share one down time, as parts of one gesture, with event times 400 ms
        // apart.
        long t = SystemClock.uptimeMillis();
        // Events go straight to the activity's onTouchEvent at a fixed x of 100, bypassing the
        // view tree.
        cover.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // The midpoint move: for a drag from 790 to 380, it lands on 585.
        cover.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        cover.onTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, 100, toY, 0));
        cover.onTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 100, toY, 0));
        // Two seconds of fake time let the spring-back or close finish before the caller checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
