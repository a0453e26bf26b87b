/*
 * Drives the alarm editor and the ringtone screens under Robolectric by tapping views and checking
 * what the editor shows and what the alarm store holds afterwards. Each test starts from a freshly
 * launched main activity. To open a screen, a helper clicks a view, takes the intent that the
 * source activity started, and builds the target activity from it. Each opened screen is recorded
 * so that teardown can unregister it from EventBus. Editor rows are found by matching adapter view
 * types to ItemType ordinals after forcing a tall layout, and after each click the main looper is
 * advanced by a fixed amount so that posted work runs.
 */
package com.lorvirio.clock.digitalclock.myclock;

import static android.os.Looper.getMainLooper;
import static android.view.View.MeasureSpec.*;
import static com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType.*;
import static com.lorvirio.clock.digitalclock.myclock.function.manage.item.ItemType.*;
import static org.junit.Assert.*;
import static java.util.stream.Collectors.toList;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.database.*;
import android.net.Uri;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.lorvirio.clock.digitalclock.myclock.common.sp.*;
import com.lorvirio.clock.digitalclock.myclock.database.*;
import com.lorvirio.clock.digitalclock.myclock.database.proto.*;
import com.lorvirio.clock.digitalclock.myclock.function.manage.*;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.ItemType;
import com.lorvirio.clock.digitalclock.myclock.ring.*;
import com.lorvirio.clock.digitalclock.myclock.utils.*;
import com.lorvirio.clock.digitalclock.myclock.view.*;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.*;
import java.time.Duration;
import java.util.*;

/** The alarm editor, reached from the discovery tiles and banner and from the alarm list. */
@RunWith(RobolectricTestRunner.class)
public class AlarmEditorTest {
    /**
     * In milliseconds: HOUR is 3,600,000 and DAY is 86,400,000.
     */
    private static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    private MainActivity main;
    /**
     * Holds every activity opened during a test, plus main's fragments gathered at teardown; all
     * of them are checked against EventBus when the test ends.
     */
    private final List<Object> opened = new ArrayList<>();

    @Before
    public void open() throws Exception {
        // Recorded so that close can unregister it too.
        opened.add(main = Launch.main());
    }

    /** Screens are never destroyed here; their EventBus subscribers must not hear later tests. */
    @After
    public void close() {
        // Fragments are collected at the end, so those added during the test are included.
        opened.addAll(main.getSupportFragmentManager().getFragments());
        // Checked first because not every recorded object subscribes.
        for (Object o : opened) if (EventBus.getDefault().isRegistered(o)) EventBus.getDefault().unregister(o);
    }

    @Test
    public void everyTypeOpensFromItsTileOrBannerWithItsRowsAndIsStoredAsEntered() {
        // The touchables of the whole window after the discovery page opens; the tiles among them
        // are DiscoveryItemView instances.
        List<View> entries = discovery().getTouchables();
        ViewPager banner = main.findViewById(R.id.discovery_viewpager);
        // Shows page 1 without animation before the pager's children are added as further entries.
        banner.setCurrentItem(1, false);
        for (int i = 0; i < banner.getChildCount(); i++) entries.add(banner.getChildAt(i));
        Set<AlarmType> seen = EnumSet.noneOf(AlarmType.class);
        // The LinkedHashSet drops a view listed both as a touchable and as a banner child while
        // keeping their order, so no type is counted twice by accident.
        for (View entry : new LinkedHashSet<>(entries)) {
            if (!(entry instanceof DiscoveryItemView || entry.getParent() == banner)) continue;
            Activity e = editor(entry);
            AlarmDbInfo data = data(e);
            AlarmType type = data.getType();
            // A second entry of the same type fails here; with the check after the loop, each
            // AlarmType must be reached exactly once.
            assertTrue(seen.add(type));
            // Each of the processor's item types is one row, and the tall layout makes every row a
            // child.
            assertEquals(type + " rows", type.getProcessor().getItemTypes().size(), rows(e).getChildCount());
            // The title shown first must be the processor's default; the typed "My <type>" then
            // identifies the saved row.
            assertEquals(type.getProcessor().getTitle(e), title(e, "My " + type));
            if (data.getRepeatType() == 0) aheadAnHour(e);
            save(e, null);
            // Fails if nothing of this type was stored under the typed title.
            AlarmDbInfo saved = stored(type, "My " + type).get(0);
            // The stored times must equal those the editor held, including the hour shift.
            assertEquals(data.getRingTimeStamp(), saved.getRingTimeStamp());
            assertEquals(data.getRingTimes(), saved.getRingTimes());
        }
        assertEquals(EnumSet.allOf(AlarmType.class), seen);
    }

    @Test
    public void aListedAlarmTakesRemindAheadAndSnoozeAndIsDeletedAfterTheConfirm() {
        // The processor's defaults, with a ring time a day ahead so the alarm has not passed.
        AlarmDbInfo info = CUSTOM.getProcessor().createDefault(main);
        info.setTitle("Dentist");
        info.setRingTimeStamp(System.currentTimeMillis() + DAY);
        // The returned id is used later to read the row back.
        long id = AlarmInfoManager.getInstance().addAlarmInfo(info);
        // Opens the first row of the alarm list; the title check below confirms that it is the
        // Dentist alarm.
        Activity e = fromList();
        assertEquals("Dentist", title(e, "Dentist at nine"));
        // The list item at index 5 gives the 2-hour label, which is stored as 2 × 3,600,000 =
        // 7,200,000 ms.
        assertEquals("2 hours ahead", pick(row(e, REMIND_AHEAD), 5));
        // The list item at index 2 gives 15 minutes, which is stored as 15 × 60,000 = 900,000 ms.
        assertEquals("15 minutes", pick(row(e, REMIND_LATER), 2));
        save(e, null);
        // Saving an alarm that already exists shows the update toast.
        assertEquals("Alarm updated", ShadowToast.getTextOfLatestToast());
        AlarmDbInfo saved = AlarmInfoManager.getInstance().getAlarmDbInfo(id);
        assertEquals("Dentist at nine", saved.getTitle());
        assertEquals(2 * HOUR, saved.getBefore());
        assertEquals(15 * 60_000L, saved.getDelay());

        // Opened again because the save above finished the first editor.
        e = fromList();
        click(row(e, DELETE), R.id.delete_layout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete this alarm?", text(confirm, R.id.dialog_msg));
        click(confirm, R.id.dialog_confirm);
        // The deleted id no longer reads back.
        assertNull(AlarmInfoManager.getInstance().getAlarmDbInfo(id));
        assertTrue(e.isFinishing());
    }

    @Test
    public void leavingWithChangesAsksFirstAndDiscardStoresNothing() {
        View tile = discovery().findViewById(R.id.discovery_custom);
        Activity e = editor(tile);
        // The toolbar back button with nothing changed closes the editor without a dialog.
        click(e, R.id.toobar_img_layout);
        assertTrue("unchanged closes at once", e.isFinishing());
        e = editor(tile);
        title(e, "Call mum");
        // A typed title counts as a change, so the back key asks first.
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Your changes have not been saved.", text(ShadowDialog.getLatestDialog(), R.id.dialog_msg));
        assertFalse(e.isFinishing());
        // The dialog's cancel button discards: the editor closes and no row carries the typed
        // title.
        click(ShadowDialog.getLatestDialog(), R.id.dialog_cancle);
        assertTrue(e.isFinishing());
        assertEquals(0, stored(CUSTOM, "Call mum").size());
    }

    @Test
    public void anEndBeforeTheStartOrTimesPassedShowWhyAndStoreNothing() {
        // Counts every stored alarm, including any added at launch, so the test can show that
        // neither failed save adds one.
        int before = AlarmInfoManager.getInstance().getAllAlarmDbInfo().size();
        View page = discovery();
        Activity e = editor(page.findViewById(R.id.discovery_schedule));
        click(row(e, SCHEDULE_PICK), R.id.schedule_end_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Two taps on the upper part of the date wheel move the end date so that it comes before
        // the start, and the save rejects it.
        tapAbove(picker.findViewById(R.id.wheel_date));
        tapAbove(picker.findViewById(R.id.wheel_date));
        click(picker, R.id.select_btn);
        save(e, "The end time must be after the start time");

        e = editor(page.findViewById(R.id.discovery_drink));
        // Edits the editor's data directly: a one-off alarm two days in the past.
        data(e).setRepeatType(0);
        data(e).setRingTimeStamp(System.currentTimeMillis() - 2 * DAY);
        save(e, "This time has already passed");
        assertEquals(before, AlarmInfoManager.getInstance().getAllAlarmDbInfo().size());
    }

    @Test
    public void theSeveralTimesRowTakesEachTimeOnceAndKeepsItsRowsOnARebind() {
        Activity e = editor(discovery().findViewById(R.id.discovery_drink));
        // Adding the default time twice; the second attempt is refused with the toast checked
        // below.
        for (int i = 0; i < 2; i++) {
            click(row(e, TIME_ITEMS_PICKER), R.id.add_alarm);
            click(ShadowDialog.getLatestDialog(), R.id.positive_view);
        }
        assertEquals("This time is already in the list", ShadowToast.getTextOfLatestToast());
        int times = data(e).getRingTimes().size();
        // The row has one child more than the number of times held.
        assertEquals(times + 1, ((ViewGroup) row(e, TIME_ITEMS_PICKER)).getChildCount());
        // Forces every row to bind again; the same child count afterwards shows that binding does
        // not append children a second time.
        rows(e).getAdapter().notifyDataSetChanged();
        idle(100);
        assertEquals(times + 1, ((ViewGroup) row(e, TIME_ITEMS_PICKER)).getChildCount());
    }

    /** The media provider with one system alarm sound, Argon; the app's provider does the rest. */
    public static class Media extends ConfigProvider {
        /**
         * Answers every query with a cursor holding the requested columns, but adds a row only for
         * URIs containing "internal", so external music queries come back empty.
         */
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            // Per column: "_id" gets 1, a quoted column name reads back as itself without its
            // quotes, and every other column gets "Argon".
            for (int k = 0; k < row.length; k++) row[k] = columns[k].equals("_id") ? 1 : columns[k].startsWith("\"") ? columns[k].replace("\"", "") : "Argon";
            if (uri.toString().contains("internal")) c.addRow(row);
            return c;
        }
    }

    @Test
    public void theRingtonePickerGivesLocalMusicOrASystemRingtoneAndADuration() throws Exception {
        // Registers Media under the "media" authority, so MediaStore queries reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        Uri argon = Uri.parse("content://media/internal/audio/media/1");
        // Gives the player info for Argon's URI (duration 1 ms, no preparation delay) so that the
        // shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, argon), new ShadowMediaPlayer.MediaInfo(1, 0));
        Activity e = editor(discovery().findViewById(R.id.discovery_custom));
        ActivityController<RingtoneListActivity> picker = ringtones(e);
        ActivityController<LocalMusicActivity> local = open(find(picker.get(), R.id.local_music_layout), picker.get(), LocalMusicActivity.class);
        // Before storage is mounted the scan finds nothing, so the empty layout is shown.
        scanned(local);
        assertEquals(View.VISIBLE, find(local.get(), R.id.music_null_layout).getVisibility());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        new File(music, ".hidden").mkdirs();
        // Empty files of several kinds, one of them inside a hidden folder.
        for (String name : new String[]{"tune.ogg", "song.mp3", "notes.txt", ".hidden/secret.mp3"}) {
            new FileOutputStream(new File(music, name)).close();
        }
        click(local.get(), R.id.refresh_img);
        RecyclerView songs = scanned(local);
        // Tapping child 1 marks it: its select image gets a background and child 0's has none.
        click(layout(songs).getChildAt(1), R.id.local_music_layout);
        assertNull(find(layout(songs).getChildAt(0), R.id.local_selecte_img).getBackground());
        assertNotNull(find(songs.getChildAt(1), R.id.local_selecte_img).getBackground());
        leave(local);
        leave(picker);
        // The choice made in local music comes back to the editor's RING row as the file name.
        assertEquals("tune.ogg", label(row(e, RING)));

        picker = ringtones(e);
        // Tapping the system row hides the ringtone list; tapping its image shows it again.
        click(picker.get(), R.id.system_ring_layout);
        assertEquals(View.GONE, find(picker.get(), R.id.ringtone_recycler_view).getVisibility());
        click(picker.get(), R.id.system_ring_img);
        assertEquals(View.VISIBLE, find(picker.get(), R.id.ringtone_recycler_view).getVisibility());
        // Child 1 of the list is the tone that the label later shows as Argon.
        View tone = layout(picker.get().findViewById(R.id.ringtone_recycler_view)).getChildAt(1);
        click(tone, R.id.ring_item_layout);
        click(picker.get(), R.id.ring_time);
        // The five-minute choice is stored below as alarm duration 3.
        click(ShadowDialog.getLatestDialog(), R.id.ring_five_min);
        leave(picker);
        assertEquals("Argon", label(row(e, RING)));
        aheadAnHour(e);
        save(e, null);
        AlarmDbInfo saved = stored(CUSTOM, e.getString(R.string.custom_title)).get(0);
        // Ringtone 1 matches the _id that Media gives Argon; the custom ringtone is empty because
        // a system tone was chosen.
        assertEquals(1, saved.getRingtone());
        assertEquals(3, saved.getAlarmDuration());
        assertEquals("", saved.getCustomRingtone());
    }

    @Test
    public void aSongTappedWhileARescanRunsIsTheSongChosenAndOneGoneIsDropped() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        for (String name : new String[]{"song.mp3", "tune.ogg"}) new FileOutputStream(new File(music, name)).close();
        Activity e = editor(discovery().findViewById(R.id.discovery_custom));
        ActivityController<RingtoneListActivity> picker = ringtones(e);
        ActivityController<LocalMusicActivity> local = open(find(picker.get(), R.id.local_music_layout), picker.get(), LocalMusicActivity.class);
        RecyclerView songs = scanned(local);
        // A third song added after the first scan; performClick starts the rescan without idling
        // the looper.
        new FileOutputStream(new File(music, "alarm.mp3")).close();
        find(local.get(), R.id.refresh_img).performClick();
        Thread.sleep(1500); // the rescan ends off the main thread; its result waits there
        // Child 1 is tapped before the rescan's result is delivered; the label must still name
        // tune.ogg, the song at that position when it was tapped.
        click(layout(songs).getChildAt(1), R.id.local_music_layout);
        leave(local);
        leave(picker);
        assertEquals("tune.ogg", label(row(e, RING)));

        picker = ringtones(e);
        local = open(find(picker.get(), R.id.local_music_layout), picker.get(), LocalMusicActivity.class);
        // The chosen song is deleted before a rescan, so the editor falls back to the system
        // default.
        assertTrue(new File(music, "tune.ogg").delete());
        click(local.get(), R.id.refresh_img);
        scanned(local);
        leave(local);
        leave(picker);
        assertEquals("System default", label(row(e, RING)));
    }

    @Test
    public void aLocalSongNoLongerFoundIsNotKeptAsTheRingtone() throws Exception {
        AlarmDbInfo info = CUSTOM.getProcessor().createDefault(main);
        info.setRingTimeStamp(System.currentTimeMillis() + DAY);
        // The path of a file that is never created.
        info.setCustomRingtone(new File(Environment.getExternalStorageDirectory(), "Music/tune.ogg").getPath());
        long id = AlarmInfoManager.getInstance().addAlarmInfo(info);
        Activity e = fromList();
        // The label is taken from the stored path even though the file is missing.
        assertEquals("tune.ogg", label(row(e, RING)));
        ActivityController<RingtoneListActivity> picker = ringtones(e);
        ActivityController<LocalMusicActivity> local = open(find(picker.get(), R.id.local_music_layout), picker.get(), LocalMusicActivity.class);
        scanned(local);
        assertEquals(View.VISIBLE, find(local.get(), R.id.music_null_layout).getVisibility());
        leave(local);
        // Leaving local music clears the picker's local song name because the song was not found.
        assertEquals("", text(picker.get(), R.id.select_local_music_name));
        leave(picker);
        assertEquals("System default", label(row(e, RING)));
        save(e, null);
        // The missing song is stored as an empty custom ringtone.
        assertEquals("", AlarmInfoManager.getInstance().getAlarmDbInfo(id).getCustomRingtone());
    }

    private View discovery() {
        // The discovery page opens inside main, so the decor view is searched for tiles.
        click(main, R.id.discovery_entrance);
        return main.getWindow().getDecorView();
    }

    private Activity editor(View tapped) {
        return open(tapped, main, ClockManageActivity.class).get();
    }

    private Activity fromList() {
        click(main, R.id.alarm_entrance);
        // The first laid-out row of the alarm list.
        return editor(layout(main.findViewById(R.id.event_recycler_view)).getChildAt(0).findViewById(R.id.event_content));
    }

    private ActivityController<RingtoneListActivity> ringtones(Activity e) {
        return open(row(e, RING), e, RingtoneListActivity.class);
    }

    private <T extends Activity> ActivityController<T> open(View tapped, Activity from, Class<T> cls) {
        // The click must start an activity of class cls; the intent is taken from the source
        // activity's shadow.
        tapped.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume on the new activity; the activity is added to opened
        // for teardown.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c.get());
        idle(100);
        return c;
    }

    /** Back arrow: the ringtone list reports the choice as it stops, local music as it finishes. */
    private static void leave(ActivityController<?> screen) {
        click(screen.get(), R.id.toobar_img_layout);
        // The lifecycle is driven by hand after the back click, so that the stop and destroy
        // callbacks that hand back a choice actually run.
        screen.pause().stop().destroy();
    }

    /** Picks from a row's list, its first item (the default) checked; gives the row's new label. */
    private static String pick(View row, int which) {
        row.performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // With no earlier choice, item 0 is checked.
        assertEquals(0, list.getCheckedItemPosition());
        // The clicked position doubles as the item id.
        list.performItemClick(null, which, which);
        return label(row);
    }

    private static void tapAbove(View wheel) {
        // The tap lands at half the width and one sixth of the height; for a wheel 300 wide and
        // 600 high, that is (150, 100).
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 6f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, making a tap and not a drag;
        // the 500 ms idle lets the wheel settle.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    /** Types a title; gives the one shown before. */
    private static String title(Activity e, String title) {
        // Read before the new text is set.
        String before = text(rows(e), R.id.title_txt);
        ((EditText) find(rows(e), R.id.title_txt)).setText(title);
        return before;
    }

    /** A one-off default rings a minute from now: an hour later, the save cannot race the clock. */
    private static void aheadAnHour(Activity e) {
        AlarmDbInfo data = data(e);
        data.setRingTimeStamp(data.getRingTimeStamp() + HOUR);
        // The end moves with the start so the span stays the same; an end of 0 is left as it is.
        if (data.getEndTimeStamp() != 0) data.setEndTimeStamp(data.getEndTimeStamp() + HOUR);
    }

    /** A valid alarm closes the editor; an invalid one tells why and keeps it open. */
    private static void save(Activity e, String invalid) {
        click(e, R.id.save_btn);
        // With invalid null the editor must finish; otherwise it must stay open and the latest
        // toast must match.
        assertEquals(invalid == null, e.isFinishing());
        if (invalid != null) assertEquals(invalid, ShadowToast.getTextOfLatestToast());
    }

    private static RecyclerView rows(Activity e) {
        return layout(e.findViewById(R.id.base_recycler_view));
    }

    /** Lays out tall enough that no row lies beyond the window. */
    private static RecyclerView layout(View view) {
        // Measured and laid out at 480×3000 pixels exactly.
        view.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(3000, EXACTLY));
        view.layout(0, 0, 480, 3000);
        return (RecyclerView) view;
    }

    private static View row(Activity e, ItemType type) {
        RecyclerView rv = rows(e);
        // The child index equals the adapter position here because the tall layout puts every row
        // on screen from position 0.
        for (int i = 0; ; i++) if (rv.getAdapter().getItemViewType(i) == type.ordinal()) return rv.getChildAt(i);
    }

    private static AlarmDbInfo data(Activity e) {
        // Changes made to the returned alarm are what the editor saves.
        return ((DiscoveryAdapter) rows(e).getAdapter()).getData();
    }

    private static View find(Object in, int id) {
        // Searches a View, a Dialog or otherwise an Activity; any other object fails the cast.
        return in instanceof View ? ((View) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id);
    }

    private static void click(Object in, int id) {
        find(in, id).performClick();
        // 300 ms of looper time lets work posted by the click run.
        idle(300);
    }

    private static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    private static String label(View row) {
        return text(row, R.id.bell_ring_name);
    }

    private static List<AlarmDbInfo> stored(AlarmType type, String title) {
        // Filters the stored alarms of the type by exact title.
        return AlarmInfoManager.getInstance().getAllAlarmDbInfo(type).stream().filter(i -> title.equals(i.getTitle())).collect(toList());
    }

    /** Lets the scan thread end: the screen shows its outcome and frees the rescan button. */
    private static RecyclerView scanned(ActivityController<LocalMusicActivity> local) throws InterruptedException {
        View rescan = find(local.get(), R.id.refresh_img);
        // Up to 200 rounds, each sleeping 25 ms on the test thread and then advancing the looper
        // 10 ms, so that the scan's result is delivered; that is about 5 seconds of real time at
        // most.
        for (int i = 0; i < 200 && !rescan.isClickable(); i++, idle(10)) Thread.sleep(25);
        assertTrue(rescan.isClickable());
        return local.get().findViewById(R.id.local_music_list);
    }

    private static void idle(long ms) {
        // Runs the main-looper tasks that become due within ms of simulated time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
