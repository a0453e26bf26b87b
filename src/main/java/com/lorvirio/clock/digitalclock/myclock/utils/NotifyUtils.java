/*
 * Builds and removes one permanent, non-dismissible status-bar notification whose custom layout
 * shows the next ringing alarm and shortcut buttons. showNotifyTool checks the notify-tool
 * setting, then builds the notification around createOngoingView, which picks a layout by device
 * brand and fills it through setAlarmInfo or setNoAlarmInfo depending on what getFirstAlarmInfo
 * returns. showNotifyTool and cancelNotify share the static manager and the fixed ID 0, so a
 * second show replaces the shown notification and cancel removes it.
 */
package com.lorvirio.clock.digitalclock.myclock.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lorvirio.clock.digitalclock.myclock.MainActivity;
import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmInfoManager;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.manage.ClockManageActivity;

import java.util.Calendar;
import java.util.List;

public class NotifyUtils {

    /**
     * Shared by showNotifyTool and cancelNotify; both must use the same ID for cancel to remove
     * what show posted.
     */
    private static final int PERMANENT_NOTIFY_ID = 0;

    /**
     * Cached NotificationManager, set by every showNotifyTool that gets past the setting check,
     * and lazily by cancelNotify when nothing has set it yet.
     */
    public static NotificationManager manager;

    private static final String TAG = NotifyUtils.class.getSimpleName();

    public final static String NOTIFY_SOURCE = "notify_source";

    public static void showNotifyTool(Context mContext) {
        CommonConfig config = CommonConfig.getInstance(mContext);
        // With the notify tool turned off in settings nothing is posted, and a notification that
        // is already showing is left as it is.
        if (!config.isNotifyToolOpen()) return;
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        // Tapping the notification body opens MainActivity; request code 0 keeps this
        // PendingIntent apart from the 1001 to 1004 ones used by the layout's tap targets.
        builder.setContentIntent(PendingIntent.getActivity(mContext, 0, new Intent(mContext, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        //5.0以上只用彩色图表作为标识图
        if (Build.VERSION.SDK_INT > 19) {
            // Above API level 19 the launcher icon is set as both small and large icon; at 19 and
            // below only the small icon is set, with level 0.
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher));
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher, 0);
        }

        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setAutoCancel(false);
        builder.setWhen(System.currentTimeMillis());
        builder.setOngoing(true);
        builder.setCustomContentView(createOngoingView(mContext));
        Notification notification = builder.build();
        // FLAG_NO_CLEAR is added to the flags the builder set, so the ongoing flag stays.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        manager.notify(PERMANENT_NOTIFY_ID, notification);
    }

    public static void cancelNotify(Context mContext) {
        if (manager == null) {
            manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        manager.cancel(PERMANENT_NOTIFY_ID);
    }

    /**
     * Wires four tap targets on the layout. The app icon and the alarm area open MainActivity with
     * different notify_source extras, and the drink and schedule buttons open ClockManageActivity
     * create intents for AlarmType.DRINK and AlarmType.SCHEDULE. Each PendingIntent has its own
     * request code, 1001 to 1004, because with FLAG_UPDATE_CURRENT a repeated code and an equal
     * intent would make a later call overwrite the earlier extras.
     */
    private static RemoteViews createOngoingView(Context mContext) {
        RemoteViews remoteViews = getRemoteViewByBrand(mContext);
        Intent enterMainIntent = new Intent(mContext, MainActivity.class);
        enterMainIntent.putExtra("enter_main_source", "1");
        enterMainIntent.putExtra(NOTIFY_SOURCE, "notibartool_enable_icon");
        PendingIntent piEnterMain = PendingIntent.getActivity(mContext, 1001, enterMainIntent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notify_alarm_icon, piEnterMain);
        AlarmDbInfo alarm = getFirstAlarmInfo();
        enterMainIntent.putExtra(NOTIFY_SOURCE, "notibartool_alarm_icon");
        if (alarm != null) {
            setAlarmInfo(remoteViews, alarm, mContext);
            remoteViews.setOnClickPendingIntent(R.id.notify_alarm_container, PendingIntent.getActivity(mContext, 1002,
                    enterMainIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            setNoAlarmInfo(remoteViews, mContext);
            remoteViews.setOnClickPendingIntent(R.id.notify_alarm_container, PendingIntent.getActivity(mContext, 1002,
                    enterMainIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        PendingIntent piDrink = PendingIntent.getActivity(mContext, 1003, ClockManageActivity
                .getCreateNotifyIntent(mContext, AlarmType.DRINK.ordinal(), "notibartool_drink_icon",
                        12), PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notify_drink, piDrink);
        PendingIntent piSchedule = PendingIntent.getActivity(mContext, 1004, ClockManageActivity
                .getCreateNotifyIntent(mContext, AlarmType.SCHEDULE.ordinal(), "notibartool_schedule_icon", 13),
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notify_schedule, piSchedule);
        return remoteViews;
    }

    /**
     * Checks MIUI first, then uses the OPPO layout only when Build.BRAND equals OPPO exactly,
     * since the comparison is case-sensitive, and otherwise falls back to the default layout.
     * createOngoingView addresses views by the same IDs whatever layout is chosen, so each layout
     * needs them.
     */
    private static RemoteViews getRemoteViewByBrand(Context mContext) {
        RemoteViews remoteViews = null;
        if (MIUIUtils.isMIUI()) {
            remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_miui_ongoing);
        } else if (Build.BRAND.equals(BRAND_OPPO)) {
            remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_oppo_ongoing);
        } else {
            remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_ongoing);
        }
        return remoteViews;
    }

    private static void setNoAlarmInfo(RemoteViews remoteViews, Context mContext) {
        remoteViews.setTextViewText(R.id.notify_alarm_title,
                mContext.getResources().getString(R.string.app_name));
        remoteViews.setTextViewText(R.id.notify_alarm_time,
                mContext.getResources().getString(R.string.notify_no_alarm));
        remoteViews.setTextViewText(R.id.notify_alarm_date,
                DateUtils.formatYDMDate(Calendar.getInstance(), mContext.getString(R.string.format_of_YMD)));
    }

    private static final String BRAND_OPPO = "OPPO";

    /**
     * Both branches format the alarm's recent ring timestamp with formatTimeByAMP, and the date
     * line uses that same timestamp with the format_of_YMD pattern.
     */
    private static void setAlarmInfo(RemoteViews remoteViews, AlarmDbInfo alarm, Context mContext) {
        remoteViews.setTextViewText(R.id.notify_alarm_title, alarm.getTitle());
        Calendar recentRingTime = DateUtils.getCalendar(alarm.getRecentRingTimestamp());
        if (alarm.getType() == AlarmType.DRINK || alarm.getType() == AlarmType.MEDICINE) {
            remoteViews.setTextViewText(R.id.notify_alarm_time,
                    DateUtils.formatTimeByAMP(DateUtils.getCalendar(alarm.getRecentRingTimestamp()), mContext));
        } else {
            remoteViews.setTextViewText(
                    R.id.notify_alarm_time, DateUtils.formatTimeByAMP(recentRingTime, mContext));
        }
        remoteViews.setTextViewText(R.id.notify_alarm_date, DateUtils.formatYDMDate(recentRingTime, mContext.getString(R.string.format_of_YMD)));
    }

    /**
     * Returns the first entry of getAllRingAlarmInfo(false), or null when that list is empty;
     * createOngoingView shows the no-alarm text on null.
     */
    public static AlarmDbInfo getFirstAlarmInfo() {
        List<AlarmDbInfo> recentAllRingAlarms = AlarmInfoManager.getInstance().getAllRingAlarmInfo(false);
        if (recentAllRingAlarms.isEmpty()) {
            return null;
        } else {
            return recentAllRingAlarms.get(0);
        }
    }
}
