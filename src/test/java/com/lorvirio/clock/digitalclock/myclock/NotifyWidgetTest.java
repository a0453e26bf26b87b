/*
 * Robolectric tests for the ongoing alarm notification and the alarm home-screen widget. setUp
 * resets the shared settings and stores one switched-on alarm due two hours ahead. Each test then
 * reaches a surface in one of two ways: switchNotifyOn posts the notification and apply inflates
 * its RemoteViews, or ShadowAppWidgetManager creates widgets. click taps a view on that surface
 * and returns the activity intent the tap started. editorShows builds the editor from that intent
 * and searches its view tree with hasText. The main looper is idled after each step so that posted
 * work has run before any assertion.
 */
package com.lorvirio.clock.digitalclock.myclock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmInfoManager;
import com.lorvirio.clock.digitalclock.myclock.database.DbHelper;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.manage.ClockManageActivity;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.lorvirio.clock.digitalclock.myclock.widget.AlarmWidgetProvider;
import com.lorvirio.clock.digitalclock.myclock.widget.AppWidgetService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;

/**
 * The ongoing notification switched on from the settings tab, and the home-screen widget,
 * with the screens their buttons open.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyWidgetTest {

    /**
     * The Robolectric application shared by the helpers. The settings, the alarm store and the
     * shadows are all reached through it.
     */
    private Application app;
    /**
     * Ring time of the alarm stored by setUp. The widget and notification tests compare their
     * shown time against it, and later alarms are placed relative to it.
     */
    private long ring;
    /**
     * Main screen opened by switchNotifyOn. It is kept so that a test can tap the same switch
     * again; it stays null in tests that never call switchNotifyOn.
     */
    private MainActivity settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The settings store outlives a test (a static cache), so each test starts from the defaults.
        CommonConfig.getInstance(app).setNotifyOpen(false);
        // The loop ends only once setWidgetNumber(false) has brought the stored count down to
        // zero. The widget-service test asserts exact counts, so it must start from zero.
        while (CommonConfig.getInstance(app).getWidgetNumber() > 0) {
            CommonConfig.getInstance(app).setWidgetNumber(false);
        }
        // Whole minutes since the epoch plus 120, then back to milliseconds. This gives a minute
        // boundary two hours ahead with no seconds, so that formatTimeByAMP of it is stable. For
        // example, 10:15:42 gives 12:15:00.
        ring = (System.currentTimeMillis() / 60000 + 120) * 60000;
        addAlarm("Team call", ring);
    }

    @Test
    public void notifySwitchPostsOngoingNotificationNamingNextAlarm() {
        Notification n = switchNotifyOn();
        // The notification must carry FLAG_ONGOING_EVENT, so the user can't swipe it away while
        // the switch is on.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View v = apply(n);
        // The notification names the next alarm, which is the single alarm stored in setUp.
        assertEquals("Team call", text(v, R.id.notify_alarm_title));
        assertEquals(DateUtils.formatTimeByAMP(DateUtils.getCalendar(ring), app), text(v, R.id.notify_alarm_time));
    }

    @Test
    public void notifySwitchOffRemovesNotification() {
        switchNotifyOn();
        // A second tap on the same switch turns it off. The idle lets the removal run before the
        // notification is read again.
        settings.findViewById(R.id.setting_notify_switch).performClick();
        shadowOf(getMainLooper()).idle();
        // notification() reads id 0, and the shadow returns null once nothing is posted under that
        // id.
        assertNull(notification());
    }

    @Test
    public void notificationShortcutsOpenMainAndEditors() {
        View v = apply(switchNotifyOn());
        Intent main = click(v, R.id.notify_alarm_icon, MainActivity.class);
        // The extra tells the main screen where it was opened from: "1" for the notification here,
        // "2" for the widget in another test.
        assertEquals("1", main.getStringExtra("enter_main_source"));
        click(v, R.id.notify_alarm_container, MainActivity.class);
        editorShows(click(v, R.id.notify_drink, ClockManageActivity.class), R.string.discovery_drink_water);
        editorShows(click(v, R.id.notify_schedule, ClockManageActivity.class), R.string.discovery_schedule);
    }

    @Test
    public void widgetShowsDateTimeAndNextAlarmAndRefreshesOnAlarmChange() {
        Launch.main();
        // Captured before the widget exists, because the widget can be drawn after a minute
        // boundary. For example, if it is 10:59 here and 11:00 when drawn, either string is
        // accepted.
        String before = DateUtils.formatTimeByAMP(DateUtils.getCalendar(System.currentTimeMillis()), app);
        int id = widgets().createWidget(AlarmWidgetProvider.class, R.layout.widget_alarm);
        View w = widgets().getViewFor(id);
        String time = text(w, R.id.widget_alarm_time);
        assertTrue(time, time.equals(before)
                || time.equals(DateUtils.formatTimeByAMP(DateUtils.getCalendar(System.currentTimeMillis()), app)));
        assertEquals(DateUtils.getFullCalendarTime(app, System.currentTimeMillis()), text(w, R.id.widget_alarm_date));
        assertEquals("Team call", text(w, R.id.widget_alarm_desc));
        assertEquals(DateUtils.formatTimeByAMP(DateUtils.getCalendar(ring), app), text(w, R.id.widget_alarm_ring_time));

        // One hour before Team call, so Dentist becomes the next alarm; it is still about 59
        // minutes in the future.
        addAlarm("Dentist", ring - 3600000);
        shadowOf(getMainLooper()).idle();
        // The view is fetched again because the earlier one is a stale inflation. The change must
        // reach the widget through AlarmInfoManager alone, with no manual update.
        assertEquals("Dentist", text(widgets().getViewFor(id), R.id.widget_alarm_desc));
    }

    @Test
    public void widgetAddButtonsOpenEditorForTheirTypes() {
        View w = widgets().getViewFor(widgets().createWidget(AlarmWidgetProvider.class, R.layout.widget_alarm));
        editorShows(click(w, R.id.widget_add_alarm, ClockManageActivity.class), R.string.custom_title);
        editorShows(click(w, R.id.widget_add_schedule, ClockManageActivity.class), R.string.discovery_schedule);
        editorShows(click(w, R.id.widget_add_drink, ClockManageActivity.class), R.string.discovery_drink_water);
    }

    @Test
    public void widgetAndNotificationMainIntentsKeepTheirOwnExtras() {
        View n = apply(switchNotifyOn());
        View w = widgets().getViewFor(widgets().createWidget(AlarmWidgetProvider.class, R.layout.widget_alarm));
        // The widget and the notification both open MainActivity. Tapping both in one run shows
        // that neither intent's extras replace the other's.
        assertEquals("2", click(w, R.id.widget_alarm_info_container, MainActivity.class).getStringExtra("enter_main_source"));
        Intent fromNotify = click(n, R.id.notify_alarm_container, MainActivity.class);
        assertEquals("1", fromNotify.getStringExtra("enter_main_source"));
        assertEquals("notibartool_alarm_icon", fromNotify.getStringExtra("notify_source"));
    }

    @Test
    public void firstWidgetStartsMinuteServiceThatRefreshesItLastOneStopsIt() {
        // A timer left by an earlier test's looper would never fire: drop it as the service's end does.
        new AppWidgetService().onDestroy();
        while (shadowOf(app).getNextStartedService() != null) {
            // only the widget's start counts
        }
        // Two widgets are created in one call, yet the stored count checked below is 1.
        int[] ids = widgets().createWidgets(AlarmWidgetProvider.class, R.layout.widget_alarm, 2);
        shadowOf(getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        // resolveService maps the started intent to its service class, whether the intent names
        // the component directly or not.
        assertEquals(AppWidgetService.class.getName(),
                app.getPackageManager().resolveService(start, 0).serviceInfo.name);
        assertEquals(1, CommonConfig.getInstance(app).getWidgetNumber());

        // The service is built from the very intent the provider started. Its minute timer then
        // runs on the main looper, which idleFor advances.
        ServiceController<AppWidgetService> service = Robolectric.buildService(AppWidgetService.class, start).create();
        // The only path left to the widget for this alarm is the service's minute tick.
        DbHelper.getInstance().addAlarmInfo(alarm("Dentist", ring - 3600000)); // stored without telling anyone
        // 61 s covers a full minute plus margin, so at least one tick has fired.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Dentist", text(widgets().getViewFor(ids[1]), R.id.widget_alarm_desc));
        // The broadcast record is cleared so that the next 60 s can be counted on their own.
        shadowOf(app).clearBroadcastIntents();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        int refreshes = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Every broadcast sent in that minute is checked, and only those whose action ends in
            // UPDATE_ALARM_WIDGET are counted.
            refreshes += sent.getAction().endsWith("UPDATE_ALARM_WIDGET") ? 1 : 0;
        }
        assertEquals("one refresh a minute", 1, refreshes);

        // Deleting one of two widgets must neither stop the service nor lower the count.
        system(AppWidgetManager.ACTION_APPWIDGET_DELETED, ids[0]);
        assertNull(shadowOf(app).getNextStoppedService());
        assertEquals(1, CommonConfig.getInstance(app).getWidgetNumber());
        // Only after the last widget is deleted and the provider disabled is the service stopped
        // and the count zero.
        system(AppWidgetManager.ACTION_APPWIDGET_DELETED, ids[1]);
        system(AppWidgetManager.ACTION_APPWIDGET_DISABLED, ids[1]);
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertEquals(0, CommonConfig.getInstance(app).getWidgetNumber());
        // Destroying the controller runs the service's onDestroy, so its timer does not reach the
        // next test.
        service.destroy();
    }

    /** What the home screen's host sends the provider when widgets go. */
    private void system(String action, int id) {
        // The broadcast names the provider explicitly, so only AlarmWidgetProvider receives it.
        // The idle lets its handling finish before the asserts.
        app.sendBroadcast(new Intent(action).setComponent(new ComponentName(app, AlarmWidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        shadowOf(getMainLooper()).idle();
    }

    /** Opens the settings tab and taps the notification switch. */
    private Notification switchNotifyOn() {
        // The settings tab has to be shown first, otherwise the switch isn't in the view tree.
        settings = Launch.main();
        settings.findViewById(R.id.setting_entrance).performClick();
        shadowOf(getMainLooper()).idle();
        settings.findViewById(R.id.setting_notify_switch).performClick();
        shadowOf(getMainLooper()).idle();
        Notification n = notification();
        assertNotNull(n);
        return n;
    }

    private Notification notification() {
        // Id 0 is the notification id these tests expect the app to post under; the shadow gives
        // null when none is posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    private View apply(Notification n) {
        // The RemoteViews are inflated into a throwaway parent so that their views can be found
        // and clicked like normal views.
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    private AlarmDbInfo alarm(String title, long at) {
        // A CUSTOM, switched-on alarm that has not been stored; callers decide whether to store it
        // through AlarmInfoManager or DbHelper.
        AlarmDbInfo alarm = new AlarmDbInfo();
        alarm.setTitle(title);
        alarm.setType(AlarmType.CUSTOM);
        alarm.setSwitchOn(true);
        alarm.setRingTimeStamp(at);
        return alarm;
    }

    private void addAlarm(String title, long at) {
        // The manager is the path that notifies listeners, and the idle lets the notification and
        // the widget update before anything is checked.
        AlarmInfoManager.getInstance().addAlarmInfo(alarm(title, at));
        shadowOf(getMainLooper()).idle();
    }

    /** Taps a view of a notification or widget and returns the intent of the screen it starts. */
    private Intent click(View root, int id, Class<? extends Activity> expected) {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only the tap's start counts
        }
        // Only the first activity started after the tap is examined. Its component class must
        // match expected.
        root.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the editor from the intent and checks it starts a new alarm of the type with that title. */
    private static void editorShows(Intent intent, int title) {
        // setup() runs create, start and resume. The 100 ms idle lets posted work fill in the
        // editor's title.
        Activity editor = Robolectric.buildActivity(ClockManageActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        String expected = editor.getString(title);
        assertTrue("editor shows no " + expected, hasText(editor.getWindow().getDecorView(), expected));
    }

    private static boolean hasText(View v, String text) {
        // contentEquals compares against any CharSequence, so styled text with the same characters
        // also matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        // Depth-first search over children; it returns at the first match.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(View root, int id) {
        // The view must be a TextView, otherwise the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
