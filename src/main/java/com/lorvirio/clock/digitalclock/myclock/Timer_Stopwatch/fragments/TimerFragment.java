/*
 * Runs a countdown screen whose timing lives in a bound service. initView binds the service and
 * wires every control to onClick, and once the connection arrives the fragment registers itself to
 * receive IStopwatch callbacks. The time picker fills currentTimerMillis and startTime. Start and
 * continue hand the remaining time to the service with setTimerTotal before startStopwatch, and
 * pause reads the remaining time back. listenerStopwatchTime updates the text and the ring, and at
 * expiry either restarts from startTime or shows the close button with looping sound and
 * vibration. onDestroy clears the service notification, unbinds, and frees the sound resources.
 */
package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.fragments;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.interfaces.IStopwatch;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.services.AbstractStopwatchTimerService;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.services.TimerService;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.timepickerwithseconds.MyTimePickerDialog;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.timepickerwithseconds.TimePicker;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.utils.TimeUtils;

/**
 * Countdown timer screen; the countdown runs in a bound TimerService and this fragment mirrors it
 * through IStopwatch callbacks. currentTimerMillis holds the countdown in milliseconds, and
 * startTime keeps the last picked duration for repeat.
 */
public class TimerFragment extends BaseFragment implements View.OnClickListener, IStopwatch {
    private FloatingActionButton mBtnImgSetTimer;
    private FloatingActionButton mBtnImgStartTimer;
    private FloatingActionButton mBtnImgPauseTimer;
    private FloatingActionButton mBtnImgContinueTimer;
    private ImageView mBtnImgResetTimer;
    private SwitchCompat switchRepeat;
    private ProgressBar progressBarCircle;

    /**
     * Created and bound in initView. onDestroy unbinds through this same object, so it is set
     * before any teardown can run.
     */
    private ServiceConnection timerServiceConn;
    /**
     * Null until onServiceConnected, and null again after onServiceDisconnected. Each use below
     * checks it. Without the service, start, pause and continue only change the buttons, and
     * +1/+10 do nothing.
     */
    private AbstractStopwatchTimerService timerService;

    private long startTime, currentTimerMillis;
    /**
     * Sound played when the countdown expires. It may stay null if creation fails, and every sound
     * step below checks for null.
     */
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private TextView textElapsedTime;
    private FloatingActionButton mBtnImgCloseTimer;

    public static Fragment newInstance() {
        return new TimerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.timer_fragment, null);
        initView();
        return rootView;
    }

    private void initView() {
        timerServiceConn = new TimerServiceConnection();
        // Binding is asynchronous, so timerService stays null until TimerServiceConnection
        // receives it; the views set up below can be used before then. BIND_AUTO_CREATE creates
        // the service if it is not already running.
        listenerActivity.bindService(new Intent(listenerActivity, TimerService.class), timerServiceConn, Context.BIND_AUTO_CREATE);

        textElapsedTime = rootView.findViewById(R.id.text_elapsed_time);
        // Shows zero until a duration is picked or the service reports a running time.
        textElapsedTime.setText(TimeUtils.formatElapsedTime(0));

        mBtnImgSetTimer = rootView.findViewById(R.id.btn_img_set_time);
        mBtnImgSetTimer.setOnClickListener(this);

        mBtnImgCloseTimer = rootView.findViewById(R.id.btn_img_close_time);
        mBtnImgCloseTimer.setOnClickListener(this);

        mBtnImgStartTimer = rootView.findViewById(R.id.btn_img_start_time);
        mBtnImgStartTimer.setOnClickListener(this);

        mBtnImgPauseTimer = rootView.findViewById(R.id.btn_img_pause_time);
        mBtnImgPauseTimer.setOnClickListener(this);

        mBtnImgContinueTimer = rootView.findViewById(R.id.btn_img_continue_time);
        mBtnImgContinueTimer.setOnClickListener(this);

        mBtnImgResetTimer = rootView.findViewById(R.id.btn_img_reset_time);
        mBtnImgResetTimer.setOnClickListener(this);

        LinearLayout llPlusOne = rootView.findViewById(R.id.btn_plus_one);
        llPlusOne.setOnClickListener(this);

        LinearLayout llPlusTen = rootView.findViewById(R.id.btn_plus_ten);
        llPlusTen.setOnClickListener(this);

        progressBarCircle = rootView.findViewById(R.id.progressBarCircle);

        // The ring is sized to two thirds of the screen width on both sides. For example, a 1080
        // px wide screen gives a 720 px square.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;

        progressBarCircle = rootView.findViewById(R.id.progressBarCircle);
        width = (int) (width / 1.5);
        progressBarCircle.getLayoutParams().height = width;
        progressBarCircle.getLayoutParams().width = width;

        switchRepeat = rootView.findViewById(R.id.switch_repeat);

        vibrator = (Vibrator) listenerActivity.getSystemService(Context.VIBRATOR_SERVICE);
        // Any failure while creating or preparing the player is caught and only printed, so the
        // screen still opens. If create returns null, mediaPlayer stays null and sound is skipped
        // later.
        try {
            mediaPlayer = MediaPlayer.create(listenerActivity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mediaPlayer.prepare();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        setStyle();
    }

    private void setStyle() {
        // Applies the app theme color to the time text, the +1, +10 and repeat labels, and the
        // timeout message.
        textElapsedTime.setTextColor(getResources().getColor(R.color.app_theme_color));
        ((TextView) rootView.findViewById(R.id.title_plus_one)).setTextColor(getResources().getColor(R.color.app_theme_color));
        ((TextView) rootView.findViewById(R.id.text_time_out)).setTextColor(getResources().getColor(R.color.app_theme_color));
        ((TextView) rootView.findViewById(R.id.desc_plus_one)).setTextColor(getResources().getColor(R.color.app_theme_color));
        ((TextView) rootView.findViewById(R.id.title_plus_ten)).setTextColor(getResources().getColor(R.color.app_theme_color));
        ((TextView) rootView.findViewById(R.id.desc_plus_ten)).setTextColor(getResources().getColor(R.color.app_theme_color));
        ((TextView) rootView.findViewById(R.id.title_repeat)).setTextColor(getResources().getColor(R.color.app_theme_color));
    }

    @Override
    public void onDestroy() {
        // The notification and foreground state are cleared first so no stale timer notification
        // remains; the binding is released even if the connection never completed or was lost.
        if (timerService != null) {
            currentTimerMillis = 0;
            startTime = 0;
            timerService.hideNotification();
            timerService.stopForeground(true);
        }
        listenerActivity.unbindService(timerServiceConn);

        if (vibrator != null) {
            vibrator.cancel();
        }

        if (mediaPlayer != null) {
            // The player is stopped before reset and release.
            mediaPlayer.stop();
            // reset returns the player to idle, release frees it, and the field is nulled so later
            // callbacks skip sound.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reset shares this case, so it reopens the picker with zero initial values rather
            // than clearing the countdown. The picked value arrives in TimeSetListener.
            case R.id.btn_img_set_time:
            case R.id.btn_img_reset_time:
                MyTimePickerDialog myTimePickerDialog = new MyTimePickerDialog(getContext(), AlertDialog.THEME_HOLO_DARK, new TimeSetListener(), 0, 0, 0, true);
                myTimePickerDialog.setTitle(getContext().getString(R.string.set_time));
                myTimePickerDialog.show();
                break;
            case R.id.btn_img_start_time:
                // The stored duration is loaded into the stopwatch before it starts. Afterwards
                // only pause and reset are offered.
                if (timerService != null) {
                    timerService.getStopwatch().setTimerTotal(currentTimerMillis);
                    timerService.startStopwatch();
                }
                showButtons(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
                break;
            case R.id.btn_img_pause_time:
                if (timerService != null) {
                    // The service's elapsed value is used as the remaining time. It is saved
                    // before pausing so continue can reload it as the new total.
                    currentTimerMillis = timerService.getStopwatch().getElapsedTime();
                    timerService.pauseStopwatch();
                }
                showButtons(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
                break;
            case R.id.btn_img_continue_time:
                if (timerService != null) {
                    // Continue resets the service and reloads the remaining time saved at pause,
                    // so the countdown resumes from currentTimerMillis instead of the service's
                    // paused state.
                    timerService.resetStopwatch();
                    timerService.getStopwatch().setTimerTotal(currentTimerMillis);
                    timerService.startStopwatch();
                }
                showButtons(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
                break;
            case R.id.btn_img_close_time:
                // Close stops the expiry alarm started in listenerStopwatchTime and zeroes both
                // durations and the ring's maximum. The player is paused rather than stopped, so
                // the next expiry rewinds it with seekTo(0).
                if (vibrator != null) {
                    vibrator.cancel();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
                currentTimerMillis = 0;
                startTime = 0;
                progressBarCircle.setMax((int) currentTimerMillis);
                showButtons(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
                showCloseTimer(false);
                break;
            case R.id.btn_plus_one:
                // While stopped, only the text changes, and start or continue loads the new value
                // later. While running, currentTimerMillis still holds the total loaded at the
                // last start, continue or repeat, not the live remaining time. That total plus
                // 1,000 is passed to setTimerTotal; for example, a run started at 60,000 ms
                // receives 61,000.
                if (timerService != null) {
                    currentTimerMillis += 1000;
                    progressBarCircle.setMax((int) currentTimerMillis);
                    if (timerService.getStopwatch() != null && timerService.getStopwatch().isRunning() == false) {
                        textElapsedTime.setText(TimeUtils.formatElapsedTime(currentTimerMillis));
                    } else {
                        timerService.getStopwatch().setTimerTotal(currentTimerMillis);
                    }
                }
                break;
            case R.id.btn_plus_ten:
                if (timerService != null) {
                    // Works like +1 but adds 10,000 ms; for example, 30,000 becomes 40,000, and
                    // the ring's maximum follows it.
                    currentTimerMillis += 10 * 1000;
                    progressBarCircle.setMax((int) currentTimerMillis);
                    if (timerService.getStopwatch() != null && timerService.getStopwatch().isRunning() == false) {
                        textElapsedTime.setText(TimeUtils.formatElapsedTime(currentTimerMillis));
                        progressBarCircle.setMax((int) currentTimerMillis);
                    } else {
                        timerService.getStopwatch().setTimerTotal(currentTimerMillis);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * With timeOut true, set is hidden and close is shown for an expired timer; with false, set is
     * shown and close hidden. Both cases make the bottom block, the timeout text and the time text
     * visible.
     */
    private void showCloseTimer(boolean timeOut) {
        rootView.findViewById(R.id.block_button_bottom).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.text_time_out).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.text_elapsed_time).setVisibility(View.VISIBLE);
        showButtons(timeOut ? View.GONE : View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, !timeOut ? View.GONE : View.VISIBLE);
    }

    /**
     * Called on connection to match the buttons to the service, and does nothing while
     * timerService is null. A running service shows pause and reset; otherwise currentTimerMillis
     * decides.
     */
    private void showCorrectButtons() {
        if (timerService != null) {
            if (timerService.isStopwatchRunning()) {
                showButtons(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
            } else if (currentTimerMillis == 0) {
                showButtons(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
            } else {
                // A stopped countdown with time left shows continue and reset, as after pause.
                showButtons(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
            }
        }
    }

    class TimerServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's LocalBinder. Registering the fragment as
            // IStopwatch is what routes updates to listenerStopwatchTime.
            timerService = ((AbstractStopwatchTimerService.LocalBinder) service).getService();
            timerService.setIStopwatch(TimerFragment.this);
            showCorrectButtons();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped here; the binding itself is still released in
            // onDestroy.
            timerService = null;
        }
    }

    @Override
    public void listenerStopwatchTime() {
        if (timerService != null && timerService.isStopwatchRunning()) {
            textElapsedTime.setText(timerService.getFormattedElapsedTime());
            progressBarCircle.setProgress((int) timerService.getElapsedTime());
            // A run counts as finished at 100 ms or less, so expiry is caught even if no update
            // lands exactly on zero. Pause and then reset stop the service's countdown before the
            // choice between repeating and alarming.
            if (timerService.getElapsedTime() <= 100) {
                progressBarCircle.setProgress(0);
                timerService.pauseStopwatch();
                timerService.resetStopwatch();
                textElapsedTime.setText(timerService.getFormattedElapsedTime());
                if (switchRepeat.isChecked()) {
                    if (mediaPlayer != null) {
                        // With repeat on, the sound plays once from the start, and the phone
                        // vibrates for the sound's length. The next run then starts at once,
                        // without waiting for the user.
                        mediaPlayer.seekTo(0);
                        vibrator.vibrate(mediaPlayer.getDuration());
                        mediaPlayer.setLooping(false);
                        mediaPlayer.start();
                    }
                    // setTimerTotal loads the remaining milliseconds into the stopwatch before
                    // startStopwatch; the same order is used on start and continue. +1/+10 add to
                    // the new run's total.
                    currentTimerMillis = startTime;
                    timerService.getStopwatch().setTimerTotal(startTime);
                    timerService.startStopwatch();
                } else {
                    showCloseTimer(true);
                    // The pattern alternates wait and vibrate times in ms. Repeat index 2 loops
                    // the 600 ms pause and 200 ms buzz until close or onDestroy cancels it, while
                    // the sound loops until close pauses it.
                    long[] pattern = {
                            800, 300, 600, 200
                    };
                    if (vibrator != null) {
                        vibrator.vibrate(pattern, 2);
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(0);
                        mediaPlayer.setLooping(true);
                        mediaPlayer.start();
                    }
                }
            }
        }
    }

    class TimeSetListener implements MyTimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute, int second) {
            // Without the service only the picked time is kept; start loads it later.
            if (timerService != null) {
                // Picking a new time stops and clears any run in progress first.
                timerService.pauseStopwatch();
                timerService.resetStopwatch();
            }
            currentTimerMillis = 0;
            // Each part is multiplied in int and then added to the long. For example, 1 h 2 min 3
            // s gives 3,000 + 120,000 + 3,600,000 = 3,723,000 ms.
            currentTimerMillis += second * 1000;
            currentTimerMillis += minute * 60 * 1000;
            currentTimerMillis += hourOfDay * 60 * 60 * 1000;
            // A zero duration leaves only set; any other value offers start and reset.
            if (currentTimerMillis == 0) {
                showButtons(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
            } else {
                showButtons(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
            // startTime keeps this duration for repeat, while currentTimerMillis changes with
            // pause and +1/+10.
            startTime = currentTimerMillis;
            textElapsedTime.setText(TimeUtils.formatElapsedTime(currentTimerMillis));
            // Max and progress are both the full duration, so the ring starts full.
            progressBarCircle.setMax((int) currentTimerMillis);
            progressBarCircle.setProgress((int) currentTimerMillis);
        }
    }

    /**
     * Arguments are visibilities in the order set, start, pause, continue, reset, close. Every
     * visibility change of these six controls goes through here.
     */
    private void showButtons(int visSet, int visStart, int visPause, int visContinue, int visReset, int visClose) {
        mBtnImgSetTimer.setVisibility(visSet);
        mBtnImgStartTimer.setVisibility(visStart);
        mBtnImgPauseTimer.setVisibility(visPause);
        mBtnImgContinueTimer.setVisibility(visContinue);
        mBtnImgResetTimer.setVisibility(visReset);
        mBtnImgCloseTimer.setVisibility(visClose);
    }
}
