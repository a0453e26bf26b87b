/*
 * Time picker with hour and minute wheels, plus an AM/PM wheel in 12-hour mode. The constructor
 * reads the 12/24-hour setting, fills zero-padded label lists, inflates the layout, and preselects
 * the wheels from originTime, or from the current time when originTime is 0. The wheel selection
 * listeners keep mSelectHour, mSelectMinute and mSelectAmp current. showDialog wraps the inflated
 * view in a newly built AlertDialog rather than showing this instance. A tap on the positive view
 * hands the values to the 12-hour or the 24-hour callback and dismisses the dialog.
 */
package com.lorvirio.clock.digitalclock.myclock.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.ClockApplication;
import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.adapter.DateWheelAdapter;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.view.wheelview.util.WheelUtils;
import com.lorvirio.clock.digitalclock.myclock.view.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimePickerDialog extends AlertDialog {

    private static final String TAG = TimePickerDialog.class.getSimpleName();
    private String[] amPm;

    private View mView;

    private WheelView mHourWheel;

    private WheelView mMinuteWheel;

    private WheelView mAmPmWheel;

    private List<String> hours;

    private List<String> minutes;

    private Builder mBuilder;

    private int mSelectHour;

    private int mSelectMinute;

    private long originTime;

    private boolean isTwelveHours;

    private TextView mPositiveView;


    private int mSelectAmp;// 0 上午 ,1 下午
    private OnTimePickOnListener mListener;

    public TimePickerDialog(Context context) {
        super(context);
        amPm = ClockApplication.mApp.getResources().getStringArray(R.array.array_ap_pm);
        hours = new ArrayList<>();
        isTwelveHours = new CommonConfig(getContext()).isTwelveHours();
        minutes = new ArrayList<>();
        // The label lists must be filled before initView, which hands them to the wheels.
        if(isTwelveHours){
            initTwelveTime();
        }else{
            initTwentyFourTime();
        }
        initView();
    }

    private void initTwentyFourTime() {
        for(int i=0;i<=23;i++){
            // Labels are two digits: 00–23 in 24-hour mode, or 01–12 in 12-hour mode.
            hours.add(i<10?"0"+i:""+i);
        }
        initMinutes();
    }

    private void initTwelveTime() {
        for(int i=1;i<=12;i++){
            hours.add(i<10?"0"+i:""+i);
        }
        initMinutes();
    }

    private void initMinutes(){
        for(int i=0;i<60;i++){
            minutes.add(i<10?"0"+i:""+i);
        }
    }


    /**
     * Can be called any time after construction, because the constructor has already built the
     * wheels that setSelection moves.
     */
    public void setOriginTime(long time){
        originTime = time;
        setSelection();
    }

    private void initView() {
        mView = View.inflate(getContext(), R.layout.view_timer_picker, null);
        initAmPmView();
        initHourView();
        initMinuteView();
        // Must follow the wheel setup, since it calls setSelection on all three wheels.
        setSelection();
        mPositiveView = mView.findViewById(R.id.positive_view);
    }

    private void setSelection(){
        Calendar cld = Calendar.getInstance();
        // An originTime of 0 means "now".
        cld.setTimeInMillis(originTime == 0 ? System.currentTimeMillis() : originTime);
        if(isTwelveHours){
            // Calendar.HOUR is 0–11, and 0 is shown as 12; the wheel index is hour−1 because the
            // list starts at 01, e.g. 12:30 PM gives HOUR 0, then 12, index 11, with AM_PM 1.
            mSelectHour = cld.get(Calendar.HOUR);
            if(mSelectHour == 0) mSelectHour = 12;
            mSelectAmp = cld.get(Calendar.AM_PM);
            // Calendar.AM_PM is 0 for AM and 1 for PM, which is the same index order as the AM/PM
            // wheel.
            mAmPmWheel.setNoLoopSelection(mSelectAmp);
            mHourWheel.setSelection(mSelectHour-1);
        }else{
            mSelectHour = cld.get(Calendar.HOUR_OF_DAY);
            // In 24-hour mode the list index equals the hour.
            mHourWheel.setSelection(mSelectHour);
        }
        mSelectMinute = cld.get(Calendar.MINUTE);
        mMinuteWheel.setSelection(mSelectMinute);
    }

    private void initMinuteView(){
        mMinuteWheel = mView.findViewById(R.id.wheel_view_minute);
        mMinuteWheel.setSkin(WheelView.Skin.None);
        mMinuteWheel.setLoop(true);
        mMinuteWheel.setWheelSize(3);
        mMinuteWheel.setStyle(initStyle());
        mMinuteWheel.setWheelData(minutes);// 加载数据源
        mMinuteWheel.setOnWheelItemSelectedListener(new MinuteItemSelectedListener());//选中监听器
        mMinuteWheel.setWheelAdapter(new DateWheelAdapter(getContext())); // 文本适配器
        mMinuteWheel.setOnWheelItemClickListener(new MinuteItemClickListener());

    }

    class MinuteItemClickListener implements WheelView.OnWheelItemClickListener{

        @Override
        public void onItemClick(int position, long id, Object o) {
            // The click's id is used as the index to scroll to.
            mMinuteWheel.setSelection((int) id);
        }
    }

    class MinuteItemSelectedListener implements WheelView.OnWheelItemSelectedListener{

        @Override
        public void onItemSelected(int position, Object o) {
            WheelUtils.log("selected:" + position);
            // Positions 0–9 take the second digit of the label, e.g. "07" gives 7; other positions
            // parse the selected item's text. Either way the minute equals the label's number.
            mSelectMinute = Integer.parseInt(position<10?minutes.get(position).charAt(1)+"":o.toString());
        }
    }


    private void initHourView() {
        mHourWheel = mView.findViewById(R.id.wheel_view_hour);
        mHourWheel.setWheelSize(3);
        mHourWheel.setWheelData(hours);// 加载数据源
        mHourWheel.setSkin(WheelView.Skin.None); //皮肤
        mHourWheel.setLoop(true);
        mHourWheel.setStyle(initStyle());
        mHourWheel.setOnWheelItemSelectedListener(new HourItemSelectedListener()); //选中监听器
        mHourWheel.setWheelAdapter(new DateWheelAdapter(getContext())); // 文本适配器
        mHourWheel.setOnWheelItemClickListener(new HourItemClickListener());

    }


    class HourItemClickListener implements WheelView.OnWheelItemClickListener{

        @Override
        public void onItemClick(int position, long id, Object o) {
            // The click's id is used as the index to scroll to.
            mHourWheel.setSelection((int) id);
        }
    }
    class HourItemSelectedListener implements WheelView.OnWheelItemSelectedListener{

        @Override
        public void onItemSelected(int position, Object o) {
            WheelUtils.log("selected:" + position);
            // Stores the label's number, not the index: positions 0–8 use the label's second
            // digit, e.g. "09" gives 9, and others parse the item text. In 12-hour mode this
            // yields 1–12, in 24-hour mode 0–23.
            mSelectHour = Integer.parseInt(position<9?hours.get(position).charAt(1)+"":o.toString());
        }
    }

    private void initAmPmView(){
        mAmPmWheel = mView.findViewById(R.id.wheel_view_ap_pm);
        // The AM/PM wheel is still configured in 24-hour mode, but it is hidden and setSelection
        // never moves it.
        if(isTwelveHours){
            mAmPmWheel.setVisibility(View.VISIBLE);
        }else{
            mAmPmWheel.setVisibility(View.GONE);
        }
        mAmPmWheel.setSkin(WheelView.Skin.None);
        // No looping, so the two items do not wrap around.
        mAmPmWheel.setLoop(false);
        mAmPmWheel.setWheelData(Arrays.asList(amPm));
        mAmPmWheel.setWheelSize(3);
        mAmPmWheel.setStyle(initStyle());
        mAmPmWheel.setOnWheelItemSelectedListener(new AmPmItemSelectedListener());
        mAmPmWheel.setOnWheelItemClickListener(new AmPmItemClickListener());
        mAmPmWheel.setWheelAdapter(new DateWheelAdapter(getContext()));
    }

    class AmPmItemClickListener implements WheelView.OnWheelItemClickListener{

        @Override
        public void onItemClick(int position, long id, Object o) {
            // A click selects the clicked item: position 0 is AM and 1 is PM.
            if(position ==0 ){
                mAmPmWheel.setSelection(0);
            }else{
                mAmPmWheel.setSelection(1);
            }
        }
    }

    class AmPmItemSelectedListener implements WheelView.OnWheelItemSelectedListener{

        @Override
        public void onItemSelected(int position, Object o) {
            // Index 0 is AM and 1 is PM.
            mSelectAmp = position;
        }
    }



    private WheelView.WheelViewStyle initStyle(){
        // Each wheel gets its own style object.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textAlpha = 0.2f;
        style.textColor = getContext().getResources().getColor(R.color.dialog_item_name_color);
        style.textSize = 22;
        return style;
    }


    public void showDialog(){
        // mView may still sit inside the dialog from an earlier showDialog call, and a view that
        // has a parent cannot be added to a new one, so it is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent!=null && parent.getChildCount()>0){
            parent.removeAllViews();
        }
        mBuilder = new AlertDialog.Builder(getContext());
        mView.invalidate();
        mBuilder.setView(mView);
        // The dialog is configured before it is shown.
        final AlertDialog dialog = mBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The click handler is reattached on every call so that it captures the newest dialog.
        // When no listener is set, a tap does nothing and the dialog stays open.
        mPositiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    if(isTwelveHours){
                        mListener.onPickOn(mSelectAmp,mSelectHour,mSelectMinute);
                        if(dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }else{
                        mListener.onTwentyFourPickOn(mSelectHour,mSelectMinute);
                        if(dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }

                    }
                }
            }
        });
    }


    /**
     * Must be set before the positive tap, or the picked values are not delivered.
     */
    public void setPickOnListener(OnTimePickOnListener listener){
        mListener = listener;
    }

    /**
     * onPickOn receives amPm 0/1, hour 1–12 and minute 0–59; onTwentyFourPickOn receives hour 0–23
     * and minute 0–59.
     */
    public interface OnTimePickOnListener{

        /**
         * 12小时回调
         * @param amPm
         * @param hour
         * @param minute
         */
        void onPickOn(int amPm,int hour,int minute);

        /**
         * 24小时回调
         * @param hour
         * @param minute
         */
        void onTwentyFourPickOn(int hour,int minute);
    }

}
