/*
 * Compound view that shows a battery level as a percentage, a colored battery icon and, while
 * charging or full, a status line. Callers pass a level and a BatteryManager status to
 * setBatteryInfo, which updates the text and icon and then decides whether the icon and status
 * line are visible.
 */
package com.zalvilor.charge_protect.view;

import android.content.Context;
import android.os.BatteryManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;

public class BatteryInfoView extends RelativeLayout {

    private static final int WARN_PERCENT = 80;
    private static final int EMERGENCY_PERCENT = 20;
    private TextView batteryPercentView;//电池电量
    private TextView chargeStatusTextView;//充电状态
    private ImageView chargeStatusView;//充电图标

    public BatteryInfoView(Context context) {
        super(context);
        initView(context);
    }

    public BatteryInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BatteryInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.part_battery_charge_info, this);
        batteryPercentView = findViewById(R.id.battery_percent_number_tv);
        chargeStatusTextView = findViewById(R.id.battery_status);
        chargeStatusView = findViewById(R.id.battery_icon);
    }

    public void setBatteryInfo(int percent, int status) {
        // Full counts as charging here without any plug check, unlike ChargeUtils.isCharging.
        boolean isChargeAC = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

        // The icon drawable is chosen on every call, even when the icon is hidden below.
        setBatteryLevelText(percent);
        setBatteryLevelImage(percent);

        if(isChargeAC) {
            String statusStr;
            // Only exactly 100 shows the full-charge text; any lower level while charging shows
            // the charging text.
            if(percent == 100) {
                statusStr = getResources().getString(R.string.full_charge);
            } else {
                statusStr = getResources().getString(R.string.Charging);
            }
            chargeStatusView.setVisibility(VISIBLE);
            chargeStatusTextView.setVisibility(VISIBLE);

            chargeStatusTextView.setText(statusStr);
        } else {
            // INVISIBLE keeps the views' space, so the layout does not shift when charging starts
            // or stops.
            chargeStatusView.setVisibility(INVISIBLE);
            chargeStatusTextView.setVisibility(INVISIBLE);
        }
    }

    private void setBatteryLevelText(int percent) {
        String sPercent = String.valueOf(percent);
        SpannableString sValue = new SpannableString(sPercent + "%");
        // The span starts right after the digits, so only the percent sign is drawn at half size;
        // for 57 the text is "57%" and the span covers index 2 to 3.
        sValue.setSpan(new RelativeSizeSpan(0.5f), sPercent.length(), sValue.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        batteryPercentView.setText(sValue);
    }

    private void setBatteryLevelImage(int percent) {
        int statusDrawableId;
        // Bands: 0 to 20 red, 21 to 80 yellow, exactly 100 the full icon, anything else (81 to 99,
        // or above 100) green.
        if (percent <= EMERGENCY_PERCENT) {
            statusDrawableId = R.drawable.battery_red;
        } else if (percent <= WARN_PERCENT && percent > EMERGENCY_PERCENT) {
            statusDrawableId = R.drawable.battery_yellow;
        } else if(percent == 100){
            statusDrawableId = R.drawable.battery_full_charged;
        } else {
            statusDrawableId = R.drawable.battery_green;
        }
        chargeStatusView.setImageResource(statusDrawableId);
    }

}
