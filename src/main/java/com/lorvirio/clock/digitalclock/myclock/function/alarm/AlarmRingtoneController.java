/*
 * Plays the sound for one alarm. setConfig resolves the ringtone URI and reads the vibration,
 * volume-ramp and duration settings; play then starts the ring and, if enabled, vibration, either
 * directly or through GradualTask, which raises the volume one step per second. CancelTask stops a
 * looping ring after the duration, and a one-shot ring stops its vibration when it completes. All
 * delayed work runs on one Handler so stopPlay can remove it, and stopPlay also restores the
 * volume captured in setConfig.
 */
package com.lorvirio.clock.digitalclock.myclock.function.alarm;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.function.alarm.ringtone.ClockAudioManager;
import com.lorvirio.clock.digitalclock.myclock.function.alarm.ringtone.ClockRingManager;
import com.lorvirio.clock.digitalclock.myclock.function.alarm.ringtone.SystemRingtoneManager;

import java.io.File;

class AlarmRingtoneController {

    /**
     * Bound to the looper of the thread that builds the controller; ramp steps and the timed stop
     * are posted here.
     */
    private Handler mHandler = new Handler();

    private Uri ringtoneUri;
    private final SystemRingtoneManager mRingtoneManager;

    private Context context;
    private boolean vibrate;
    private int playDuration;
    private GradualTask gradualTask;
    private CancelTask cancelTask;

    private static final int ALARM_MINUTE = 60 * 1000;

    private final ClockRingManager mRingManager;

    public AlarmRingtoneController(Context context) {
        this.context = context;
        this.mRingManager = ClockRingManager.create(context);
        mRingtoneManager = new SystemRingtoneManager(context);
    }

    public void setConfig(AlarmDbInfo alarmDbInfo, CommonConfig config) {
        this.ringtoneUri = getRingtoneUri(alarmDbInfo);
        this.vibrate = config.isVibration();
        boolean gradual = config.isAdjustRingtone();
        // Ring length in milliseconds; 0 means the ringtone plays once without looping.
        playDuration = getPlayRingTime(alarmDbInfo);
        if (gradual) {
            // The ramp task reads the current system volume now, not when play starts.
            this.gradualTask = new GradualTask(new ClockAudioManager(context), config, mHandler);
        }
    }


    /**
     * 获得闹钟铃声对应的Uri
     */
    private Uri getRingtoneUri(AlarmDbInfo alarmDbInfo) {

        Uri uri ;
        String customRingtone = alarmDbInfo.getCustomRingtone();

        if (TextUtils.isEmpty(customRingtone)) {

            // Stored ringtone numbers start at 1 and the system list at 0; an index with no URI
            // falls back to the default.
            uri = mRingtoneManager.getRingtoneUri(alarmDbInfo.getRingtone() - 1);
            if(uri == null) {
                uri = mRingtoneManager.getDefaultRingtoneUri();
            }

        } else {
            File file = new File(customRingtone);

            // A custom file that has since been removed falls back to the default ringtone.
            if (file.exists()) {
                uri = Uri.fromFile(file);
            } else {
                uri = mRingtoneManager.getDefaultRingtoneUri();
            }
        }

        return uri;
    }

    private void playRingtone(boolean loop) {
        boolean played = mRingManager.playRing(ringtoneUri, loop, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopVibrate();
            }
        });
        // A ringtone that cannot be opened gives way to the default one, so the alarm still sounds.
        Uri defaultUri = mRingtoneManager.getDefaultRingtoneUri();
        // The recursion ends because after one swap ringtoneUri equals the default.
        if (!played && defaultUri != null && !defaultUri.equals(ringtoneUri)) {
            ringtoneUri = defaultUri;
            playRingtone(loop);
        }
    }

    private void stopRingtone() {
        mRingManager.stopRing();
    }

    private void playVibrate() {
        if (vibrate) mRingManager.loopVibrate();
    }

    private void stopVibrate() {
        if (vibrate) mRingManager.cancelVibrate();
    }


    public void play() {
        // Example: duration code 2 gives 180000 ms, so the ring loops and stopPlay runs 3 minutes
        // later; code 0 plays once with no timer.
        boolean loop = playDuration > 0;
        if (gradualTask != null) {
            gradualTask.start(loop);
        } else {
            playRingtone(loop);
            playVibrate();
        }
        if(loop) {
            mHandler.postDelayed(getCancelTask(), playDuration);
        }
    }

    public void stopPlay() {
        stopRingtone();
        stopVibrate();
        // Removing the timed stop keeps it from firing after a manual stop; when CancelTask itself
        // calls this, the removal does nothing.
        if (cancelTask != null) {
            mHandler.removeCallbacks(cancelTask);
        }
        if (gradualTask != null) {
            // Ends the ramp and restores the captured system volume.
            gradualTask.cancel();
        }
    }

    private int getPlayRingTime(AlarmDbInfo alarmDbInfo) {
        int interval = 0;
        switch (alarmDbInfo.getAlarmDuration()) {
            case 0: //不响铃
                interval = 0;
                break;
            case 1: //1分钟
                interval = ALARM_MINUTE;
                break;
            case 2: //3分钟
                interval = 3 * ALARM_MINUTE;
                break;
            case 3: //5分钟
                interval = 5 * ALARM_MINUTE;
                break;
            // Unknown codes ring for one minute.
            default:
                interval = ALARM_MINUTE;
                break;
        }
        return interval;
    }

    private Runnable getCancelTask() {
        // A single shared instance, so removeCallbacks in stopPlay matches the runnable that play
        // posted.
        if (cancelTask == null) {
            cancelTask = new CancelTask();
        }
        return cancelTask;
    }

    public void destroy() {
        mRingManager.destroy();
    }

    private class GradualTask implements Runnable {
        private static final int GRADUAL_FREQUENT = 1000;
        private int initialVolume = 0;
        private final int systemVolume;
        private int settingVolume;
        private ClockAudioManager mAudioManager;
        private Handler handler;

        public GradualTask(ClockAudioManager audioManager, CommonConfig config, Handler handler) {
            this.mAudioManager = audioManager;
            systemVolume = audioManager.getCurrentVolume();
            settingVolume = config.getRingtoneVolume(systemVolume);
            this.handler = handler;
        }

        @Override
        public void run() {
            // Volume climbs one step per second up to settingVolume; for example, a target of 7 is
            // reached after 7 seconds.
            if (initialVolume < settingVolume) {
                initialVolume ++;
                mAudioManager.setVolume(initialVolume);
                handler.postDelayed(this, GRADUAL_FREQUENT);
            }
        }

        public void start(boolean loop) {
            // Sets the stream to volume 0 before the ring starts, so the ramp begins from silence.
            mAudioManager.setVolume(initialVolume);
            playRingtone(loop);
            playVibrate();
            handler.postDelayed(this, GRADUAL_FREQUENT);

        }

        public void cancel() {
            handler.removeCallbacks(this);
            mAudioManager.setVolume(systemVolume);
        }
    }

    private class CancelTask implements Runnable {

        @Override
        public void run() {
            stopPlay();
        }
    }
}
