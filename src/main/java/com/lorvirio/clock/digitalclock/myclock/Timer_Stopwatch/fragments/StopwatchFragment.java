/*
 * The stopwatch page binds to StopwatchService when its view is created and registers itself as
 * the IStopwatch listener, so listenerStopwatchTime can show the service's formatted time. Button
 * visibility follows whether the service reports the stopwatch as running. Clicks are forwarded to
 * the service, and the lap list shows the service's lap strings through ListLapAdapter, which is
 * created on the first lap. onDestroy hides the notification, stops foreground mode and unbinds.
 */
package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.adapters.ListLapAdapter;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.interfaces.IStopwatch;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.services.AbstractStopwatchTimerService;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.services.StopwatchService;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.utils.TimeUtils;

public class StopwatchFragment extends BaseFragment implements View.OnClickListener, IStopwatch {
    private TextView textElapsedTime;
    private RecyclerView mListLap;
    private ListLapAdapter mListLapAdapter;
    private FloatingActionButton mBtnImgStopwatchPlay;
    private FloatingActionButton mBtnImgStopwatchPause;
    private ImageView mBtnImgStopwatchStop;
    private ImageView mBtnImgStopwatchLap;
    /**
     * Null until onServiceConnected runs and again after a disconnect, so every use checks it
     * first.
     */
    private AbstractStopwatchTimerService stopwatchService;
    private ProgressBar progressBarCircle;
    /**
     * Kept so the same connection object can be passed to unbindService in onDestroy.
     */
    private ServiceConnection stopwatchServiceConn;

    public static Fragment newInstance() {
        return new StopwatchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stopwatch_fragment, null);
        initView();
        return rootView;
    }

    private void initView() {
        stopwatchServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast requires the service to return
                // AbstractStopwatchTimerService.LocalBinder, which is a binding in the same
                // process.
                stopwatchService = ((AbstractStopwatchTimerService.LocalBinder) service).getService();
                // Registering first means time updates reach this fragment before the buttons are
                // set.
                stopwatchService.setIStopwatch(StopwatchFragment.this);
                // Button state comes from the service and not from the fragment, so a newly
                // created view shows the running layout when the service is already counting.
                showCorrectButtons();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect every service call below is skipped.
                stopwatchService = null;
            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running. The connection arrives
        // asynchronously, so stopwatchService is null until the callback runs. The binding goes
        // through the activity, so onDestroy also unbinds through the activity.
        listenerActivity.bindService(new Intent(listenerActivity, StopwatchService.class), stopwatchServiceConn,
                Context.BIND_AUTO_CREATE);
        textElapsedTime = rootView.findViewById(R.id.text_elapsed_time);
        // Shows zero until the first update from the service arrives.
        textElapsedTime.setText(TimeUtils.formatElapsedTime(0L));
        mBtnImgStopwatchPlay = rootView.findViewById(R.id.btn_img_stopwatch_start);
        mBtnImgStopwatchPlay.setOnClickListener(this);
        mBtnImgStopwatchPause = rootView.findViewById(R.id.btn_img_stopwatch_pause);
        mBtnImgStopwatchPause.setOnClickListener(this);
        mBtnImgStopwatchStop = rootView.findViewById(R.id.btn_img_stopwatch_stop);
        mBtnImgStopwatchStop.setOnClickListener(this);
        mBtnImgStopwatchLap = rootView.findViewById(R.id.btn_img_stopwatch_lap);
        mBtnImgStopwatchLap.setOnClickListener(this);
        mListLap = rootView.findViewById(R.id.list_lap);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // A reversed layout places later positions above earlier ones, so the newest lap appears
        // above the older ones.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mListLap.setLayoutManager(linearLayoutManager);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        progressBarCircle = rootView.findViewById(R.id.progressBarCircle);
        // The circle is made square at two thirds of the screen width; for example, a 1080 px wide
        // screen gives 720 px.
        width = (int) (width / 1.5);
        progressBarCircle.getLayoutParams().height = width;
        progressBarCircle.getLayoutParams().width = width;
        setStyle();
    }

    private void setStyle() {
        textElapsedTime.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onDestroy() {
        // The binding is released even if the connection never completed or was lost.
        if (stopwatchService != null) {
            // The notification is hidden and foreground mode is ended before the binding is
            // released.
            stopwatchService.hideNotification();
            stopwatchService.stopForeground(true);
        }
        listenerActivity.unbindService(stopwatchServiceConn);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_img_stopwatch_start:
                if (stopwatchService != null) {
                    stopwatchService.startStopwatch();
                }
                // Running layout: play is hidden, and pause, stop and lap are shown.
                showButtons(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
                break;
            case R.id.btn_img_stopwatch_pause:
                if (stopwatchService != null) {
                    stopwatchService.pauseStopwatch();
                }
                // Paused layout: play and stop are shown, and pause and lap are hidden, so laps
                // can only be taken while running.
                showButtons(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
                break;
            case R.id.btn_img_stopwatch_stop:
                if (stopwatchService != null) {
                    // Stopping pauses the count, drops the lap list and resets the elapsed time in
                    // the service.
                    stopwatchService.pauseStopwatch();
                    stopwatchService.destroyLap();
                    stopwatchService.resetStopwatch();
                }
                mListLap.setVisibility(View.GONE);
                // The display is set back to zero directly instead of waiting for the service.
                textElapsedTime.setText(TimeUtils.formatElapsedTime(0L));
                showButtons(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                break;
            case R.id.btn_img_stopwatch_lap:
                if (stopwatchService == null) {
                    // Without the service there are no laps to show yet.
                    break;
                }
                stopwatchService.lapStopwatch();
                // The first lap creates the adapter on the service's list. Later laps pass in the
                // current list, refresh every row and scroll, so the first lap does not scroll.
                if(mListLapAdapter==null) {
                    mListLapAdapter = new ListLapAdapter(getContext(), stopwatchService.getListLapString());
                    mListLap.setAdapter(mListLapAdapter);
                }else {
                    mListLapAdapter.setListLap(stopwatchService.getListLapString());
                    mListLapAdapter.notifyDataSetChanged();
                    // Scrolls to the last position, which is the newest lap; for example, after
                    // the third lap the size is 3 and the target is position 2.
                    mListLap.smoothScrollToPosition(stopwatchService.getListLapString().size()-1);
                }
                // Shown here because the stop button hides the list.
                mListLap.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void showCorrectButtons() {
        if (stopwatchService != null) {
            // Any state that is not running, including a pause with time already counted, gets the
            // stopped layout with only play visible.
            if (stopwatchService.isStopwatchRunning()) {
                showButtons(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
            } else {
                showButtons(View.VISIBLE, View.GONE, View.GONE, View.GONE);
            }
        }
    }

    /**
     * The arguments are in the order play, pause, stop, lap, each a View visibility constant.
     */
    private void showButtons(int play, int pause, int stop, int lap) {
        mBtnImgStopwatchPlay.setVisibility(play);
        mBtnImgStopwatchPause.setVisibility(pause);
        mBtnImgStopwatchStop.setVisibility(stop);
        mBtnImgStopwatchLap.setVisibility(lap);
    }

    @Override
    public void listenerStopwatchTime() {
        if (stopwatchService != null) {
            textElapsedTime.setText(stopwatchService.getFormattedElapsedTime());
        }
    }

}
