/*
 * Lets the user audition music entries and posts the chosen Music on the default EventBus when the
 * screen finishes. onCreate shows the list from LocalStorageUtils, or runs a ScanMusicTask when
 * that list is null or empty. The task scans through ScanFileUtils off the main thread and sends
 * counts and a completion code to RefreshCountHandler, which updates the toolbar count, stops the
 * matching animation and rebuilds the list. The toolbar refresh button reruns the same scan with
 * its own icon animation.
 */
package com.lorvirio.clock.digitalclock.myclock.ring;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.ClockApplication;
import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;
import com.lorvirio.clock.digitalclock.myclock.common.utils.CommonLog;
import com.lorvirio.clock.digitalclock.myclock.function.alarm.ringtone.ClockRingManager;
import com.lorvirio.clock.digitalclock.myclock.proto.Music;
import com.lorvirio.clock.digitalclock.myclock.ring.adapter.LocalMusicAdapter;
import com.lorvirio.clock.digitalclock.myclock.utils.LocalStorageUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.ScanFileUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocalMusicActivity extends AppCompatActivity implements View.OnClickListener, LocalMusicAdapter.OnItemClickListener {
    public static final String TAG = LocalMusicActivity.class.getCanonicalName();
    /**
     * Handler codes: the FOR_TITLE variants come from a scan started by the refresh button, the
     * others from the first-load scan.
     */
    private static final int REFRESH_LOCAL_MUSIC_COUNT = 1000;
    private static final int REFRESH_LOCAL_MUSIC_COUNT_FOR_TITLE = 1001;
    private static final int SCAN_LOCAL_MUSIC_COMPLETE = 1002;
    private static final int SCAN_LOCAL_MUSIC_COMPLETE_FOR_TITLE = 1003;
    /**
     * Intent extra key for a Music entry to preselect, read as Serializable in initIntent.
     */
    public static final String SELECTED_LOCAL_MUSIC = "selected_local_music";
    private ClockRingManager mRingManager;

    private RecyclerView localMuscRecyclerView;
    private LocalMusicAdapter localMusicAdapter;
    /**
     * Shared list, replaced with a scan's result in onPostExecute and read on the main thread
     * everywhere else.
     */
    private List<Music> localMisicData;
    private TextView scanMusicNumTxt;
    private ImageView refreshImg;
    private TextView localMusicNumTxt;

    private ImageView loadingImg;
    private View loadingView;
    private AnimationDrawable loadingDrawable;
    private View nullLocalMusicLayout;
    private long mStartTime;

    private ObjectAnimator rotationAnimator;
    AnimatorSet rotationSet;
    /**
     * True from refreshData until onPostExecute; startRotationAnimation checks it so no spin
     * begins after a fast scan has ended.
     */
    private boolean isScanning;
    private Message resultMessage;
    /**
     * Entry to highlight when the list is shown; comes from the Intent and is updated by taps and
     * onPause.
     */
    private Music selectedLocalMusic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_music);
        mRingManager = ClockRingManager.create(ClockApplication.getApplication());
        mStartTime = System.currentTimeMillis();
        initIntent();
        initToolbar();
        initView();
        // Must run last, since it uses refreshImg from initToolbar and loadingView from initView.
        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            selectedLocalMusic = (Music) intent.getSerializableExtra(SELECTED_LOCAL_MUSIC);
        }
    }


    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.toobar_title);
        title.setText(R.string.my_music);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Closing through finish means this button posts the selection just as back does.
        toolbar.findViewById(R.id.toobar_img_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        scanMusicNumTxt = toolbar.findViewById(R.id.scan_num_txt);
        refreshImg = toolbar.findViewById(R.id.refresh_img);
        scanMusicNumTxt.setVisibility(View.VISIBLE);
        refreshImg.setVisibility(View.VISIBLE);
        refreshImg.setOnClickListener(this);
    }

    private void initView() {
        localMuscRecyclerView = findViewById(R.id.local_music_list);
        nullLocalMusicLayout = findViewById(R.id.music_null_layout);
        loadingView = findViewById(R.id.music_loading_layout);
        loadingImg = findViewById(R.id.loading_view);
        localMusicNumTxt = findViewById(R.id.loading_num_txt);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        localMuscRecyclerView.setLayoutManager(llm);
        localMusicAdapter = new LocalMusicAdapter(this);
        localMusicAdapter.setOnItemClickListener(this);
    }

    private void initData() {
        localMisicData = LocalStorageUtils.readMusicFromLocal();
        // No stored entries: show the full-screen loading view and block the refresh button so a
        // second scan cannot overlap this one.
        if (localMisicData == null || localMisicData.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            refreshImg.setClickable(false);
            startLoadingAnimation();
            new ScanMusicTask(false).execute();
        } else {
            showLocalMusicList();
        }
    }

    private void refreshData() {
        // The list stays visible and only the refresh icon animates; the ScanMusicTask constructor
        // also starts the frame animation.
        loadingView.setVisibility(View.GONE);
        refreshImg.setClickable(false);
        isScanning = true;
        startRescanLoadingAnimation();
        new ScanMusicTask(true).execute();
    }

    private void showLocalMusicList() {
        // Reached after every scan, so the refresh button becomes usable again only here.
        refreshImg.setClickable(true);
        loadingView.setVisibility(View.GONE);
        if (localMisicData == null || localMisicData.size() == 0) {

            nullLocalMusicLayout.setVisibility(View.VISIBLE);
            localMuscRecyclerView.setVisibility(View.GONE);
        } else {
            // The final count replaces the running count the handler wrote during the scan.
            scanMusicNumTxt.setText("" + localMisicData.size());
            // Every non-empty display hands the list to LocalStorageUtils.saveMusicToLocal,
            // including one just read at startup.
            LocalStorageUtils.saveMusicToLocal(localMisicData);
            nullLocalMusicLayout.setVisibility(View.GONE);
            localMusicAdapter.setData(localMisicData);
            localMuscRecyclerView.setAdapter(localMusicAdapter);
            CommonLog.d(TAG, "====selectedLocalMusic2222===" + selectedLocalMusic);
            if (selectedLocalMusic != null) {
                // Music.equals compares paths only, so the preselected entry is found by path; a
                // path not in the list gives -1 and the method returns with nothing chosen.
                int selectedPosition = localMisicData.indexOf(selectedLocalMusic);
                CommonLog.d(TAG, "====selectedPosition===" + selectedPosition);
                if (selectedPosition < 0 || selectedPosition >= localMisicData.size()) {
                    localMusicAdapter.setPosition(-1);
                    return;
                } else {
                    localMusicAdapter.setPosition(selectedPosition);
                    localMisicData.get(selectedPosition).setSelected(true);
                    localMuscRecyclerView.scrollToPosition(selectedPosition);
                    localMusicAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void startLoadingAnimation() {
        // Precondition: loadingImg's drawable is an AnimationDrawable, or this cast throws.
        loadingDrawable = (AnimationDrawable) loadingImg.getDrawable();
        loadingDrawable.start();
    }

    private void stopLoadingAnimation() {
        if (loadingImg != null) {
            // Rereads and null-checks the drawable so this can run from onStop even when no
            // animation was started.
            loadingDrawable = (AnimationDrawable) loadingImg.getDrawable();
            if (loadingDrawable != null) {
                loadingDrawable.stop();
            }
        }
    }

    private void startRescanLoadingAnimation() {
        // First phase of the refresh animation: shrink the icon to nothing in 200 ms, then hand
        // over to startRotationAnimation.
        Animator scalexAnimator =
                ObjectAnimator.ofFloat(refreshImg, "scaleX", 1.0f, 0.0f);

        Animator scaleyAnimator =
                ObjectAnimator.ofFloat(refreshImg, "scaleY", 1.0f, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scalexAnimator).with(scaleyAnimator);
        animatorSet.setDuration(200);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                startRotationAnimation();
            }
        });
        animatorSet.start();
    }

    private void startRotationAnimation() {
        // If the scan ended during the 200 ms shrink, nothing starts; stopRescanLoadingAnimation
        // then grows the icon back.
        if (isScanning) {
            refreshImg.setImageResource(R.drawable.ic_rescan);
            Animator scalexAnimator1 =
                    ObjectAnimator.ofFloat(refreshImg, "scaleX", 0.0f, 1.0f);
            Animator scaleyAnimator1 =
                    ObjectAnimator.ofFloat(refreshImg, "scaleY", 0.0f, 1.0f);
            // 3600 degrees over 5000 ms is two turns per second at a linear rate, repeated until
            // rotationSet is ended.
            rotationAnimator = ObjectAnimator.ofFloat(refreshImg, "rotation", 0, 360 * 10);
            scalexAnimator1.setDuration(50);
            scaleyAnimator1.setDuration(50);

            rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.setDuration(5 * 1000);

            rotationSet = new AnimatorSet();
            rotationSet.play(scalexAnimator1).with(scaleyAnimator1).before(rotationAnimator);
            CommonLog.d("candyTest", "=====rotationSet.start");
            rotationSet.start();
        }
    }

    private void stopRotationAnimation() {
        if (rotationSet != null) {
            // Null until a spin has started; end() stops the endlessly repeating rotation.
            rotationSet.end();
        }
        CommonLog.d("candyTest", "=====rotationSet.stop");
    }

    private void stopRescanLoadingAnimation() {
        stopRotationAnimation();
        // Restores the idle icon and grows it from scale 0, which also covers a spin that never
        // started and left the icon shrunk.
        refreshImg.setImageResource(R.drawable.ic_rescan_img);
        Animator scalexAnimator1 =
                ObjectAnimator.ofFloat(refreshImg, "scaleX", 0.0f, 1.0f);
        Animator scaleyAnimator1 =
                ObjectAnimator.ofFloat(refreshImg, "scaleY", 0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scalexAnimator1).with(scaleyAnimator1);
        animatorSet.setDuration(200);
        animatorSet.start();
        CommonLog.d("candyTest", "=====rotationSet22222.start");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_img:
                // Every tap is logged, then a refresh-mode scan starts with the button unclickable
                // until it completes.
                Analytics.getEventSender("Localmusic_scan_button_click").sendEvent();
                refreshData();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // A tap plays the entry at once as a preview; finish takes the posted choice from the
        // adapter position, not from this field.
        mRingManager.playRing(Uri.parse(localMisicData.get(position).getPath()), false);
        selectedLocalMusic = localMisicData.get(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes here and is not passed on, so the finish override posts the choice once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Posts the Music at the adapter's selected position, or a new Music with null name and
        // path when nothing is selected or no list was loaded.
        if (localMisicData != null && localMusicAdapter != null && localMusicAdapter.getSelectPosition() >= 0) {
            EventBus.getDefault().post(localMisicData.get(localMusicAdapter.getSelectPosition()));
        } else
            EventBus.getDefault().post(new Music());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps selectedLocalMusic in step with the adapter's current choice.
        if (localMusicAdapter.getSelectPosition() >= 0) {
            selectedLocalMusic = localMisicData.get(localMusicAdapter.getSelectPosition());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops the frame animation and any playing preview.
        stopLoadingAnimation();
        if (mRingManager != null) {
            mRingManager.stopRing();
        }
        if (refreshImg != null) {
            refreshImg.clearAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Milliseconds since onCreate, sent as a string; 12000 ms gives time "12000".
        long stayTime = System.currentTimeMillis() - mStartTime;
        Analytics.getEventSender("localmusic_stay_time").addParam("time", stayTime + "").sendEvent();
    }


    private class ScanMusicTask extends AsyncTask<Object, String, List<Music>> {
        /**
         * The task is built on the main thread in initData or refreshData, so this no-argument
         * Handler binds to the main looper and handles messages on the UI thread.
         */
        Handler handler = new RefreshCountHandler();
        boolean isRefreshFromTitle;

        public ScanMusicTask(boolean isRefreshFromTitle) {
            this.isRefreshFromTitle = isRefreshFromTitle;
            if (isRefreshFromTitle) {
                // A refresh also starts the frame animation in loadingImg, though loadingView
                // stays hidden in that mode.
                startLoadingAnimation();
            }
        }

        @Override
        protected List<Music> doInBackground(Object[] params) {
            // Leaves the shared localMisicData to onPostExecute on the main thread; each count
            // callback becomes one message for the toolbar text.
            List<Music> musics = ScanFileUtils.getInstance().scanSdcardMusic(new ScanFileUtils.OnCountChangeListener() {
                @Override
                public void onCountChange(int count) {
                    Message message = new Message();
                    // Both count codes update the text the same way; only the completion codes
                    // differ in which animation stops.
                    if (isRefreshFromTitle) {
                        message.what = REFRESH_LOCAL_MUSIC_COUNT_FOR_TITLE;
                    } else {
                        message.what = REFRESH_LOCAL_MUSIC_COUNT;
                    }
                    message.arg1 = count;
                    handler.sendMessage(message);
                }
            });
            // The scan gives null when no storage is mounted; showLocalMusicList then shows the empty layout.
            Analytics.getEventSender("localmusic_scan_music_count").addParam("count", musics == null ? 0 : musics.size()).sendEvent();
            return musics;
        }

        @Override
        protected void onPostExecute(List<Music> musics) {
            super.onPostExecute(musics);
            // Cleared on the main thread before completion is handled, so a pending shrink cannot
            // begin a new spin.
            isScanning = false;
            localMisicData = musics;
            resultMessage = new Message();
            if (isRefreshFromTitle) {
                resultMessage.what = SCAN_LOCAL_MUSIC_COMPLETE_FOR_TITLE;
            } else {
                resultMessage.what = SCAN_LOCAL_MUSIC_COMPLETE;
            }
            // Sending through the handler queues completion behind the count messages already
            // posted, so the list is built after the last count update.
            handler.sendMessage(resultMessage);

        }


    }

    private class RefreshCountHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_LOCAL_MUSIC_COUNT:
                    scanMusicNumTxt.setText("" + msg.arg1);
                    break;
                case REFRESH_LOCAL_MUSIC_COUNT_FOR_TITLE:
                    scanMusicNumTxt.setText("" + msg.arg1);
                    break;
                case SCAN_LOCAL_MUSIC_COMPLETE:
                    // First-load completion: stop the full-screen frame animation, then show the
                    // list.
                    stopLoadingAnimation();
                    showLocalMusicList();
                    break;
                case SCAN_LOCAL_MUSIC_COMPLETE_FOR_TITLE:
                    // Refresh completion: end the spin and grow the idle icon back before
                    // rebuilding the list.
                    stopRescanLoadingAnimation();
                    showLocalMusicList();
                    break;
                default:
                    break;
            }

        }
    }
}
