/*
 * Runs a countdown timer screen. The user picks hours, minutes and seconds on three scrolling
 * pickers, then the screen switches to a running display with start/pause, refresh and delete
 * buttons. Starting stores the selection as both the current and the original values in
 * TimerCountManeger and posts a message to UpdateHandler, which builds a one-second
 * CountDownTimer. Each tick takes a second off the hour, minute and second fields and redraws the
 * text. Pausing cancels the timer and saves the current values so the next start resumes from
 * them, while refresh and delete reset the stored values to the original selection or to zero.
 */
package com.lorvirio.clock.digitalclock.myclock.function.count;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.activity.BaseActivity;
import com.lorvirio.clock.digitalclock.myclock.utils.TimerCountManeger;
import com.lorvirio.clock.digitalclock.myclock.view.TimerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The hour, minute and second fields first hold the picker selection, then act as the live
 * countdown that each timer tick decrements. The display is rebuilt from them rather than from the
 * timer's remaining milliseconds.
 */
public class TimerCountActivity extends BaseActivity implements View.OnClickListener{
    private TimerView                 mHourTimerView, mMinuteTimerView, mSecondTimerView;
    private LinearLayout timerPickerLayout, functionLayout,timerCountLayout;
    private RelativeLayout            startLayout;
    private static final int SECOND_COUNTS = 60;
    private static final int MINUTE_COUNTS = 60;
    private static final int HOUR_COUNTS = 24;
    /**
     * Values for Message.what that UpdateHandler switches on: START_COUNTING builds and starts a
     * timer, PAUSE_COUNTING cancels it.
     */
    private static final int START_COUNTING = 1000;
    private static final int PAUSE_COUNTING = 1001;
    private static final int REFRESH_COUNTING = 1002;
    private static final int DELETE_COUNTING = 1003;
    private int clickedViewId;
    private Button startTimerBtn,startOrPauseTimerBtn,reFreshTimerBtn,deleteTimerBtn;
    private TextView timerCountTxt;
    private long countTotalTime;
    private Handler updateHanler;
    /**
     * Set to 0 in initView so the unboxing comparisons in startTimerCount and reFreshCountTxt
     * never meet null before the user touches a picker.
     */
    private Integer hour,minute,second;
    /**
     * Copies of the selection made when a countdown starts.
     */
    public static Integer refreshHour=0, refreshMinute=0, refreshSecond=0;
    private int remainingSeconds;
    private final int FIRST_LOCATION_VIEW_ID=1;
    /**
     * Milliseconds per hour, minute and second, used to turn the selection into a total duration.
     */
    private final long HOUR_TIME_LONG=1000*60*60;
    private final long MINUTE_TIME_LONG=1000*60;
    private final long SECOUND_TIME_LONG=1000;
    /**
     * Static, so a timer started by one instance of this screen outlives it and is seen by the
     * next one. deleteTimerCount cancels it and sets it back to null.
     */
    public static CountDownTimer cdt;
    private static final String REFRESH_HOUR = "refresh_hour";
    private static final String REFRESH_MINUTE = "refresh_minute";
    private static final String REFRESH_SECOND = "refresh_second";
    private static final String ORIGINAL_REFRESH_HOUR = "original_refresh_hour";
    private static final String ORIGINAL_REFRESH_MINUTE = "original_refresh_minute";
    private static final String ORIGINAL_REFRESH_SECOND = "original_refresh_second";


    /**
     * The handler is built in the constructor so it exists before onCreate can post to it. The
     * no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    public TimerCountActivity(){
        updateHanler=new UpdateHandler();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_count);
        initView();

    }

    private void initView(){
        mHourTimerView=new TimerView(this);
        mMinuteTimerView= new TimerView(this);
        mSecondTimerView = new TimerView(this);
        timerPickerLayout=findViewById(R.id.timer_view_layout);
        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
        timerPickerLayout.addView(mHourTimerView,pickerParams);
        timerPickerLayout.addView(mMinuteTimerView,pickerParams);
        timerPickerLayout.addView(mSecondTimerView,pickerParams);
        startLayout=findViewById(R.id.start_layout);
        functionLayout=findViewById(R.id.function_layout);
        startTimerBtn=findViewById(R.id.start_timer);
        startOrPauseTimerBtn=findViewById(R.id.start_or_pause_timer);
        reFreshTimerBtn=findViewById(R.id.refresh_timer);
        deleteTimerBtn=findViewById(R.id.delete_timer);
        timerCountLayout=findViewById(R.id.timer_count_layout);
        timerCountTxt=findViewById(R.id.timer_count_txt);



        // All three pickers use the same label builder: hours get "00" to "23", and minutes and
        // seconds get "00" to "59".
        mHourTimerView.setDataList(initPickerData(HOUR_COUNTS));

        mMinuteTimerView.setDataList(initPickerData(MINUTE_COUNTS));

        mSecondTimerView.setDataList(initPickerData(SECOND_COUNTS));
        startTimerBtn.setOnClickListener(this);
        startOrPauseTimerBtn.setOnClickListener(this);
        reFreshTimerBtn.setOnClickListener(this);
        deleteTimerBtn.setOnClickListener(this);
        hour=Integer.parseInt("0");
        minute=Integer.parseInt("0");
        second=Integer.parseInt("0");
        setListner();
        Log.d("TimerCount","====cdt=="+cdt);

        // If a countdown was running when this screen was last left, the layout is switched to
        // counting mode and the display is rebuilt from the remaining milliseconds that each tick
        // stored. The running timer ticks the screen that started it, so it is replaced by one
        // that ticks this screen.
        if(TimerCountManeger.getTimerCounting()){

            setTimerCounterViewShow();
            reSetTimerCount( TimerCountManeger.getTimerCountingLong());
            setStartOrPauseTxt();
            if(cdt!=null)
                cdt.cancel();
            Message message=new Message();
            message.what=START_COUNTING;
            message.obj=TimerCountManeger.getTimerCountingLong();
            updateHanler.sendMessage(message);


        }


    }

    /**
     * onResume
     */
    @Override
    protected void onResume() {
        // Marks the screen as resumed in TimerCountManeger. onTick only logs these flags, and
        // reSetTimerCount clears them.
        TimerCountManeger.setOnResume(true);
        super.onResume();
    }
    /**
     * onPause
     */
    @Override
    protected void onPause() {
        Log.d("TimerCount","====onPause");

        // Also clears the resume flag, so the two flags never read true together after a pause.
        TimerCountManeger.setOnPause(true);
        TimerCountManeger.setOnResume(false);
        super.onPause();
        Log.d("TimerCount","====onPause=="+TimerCountManeger.getOnPause());

    }

    /**
     * Each picker gets its own listener that writes the parsed selection into the matching field.
     */
    private void setListner() {
        Log.i("TimerCount:", "mHourTimerView===" + mHourTimerView);
        Log.i("TimerCount:", "mMinuteTimerView===" + mMinuteTimerView);
        Log.i("TimerCount:", "mSecondTimerView===" + mSecondTimerView);
        mHourTimerView.setOnSelectListner(new HourSelectListener());
        mMinuteTimerView.setOnSelectListner(new MinuteSelectListener());
        mSecondTimerView.setOnSelectListner(new SecondSelectListener());
    }

    /**
     * Builds zero-padded labels from 00 up to countType - 1.
     */
    private List<String> initPickerData(int countType) {
        List<String> pickerData = new ArrayList<>();
        for (int i = 0; i < countType; i++) {
            // Single-digit values get a leading zero, so 7 becomes "07" while 12 stays "12", which
            // keeps Integer.parseInt valid in the select listeners.
            pickerData.add(String.valueOf(i >= 10 ? i + "" : "0" + i));
        }
        return pickerData;
    }


    @Override
    public void onClick(View keyView) {
       // The id is kept in a field and compared against the four button ids. Any other view is
       // ignored.
       clickedViewId=keyView.getId();
        if (clickedViewId == R.id.delete_timer) {
           deleteTimerCount();

        } else if (clickedViewId == R.id.refresh_timer) {
            reFreshTimerCount();
        }else if (clickedViewId == R.id.start_or_pause_timer) {
           startOrPauseTimerCount();

        } else if (clickedViewId == R.id.start_timer) {
            startTimerCount();
        }

    }

    /**
     * Converts the picker selection into a running countdown.
     */
    private void startTimerCount() {
        Log.d("TimerCount","====h="+hour+"&&m=="+minute+"&&s=="+second);
        // A zero duration is rejected with a toast and the picker stays visible.
        if(hour==0&&minute==0&&second==0){
            Toast.makeText(this,"Please chenck",Toast.LENGTH_SHORT).show();

        }else {
            timerPickerLayout.setVisibility(View.GONE);
            timerCountLayout.setVisibility(View.VISIBLE);
            timerCountTxt.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.GONE);
            functionLayout.setVisibility(View.VISIBLE);
            TimerCountManeger.setTimerCounting(true);
            refreshHour=hour;
            refreshMinute=minute;
            refreshSecond=second;
            // Example: 1 h 2 min 3 s gives 3600000 + 120000 + 3000 = 3723000 ms. startCount
            // recomputes the same total from the values stored just below.
            countTotalTime= hour *HOUR_TIME_LONG +minute *MINUTE_TIME_LONG+second*SECOUND_TIME_LONG;
            TimerCountManeger.setTimerCounterHour(hour);
            TimerCountManeger.setTimerCounterMinute(minute);
            TimerCountManeger.setTimerCounterSecond(second);
            // The original values are kept apart from the current ones so reFreshTimerCount can
            // restore the starting selection after the current values have been decremented.
            TimerCountManeger.setOriginalTimerCounterHour(hour);
            TimerCountManeger.setOriginalTimerCounterMinute(minute);
            TimerCountManeger.setOriginalTimerCounterSecond(second);
            startCount();
            setStartOrPauseTxt();
        }
    }

    /**
     * Reads the current values from TimerCountManeger rather than the fields, so after a pause it
     * resumes from the values saved when pausing.
     */
    private void startCount() {
        int hour = TimerCountManeger.getTimerCounterHour();
        int minute = TimerCountManeger.getTimerCounterMinute();
        int second = TimerCountManeger.getTimerCounterSecond();
        timerCountTxt.setText((hour>=10?hour+"":"0"+hour)+" : "+(minute>=10?minute+"":"0"+minute)+" : "+(second>=10?second+"":"0"+second));
        countTotalTime= hour *HOUR_TIME_LONG +minute *MINUTE_TIME_LONG+second*SECOUND_TIME_LONG;

        Message message=new Message();
        message.what=START_COUNTING;
        message.obj= countTotalTime;
        // The message is delayed by one second, so the text set above stays on screen for that
        // second before UpdateHandler creates and starts the CountDownTimer.
        updateHanler.sendMessageDelayed(message,SECOUND_TIME_LONG);
    }

    /**
     * Toggles on the counting flag in TimerCountManeger. The flag is flipped before the work so
     * setStartOrPauseTxt below shows the new state.
     */
    private void startOrPauseTimerCount() {

       if( TimerCountManeger.getTimerCounting()){
           TimerCountManeger.setTimerCounting(false);
            pauseTimerCount();
            // Saves the live decremented fields so the next startCount resumes from the paused
            // time instead of the original selection.
            TimerCountManeger.setTimerCounterHour(hour);
            TimerCountManeger.setTimerCounterMinute(minute);
            TimerCountManeger.setTimerCounterSecond(second);
        }else{
            TimerCountManeger.setTimerCounting(true);
            // Resuming builds a brand-new CountDownTimer from the remaining total, because a
            // cancelled CountDownTimer does not continue from where it stopped.
            setTimerCounterViewShow();
            startCount();

        }
       setStartOrPauseTxt();


    }

    /**
     * Cancellation goes through the handler, so it runs on the handler's thread; a START_COUNTING
     * message still waiting out its delay is dropped, so the count does not start afterwards.
     */
    private void pauseTimerCount() {
        TimerCountManeger.setTimerCounting(false);
        updateHanler.removeMessages(START_COUNTING);
        Message msgRefresh=new Message();
        msgRefresh.what=PAUSE_COUNTING;
        updateHanler.sendMessage(msgRefresh);
    }

    /**
     * The button label follows the counting flag: "Pause" while counting, "Start" otherwise.
     */
    private void setStartOrPauseTxt() {
        if(TimerCountManeger.getTimerCounting()){
            startOrPauseTimerBtn.setText("Pause");
        }else{
            startOrPauseTimerBtn.setText("Start");
        }
    }

    /**
     * Shows the running display and the function buttons and hides the picker and the start
     * button, the same switch startTimerCount makes.
     */
    private void setTimerCounterViewShow(){
        timerPickerLayout.setVisibility(View.GONE);
        timerCountLayout.setVisibility(View.VISIBLE);
        timerCountTxt.setVisibility(View.VISIBLE);
        startLayout.setVisibility(View.GONE);
        functionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stops a running count and copies the original selection back into the current values so the
     * next start counts from the beginning again. The function layout stays visible, so the
     * start/pause button is the way to begin again.
     */
    private void reFreshTimerCount() {
        pauseTimerCount();
        setStartOrPauseTxt();
        timerCountLayout.setVisibility(View.GONE);
        timerPickerLayout.setVisibility(View.VISIBLE);

        int originalTimerCounterHour= TimerCountManeger.getOriginalTimerCounterHour();
        int originalTimerCounterMinute= TimerCountManeger.getOriginalTimerCounterMinute();
        int originalTimerCounterSecond= TimerCountManeger.getOriginalTimerCounterSecond();
        TimerCountManeger.setTimerCounterHour(originalTimerCounterHour);
        TimerCountManeger.setTimerCounterMinute(originalTimerCounterMinute);
        TimerCountManeger.setTimerCounterSecond(originalTimerCounterSecond);
        hour = originalTimerCounterHour;
        minute = originalTimerCounterMinute;
        second = originalTimerCounterSecond;
    }

    /**
     * Returns to the picker with only the start button showing, zeroes the stored current values,
     * puts the picked values back in the fields, and stops and drops the shared timer, and any
     * start still waiting, so no further ticks change the display.
     */
    private void deleteTimerCount() {
        timerCountLayout.setVisibility(View.GONE);
        timerPickerLayout.setVisibility(View.VISIBLE);
        functionLayout.setVisibility(View.GONE);
        startLayout.setVisibility(View.VISIBLE);
        TimerCountManeger.setTimerCounting(false);
        TimerCountManeger.setTimerCounterHour(0);
        TimerCountManeger.setTimerCounterMinute(0);
        TimerCountManeger.setTimerCounterSecond(0);
        hour = TimerCountManeger.getOriginalTimerCounterHour();
        minute = TimerCountManeger.getOriginalTimerCounterMinute();
        second = TimerCountManeger.getOriginalTimerCounterSecond();
        updateHanler.removeMessages(START_COUNTING);
        if(cdt!=null){
            cdt.cancel();
            cdt=null;
        }


    }

    /**
     * Switches to the counting layout and rebuilds the hour, minute and second fields so the
     * following ticks continue from them. It also clears the resume and pause flags in
     * TimerCountManeger.
     */
    private void reSetTimerCount(long millisUntilFinished) {
        remainingSeconds = (int) (millisUntilFinished / SECOUND_TIME_LONG);
        Log.d("TimerCount","====millisUntilFinished== + "+millisUntilFinished);

        timerPickerLayout.setVisibility(View.GONE);
        timerCountLayout.setVisibility(View.VISIBLE);
        startLayout.setVisibility(View.GONE);
        functionLayout.setVisibility(View.VISIBLE);
        int minuteValue;
        if (remainingSeconds < 60) {
            minuteValue = 0;
        } else if (remainingSeconds >= 60 && remainingSeconds < 3600) {
            minuteValue=remainingSeconds/60;
            remainingSeconds-=minuteValue*60;
            int hourValue=0;
            timerCountTxt.setText((hourValue>=10?hourValue+"" :"0"+hourValue)+" : "+(minuteValue>=10?minuteValue+"" :"0"+minuteValue)+" : " +
                    (remainingSeconds>=10?remainingSeconds+"" :"0"+remainingSeconds));
            TimerCountManeger.setOnResume(false);
            TimerCountManeger.setOnPause(false);
            hour=hourValue;
            minute=minuteValue;
            second=remainingSeconds;
        } else if (remainingSeconds >= 3600) {
            int hourValue=remainingSeconds/3600;
            int hourSeconds=hourValue*3600;
            minuteValue=(remainingSeconds-hourSeconds)/60;
            remainingSeconds=remainingSeconds-hourSeconds-minuteValue*60;
            timerCountTxt.setText((hourValue>=10?hourValue+"" :"0"+hourValue)+" : "+(minuteValue>=10?minuteValue+"" :"0"+minuteValue)+" : " +
                    (remainingSeconds>=10?remainingSeconds+"" :"0"+remainingSeconds));

            TimerCountManeger.setOnResume(false);
            TimerCountManeger.setOnPause(false);
            hour=hourValue;
            minute=minuteValue;
            second=remainingSeconds;
        } else {
            remainingSeconds = 0;
            minuteValue = remainingSeconds;
        }
        int hourValue=(int) (millisUntilFinished / SECOUND_TIME_LONG / 3600);
        timerCountTxt.setText((hourValue>=10?hourValue+"" :"0"+hourValue)+" : "+(minuteValue>=10?minuteValue+"" :"0"+minuteValue)+" : " +
                (remainingSeconds>=10?remainingSeconds+"" :"0"+remainingSeconds));
        TimerCountManeger.setOnResume(false);
        TimerCountManeger.setOnPause(false);
        hour=hourValue;
        minute=minuteValue;
        second=remainingSeconds;

    }

    /**
     * Picker callbacks. Empty text is ignored and the previous value is kept. Any other text is
     * one of the zero-padded labels, which Integer.parseInt accepts.
     */
    class HourSelectListener implements TimerView.onSelectListener {

        @Override
        public void onSelect(String text) {
            if (!text.equals("")) {
                hour=Integer.parseInt(text);
                Log.i("TimerCount:", "hour===" + String.valueOf(hour));
            }
        }
    }

    class MinuteSelectListener implements TimerView.onSelectListener {

        @Override
        public void onSelect(String text) {
            if (!text.equals("")) {
                minute=Integer.parseInt(text);
                Log.i("TimerCount:", "minute===" + String.valueOf(minute));
            }

        }
    }

    class SecondSelectListener implements TimerView.onSelectListener {
        @Override
        public void onSelect(String text) {
            if (!text.equals("")) {
                second=Integer.parseInt(text);
                Log.i("TimerCount:", "second===" + String.valueOf(second));
            }
        }
    }


    /**
     * Starts the countdown timer for the given total time or cancels it on pause.
     */
    class UpdateHandler extends Handler{
        /**
         * Runs on the looper the handler was bound to, so the CountDownTimer built here and its
         * callbacks run there too.
         */
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what){
                case START_COUNTING:
                    // The total was stored as a boxed Long in message.obj by startCount.
                    long totalTime = (long) message.obj;
                    Log.d("TimerCount","countTotalTime==="+totalTime);
                    // The one-second interval matches reFreshCountTxt, which takes exactly one
                    // second off the fields per call.
                    cdt = new CountDownTimer(totalTime, SECOUND_TIME_LONG) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            Log.d("TimerCount","===isOnResume=="+TimerCountManeger.getOnResume()+"&&isOnPause=="+TimerCountManeger.getOnPause()+"&&isFinishing=="+isFinishing());
                            Log.d("TimerCount","seconds remaining: " + millisUntilFinished / SECOUND_TIME_LONG);
                            // Stores the remaining milliseconds so onCreate can rebuild the
                            // display if the screen is opened again while counting.
                            TimerCountManeger.setTimerCountingLong(millisUntilFinished);
                            reFreshCountTxt();

                        }
                        @Override
                        public void onFinish() {
                            Log.d("TimerCount","Count Finish!!");
                            // Clearing the flag stops a newly opened screen from restoring a
                            // finished countdown.
                            TimerCountManeger.setTimerCounting(false);
                            timerCountTxt.setText("00 : 00 : 00");
                            Toast.makeText(TimerCountActivity.this,"Count Finish!!",Toast.LENGTH_LONG).show();
                            // The layout is reset to the picker only while the activity is still
                            // active. When it is finishing, only the flag and the text are
                            // updated.
                            if(!isFinishing())
                                deleteTimerCount();

                        }
                    };
                    cdt.start();
                    break;
                // The null check covers a pause that arrives before any timer was created, or
                // after deleteTimerCount dropped it.
                case PAUSE_COUNTING:
                    if(cdt!=null)
                        cdt.cancel();

                    break;
            }
        }
    }

    /**
     * Called once per tick. It takes one second off the fields, borrowing from the next larger
     * unit when the smaller one is zero, and writes the result as "HH : MM : SS" with zero
     * padding. Any exception is caught and logged so it never leaves the timer callback.
     */
    private void reFreshCountTxt() {
        Log.d("TimerCount","===hour=="+hour+"&&minute=="+minute+"&&second=="+second);
        try {
            if(hour==0){
                if(minute==0){
                    // With hour, minute and second all zero nothing changes, so the display stays
                    // at zero until onFinish writes "00 : 00 : 00".
                    if(second!=0){
                        second=second-1;

                        if(second<10){
                            timerCountTxt.setText("0"+hour+" : 0"+minute+" : 0"+second);
                        }else{
                            timerCountTxt.setText("0"+hour+" : 0"+minute+" : "+second);

                        }
                    }

                }else{
                    // Borrow from the minutes, for example 00:01:00 becomes second 59 and minute 0
                    // and shows "00 : 00 : 59".
                    if(second==0){
                        second=59;
                        minute=minute-1;
                        if(minute<10){
                            timerCountTxt.setText("0"+hour+" : 0"+minute+" : "+second);
                        }else {
                            timerCountTxt.setText("0"+hour+" : "+minute+" : "+second);

                        }

                    }else{
                        // Plain decrement, for example 00:12:05 becomes second 4 and shows "00 :
                        // 12 : 04".
                        second=second-1;
                        if(second<10){
                            if(minute<10){
                                timerCountTxt.setText("0"+hour+" : 0"+minute+" : 0"+second);
                            }else{
                                timerCountTxt.setText("0"+hour+" : "+minute+" : 0"+second);

                            }
                        }else{
                            if(minute<10){
                                timerCountTxt.setText("0"+hour+" : 0"+minute+" : "+second);
                            }else{
                                timerCountTxt.setText("0"+hour+" : "+minute+" : "+second);

                            }
                        }
                    }
                }
            }else{
                // Borrow from the minutes, and from the hours when the minutes are zero too, then
                // show the new time.
                if(second==0){
                    if(minute==0){
                        minute=60;
                        hour=hour-1;
                    }
                        minute=minute-1;
                        second=59;
                }else{
                    second=second-1;
                }
                        if(hour<10){
                            if(minute<10){
                                if(second<10){
                                    timerCountTxt.setText("0"+hour+" : 0"+minute+" : 0"+second);
                                }else{
                                    timerCountTxt.setText("0"+hour+" : 0"+minute+" : "+second);

                                }
                            }else{

                                if(second<10){
                                    timerCountTxt.setText("0"+hour+" : "+minute+" : 0"+second);
                                }else{
                                    timerCountTxt.setText("0"+hour+" : "+minute+" : "+second);

                                }
                            }
                        }else{
                            if(minute<10){
                                if(second<10){
                                    timerCountTxt.setText(hour+" : 0"+minute+" : 0"+second);
                                }else{
                                    timerCountTxt.setText(hour+" : 0"+minute+" : "+second);

                                }
                            }else{
                                if(second<10){
                                    timerCountTxt.setText(hour+" : "+minute+" : 0"+second);
                                }else{
                                    timerCountTxt.setText(hour+" : "+minute+" : "+second);

                                }
                            }
                        }
            }

        }catch (Exception e){
            Log.d("TimerCount","====="+"e=="+e.toString());
            e.printStackTrace();
        }


    }
}
