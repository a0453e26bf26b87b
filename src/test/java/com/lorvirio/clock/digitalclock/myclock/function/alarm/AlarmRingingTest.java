/*
 * Runs the alarm feature end to end under Robolectric. Setup takes the service the Application
 * already started, builds and starts it, and sets up fake media so the created players can be
 * inspected. Each test saves alarms through AlarmInfoManager, then reads the shadow AlarmManager
 * to see which alarm is armed and when, or fires it to open the ringing screen and acts on that
 * screen. The helpers share the app, the list of created players and the controller of the last
 * screen opened, so `fire` must run before a test drives `screen`.
 */
package com.lorvirio.clock.digitalclock.myclock.function.alarm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmInfoManager;
import com.lorvirio.clock.digitalclock.myclock.database.RepeatType;
import com.lorvirio.clock.digitalclock.myclock.database.ScheduleRepeatType;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * From the running app: the service the Application starts arms the next alarm, the
 * system alarm's broadcast opens the ringing screen, and Close, Snooze and Back act on it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingingTest {

    /**
     * Times are built as offsets from System.currentTimeMillis in milliseconds; DAY works out to
     * 86,400,000.
     */
    private static final long MIN = 60_000L;
    private static final long DAY = 24 * 60 * MIN;
    /**
     * This is written as the system alarm sound, so a player whose source equals it is playing the
     * default rather than a custom file.
     */
    private static final Uri RINGTONE = Uri.parse("content://media/internal/audio/media/7");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The create listener fills this in creation order, so the last entry is the player made most
     * recently, taken as the one ringing.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ServiceController<AlarmService> service;
    /**
     * Set by each `fire` call, which lets a test drive that screen's lifecycle afterwards.
     */
    private ActivityController<AlarmActivity> screen;

    @Before
    public void startAlarmService() throws Exception {
        // The default sound is stored before the service and any screen are built, so the ringing
        // code finds it when it looks it up.
        Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT, RINGTONE.toString());
        // Every data source reports a 60,000 ms duration and no preparation delay, so players can
        // prepare and start without a real audio file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // This pops the service intent the Application sent at startup; checking its class
        // confirms that the service under test is the one the app launched.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        // Arguments are flags 0 and start id 1.
        service = Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
    }

    @After
    public void stopAlarmService() {
        // The service is destroyed after every test, so the next test's setup starts a fresh one.
        service.destroy();
    }

    @Test
    public void savedAlarmGetsSystemAlarmAtItsTime() {
        AlarmDbInfo alarm = save("Meeting", System.currentTimeMillis() + 3 * MIN, 0);
        ScheduledAlarm next = alarms().peekNextScheduledAlarm();
        // The system alarm must trigger at the ring time exactly, wake the device, and carry the
        // alarm's id. The default of -1 makes a missing extra fail the check.
        assertEquals(alarm.getRingTimeStamp(), next.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, next.getType());
        assertEquals((long) alarm.getId(), shadowOf(next.operation).getSavedIntent().getLongExtra("alarm_id", -1));
    }

    @Test
    public void firingOpensRingingScreenShowingAndSoundingTheAlarm() {
        AlarmDbInfo alarm = save("Meeting", System.currentTimeMillis() + 3 * MIN, 0);
        // The description is set after saving, so it only reaches the screen through the
        // updateAlarmInfo call below.
        alarm.setDesc("Room 4");
        AlarmInfoManager.getInstance().updateAlarmInfo(alarm);
        AlarmActivity ring = fire(alarm);

        assertEquals("Meeting", text(ring, R.id.alarm_tip));
        assertEquals("Room 4", text(ring, R.id.alarm_desc));
        // Accepts any two-digit hour and minute, for example "09:05", so the check does not depend
        // on the current time.
        assertTrue(text(ring, R.id.alarm_time).matches("\\d\\d:\\d\\d"));
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isReallyPlaying());
        assertEquals(RINGTONE, player.getSourceUri());
        assertEquals(AudioManager.STREAM_ALARM, player.getTheAudioStreamType());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void ringtoneFileThatCannotBeOpenedGivesWayToTheDefault() throws Exception {
        File song = new File(app.getFilesDir(), "song.mp3");
        assertTrue(song.createNewFile());
        // Setting this file's URI as a data source now throws IOException. The checks below expect
        // a player still to be playing, with the default RINGTONE as its source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.fromFile(song)), new IOException("no access"));
        AlarmDbInfo alarm = save("Meeting", System.currentTimeMillis() + 3 * MIN, 0);
        alarm.setCustomRingtone(song.getPath());
        AlarmInfoManager.getInstance().updateAlarmInfo(alarm);
        fire(alarm);

        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isReallyPlaying());
        assertEquals(RINGTONE, player.getSourceUri());
    }

    @Test
    public void closeFinishesTheScreenAndArmsTheNextAlarmNotTheOneOffAgain() {
        long now = System.currentTimeMillis();
        AlarmDbInfo once = save("Once", now + 3 * MIN, 0);
        AlarmDbInfo later = save("Later", now + 20 * MIN, 0);
        AlarmActivity ring = fire(once);

        // Tapping the close container should stop the sound and the vibration and give back the
        // audio focus that was taken.
        ring.findViewById(R.id.close_container).performClick();
        assertTrue(ring.isFinishing());
        assertFalse(players.get(players.size() - 1).isReallyPlaying());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isCancelled());
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        assertNotNull(audio.getLastAudioFocusRequest());
        // The listener released is the same object as the one in the last focus request, so the
        // focus given up is the focus taken.
        assertSame(audio.getLastAudioFocusRequest().listener, audio.getLastAbandonedAudioFocusListener());
        // Only "Later" is armed, and the fired one-off is removed from the manager.
        assertArmed(later, later.getRingTimeStamp());
        assertNull(AlarmInfoManager.getInstance().getAlarmDbInfo(once.getId()));

        // Once the closed screen is gone, its clock no longer ticks.
        screen.pause().stop().destroy();
        TextView time = ring.findViewById(R.id.alarm_time);
        time.setText("");
        // The clock text was cleared just before this. Advancing the looper 3 s would refill it if
        // a timer were still updating the screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", time.getText().toString());
    }

    @Test
    public void snoozeRearmsTheSameAlarmForNowPlusItsSnoozeLength() {
        // A one-off alarm is added back, a repeating one updated; both with a 10 min snooze.
        for (int repeat : new int[] {0, RepeatType.create().setRepeatEveryday().getRepeatType()}) {
            // The first pass uses repeat 0, a one-off. The second uses the everyday mask built by
            // RepeatType.
            AlarmDbInfo alarm = save("Nap", System.currentTimeMillis() + 3 * MIN, 0);
            alarm.setDelay(10 * MIN);
            alarm.setRepeatType(repeat);
            AlarmInfoManager.getInstance().updateAlarmInfo(alarm);
            AlarmActivity ring = fire(alarm);

            // Taking the time before and after the click turns the expected trigger, click time
            // plus 600,000 ms, into a range.
            long before = System.currentTimeMillis();
            ring.findViewById(R.id.delay_container).performClick();
            long after = System.currentTimeMillis();
            assertTrue(ring.isFinishing());
            assertEquals("Snoozing for 10 minutes", ShadowToast.getTextOfLatestToast());
            long at = alarms().peekNextScheduledAlarm().getTriggerAtMs();
            assertTrue("repeat " + repeat, at >= before + 10 * MIN && at <= after + 10 * MIN);
            // The alarm is read again by id, and it must be the only scheduled alarm.
            assertArmed(AlarmInfoManager.getInstance().getAlarmDbInfo(alarm.getId()), at);
            // Deleting it leaves nothing armed for the next pass, whose assertArmed requires
            // exactly one scheduled alarm.
            AlarmInfoManager.getInstance().deleteAlarmInfo(AlarmInfoManager.getInstance().getAlarmDbInfo(alarm.getId()));
        }
    }

    @Test
    public void backClosesTheRingingScreen() {
        AlarmActivity ring = fire(save("Meeting", System.currentTimeMillis() + 3 * MIN, 0));
        // A full back press needs both the down and the up event.
        ring.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ring.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ring.isFinishing());
    }

    @Test
    public void remindAheadRingIsArmedBeforeALaterAlarm() {
        long now = System.currentTimeMillis();
        // Rings 2 h ahead of its time: at now+10 min, before the other alarm at now+60 min.
        AlarmDbInfo ahead = save("Exam", now + 130 * MIN, 120 * MIN);
        save("Lunch", now + 60 * MIN, 0);
        // Ring time now+130 min less 120 min ahead gives now+10 min. That is earlier than Lunch at
        // now+60 min, so it is the one armed.
        assertArmed(ahead, ahead.getRingTimeStamp() - 120 * MIN);
    }

    @Test
    public void weeklyScheduleIsArmedOnItsOwnWeekday() {
        // First set two days ago: the next ring is a week after it, not two days after today.
        AlarmDbInfo weekly = save("Class", System.currentTimeMillis() + 3 * MIN - 2 * DAY, 0);
        weekly.setType(AlarmType.SCHEDULE);
        weekly.setRepeatType(ScheduleRepeatType.EVERY_WEEK.ordinal());
        AlarmInfoManager.getInstance().updateAlarmInfo(weekly);
        // The expected time is the stored first ring plus seven calendar days: now+3 min−2 days+7
        // days, or five days from now.
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(weekly.getRingTimeStamp());
        next.add(Calendar.DAY_OF_MONTH, 7);
        assertArmed(weekly, next.getTimeInMillis());
    }

    @Test
    public void repeatingAlarmsKeepTheirClockTimeOverAClockChange() {
        // The default zone is saved here and restored in finally, so later tests run in the usual
        // zone.
        TimeZone zone = TimeZone.getDefault();
        // Tomorrow's date and the date 100 days after it are read in UTC. They become the start
        // and end days of a zone with a one-hour shift at noon.
        Calendar forward = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        forward.add(Calendar.DAY_OF_MONTH, 1);
        Calendar back = (Calendar) forward.clone();
        back.add(Calendar.DAY_OF_MONTH, 100);
        // The clocks go an hour forward tomorrow at noon, and back a hundred days later.
        TimeZone.setDefault(new SimpleTimeZone(0, "Forward tomorrow", forward.get(Calendar.MONTH),
                forward.get(Calendar.DAY_OF_MONTH), 0, 12 * 3600_000, back.get(Calendar.MONTH),
                back.get(Calendar.DAY_OF_MONTH), 0, 12 * 3600_000));
        try {
            for (AlarmType type : new AlarmType[] {AlarmType.CUSTOM, AlarmType.DRINK}) {
                // Set four days ago, repeating on that weekday: next it rings three days from now.
                AlarmDbInfo alarm = save("Swim", System.currentTimeMillis() + 3 * MIN - 4 * DAY, 0);
                // The weekday is read in the new default zone from the stored ring time, and the
                // repeat mask below holds only that day.
                Calendar next = Calendar.getInstance();
                next.setTimeInMillis(alarm.getRingTimeStamp());
                alarm.setType(type);
                alarm.setRepeatType(RepeatType.create().addRepeatType(next.get(Calendar.DAY_OF_WEEK)).getRepeatType());
                alarm.setRingTimes(Arrays.asList(0));
                AlarmInfoManager.getInstance().updateAlarmInfo(alarm);
                // Adding calendar days keeps the clock time across tomorrow's shift. The result is
                // 604,800,000 − 3,600,000 ms after the stored time, not a plain 7×DAY.
                next.add(Calendar.DAY_OF_MONTH, 7);
                assertArmed(alarm, next.getTimeInMillis());
                // Removing the alarm before the next type keeps only one alarm scheduled for
                // assertArmed.
                AlarmInfoManager.getInstance().deleteAlarmInfo(alarm);
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Saves a CUSTOM alarm and returns the object it passed to addAlarmInfo. Tests read its id
     * from that object and may change it and call updateAlarmInfo.
     */
    private AlarmDbInfo save(String title, long at, long before) {
        AlarmDbInfo alarm = new AlarmDbInfo();
        alarm.setTitle(title);
        alarm.setType(AlarmType.CUSTOM);
        alarm.setRingTimeStamp(at);
        alarm.setBefore(before);
        AlarmInfoManager.getInstance().addAlarmInfo(alarm);
        return alarm;
    }

    /** Fires the armed system alarm, which must be this alarm's, and shows the screen it opens. */
    private AlarmActivity fire(AlarmDbInfo alarm) {
        // Before firing, this checks that the next scheduled alarm carries this alarm's id.
        ScheduledAlarm next = alarms().peekNextScheduledAlarm();
        assertEquals((long) alarm.getId(), shadowOf(next.operation).getSavedIntent().getLongExtra("alarm_id", -1));
        // Firing sends the pending intent. Idling the main looper lets the broadcast run and start
        // the activity.
        alarms().fireAlarm(next);
        shadowOf(getMainLooper()).idle();
        // This pops the activity intent that the broadcast started.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), open.getComponent().getClassName());
        // setup takes the screen through its startup lifecycle, and the controller is kept for
        // tests that tear it down.
        screen = Robolectric.buildActivity(AlarmActivity.class, open).setup();
        AlarmActivity ring = screen.get();
        // Advancing 100 ms lets work posted during startup run before the test inspects the
        // screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return ring;
    }

    private void assertArmed(AlarmDbInfo alarm, long at) {
        ScheduledAlarm next = alarms().peekNextScheduledAlarm();
        // The check needs exactly one scheduled alarm, not just a matching next one.
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(at, next.getTriggerAtMs());
        assertEquals((long) alarm.getId(), shadowOf(next.operation).getSavedIntent().getLongExtra("alarm_id", -1));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private static String text(AlarmActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
