/*
 * Plays a ringtone URI on the alarm stream and drives the device vibrator for a ringing alarm. One
 * MediaPlayer is created lazily and reused: playRing resets it through stopRing, sets the source
 * and prepares it asynchronously, and onPrepared takes audio focus and starts playback. Focus is
 * given back in onCompletion or stopRing, and an optional completion listener is called after
 * that. Vibration runs apart from playback, through the system Vibrator, which is fetched on first
 * use.
 */
package com.lorvirio.clock.digitalclock.myclock.function.alarm.ringtone;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.support.annotation.NonNull;

public class ClockRingManager implements IClockRingManager, MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnPreparedListener {

    public static final int STREAM_TYPE = AudioManager.STREAM_ALARM;

    private Context mContext;

    private MediaPlayer mMediaPlayer;

    private Vibrator mVibrator;

    private ClockAudioManager mAudioManager;

    /**
     * The caller's completion callback for the current play; each playRing replaces it, and it is
     * null when none was given.
     */
    private MediaPlayer.OnCompletionListener listener;

    private ClockRingManager(Context context) {
        mContext = context;
        mAudioManager = new ClockAudioManager(context);
    }


    public static ClockRingManager create(Context context) {
        return new ClockRingManager(context);
    }

    private MediaPlayer getMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // Listeners are registered only once, here, so every later play on this instance
            // reports back to this object.
            mMediaPlayer.setAudioStreamType(STREAM_TYPE);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnPreparedListener(this);
        }
        return mMediaPlayer;
    }

    private Vibrator getVibrator() {
        if (mVibrator == null) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return mVibrator;
    }


    /**
     * Returns false when the source cannot be opened, so the caller can play another one.
     */
    public boolean playRing(@NonNull Uri uri, boolean isLooping, MediaPlayer.OnCompletionListener listener) {
        // stopRing returns the player to the idle state, which setDataSource requires.
        stopRing();
        try {
            getMediaPlayer().setDataSource(mContext, uri);
            getMediaPlayer().setLooping(isLooping);
            this.listener = listener;
            // prepareAsync returns at once and playback begins later in onPrepared, so true means
            // only that preparation started.
            getMediaPlayer().prepareAsync();
        } catch (Throwable e) {
            // Catching Throwable turns a bad source into a false result instead of an exception.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean playRing(Uri uri, boolean isLooping) {
        return playRing(uri, isLooping, null);
    }

    public void stopRing() {
        // Also called before the first play, on a fresh idle player. Focus taken in onPrepared is
        // given back here, since a looping ring never completes.
        getMediaPlayer().stop();
        getMediaPlayer().reset();
        mAudioManager.abandonAudioFocus(this);
    }

    public boolean isPlaying() {
        return getMediaPlayer().isPlaying();
    }

    public void startVibrate(long milliseconds) {
        getVibrator().vibrate(milliseconds);
    }

    public void loopVibrate() {
        // Pattern: wait 500 ms, vibrate 1500 ms, wait 500 ms, vibrate 1500 ms; repeat index 0
        // loops it until cancelVibrate.
        getVibrator().vibrate(new long[]{500, 1500, 500, 1500}, 0);
    }

    public void cancelVibrate() {
        // Skips the call when no vibration was ever started, so no Vibrator is looked up just to
        // cancel.
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    public void destroy() {
        // Must be the last call on this object, because release frees the player's native
        // resources.
        getMediaPlayer().reset();
        getMediaPlayer().release();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Focus is released when playback ends; looping playback releases it in stopRing.
        mAudioManager.abandonAudioFocus(this);
        // Runs after focus is given back, so the caller sees playback fully finished.
        if (listener != null) {
            listener.onCompletion(mp);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // On a looping player, a finished seek ends the ring through stopRing.
        if(mp.isLooping())
            this.stopRing();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Focus is requested only once the source is ready; the result isn't checked, and playback
        // starts either way.
        mAudioManager.requestAudioFocus(this);
        mp.start();
    }
}
