/*
 * Robolectric tests for the calendar, discovery and settings tabs of the main screen, run on a
 * 1200dp-tall configuration. tab() launches the main screen and taps an entrance, and shown()
 * returns the view of the one fragment that isn't hidden. alarm() stores alarms through
 * AlarmInfoManager so that open screens hear of them. The calendar tests drive the date dialog
 * through openPicker, turn and confirm, then read the day cells by tag with marked and dayList.
 * Every helper idles the main looper after acting, because these screens update through posted
 * work.
 */
package com.lorvirio.clock.digitalclock.myclock;

import static android.os.Looper.getMainLooper;
import static com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.activity.AttentionActivity;
import com.lorvirio.clock.digitalclock.myclock.activity.WidgetGuideActivity;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmInfoManager;
import com.lorvirio.clock.digitalclock.myclock.database.RepeatType;
import com.lorvirio.clock.digitalclock.myclock.database.ScheduleRepeatType;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.manage.ClockManageActivity;
import com.lorvirio.clock.digitalclock.myclock.function.manage.ScheduleManageActivity;
import com.lorvirio.clock.digitalclock.myclock.view.AutoScrollViewPager;
import com.lorvirio.clock.digitalclock.myclock.view.CalendarView;
import com.lorvirio.clock.digitalclock.myclock.view.wheelview.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The calendar, discovery and settings tabs of the main screen, driven from their entrances. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // tall enough for the calendar's day list to show its rows
public class TabsTest {

    /**
     * Discovery tiles, in the same order as the first twelve entries of TYPES.
     */
    private static final int[] TILES = {R.id.discovery_getup, R.id.discovery_health_sleep, R.id.discovery_custom,
            R.id.discovery_schedule, R.id.discovery_drink, R.id.discovery_medicine, R.id.discovery_relax_eyes,
            R.id.discovery_sit_too_long, R.id.discovery_best_dining, R.id.discovery_exercise,
            R.id.discovery_greenting, R.id.discovery_creditcard_pay};
    /**
     * Editor type expected for each entry: twelve tiles, then the three banner pages in page
     * order.
     */
    private static final AlarmType[] TYPES = {WAKE, SLEEP, CUSTOM, SCHEDULE, DRINK, MEDICINE, RELAXEYES,
            SEDENTARY, DINING, EXERCISE, GREETING, CREDITCARDPAY, /* banner */ BIRTHDAY, ANNIVERSARY,
            DRIVE_ANNUAL_INSPECTION};
    /**
     * Banner title for each page; the index is the banner page number.
     */
    private static final int[] BANNER_TITLES = {R.string.banner_for_birthday, R.string.banner_for_wedding,
            R.string.banner_for_card};
    /**
     * Settings switches, in the same order as the values returned by stored(). Index 2 is the
     * notification switch.
     */
    private static final int[] SWITCHES = {R.id.setting_vibration_switch, R.id.setting_ring_adjust_switch,
            R.id.setting_notify_switch, R.id.setting_twelve_hours_switch, R.id.setting_lockscreen_switch};

    @Test
    public void tappedDayListsItsAlarmsAndDaysWithAlarmsAreMarked() {
        // Month 2 is March, so Trip runs from 10 March 09:00 to 12 March 18:00.
        alarm(SCHEDULE, "Trip", at(2025, 2, 10, 9), at(2025, 2, 12, 18), 0);
        // A repeat bitmask with only Monday set.
        int mondays = RepeatType.create().addRepeatType(RepeatType.MONDAY).getRepeatType();
        alarm(CUSTOM, "Gym", at(2025, 2, 3, 7), 0, mondays); // 3 March 2025 is a Monday
        MainActivity main = tab(R.id.calendar_entrance);
        View calendar = shown(main);
        Dialog picker = openPicker(calendar);
        // The year wheel's index is the year minus 1990 here, so index 35 selects 2025.
        turn(picker, R.id.wheel_view_year, 2025 - 1990);
        // Month wheel index 2 is March.
        turn(picker, R.id.wheel_view_month, 2);
        confirm(picker);
        // Trip marks 10, 11 and 12. Gym marks every Monday of March 2025 from its start on the
        // 3rd: 3, 10, 17, 24 and 31. Together they give this list.
        assertEquals("3 10 11 12 17 24 31 ", marked(calendar));
        assertEquals("[Trip]", dayList(calendar, 11));
        // The 10th holds both the trip's first day and a Monday.
        assertEquals("[Trip, Gym]", dayList(calendar, 10));
        assertEquals("[Gym]", dayList(calendar, 24));
        // The 13th is past the trip's end and isn't a Monday.
        assertEquals("[]", dayList(calendar, 13));

        // an alarm saved while the tab is open marks its day and joins the shown day's list
        alarm(SCHEDULE, "Dentist", at(2025, 2, 13, 15), at(2025, 2, 13, 16), 0);
        // The 13th is now marked without reopening the tab.
        assertEquals("3 10 11 12 13 17 24 31 ", marked(calendar));
        // Day 0 means no tap. The 13th is still selected from the previous call, so its list must
        // already hold the new alarm.
        assertEquals("[Dentist]", dayList(calendar, 0));

        Launch.tap(main, R.id.iv_schedule_img, ScheduleManageActivity.class);
    }

    @Test
    public void datePickerMovesTheCalendarKeepingTheDayInItsMonth() {
        View calendar = shown(tab(R.id.calendar_entrance));
        Calendar now = Calendar.getInstance();
        // Day 1 is used unless today is the 1st, in which case day 2 is used. This keeps the
        // picked day different from today.
        int today = now.get(Calendar.DAY_OF_MONTH), day = today == 1 ? 2 : 1;
        // The expected header is the month name from R.array.month plus the year, for example
        // "March 2025".
        String thisMonth = calendar.getResources().getStringArray(R.array.month)[now.get(Calendar.MONTH)]
                + " " + now.get(Calendar.YEAR);
        assertEquals(thisMonth, text(calendar, R.id.tv_cur_date));

        // only the day turned: the month shown stays
        Dialog dialog = openPicker(calendar);
        // The day wheel's index is the day minus one.
        turn(dialog, R.id.wheel_view_day, day - 1);
        confirm(dialog);
        assertEquals(thisMonth, text(calendar, R.id.tv_cur_date));
        assertTrue(cell(calendar, day).isSelected());

        // 31 January, then February of a leap year: the day falls back to the 29th
        dialog = openPicker(calendar);
        // Index 34 is 2024, a leap year; day index 30 is the 31st.
        turn(dialog, R.id.wheel_view_year, 2024 - 1990);
        turn(dialog, R.id.wheel_view_month, 0);
        turn(dialog, R.id.wheel_view_day, 30);
        turn(dialog, R.id.wheel_view_month, 1);
        confirm(dialog);
        assertEquals("February 2024", text(calendar, R.id.tv_cur_date));
        assertTrue(cell(calendar, 29).isSelected());
        // February 2024 has no 30th, so no cell carries that tag.
        assertNull(cell(calendar, 30));

        // The today button brings back both the current month and today's cell.
        calendar.findViewById(R.id.tv_today).performClick();
        assertEquals(thisMonth, text(calendar, R.id.tv_cur_date));
        assertTrue(cell(calendar, today).isSelected());
    }

    @Test
    public void existOnDateLeavesTheCallersCalendar() {
        AlarmDbInfo trip = alarm(SCHEDULE, "Trip", at(2025, 2, 10, 9), at(2025, 2, 12, 18), 0);
        Calendar lastDay = Calendar.getInstance();
        // 20:00 on 12 March is after Trip's 18:00 end but still on its last day.
        lastDay.setTimeInMillis(at(2025, 2, 12, 20));
        assertTrue(ScheduleRepeatType.existOnDate(trip, lastDay));
        // The calendar passed in must come back with its time unchanged.
        assertEquals(at(2025, 2, 12, 20), lastDay.getTimeInMillis());
    }

    @Test
    public void eachTileAndBannerPageOpensTheEditorForItsType() {
        MainActivity main = tab(R.id.discovery_entrance);
        AutoScrollViewPager banner = main.findViewById(R.id.discovery_viewpager);
        // Fifteen entries: i from 0 to 11 are tiles, and 12 to 14 are banner pages 0 to 2.
        for (int i = 0; i < TYPES.length; i++) {
            View entry;
            if (i < TILES.length) {
                entry = main.findViewById(TILES[i]);
                assertNotEquals("", text(entry, R.id.item_title));
                // Each tile must have both a title and an icon background.
                assertNotNull(entry.findViewById(R.id.item_content).getBackground());
            } else {
                int page = i - TILES.length;
                idle(page > 0 ? 3000 : 0); // the banner turns by itself every 3 s
                // Page 0 shows at once; each later page is reached by the banner's own 3 s turn.
                assertEquals(page, banner.getCurrentItem());
                assertEquals(main.getString(BANNER_TITLES[page]), text(shown(main), R.id.banner_title));
                // The page is found by its position, because the pager may keep neighbouring pages
                // attached as children.
                entry = shownPage(banner);
            }
            entry.performClick();
            ClockManageActivity editor = Launch.next(main, ClockManageActivity.class);
            // The editor's title must match what the type's processor gives; the type name serves
            // as the failure message.
            assertEquals(TYPES[i].name(), TYPES[i].getProcessor().getTitle(editor),
                    text(editor.findViewById(android.R.id.content), R.id.title_txt));
        }
        // After the last page, one more turn wraps the banner back to page 0.
        idle(3000);
        assertEquals(0, banner.getCurrentItem());
    }

    @Test
    public void eachSwitchFlipsIsStoredAndReadBackAfterRebuild() {
        MainActivity main = tab(R.id.setting_entrance);
        CommonConfig config = new CommonConfig(main);
        // Starting values are read rather than assumed, so each check only needs each switch to
        // flip.
        boolean[] before = stored(config);
        for (int i = 0; i < SWITCHES.length; i++) {
            main.findViewById(SWITCHES[i]).performClick();
            // A tap must change the stored value at once, without a save step.
            assertEquals("switch " + i, !before[i], stored(config)[i]);
            assertEquals("switch " + i, image(!before[i]), shownImage(main, SWITCHES[i]));
        }
        NotificationManager notes = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification switch is index 2: a notification is posted exactly when it ended up
        // on.
        assertEquals(!before[2], !shadowOf(notes).getAllNotifications().isEmpty());

        // A fresh main screen has to read the switch images back from the stored settings.
        MainActivity rebuilt = tab(R.id.setting_entrance);
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals("switch " + i, image(!before[i]), shownImage(rebuilt, SWITCHES[i]));
        }
    }

    @Test
    public void volumeBarStoresTheVolumeAndPlaysAPreview() {
        Context app = RuntimeEnvironment.getApplication();
        String tone = "content://media/internal/audio/media/7";
        // This URI becomes the system default alarm tone, so the preview plays it.
        Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT, tone);
        // Registering the URI with ShadowMediaPlayer, with 5000 ms duration and no preparation
        // delay, lets the preview player prepare at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(tone)),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        MainActivity main = tab(R.id.setting_entrance);
        SeekBar bar = main.findViewById(R.id.setting_ring_bar);
        // The target differs from the bar's current value, so the change can be seen: 3 if the bar
        // is at 2, otherwise 2.
        int volume = bar.getProgress() == 2 ? 3 : 2;
        // The listener is driven as a real drag would call it (start, progress, stop); the stop is
        // the point where the value is acted on.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(volume);
        drag.onStopTrackingTouch(bar);
        idle(0);

        // The new volume must be in the settings and on the alarm stream.
        assertEquals(volume, new CommonConfig(main).getRingtoneVolume(-1));
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // the preview rings: it took the audio focus once prepared
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest());
    }

    @Test
    public void attentionAndWidgetGuidePagesOpen() {
        MainActivity main = tab(R.id.setting_entrance);
        Activity attention = Launch.tap(main, R.id.setting_item_issue_attention, AttentionActivity.class);
        // Each page shows its own title in the action bar.
        assertEquals(main.getString(R.string.setting_item_attention), attention.getActionBar().getTitle().toString());

        Activity guide = Launch.tap(main, R.id.setting_clockwidget_container, WidgetGuideActivity.class);
        assertEquals(main.getString(R.string.widget_page_title), guide.getActionBar().getTitle().toString());
        guide.findViewById(R.id.try_it_now).performClick();
        // Try it now sends the user to the home screen and closes the guide.
        assertTrue(shadowOf(guide).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(guide.isFinishing());
    }

    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The main screen with the given tab's entrance tapped. */
    private static MainActivity tab(int entrance) {
        MainActivity main = Launch.main();
        main.findViewById(entrance).performClick();
        idle(100);
        return main;
    }

    /** The view of the tab shown on the main screen. */
    private static View shown(MainActivity main) {
        // The tabs are fragments shown or hidden in place, so the first one that isn't hidden is
        // the visible tab.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** Month 0-11. */
    private static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the times are exact. For example,
        // at(2025, 2, 10, 9) is 10 March 2025 09:00 local time.
        c.clear();
        c.set(year, month, day, hour, 0);
        return c.getTimeInMillis();
    }

    /** Saves an alarm as the editor does. */
    private static AlarmDbInfo alarm(AlarmType type, String title, long ring, long end, int repeat) {
        // Schedules get an end time; the others pass 0. The alarm is switched on, so the calendar
        // counts it.
        AlarmDbInfo info = new AlarmDbInfo();
        info.setType(type);
        info.setTitle(title);
        info.setRingTimeStamp(ring);
        info.setEndTimeStamp(end);
        info.setRepeatType(repeat);
        info.setSwitchOn(true);
        AlarmInfoManager.getInstance().addAlarmInfo(info);
        // Lets listeners such as an open calendar tab update before the caller checks anything.
        idle(0);
        return info;
    }

    private static Dialog openPicker(View calendar) {
        // Tapping the month header opens the date dialog, and the latest dialog shown is taken to
        // be it.
        calendar.findViewById(R.id.tv_cur_date).performClick();
        idle(0);
        return ShadowDialog.getLatestDialog();
    }

    private static void turn(Dialog dialog, int wheel, int index) {
        ((WheelView) dialog.findViewById(wheel)).setSelection(index);
        idle(0);
    }

    private static void confirm(Dialog dialog) {
        dialog.findViewById(R.id.positive_view).performClick();
        idle(0);
        // Confirming must also close the dialog.
        assertFalse(dialog.isShowing());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View cell(View calendar, int day) {
        // Day cells are tagged with their day number; findViewWithTag compares by equals, so the
        // boxed int matches, and it gives null when no such day exists.
        return ((CalendarView) calendar.findViewById(R.id.view_calendar)).findViewWithTag(day);
    }

    private static String marked(View calendar) {
        StringBuilder days = new StringBuilder();
        // The loop stops at the first missing day, that is, past the end of the shown month. The
        // result has a trailing space, as in "3 10 11 ".
        for (int day = 1; cell(calendar, day) != null; day++) {
            days.append(cell(calendar, day).isActivated() ? day + " " : "");
        }
        return days.toString();
    }

    /** Taps the day (none for 0) and gives the titles of the alarm rows the day list shows. */
    private static String dayList(View calendar, int day) {
        if (day > 0) {
            cell(calendar, day).performClick();
        }
        // Lets the list redraw for the tapped day before its rows are read.
        idle(0);
        RecyclerView list = calendar.findViewById(R.id.event_recycler_view);
        List<String> titles = new ArrayList<>();
        // Only rows attached to the list are read, which is why the class runs on a tall screen.
        // Rows without an event name view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.tv_event_name);
            if (name != null) {
                titles.add(((TextView) name).getText().toString());
            }
        }
        return titles.toString();
    }

    private static View shownPage(AutoScrollViewPager banner) {
        banner.computeScroll(); // a drawn frame ends the pager's smooth scroll
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The page whose left edge sits at the pager's scroll position is the one on screen.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                return banner.getChildAt(i);
            }
        }
        throw new AssertionError("no banner page shown");
    }

    private static boolean[] stored(CommonConfig c) {
        // Same order as SWITCHES, so index i holds the stored value of switch i.
        return new boolean[]{c.isVibration(), c.isAdjustRingtone(), c.isNotifyToolOpen(), c.isTwelveHours(),
                c.isLockScreenOpen()};
    }

    private static int image(boolean on) {
        // Switch state is shown only by its background drawable.
        return on ? R.drawable.ic_switch_on : R.drawable.ic_switch_off;
    }

    private static int shownImage(Activity main, int id) {
        // The shadow reports which drawable resource the background was loaded from.
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }
}
