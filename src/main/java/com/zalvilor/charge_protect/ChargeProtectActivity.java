/*
 * Shows a full-screen panel that can appear over the lock screen, with the time, battery state,
 * next alarm and camera and alarm shortcuts. onCreate sets the window flags and builds controllers
 * for the window, the two time views and the battery views, then sizes the background and starts a
 * repeating indicator animation. BatteryPartController reports status changes back through
 * chargedStatusSwitch, which picks which time controller is shown and ticking, and onResume
 * refreshes the alarm panel. The static open and close start the activity or send it a close extra
 * that checkAction turns into finish, and finish always goes through finishWithEvent for a
 * fade-out exit.
 */
package com.zalvilor.charge_protect;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirio.clock.digitalclock.myclock.MainActivity;
import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.NotifyUtils;
import com.zalvilor.charge_protect.controller.BatteryPartController;
import com.zalvilor.charge_protect.controller.ChargeWindowController;
import com.zalvilor.charge_protect.controller.TimeController;
import com.zalvilor.charge_protect.utils.ChargeUtils;

public class ChargeProtectActivity extends Activity implements BatteryPartController.IBatteryStatusChanged {

    public static final String ACTION = "action";
    public static final String ACTION_CLOSE = "close";

    private TimeController mTimeController;
    private TimeController mTimeControllerLt;
    private TimeController mTimeControllerC;

    private BatteryPartController mBatteryInfoController;

    private ViewGroup mTimeInfoLt;
    private ViewGroup mTimeInfoC;

    private ChargeWindowController mRootViewController;

    private IndicatorRunnable mIndicatorRunnable;

    /**
     * Static, so every instance posts to this one handler; onDestroy removes the indicator
     * callback so it stops running after the activity is gone.
     */
    private static Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so an intent carrying the close extra finishes the activity
        // at once; the rest of onCreate still runs afterwards.
        checkAction();
        // Window flags are set before setContentView so the translucent status bar and
        // show-when-locked behaviour apply to the first layout.
        initWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_protect);
        mRootViewController = new ChargeWindowController(findViewById(R.id.root_view), findViewById(R.id.root_bg_mask));
        initTimeInfo();
        initBg();
        initOtherView();
        startIndicatorAnimation();
        initBatteryInfo();
        showBatteryInfoView();
        // The event's state is "0" while charging and "1" otherwise.
        String state = ChargeUtils.isCharging(getApplicationContext()) ? "0" : "1";
        Analytics.getEventSender("settings_lock_screen_type").addParam("state",state).sendEvent();

    }


    private void showBatteryInfoView() {
        mBatteryInfoController.doAppearAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        checkAction();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 载入Alarm Panel更多信息
        AlarmDbInfo item = NotifyUtils.getFirstAlarmInfo();
        TextView alarmTextView = findViewById(R.id.textViewAlarm);
        TextView dateTextView = findViewById(R.id.textViewDate);
        if (item != null) {
            alarmTextView.setText(DateUtils.formatTimeByAMP(DateUtils.getCalendar(item.getRecentRingTimestamp()), getApplicationContext()) + " " + item.getTitle());
            dateTextView.setText(DateUtils.getFullCalendarTime(ChargeProtectActivity.this, item.getRecentRingTimestamp()));
        } else {
            alarmTextView.setText(R.string.notify_no_alarm);
            dateTextView.setText(TimeController.getFormatDate(getApplication()));
        }
    }

    private void showTimePart() {
        // Uses whichever controller chargedStatusSwitch last selected.
        mTimeController.setTimePartVisible(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus == true) {
            showTimePart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void initOtherView() {
        // One listener serves both views and tells them apart by view id in onClick.
        OtherIconClickListener otherIconClickListner = new OtherIconClickListener();
        findViewById(R.id.camera_icon).setOnClickListener(otherIconClickListner);
        findViewById(R.id.ad_icon).setVisibility(View.GONE);
        findViewById(R.id.alarmPanel).setOnClickListener(otherIconClickListner);
    }

    @Override
    public void chargedStatusSwitch(int statusCode) {
        // Only CHARGING and FULL count as charged; for example, DISCHARGING or NOT_CHARGING
        // selects mTimeControllerC.
        boolean isCharged = statusCode == BatteryManager.BATTERY_STATUS_CHARGING || statusCode == BatteryManager.BATTERY_STATUS_FULL;
        // Both parts are hidden first so that only the newly chosen one is visible afterwards.
        mTimeControllerLt.setTimePartVisible(false);
        mTimeControllerC.setTimePartVisible(false);
        if (isCharged) {
            mTimeController = mTimeControllerLt;
        } else {
            mTimeController = mTimeControllerC;
        }
        // The controller shown before keeps its tick receiver; onDestroy unregisters both.
        mTimeController.registerTimeTickReceiver();
        mTimeController.updateTimeInfo();
        mTimeController.setTimePartVisible(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the request made in openCamera. An empty grantResults, as when the permission
        // dialog is interrupted, is treated as a denial and shows the toast.
        if (requestCode == OtherIconClickListener.CAMERA_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivity(intent);
            } else {
                Toast.makeText(ChargeProtectActivity.this, R.string.Please_grant_camera_permission_to_Open_Camera, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class OtherIconClickListener implements View.OnClickListener {

        /**
         * Request code that links openCamera's permission request to onRequestPermissionsResult.
         */
        private static final int CAMERA_PERMISSION_CODE = 1;

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.camera_icon) {
                openCamera();
            } else if (v.getId() == R.id.ad_icon) {
                openMVAd();
            }else if(v.getId() == R.id.alarmPanel){
                gotoMainActivity();
            }
        }

        private void gotoMainActivity(){
            Intent intent = new Intent(ChargeProtectActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            if (ChargeUtils.isCharging(ChargeProtectActivity.this.getApplicationContext())){
                // Tells MainActivity where it was entered from: "4" when opened while charging,
                // "3" when not.
                intent.putExtra("enter_main_source", "4");
            } else {
                intent.putExtra("enter_main_source", "3");
            }
            startActivity(intent);
            // Closing this panel after starting MainActivity goes through the overridden finish,
            // so the fade-out exit is used.
            finish();
        }

        private void openCamera() {
            try {
                if (ContextCompat.checkSelfPermission(ChargeProtectActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // When the user answers, the result arrives in onRequestPermissionsResult,
                    // which then opens the camera or shows a toast.
                    ActivityCompat.requestPermissions(ChargeProtectActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void openMVAd() {

        }
    }

    private class IndicatorRunnable implements Runnable {
        private Animatable animatable;

        public IndicatorRunnable(Animatable indicatorDrawable) {
            animatable = indicatorDrawable;
        }

        @Override
        public void run() {
            // Each run restarts the drawable's animation and posts the shared field
            // mIndicatorRunnable again, so the animation replays every 3000 ms until onDestroy
            // removes the callback.
            if (animatable != null) {
                animatable.start();
                mHandler.postDelayed(mIndicatorRunnable, 3000);
            }
        }
    }

    private void startIndicatorAnimation() {
        Drawable dra = ((ImageView) findViewById(R.id.close_indicator)).getDrawable();
        // Only an animatable drawable gets the runnable; otherwise mIndicatorRunnable stays null
        // and no replay is scheduled.
        if (dra instanceof Animatable) {
            mIndicatorRunnable = new IndicatorRunnable((Animatable) dra);
            mHandler.postDelayed(mIndicatorRunnable, 3000);
        }
    }

    private void initBg() {
        View bgView = findViewById(R.id.root_bg);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bgView.getLayoutParams();
        // The background and the root view are both made taller than the screen by the shadow
        // dimension, so the shadow edge can extend past the visible area.
        layoutParams.height = DimentionUtils.getScreenHeight(this) + getResources().getDimensionPixelSize(R.dimen.charge_bg_out_shadow_height);
        bgView.setLayoutParams(layoutParams);

        View rootView = findViewById(R.id.root_view);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        lp.height = DimentionUtils.getScreenHeight(this) + getResources().getDimensionPixelSize(R.dimen.charge_bg_out_shadow_height);
        rootView.setLayoutParams(lp);

        View contentView = findViewById(R.id.content_view);
        RelativeLayout.LayoutParams contentLp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // Below API 19 the status bar is not translucent, so the content is shortened by its
        // height; from API 19 on, initWindow makes the status bar translucent and the content
        // fills the whole screen height.
        if (Build.VERSION.SDK_INT < 19) {
            contentLp.height = DimentionUtils.getScreenHeight(this) - DimentionUtils.getStatusBarHeight(this);
        } else {
            contentLp.height = DimentionUtils.getScreenHeight(this);
        }
        contentView.setLayoutParams(contentLp);

        if (Build.VERSION.SDK_INT >= 16) {
            try {
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                boolean isLock = keyguardManager != null && keyguardManager.isKeyguardLocked();

                // On a locked keyguard the system wallpaper is used as the background so the panel
                // looks like the lock screen; when unlocked, the background is transparent.
                if (isLock) {
                    Drawable dr = WallpaperManager.getInstance(this).getDrawable();
                    if (dr != null) {
                        bgView.setBackgroundDrawable(dr);
                    }
                } else {
                    bgView.setBackgroundResource(com.balysv.materialripple.R.color.transparent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless the lock screen option is on in CommonConfig. Pass newTask as true when
     * context is not an Activity, because starting from such a context needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void open(Context context, boolean newTask) {
        CommonConfig config = new CommonConfig(context);
        if (config.isLockScreenOpen()) {
            Intent intent = new Intent(context, ChargeProtectActivity.class);
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // A failure to start the activity is printed rather than passed on to the caller.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void close(Context context) {
        // Whichever instance receives this intent, through onCreate or onNewIntent, finishes
        // itself in checkAction. The new-task flag lets a non-Activity context send it.
        Intent intent = new Intent(context, ChargeProtectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ACTION, ACTION_CLOSE);
        context.startActivity(intent);
    }

    private void checkAction() {
        String action = getIntent().getStringExtra(ACTION);
        // Calling equals on the constant keeps this safe when the extra is missing and action is
        // null.
        boolean isClose = ACTION_CLOSE.equals(action);
        if (isClose) {
            finish();
        }

    }

    private void initWindow() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Lets the activity's window be shown above the keyguard without unlocking.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    private void initTimeInfo() {
        // mTimeControllerLt wraps the time_info_c view and mTimeControllerC wraps time_info_lt.
        // Both start hidden until chargedStatusSwitch picks one.
        mTimeControllerLt = new TimeController(findViewById(R.id.time_info_c));
        mTimeControllerC = new TimeController(findViewById(R.id.time_info_lt));
        mTimeControllerLt.setTimePartVisible(false);
        mTimeControllerC.setTimePartVisible(false);
    }

    private void initBatteryInfo() {
        // This activity is both the context and the IBatteryStatusChanged listener, so battery
        // status changes come back to chargedStatusSwitch.
        mBatteryInfoController = new BatteryPartController(this,
                findViewById(R.id.battery_wave_view),
                findViewById(R.id.battery_info),this
        );
        mBatteryInfoController.initBatteryInfo();
        // Unregistered in onDestroy.
        mBatteryInfoController.registerBatteryReceiver();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The window controller sees every touch, and the default handling still decides the
        // return value.
        mRootViewController.handleTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // The pending indicator post is removed first, because the static handler would otherwise
        // keep the runnable, and this activity with it, alive.
        mHandler.removeCallbacks(mIndicatorRunnable);
        super.onDestroy();
        // Both time controllers are released because either one may have been selected and
        // registered by chargedStatusSwitch.
        mTimeControllerLt.unregisterTimeTickReceiver();
        mTimeControllerC.unregisterTimeTickReceiver();
        mBatteryInfoController.unregisterBatteryReceiver();
    }

    public void finishWithEvent(int code) {
        sendShowSuccessEvent(code);
        // Calls Activity.finish directly, since this class's own finish would call back into this
        // method.
        super.finish();
        // No enter animation for the next screen, and this activity fades out.
        overridePendingTransition(0, R.animator.fade_out);
    }

    @Override
    public void finish() {
        // Every finish call, including those from checkAction and gotoMainActivity, goes through
        // finishWithEvent with code 0.
        finishWithEvent(0);
    }

    private void sendShowSuccessEvent(int code) {
    }

    public Activity getActivity() {
        // Gives callers this instance typed as an Activity.
        return this;
    }

}
