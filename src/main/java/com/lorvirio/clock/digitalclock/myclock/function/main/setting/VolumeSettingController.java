/*
 * Binds the alarm-volume seek bar in settings to the audio stream and to the ringtone volume
 * stored in CommonConfig. The bar runs from 0 to the stream's maximum. Every progress change sets
 * the stream volume and saves it, and touching the bar starts a preview of the system default
 * ringtone if nothing is playing. Callers stop that preview with stopRing, test vibration with
 * tasteVibrate and cancelVibrate, and reset the bar to the stored value with recoveryVolume.
 */
package com.lorvirio.clock.digitalclock.myclock.function.main.setting;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.function.alarm.ringtone.ClockAudioManager;
import com.lorvirio.clock.digitalclock.myclock.function.alarm.ringtone.ClockRingManager;
import com.lorvirio.clock.digitalclock.myclock.function.alarm.ringtone.SystemRingtoneManager;

public class VolumeSettingController {
    /**
     * view to relate;
     */
    private View mView;

    Context context;

    /***
     * temporary volume setting bar default is relate to current alarm ring bar;
     */
    private SeekBar mRingSeekBar;

    private CommonConfig mConfig;
    private ClockRingManager mRingManager;
    private Uri mSettingRingUri;
    private ClockAudioManager mAudioManager;

    public VolumeSettingController(Context context, View mView) {
        this.context = context;
        this.mView = mView;
        initView();
    }

    private void initView() {
        mAudioManager = new ClockAudioManager(context);
        mConfig = new CommonConfig(context);
        mRingManager = ClockRingManager.create(context);
        // The preview always uses the system default ringtone, resolved once when the controller
        // is built.
        mSettingRingUri = new SystemRingtoneManager(context).getDefaultRingtoneUri();
        mRingSeekBar = mView.findViewById(R.id.setting_ring_bar);
        mRingSeekBar.setMax(mAudioManager.getMaxVolume());
        // Set before the listener is attached, so the initial value is not written back to the
        // stream or the config.
        mRingSeekBar.setProgress(mConfig.getRingtoneVolume(mAudioManager.getCurrentVolume()));
        mRingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so setProgress calls made in code, such as the one in
                // recoveryVolume, also set the stream volume and save it.
                mAudioManager.setVolume(progress);
                recordVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts the preview with the system default ringtone unless it is already
                // playing.
                if (!mRingManager.isPlaying())
                    mRingManager.playRing(mSettingRingUri, false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void stopRing() {
        mRingManager.stopRing();
    }

    public void tasteVibrate() {
        // Vibrates for 200 ms as a sample; cancelVibrate stops it early.
        mRingManager.startVibrate(200L);
    }

    public void cancelVibrate() {
        mRingManager.cancelVibrate();
    }

    public void recoveryVolume() {
        // Through the seek bar listener, this also reapplies the stored volume to the stream and
        // saves it again.
        mRingSeekBar.setProgress(mConfig.getRingtoneVolume(mAudioManager.getCurrentVolume()));
    }

    private void recordVolume(int progress) {
        mConfig.setRingtoneVolume(progress);
    }
}
