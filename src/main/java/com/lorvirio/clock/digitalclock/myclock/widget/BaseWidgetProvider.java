/*
 * Drives home-screen widgets that show today's date, the current time and the first ringing alarm,
 * with tap targets into the app. Subclasses supply the widget component, layout and style name.
 * onUpdate and the custom update broadcast both lead to updateAllAppWidgets, which builds
 * RemoteViews for each of the subclass's widget ids. onEnabled and onDisabled keep a shared widget
 * count in CommonConfig and start or stop the background service when that count allows.
 */
package com.lorvirio.clock.digitalclock.myclock.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.lorvirio.clock.digitalclock.myclock.MainActivity;
import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmInfoManager;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.manage.ClockManageActivity;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.LanguageUtils;

import java.util.List;

public abstract class BaseWidgetProvider extends AppWidgetProvider {

    private static final String TAG = BaseWidgetProvider.class.getSimpleName();
    /**
     * When this action reaches onReceive, every widget of this provider is rebuilt at once,
     * outside the system's own update schedule.
     */
    private static final String ACTION_UPDATE_ALARM_STYLE_WIDGET = "com.lorvirio.clock.digitalclock.myclock.UPDATE_ALARM_WIDGET";
    /**
     * Action used to address the widget service; onEnabled and onDisabled both build their intent
     * from it plus this app's package.
     */
    private static final String APPWIDGET_SERVICE_ACTION = "android.appwidget.action.APP_WIDGET_SERVICE";

    public ComponentName mComponentName;

    private Intent intent;

    /**
     * The given ids are not used, because updateAllAppWidgets looks up every id of this provider
     * itself.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateAllAppWidgets(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.e(TAG, "onDeleted");
        Analytics.getEventSender("widget_delete_type").addParam("style", getCurStyle()).sendEvent();
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        Log.e(TAG, "onEnabled");
        // Counts this provider as active; onDisabled lowers the same count.
        CommonConfig.getInstance(context).setWidgetNumber(true);
        Analytics.getEventSender("widget_add_type").addParam("style", getCurStyle()).sendEvent();
        intent = new Intent();
        intent.setAction(APPWIDGET_SERVICE_ACTION);
        intent.setPackage(context.getPackageName());
        // setPackage keeps the action intent within this app. Starting an already running service
        // only delivers another onStartCommand, and AppWidgetService creates its minute timer just
        // once.
        context.startService(intent);
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        // The count goes up once per provider in onEnabled, so it goes down once here, when the
        // provider's last widget is removed, rather than per widget in onDeleted.
        CommonConfig.getInstance(context).setWidgetNumber(false);
        Log.e(TAG, "onDisabled: " + CommonConfig.getInstance(context).getWidgetNumber());
        int count = CommonConfig.getInstance(context).getWidgetNumber();
        // With several provider subclasses the service keeps running until the last one is
        // disabled. For example, two enabled providers give a count of 2; disabling one leaves 1,
        // so nothing is stopped.
        if (count <= 0) {
            intent = new Intent();
            intent.setAction(APPWIDGET_SERVICE_ACTION);
            intent.setPackage(context.getPackageName());
            context.stopService(intent);
            super.onDisabled(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e(TAG, "Action: " + action);
        if (ACTION_UPDATE_ALARM_STYLE_WIDGET.equals(action)) {
            updateAllAppWidgets(context);
        }
        // super still runs for every action, so AppWidgetProvider can route the system's update,
        // enable, disable and delete broadcasts to the callbacks above.
        super.onReceive(context, intent);
    }

    private void updateAllAppWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager != null) {
            // The subclass's component limits the ids to this provider's widgets; with none placed
            // the array is empty and nothing is updated.
            int[] ids = manager.getAppWidgetIds(getComponentName(context));
            // when length > 0, update widget
            if (ids.length > 0) {
                Log.e(TAG, "ids:" + ids.length);
                for (int id : ids) {
                    // Each widget gets its own RemoteViews filled with the same content;
                    // getFirstAlarmInfo is queried again for every id.
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getWidgetLayout());
                    AlarmDbInfo alarmDbInfo = getFirstAlarmInfo();
                    if (alarmDbInfo != null) {
                        setAlarmInfo(remoteViews, alarmDbInfo, context);
                    } else {
                        setNoAlarmInfo(remoteViews, context);
                    }
                    setPendingIntent(context, remoteViews);

                    // This replaces the whole widget view, so every text field and click handler
                    // must be set above on each pass.
                    manager.updateAppWidget(id, remoteViews);
                }
            }
        }
    }

    private void setPendingIntent(Context context, RemoteViews remoteViews) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("enter_main_source", "2");
        // Request code 1008 with FLAG_UPDATE_CURRENT means every widget shares one PendingIntent,
        // and its extras are replaced on each update. The code differs from the notification's
        // 1001, so neither overwrites the other's extras. The three containers all open the main
        // screen.
        PendingIntent pi = PendingIntent.getActivity(context, 1008, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.widget_alarm_info_container, pi);
        remoteViews.setOnClickPendingIntent(R.id.widget_time_info_container, pi);
        remoteViews.setOnClickPendingIntent(R.id.widget_clock_container, pi);
        // The three create buttons use their own request codes 1005, 1006 and 1007. PendingIntent
        // matching ignores extras, so if these intents differ only in extras, a shared code with
        // FLAG_UPDATE_CURRENT would merge them into one intent carrying the last alarm type.
        remoteViews.setOnClickPendingIntent(R.id.widget_add_alarm, PendingIntent.getActivity(context, 1005, ClockManageActivity.getCreateWidgetIntent(context, AlarmType.CUSTOM.ordinal(), "17"), PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.widget_add_schedule, PendingIntent.getActivity(context, 1006, ClockManageActivity.getCreateWidgetIntent(context, AlarmType.SCHEDULE.ordinal(), "16"), PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.widget_add_drink, PendingIntent.getActivity(context, 1007, ClockManageActivity.getCreateWidgetIntent(context, AlarmType.DRINK.ordinal(), "15"), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private void setNoAlarmInfo(RemoteViews remoteViews, Context context) {
        // Russian uses its own full-date formatter; other languages share getFullCalendarTime.
        if (LanguageUtils.isRussian()) {
            remoteViews.setTextViewText(R.id.widget_alarm_date, DateUtils
                    .getFullCalendarTimeForRussian(context, System.currentTimeMillis()));
        } else {
            //更新 日期
            Log.e(TAG, DateUtils.getFullCalendarTime(context, System.currentTimeMillis()));
            remoteViews.setTextViewText(R.id.widget_alarm_date, DateUtils.getFullCalendarTime(
                    context, System.currentTimeMillis()));
        }

        // 更新时间
        Log.e(TAG, DateUtils.formatTimeByAMP(
                DateUtils.getCalendar(System.currentTimeMillis()), context));
        remoteViews
                .setTextViewText(R.id.widget_alarm_time, DateUtils.formatTimeByAMP(
                        DateUtils.getCalendar(System.currentTimeMillis()), context));

        // Without an alarm, the description says there is none, and the ring-time field shows the
        // app name in its place.
        remoteViews.setTextViewText(R.id.widget_alarm_desc, context.getResources().getString(R.string.notify_no_alarm));
        remoteViews.setTextViewText(R.id.widget_alarm_ring_time, context.getResources().getString(R.string.app_name));
    }

    private void setAlarmInfo(RemoteViews remoteViews, AlarmDbInfo alarmInfo,
                              Context context) {

        if (LanguageUtils.isRussian()) {
            remoteViews.setTextViewText(R.id.widget_alarm_date, DateUtils
                    .getFullCalendarTimeForRussian(context, System.currentTimeMillis()));
        } else {
            //更新 日期
            remoteViews.setTextViewText(R.id.widget_alarm_date, DateUtils.getFullCalendarTime(
                    context, System.currentTimeMillis()));
        }
        // 更新时间
        remoteViews
                .setTextViewText(R.id.widget_alarm_time, DateUtils.formatTimeByAMP(
                        DateUtils.getCalendar(System.currentTimeMillis()), context));
        // The alarm's title and its next ring time, formatted through a Calendar like the clock
        // above, fill the two fields that setNoAlarmInfo fills with placeholder text.
        remoteViews.setTextViewText(R.id.widget_alarm_desc, alarmInfo.getTitle());
        remoteViews.setTextViewText(R.id.widget_alarm_ring_time, DateUtils.formatTimeByAMP(
                DateUtils.getCalendar(alarmInfo.getRecentRingTimestamp()), context));

    }

    /**
     * Static, so callers outside a provider can get the same alarm the widgets show. Returns index
     * 0 of AlarmInfoManager's ringing alarms, or null when that list is empty, which makes
     * updateAllAppWidgets fall back to setNoAlarmInfo.
     */
    public static AlarmDbInfo getFirstAlarmInfo() {
        List<AlarmDbInfo> recentAlarms = AlarmInfoManager.getInstance().getAllRingAlarmInfo(false);
        return recentAlarms.isEmpty() ? null : recentAlarms.get(0);
    }

    /**
     * widget组件
     */
    public abstract ComponentName getComponentName(Context context);

    /**
     * Widget布局
     */
    public abstract int getWidgetLayout();

    /**
     * get widget's style string,for analysis
     */
    public abstract String getCurStyle();
}
