/*
 * Lets the user pick an alarm sound, either from the device's system alarm ringtones shown in a
 * list or from a local music file, and pick how long it rings. Starting values come from the
 * launching intent. A list tap previews that sound and clears any local choice. A Music event on
 * the default EventBus sets a local choice and clears the list highlight; one without a path
 * clears the local choice. When the screen stops,
 * the current choice and ring duration are posted as a RingtoneMessage, with a local file always
 * taking precedence over a list position.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage;

import android.content.Intent;
import android.media.Ringtone;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.adapter.RingtoneAdapter;
import com.lorvirio.clock.digitalclock.myclock.function.alarm.ringtone.ClockRingManager;
import com.lorvirio.clock.digitalclock.myclock.function.alarm.ringtone.SystemRingtoneManager;
import com.lorvirio.clock.digitalclock.myclock.proto.Music;
import com.lorvirio.clock.digitalclock.myclock.proto.RingtoneMessage;
import com.lorvirio.clock.digitalclock.myclock.ring.LocalMusicActivity;
import com.lorvirio.clock.digitalclock.myclock.utils.ScanFileUtils;
import com.lorvirio.clock.digitalclock.myclock.view.RingTimeDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RingtoneListActivity extends AppCompatActivity implements View.OnClickListener, RingTimeDialog.OnRingTimeChange, RingtoneAdapter.OnItemClickListener {
    public static final String RINGTONE_TIME = "ringtone_time";
    public static final String RINGTONE_POS = "ringtone_pos";
    public static final String RINGTONE_PATH = "ringtone_path";

    /**
     * Adapter position in the list, where 0 is the "System default" row added in getRingtoneNames,
     * so system ringtone i sits at position i + 1.
     */
    private int mRingPos = 0;
    /**
     * Duration code from 0 to 3, labelled by setTextByRingTime; 1 is used when no extra is given.
     */
    private int mRingTime = 1;
    private String mRingPath;

    private ClockRingManager mRingManager;
    private SystemRingtoneManager mRingtoneManager;

    private Ringtone mRingtone;
    private RingtoneAdapter mAdapter;
    private RingTimeDialog mDialog;
    private RelativeLayout localMusicLayout;
    private ImageView localMusicArrowImg;
    private TextView localMusicNameTxt;
    private RelativeLayout systemRingLayout;
    private ImageView systemRingStateImg;
    /**
     * Non-null means a local file is the current choice, and onStop then reports its path instead
     * of mRingPos.
     */
    private Music selectLocalMusic;

    private TextView mRingTimeView;
    private RecyclerView mRingtoneRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_list);
        // Registered before any view is built and kept until onDestroy, so Music events posted
        // while LocalMusicActivity is on top still reach onLocalMusicRing.
        EventBus.getDefault().register(this);
        mRingManager = ClockRingManager.create(this);
        mRingtoneManager = new SystemRingtoneManager(this);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.toobar_title);
        title.setText(R.string.bell_ring);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.findViewById(R.id.toobar_img_layout).setOnClickListener(new BackClickListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            mRingTime = intent.getIntExtra(RINGTONE_TIME, 1);
            // -10 when the extra is absent, and it is handed to the adapter unchanged.
            mRingPos = intent.getIntExtra(RINGTONE_POS, -10);
            mRingPath = intent.getStringExtra(RINGTONE_PATH);
        }
        mDialog = new RingTimeDialog(this);
        mDialog.setOnRingTimeChangeListener(this);

        mRingtoneRecycler = findViewById(R.id.ringtone_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRingtoneRecycler.setLayoutManager(layoutManager);

        mAdapter = new RingtoneAdapter(this, getRingtoneNames());
        mAdapter.setRingtonePos(mRingPos);
        mAdapter.setOnItemClickListener(this);
        mRingtoneRecycler.setAdapter(mAdapter);

        mRingTimeView = findViewById(R.id.ring_time);
        mRingTimeView.setOnClickListener(this);
        setTextByRingTime(mRingTime);

        localMusicLayout = findViewById(R.id.local_music_layout);
        localMusicNameTxt = findViewById(R.id.select_local_music_name);
        localMusicLayout.setOnClickListener(this);
        systemRingLayout = findViewById(R.id.system_ring_layout);
        systemRingStateImg = findViewById(R.id.system_ring_img);
        systemRingLayout.setOnClickListener(this);
        systemRingStateImg.setOnClickListener(this);
        localMusicArrowImg = findViewById(R.id.img_local_music);

       // Any non-empty path from the intent marks a local file as chosen: its file name is shown
       // and a Music holding only that path is built, so onStop reports it unless a list tap
       // clears it.
       if(TextUtils.isEmpty(mRingPath) && selectLocalMusic == null) {
           localMusicArrowImg.setImageResource(R.drawable.local_music_right_img_no_checked);
       } else {
           localMusicNameTxt.setText(ScanFileUtils.getFileNameFromPath(mRingPath));
           localMusicNameTxt.setSelected(true);
           localMusicArrowImg.setImageResource(R.drawable.local_music_right_img);
           selectLocalMusic = new Music();
           selectLocalMusic.setPath(mRingPath);
       }
    }

    private List<String> getRingtoneNames() {
        List<String> ringtoneNames = new ArrayList<>();
        // Fixed first row that shifts every system ringtone down by one; onItemClick subtracts
        // that one again.
        ringtoneNames.add("System default");
        ringtoneNames.addAll(mRingtoneManager.getSystemAlarmRingtoneNames());
        return ringtoneNames;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_music_layout:
                Intent localMusicIntent = new Intent(this, LocalMusicActivity.class);
                if(selectLocalMusic != null) {
                    localMusicIntent.putExtra(LocalMusicActivity.SELECTED_LOCAL_MUSIC, selectLocalMusic);
                }
                startActivity(localMusicIntent);
                break;
            case R.id.ring_time:
                // The dialog is seeded with the current code each time it opens; the new value
                // comes back through onRingChange.
                mDialog.setCurrentRingTime(mRingTime);
                mDialog.showDialog();
                break;
            case R.id.system_ring_img:
            case R.id.system_ring_layout:
               refreshListState();
                break;
        }
    }

    /**
     * Toggles the list between shown and hidden and swaps the icon to match, starting from
     * whatever visibility the layout gives the list.
     */
    private void refreshListState() {
        if(mRingtoneRecycler.getVisibility() == View.VISIBLE) {
            mRingtoneRecycler.setVisibility(View.GONE);
            systemRingStateImg.setImageResource(R.drawable.system_ring_open);
        } else {
            mRingtoneRecycler.setVisibility(View.VISIBLE);
            systemRingStateImg.setImageResource(R.drawable.system_ring_close);
        }
    }

    /**
     * Runs every time the screen leaves view, including when LocalMusicActivity is opened, so the
     * message can be posted more than once. Either the local path or the list position is set,
     * never both, while the duration code is always set. Stopping the ring ends any preview
     * started by onItemClick; any exception is printed and swallowed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            RingtoneMessage ringtoneMessage = new RingtoneMessage();
            if(selectLocalMusic != null) {
                ringtoneMessage.setLocalRingPath(selectLocalMusic.getPath());
                ringtoneMessage.setLocalMusic(true);
            } else {
                ringtoneMessage.setRingtonePos(mRingPos);
                ringtoneMessage.setLocalMusic(false);
            }

            ringtoneMessage.setRingtoneTime(mRingTime);
            EventBus.getDefault().post(ringtoneMessage);
            mRingManager.stopRing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRingChange(int ringTime) {
        setTextByRingTime(ringTime);
    }

    /**
     * The code is stored before the label is updated, so a value outside 0 to 3 is kept in
     * mRingTime but leaves the text as it was.
     */
    private void setTextByRingTime(int ringtoneTime) {
        mRingTime = ringtoneTime;
        switch (ringtoneTime) {
            case RingTimeDialog.RING_TIME_ONE_TIME:
                mRingTimeView.setText(getResources().getString(R.string.ring_one_time));
                break;
            case RingTimeDialog.RING_TIME_ONE_MIN:
                mRingTimeView.setText(getResources().getString(R.string.ring_one_min));
                break;
            case RingTimeDialog.RING_TIME_THREE_MIN:
                mRingTimeView.setText(getResources().getString(R.string.ring_three_min));
                break;
            case RingTimeDialog.RING_TIME_FIVE_MIN:
                mRingTimeView.setText(getResources().getString(R.string.ring_five_min));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first keeps the Music posted below from being delivered back to this
        // activity's own onLocalMusicRing.
        EventBus.getDefault().unregister(this);
        try {
            if(selectLocalMusic != null) {
                EventBus.getDefault().post(selectLocalMusic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(int pos) {
        selectLocalMusic = null;
        localMusicNameTxt.setText("");
        localMusicArrowImg.setImageResource(R.drawable.local_music_right_img_no_checked);
        mRingPos = pos;
        // Converts the adapter position back to a system ringtone index: tapping position 3 plays
        // index 2, and tapping "System default" at position 0 passes -1. Because selectLocalMusic
        // was cleared above, onStop reports this position.
        mRingManager.playRing(mRingtoneManager.getRingtoneUri(pos - 1), false);
    }

    @Subscribe
    public void onLocalMusicRing(Music ring) {
        if(ring == null || TextUtils.isEmpty(ring.getPath())) {
            selectLocalMusic = null;
            localMusicNameTxt.setText("");
            localMusicArrowImg.setImageResource(R.drawable.local_music_right_img_no_checked);
        } else {
            localMusicNameTxt.setText(ring.getName());
            localMusicArrowImg.setImageResource(R.drawable.local_music_right_img);
            localMusicNameTxt.setSelected(true);
            selectLocalMusic = ring;
            mAdapter.setRingtonePos(-1);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Toolbar back control that just closes the screen, which in turn triggers onStop posting the
     * choice.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }

}
