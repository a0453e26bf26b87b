/*
 * Reads the system battery-changed broadcast and drives a wave view and a battery info view from
 * it. initBatteryInfo applies the current sticky value once. Between registerBatteryReceiver and
 * unregisterBatteryReceiver every later broadcast takes the same path through setBatteryInfo,
 * which also passes the raw status to an optional listener. The remaining methods animate the info
 * view: a fade and scale on appearance, and a 40-pixel shift up or back down.
 */
package com.zalvilor.charge_protect.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.zalvilor.charge_protect.view.BatteryInfoView;
import com.zalvilor.charge_protect.view.BatteryWaveView;

public class BatteryPartController {


    /**
     * Called on every battery update, charging or not, with the raw EXTRA_STATUS value, or -1 when
     * the intent carries none.
     */
    public interface IBatteryStatusChanged {
        void chargedStatusSwitch(int chargedState);
    }

    Context context;
    private BatteryInfoView mBatteryInfoView;
    private IBatteryStatusChanged mBatteryListener;

    private BatteryWaveView mWaveView;
    private BatteryReceiver mBatteryReceiver;

    /**
     * Without a listener, status changes are applied to the views only and reported to no one.
     */
    public BatteryPartController(Context context, BatteryWaveView waveView, BatteryInfoView batteryInfoView) {
        this.context = context;
        mWaveView = waveView;
        mBatteryInfoView = batteryInfoView;
    }

    public BatteryPartController(Context context, BatteryWaveView waveView, BatteryInfoView batteryInfoView, IBatteryStatusChanged listener) {
        this.context = context;
        mWaveView = waveView;
        mBatteryInfoView = batteryInfoView;
        mBatteryListener = listener;
    }

    /**
     * Fades the info view in while it scales 0.6 to 1.4 and back to 1 on both axes. All three
     * animations run together over 800 ms. The listener may be null.
     */
    public void doAppearAnimation(Animator.AnimatorListener listener) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mBatteryInfoView, "alpha", 0f, 1f);

        ObjectAnimator anim2X = ObjectAnimator.ofFloat(mBatteryInfoView, "scaleX", 0.6f, 1.4f, 1f);
        ObjectAnimator anim2Y = ObjectAnimator.ofFloat(mBatteryInfoView, "scaleY", 0.6f, 1.4f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.play(anim1).with(anim2X).with(anim2Y);

        if (listener != null) {
            set.addListener(listener);
        }

        set.setDuration(800);
        set.start();
    }

    public void initBatteryInfo() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver only returns the current sticky battery intent and registers
        // nothing. The result may be null, in which case setBatteryInfo leaves the views
        // untouched.
        Intent batteryIntent = context.registerReceiver(null, filter);

        setBatteryInfo(batteryIntent);
    }

    /**
     * Screen coordinates of the visible part of the info view.
     */
    public Rect getBatteryInfoViewRect() {
        Rect rect = new Rect();
        mBatteryInfoView.getGlobalVisibleRect(rect);
        return rect;
    }

    public Context getContext() {
        return context;
    }

    public void registerBatteryReceiver() {
        // The null check stops a second call from registering a duplicate receiver.
        // unregisterBatteryReceiver resets the field, so the two calls can alternate.
        if (mBatteryReceiver == null) {
            mBatteryReceiver = new BatteryReceiver(this);
            context.registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    public void unregisterBatteryReceiver() {
        if (mBatteryReceiver != null) {
            context.unregisterReceiver(mBatteryReceiver);
            mBatteryReceiver = null;
        }
    }

    private void setBatteryInfo(Intent batteryIntent) {
        if (batteryIntent != null) {
            int iStatus = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            int iLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // Scale defaults to 100 and level to -1 when the extras are missing.
            int iScale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

            if (mBatteryListener != null) {
                mBatteryListener.chargedStatusSwitch(iStatus);
            }
            // Example: level 45, scale 100 gives 0.45, so the wave is at 0.45 and the info view
            // shows 45. Level 57, scale 200 gives 0.285, which shows as 28 after truncation.
            float fLevel = (float) iLevel / (float) iScale;
            // A full battery counts as charging, so the level stays on screen once charging
            // completes.
            boolean bCharging = iStatus == BatteryManager.BATTERY_STATUS_CHARGING
                    || iStatus == BatteryManager.BATTERY_STATUS_FULL;
            if (bCharging) {
                mWaveView.setWaveLevel(fLevel);
                mBatteryInfoView.setBatteryInfo((int) (fLevel * 100), iStatus);
                mBatteryInfoView.setVisibility(View.VISIBLE);
            } else {
                mBatteryInfoView.setVisibility(View.GONE);
                // Not charging shows a full wave (level 1, the top of the 0..1 range).
                mWaveView.setWaveLevel(1f);
            }
        }
    }

    /**
     * Moves the view from its rest position to 40 px above it over 500 ms, slowing toward the end.
     */
    public void moveBatteryInfoUp() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBatteryInfoView, "translationY", 0, -40f);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();

    }

    /**
     * Always starts from -40, so the view jumps there first if it was not already raised.
     */
    public void moveBatteryInfoDown() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBatteryInfoView, "translationY", -40f, 0);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }


    class BatteryReceiver extends BroadcastReceiver {

        final BatteryPartController outerController;

        BatteryReceiver(BatteryPartController batteryPartController) {
            outerController = batteryPartController;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Calls the outer controller's setBatteryInfo, so each broadcast updates the same
            // views and listener as initBatteryInfo.
            setBatteryInfo(intent);
        }
    }
}
