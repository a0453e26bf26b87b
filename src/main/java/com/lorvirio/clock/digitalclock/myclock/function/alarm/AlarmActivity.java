/*
 * Full-screen alarm screen opened with an alarm id. It loads the record and updates or deletes it
 * for this ring, wakes the device, lifts the keyguard, shows a clock refreshed every second and
 * plays the ringtone through AlarmRingtoneController. The user either closes it or snoozes it, and
 * snoozing writes an accumulated ring delay back to the store. Loading must come first: a missing
 * record finishes the screen before any view, timer, lock or player exists, so onDestroy releases
 * only what was created. Leaving the foreground or finishing stops the sound.
 */
package com.lorvirio.clock.digitalclock.myclock.function.alarm;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.activity.BaseActivity;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmInfoManager;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmTimeParserManager;
import com.lorvirio.clock.digitalclock.myclock.database.RepeatType;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.analytics.event.LocaleMusicEvent;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.LanguageUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.NotifyUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.WidgetUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AlarmActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AlarmActivity.class.getSimpleName();

    /**
     * Default snooze length in milliseconds (300000), used when the record's own delay is 0.
     */
    private static final int ALARM_DELAY = 5 * 60 * 1000;

    /**
     * Read once while the view is built; every later tick reuses it.
     */
    private boolean isTwelveHours;

    private TextView mAlarmTimeView;

    private TextView mAlarmDescView;

    private TextView mAlarmApm;

    /**
     * Held from wakeScreenOn until onDestroy, which releases it and then re-enables the keyguard.
     */
    private PowerManager.WakeLock mWakeLock;

    private KeyguardManager.KeyguardLock mKeyguardLock;

    /**
     * The record this screen shows and snoozes; its title, type and delays are read from here.
     */
    private AlarmDbInfo mAlarmInfo;

    private CountDownTimer mCountTimer;

    private TextView mAlarmTipView;

    private AlarmRingtoneController mRingtoneController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before the content is set so the window can appear on top of the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        // initData may finish the activity when the alarm no longer exists; then nothing else is
        // set up, which is why onDestroy null-checks every resource.
        if (initData()) {
            wakeScreenOn();
            initView();
            startTimer();
            initAlarm();
        }

    }

    private void initAlarm() {
        mRingtoneController = new AlarmRingtoneController(this);
        // setConfig must come before play, because play relies on the duration, vibration and
        // volume settings that it stores.
        mRingtoneController.setConfig(mAlarmInfo, new CommonConfig(this));
        mRingtoneController.play();

        // Reports source "1" when there is no custom path (a system ringtone) and "0" for a custom
        // file.
        Analytics.getEventSender(LocaleMusicEvent.RingSourceEvent.getValue())
                .addParam("source", TextUtils.isEmpty(mAlarmInfo.getCustomRingtone()) ? "1" : "0")
                .sendEvent();
    }

    @Override
    protected void setStatusBarTransparent(Window window) {
        // From Lollipop the layout extends behind a hidden, transparent status bar; on KitKat only
        // a translucent status bar can be requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    private void wakeScreenOn() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; the lock has no
        // timeout and is released only in onDestroy.
        mWakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK,
                "Tag");
        mWakeLock.acquire();
        // Disables the keyguard while this screen is alive; onDestroy re-enables it.
        mKeyguardLock = keyguardManager.newKeyguardLock("");
        mKeyguardLock.disableKeyguard();
    }

    private void refreshData(@NonNull AlarmDbInfo alarmInfo) {
        // The clone is taken before the stored record is reset or deleted, so mAlarmInfo keeps the
        // earlier ring delay that the snooze arithmetic in onClick adds to.
        mAlarmInfo = alarmInfo.clone();
        // isRepeat(type, 0) is true only for a one-off alarm, so this branch is the repeating one:
        // clearing any snooze delay keeps the record for its next ring.
        if (!RepeatType.isRepeat(alarmInfo.getRepeatType(), RepeatType.DISPOSAL)) {  //不重复的普通闹钟，点了闹钟之后，立即设置闹钟delay为0
            alarmInfo.setRingDelay(0);
            AlarmInfoManager.getInstance().updateAlarmInfo(alarmInfo);
        } else {
            // Drink and medicine reminders are removed when DateUtils.isExpired reports their most
            // recent ring time as expired; otherwise they stay stored with the delay cleared.
            if (alarmInfo.getType() == AlarmType.DRINK || alarmInfo.getType() == AlarmType.MEDICINE) {  //喝水和吃药等小睡闹钟，点了闹钟之后，立即设置闹钟delay为0
                Calendar curCal = Calendar.getInstance();
                Calendar recentTime = AlarmTimeParserManager.getTimeParser(alarmInfo).getRecentRingTime(alarmInfo, curCal);

                if (DateUtils.isExpired(recentTime)) {
                    AlarmInfoManager.getInstance().deleteAlarmInfo(alarmInfo);
                } else {
                    alarmInfo.setRingDelay(0);
                    AlarmInfoManager.getInstance().updateAlarmInfo(alarmInfo);
                }
            } else {
                // Other one-off alarms are deleted here; the snooze path adds the clone back with
                // a new delay.
                AlarmInfoManager.getInstance().deleteAlarmInfo(alarmInfo);
            }
        }
    }


    private void initView() {
        View closeView = findViewById(R.id.close_container);
        closeView.setOnClickListener(this);

        View delayView = findViewById(R.id.delay_container);
        delayView.setOnClickListener(this);


        mAlarmTimeView = findViewById(R.id.alarm_time);
        mAlarmDescView = findViewById(R.id.alarm_desc);
        mAlarmTipView = findViewById(R.id.alarm_tip);
        // This 24-hour text is replaced at once by invalidateDateInfo in the user's chosen format.
        mAlarmTimeView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime()));

        mAlarmApm = findViewById(R.id.alarm_time_apm);
        isTwelveHours = CommonConfig.getInstance(this).isTwelveHours();
        invalidateDateInfo(isTwelveHours);
        // Medicine, drink, eye-rest, sedentary and dining reminders cannot be snoozed, so the
        // snooze button is hidden and the close button moves to the centre.
        if (mAlarmInfo != null
                && (mAlarmInfo.getType() == AlarmType.MEDICINE || mAlarmInfo.getType() == AlarmType.DRINK
                    || mAlarmInfo.getType() == AlarmType.RELAXEYES || mAlarmInfo.getType() == AlarmType.SEDENTARY
                    || mAlarmInfo.getType() == AlarmType.DINING)) {
            delayView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Passing 0 as the anchor removes the rule; the end-alignment rule exists only from
            // API 17, hence the version check.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
            }
            closeView.setLayoutParams(params);
        }
        showTitleAndDesc();
    }

    /**
     * 日期显示和 ampm badge显示
     */
    private void invalidateDateInfo(boolean isTwelveHours) {

        final Calendar calendar = Calendar.getInstance();

        if (isTwelveHours) {
            // Calendar.AM_PM is 0 before noon and 1 after, which indexes the two labels; in
            // 24-hour mode the badge text is not set here.
            mAlarmApm.setText(getResources().getStringArray(R.array.array_ap_pm)[calendar.get(Calendar.AM_PM)]);
        }

        mAlarmTimeView.setText(getTime(calendar, isTwelveHours));

    }


    private String getTime(Calendar calendar, boolean isTwelveHours) {

        String strTime = "";
        // For Arabic the digits are built by hand; in 12-hour mode Calendar.HOUR gives 0 at noon
        // and midnight, shown as 12 as the "hh" pattern does.
        if (LanguageUtils.isArab()) {

            int hour = calendar.get(isTwelveHours ? Calendar.HOUR : Calendar.HOUR_OF_DAY);
            if (isTwelveHours && hour == 0) {
                hour = 12;
            }
            int min = calendar.get(Calendar.MINUTE);

            // Example: 9:07 becomes "09:07", since both parts are zero-padded to two digits by
            // hand.
            strTime = (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min);
        } else {
            // Other languages use the 12- or 24-hour pattern from resources, formatted in the
            // default locale.
            strTime = new SimpleDateFormat(isTwelveHours ? getResources().getString(R.string.hour_12_time) : getResources()
                    .getString(R.string.hour_24_time),
                    Locale.getDefault()).format(calendar.getTime());
        }

        return strTime;
    }

    private boolean initData() {
        // -1 is returned when the extra is absent; a negative id or a record that is no longer
        // stored ends the screen.
        long alarmId = getIntent().getLongExtra(AlarmReceiver.EXTRA_ALARM_ID, -1);
        AlarmDbInfo alarmInfo = AlarmInfoManager.getInstance().getAlarmDbInfo(alarmId);

        boolean result = true;
        if (alarmId < 0 || alarmInfo == null) {
            finish();
            result = false;
        } else {
            refreshData(alarmInfo);
        }
        return result;
    }

    private void startTimer() {

        // Long.MAX_VALUE makes the timer effectively never finish; onDestroy cancels it.
        mCountTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick redraws the time and the am/pm label, so a new minute shows within a
                // second.
                invalidateDateInfo(isTwelveHours);
            }

            @Override
            public void onFinish() {

            }
        };

        // start ticking at the next full second
        mAlarmTimeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen may be destroyed within this first second; starting the timer after
                // onDestroy cancelled it would leave it ticking. Example: at 08:00:00.300 the
                // start waits 700 ms.
                if (!isDestroyed()) {
                    mCountTimer.start();
                }
            }
        }, 1000 - Calendar.getInstance().get(Calendar.MILLISECOND));
    }

    private void showTitleAndDesc() {
        mAlarmTipView.setText(mAlarmInfo.getTitle());
        mAlarmDescView.setText(mAlarmInfo.getDesc());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the alarm-running flag that AlarmReceiver set before it launched this screen.
        CommonConfig.getInstance(this).setAlarmStart(false);
        if (mCountTimer != null) {
            mCountTimer.cancel();
        }
        if (mRingtoneController != null) {
            // onStop or finish has already stopped playback; this releases the player itself.
            mRingtoneController.destroy();
        }
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
        }
    }

    @Override
    protected void onStop() {
        // Whenever the screen leaves the foreground, for example on the home key, sound and
        // vibration stop, and nothing in this class starts them again.
        super.onStop();
        if (mRingtoneController != null) {
            mRingtoneController.stopPlay();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_container:
                Analytics.getEventSender("screen_close_click").sendEvent();
                // Closing shows the notification tool and refreshes widgets before the screen
                // ends.
                NotifyUtils.showNotifyTool(this);
                WidgetUtils.sendUpdateWidgetBroadcast(this);
                finish();
                break;
            case R.id.delay_container:
                Analytics.getEventSender("screen_snooze_click")
                        .addParam("type", mAlarmInfo.getType().getProcessor().getAlarmEventType())
                        .sendEvent();
                // Example: a record delay of 0 means 300000 ms; if it rang at T and the click
                // comes at T+20000 with a stored ring delay of 0, the next ring is 0 + 20000 +
                // 300000 = 320000 ms after T.
                long delayTime = mAlarmInfo.getDelay() == 0 ? ALARM_DELAY : mAlarmInfo.getDelay();  //delay为0按默认走
                long currentTime = Calendar.getInstance().getTimeInMillis();
                long curDelayTime = currentTime - mAlarmInfo.getRecentRingTimestamp();   //闹钟响起的那一刻到点击稍后提醒这个时间间隔
                long nextRecentDelayTime = mAlarmInfo.getRingDelay() + curDelayTime;   //这个变量表示闹钟下一次响应是要在多少毫秒后响
                mAlarmInfo.setRingDelay(delayTime + nextRecentDelayTime);
                // The minutes shown follow the same choice: 300000 / 1000 / 60 = 5.
                Toast.makeText(this, getString(R.string.alarm_snoozing_mins, mAlarmInfo.getDelay() == 0 ? ALARM_DELAY / 1000 / 60 : mAlarmInfo.getDelay() / 1000 / 60), Toast.LENGTH_SHORT).show();
                // Records with repeat type 0 are inserted again from the copy; all others are
                // updated in place.
                if (mAlarmInfo.getRepeatType() == 0) { //不重复的走这个逻辑
                    AlarmInfoManager.getInstance().addAlarmInfo(mAlarmInfo);
                } else {
                    AlarmInfoManager.getInstance().updateAlarmInfo(mAlarmInfo);
                }
                finish();

                break;
        }
    }


    @Override
    public void finish() {
        // Stopping here covers close, snooze, back and the early finish in initData, where the
        // controller is still null.
        if (mRingtoneController != null) {
            mRingtoneController.stopPlay();
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume keys are consumed on press and release, so they do not change the volume or reach
        // the default handling while the alarm rings.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        // Back is only logged here; the default key handling still runs and closes the screen,
        // which stops the sound through finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Analytics.getEventSender("screen_phone_back_click").sendEvent();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
