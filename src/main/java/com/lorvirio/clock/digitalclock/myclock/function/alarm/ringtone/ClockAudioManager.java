/*
 * Wraps AudioManager so that volume and audio-focus calls target the alarm stream by default.
 * Volume calls act on STREAM_ALARM, and the shorter requestAudioFocus overloads fill in that
 * stream and a transient-gain hint before delegating.
 */
package com.lorvirio.clock.digitalclock.myclock.function.alarm.ringtone;

import android.content.Context;
import android.media.AudioManager;

public class ClockAudioManager {

    private AudioManager audioManager;

    private final static int STREAM_TYPE = AudioManager.STREAM_ALARM;

    public ClockAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVolume(int volume) {
        // Valid values run from 0 to getMaxVolume().
        audioManager.setStreamVolume(STREAM_TYPE, volume, AudioManager.FLAG_ALLOW_RINGER_MODES);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(STREAM_TYPE);
    }

    public int getCurrentVolume() {
        return audioManager.getStreamVolume(STREAM_TYPE);
    }

    public int requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener, int streamType, int durationHint) {
        // Returns AUDIOFOCUS_REQUEST_GRANTED or AUDIOFOCUS_REQUEST_FAILED from the platform.
        return audioManager.requestAudioFocus(listener, streamType, durationHint);
    }

    public int requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener, int durationHint) {
        return requestAudioFocus(listener, STREAM_TYPE, durationHint);
    }


    public int requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        // Transient gain asks other apps to pause only for the length of the ring.
        return requestAudioFocus(listener, STREAM_TYPE, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void abandonAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        audioManager.abandonAudioFocus(listener);
    }
}
