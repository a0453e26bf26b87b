/*
 * Checks persistence. Alarms are added, updated and deleted through AlarmInfoManager, then read
 * back after reinitialising the manager so that the reads come from the database file. Each change
 * posts an AlarmChangeMessage, which this class collects as an EventBus subscriber. Settings
 * written through one CommonConfig are read through the shared instance. A database built by hand
 * at schema 4 or 5 must open with the later columns. The first launch must add three welcome
 * alarms and must not add them again on a second launch.
 */
package com.lorvirio.clock.digitalclock.myclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmChangeMessage;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmInfoManager;
import com.lorvirio.clock.digitalclock.myclock.database.DataChangeType;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The alarm store (greenDAO through AlarmInfoManager), the settings store (CommonConfig
 * through the config provider) and the Application start that opens both.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmStoreTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Messages in the order that EventBus delivered them to onChange.
     */
    private final List<AlarmChangeMessage> posted = new ArrayList<>();

    @Subscribe
    public void onChange(AlarmChangeMessage message) {
        posted.add(message);
    }

    @After
    public void stopListening() {
        // Runs after every test; only the alarm test registers.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void alarmsAddedUpdatedDeletedAreStoredAndPosted() {
        // Registered before the first change so that all three messages are captured.
        EventBus.getDefault().register(this);
        AlarmInfoManager store = AlarmInfoManager.getInstance();
        AlarmDbInfo alarm = alarm("Gym", System.currentTimeMillis() + 3600_000L);
        long id = store.addAlarmInfo(alarm);

        alarm.setTitle("Gym early");
        alarm.setSwitchOn(false);
        alarm.setRingTimes(Arrays.asList(30, 600));
        // A path with a space and a percent sign, which must read back unchanged.
        alarm.setCustomRingtone("/sdcard/Music/Wake up 100%25.mp3");
        store.updateAlarmInfo(alarm);
        // Reinitialised so that the read below comes from the file.
        reopen();
        AlarmDbInfo read = store.getAlarmDbInfo(id);
        assertEquals("Gym early", read.getTitle());
        assertFalse(read.getSwitchOn());
        assertEquals(alarm.getRingTimeStamp(), read.getRingTimeStamp());
        assertEquals(Arrays.asList(30, 600), read.getRingTimes());
        assertEquals("/sdcard/Music/Wake up 100%25.mp3", read.getCustomRingtone());
        assertEquals(1, store.getAllAlarmDbInfo(AlarmType.CUSTOM).size());

        store.deleteAlarmInfo(read);
        reopen();
        assertNull(store.getAlarmDbInfo(id));
        assertTrue(store.getAllAlarmDbInfo().isEmpty());

        // Exactly one message each for add, update and delete, in that order.
        assertEquals(3, posted.size());
        assertEquals(DataChangeType.ADD, posted.get(0).getType());
        assertEquals(DataChangeType.UPDATE, posted.get(1).getType());
        assertEquals(DataChangeType.DELETE, posted.get(2).getType());
        // The messages carry the very objects passed to add and delete.
        assertSame(alarm, posted.get(0).getAlarmDbInfo());
        assertSame(read, posted.get(2).getAlarmDbInfo());
    }

    @Test
    public void settingSetThroughOneConfigIsReadByAnother() {
        // A separate instance from the one that getInstance returns.
        CommonConfig writer = new CommonConfig(app);
        assertFalse(CommonConfig.getInstance(app).isTwelveHours());
        writer.setTwelveHours(true);
        writer.setRingtoneVolume(7);
        writer.setLastDailyEventTime(1_234_567_890_123L);

        CommonConfig reader = CommonConfig.getInstance(app);
        assertTrue(reader.isTwelveHours());
        // The stored 7 wins over the default of 3.
        assertEquals(7, reader.getRingtoneVolume(3));
        assertEquals(1_234_567_890_123L, reader.getLastDailyEventTime());
    }

    @Test
    public void olderDatabaseOpensWithTheNewColumns() {
        // Schema 4 lacks RING_TIMES (added by Upgrader5) and CUSTOM_RINGTONE (Upgrader6); 5 lacks the latter.
        for (int version = 4; version <= 5; version++) {
            // Each version starts from a fresh file.
            app.deleteDatabase("alarm");
            SQLiteDatabase db = app.openOrCreateDatabase("alarm", 0, null);
            // The table is built without the columns that later schemas add; RING_TIMES is present
            // only for version 5.
            db.execSQL("CREATE TABLE ALARM_DB_INFO (_id INTEGER PRIMARY KEY, TITLE TEXT, DESC TEXT,"
                    + " RING_TIME_STAMP INTEGER NOT NULL, END_TIME_STAMP INTEGER NOT NULL,"
                    + " REPEAT_TYPE INTEGER NOT NULL, TYPE INTEGER,"
                    + (version == 5 ? " RING_TIMES TEXT," : "")
                    + " RINGTONE INTEGER NOT NULL, DELAY INTEGER NOT NULL, RING_DELAY INTEGER NOT NULL,"
                    + " BEFORE INTEGER NOT NULL, SWITCH_ON INTEGER NOT NULL, ALARM_DURATION INTEGER NOT NULL)");
            db.execSQL("INSERT INTO ALARM_DB_INFO (_id, TITLE, RING_TIME_STAMP, END_TIME_STAMP, REPEAT_TYPE,"
                    + " TYPE, RINGTONE, DELAY, RING_DELAY, BEFORE, SWITCH_ON, ALARM_DURATION)"
                    + " VALUES (7, 'Old', 1500000000000, 0, 0, 3, 2, 300000, 0, 0, 1, 1)");
            // The stored version makes the reopen below run the upgrade path.
            db.setVersion(version);
            db.close();

            reopen();
            AlarmInfoManager store = AlarmInfoManager.getInstance();
            AlarmDbInfo old = store.getAlarmDbInfo(7L);
            assertEquals("schema " + version, "Old", old.getTitle());
            // The added column is null for the existing row.
            assertNull(old.getCustomRingtone());
            old.setRingTimes(Arrays.asList(5));
            old.setCustomRingtone("/sdcard/ring.mp3");
            // Writing both new columns shows that they exist after the upgrade.
            store.updateAlarmInfo(old);
            reopen();
            assertEquals(Arrays.asList(5), store.getAlarmDbInfo(7L).getRingTimes());
            assertEquals("/sdcard/ring.mp3", store.getAlarmDbInfo(7L).getCustomRingtone());
        }
    }

    @Test
    public void firstLaunchAddsTheWelcomeAlarmsOnce() {
        // The store starts empty before any launch.
        assertTrue(AlarmInfoManager.getInstance().getAllAlarmDbInfo().isEmpty());
        Launch.main();
        List<AlarmDbInfo> welcome = AlarmInfoManager.getInstance().getAllAlarmDbInfo();
        assertEquals(3, welcome.size());
        // The first-install flag is cleared after seeding.
        assertFalse(new CommonConfig(app).firstInstall());

        // A second launch leaves the count at 3.
        Launch.main();
        assertEquals(3, AlarmInfoManager.getInstance().getAllAlarmDbInfo().size());
    }

    /** Opens the store again as the Application does, so reads come from the database file. */
    private void reopen() {
        AlarmInfoManager.getInstance().init(app);
    }

    private static AlarmDbInfo alarm(String title, long at) {
        // Only the title, the type and the ring time are set; every other field keeps its default.
        AlarmDbInfo alarm = new AlarmDbInfo();
        alarm.setTitle(title);
        alarm.setType(AlarmType.CUSTOM);
        alarm.setRingTimeStamp(at);
        return alarm;
    }
}
