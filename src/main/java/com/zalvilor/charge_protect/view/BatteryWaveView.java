/*
 * Layout that hosts a wave animation over a background block whose height follows a charge level,
 * scaled against the full screen height.
 */
package com.zalvilor.charge_protect.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvirio.clock.digitalclock.myclock.R;

public class BatteryWaveView extends RelativeLayout {

    private View mWaveBg;
    private WaveView mWaveView;
    private int MAX_WAVE_BG_HEIGHT;

    public BatteryWaveView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BatteryWaveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BatteryWaveView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.part_battery_wave, this);
        mWaveBg = findViewById(R.id.wave_bg);
        mWaveView = findViewById(R.id.wave_view);
        // The screen height, not the view's own height, is the reference for a level of 1.
        MAX_WAVE_BG_HEIGHT = context.getResources().getDisplayMetrics().heightPixels;
    }

    public void setWaveLevel(float progress) {
        // Levels under 0.2 are raised to 0.2, so the block never shrinks below a fifth of the
        // screen height.
        if(progress < 0.2) {
            progress = 0.2f;
        }

        RelativeLayout.LayoutParams lp = (LayoutParams) mWaveBg.getLayoutParams();
        // For example, on a 1920-pixel screen a level of 0.5 gives 960 pixels, and a level of 0.1
        // is raised to 0.2 and gives 384.
        lp.height = (int) (MAX_WAVE_BG_HEIGHT * progress);
        mWaveBg.setLayoutParams(lp);
    }
}
