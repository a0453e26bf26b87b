/*
 * Edits the list of daily ring times of an alarm, each kept as seconds since midnight. The root
 * LinearLayout holds one RingTimesSubItem row per time, with the add button as its last child.
 * onBind rebuilds the rows from getRingTimes, and the add button opens a shared TimePickerDialog
 * whose result is appended. Tapping a row's text opens a fresh dialog that replaces that row's
 * value, and its close icon removes the row. Each row's tag carries its seconds value and ties the
 * view to its list entry.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.lorvirio.clock.digitalclock.myclock.view.RingTimesSubItem;
import com.lorvirio.clock.digitalclock.myclock.view.TimePickerDialog;

import java.util.Calendar;
import java.util.List;

public class TimeItemsPickHolder extends BaseViewHolder implements View.OnClickListener {
    private static final int MAX_TIME_COUNT = 30;

    private View mAddBtn;
    /**
     * The item view itself, cast once so that rows can be inserted before the add button.
     */
    private LinearLayout mRootView;
    private RingTimesSubItem ringTimesSubItem;
    private boolean twelveHours;
    /**
     * Built once in initView and reused for every add; its listener reads getData() at pick time,
     * so it acts on the currently bound alarm.
     */
    private TimePickerDialog timePickerDialog;

    public TimeItemsPickHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_times);
        mRootView = (LinearLayout) itemView;
    }

    @Override
    public void initView(View view) {
        mAddBtn = view.findViewById(R.id.add_alarm);
        mAddBtn.setOnClickListener(this);
        timePickerDialog = new TimePickerDialog(view.getContext());
        timePickerDialog.setPickOnListener(new TimePickListener());
    }

    class TimePickListener implements TimePickerDialog.OnTimePickOnListener {
        @SuppressLint("WrongConstant")
        @Override
        public void onPickOn(int amPm, int hour, int minute) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.AM_PM, amPm);
            calendar.set(Calendar.HOUR, hour == 12 ? 0 : hour);
            calendar.set(Calendar.MINUTE, minute);
            addTimeData(calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60);
        }

        @Override
        public void onTwentyFourPickOn(int hour, int minute) {
            addTimeData(hour * 3600 + minute * 60);
        }
    }

    /**
     * A time already in the list is rejected with a toast, so the list holds no duplicates;
     * otherwise the time is appended to the list returned by getRingTimes and a matching row is
     * added.
     */
    private void addTimeData(int time) {
        List<Integer> times = getData().getRingTimes();
        if (times.contains(time)) {
            tipExist();
        } else {
            times.add(time);
            addTimeItemView(time);
        }
    }

    private void tipExist() {
        Toast.makeText(getContext(), R.string.time_exist, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
        twelveHours = new CommonConfig(getContext()).isTwelveHours();
        initTimeItems();
    }

    private void initTimeItems() {
        // A rebind starts again from the add button alone, so the rows are not added twice.
        mRootView.removeViews(0, mRootView.getChildCount() - 1);
        for (Integer time : getData().getRingTimes()) {
            addTimeItemView(time);
        }
    }

    private void addTimeItemView(int time) {
        ringTimesSubItem = new RingTimesSubItem(getContext());
        ringTimesSubItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , getContext().getResources().getDimensionPixelSize(R.dimen.ring_item_height)));
        ringTimesSubItem.setText(getTime(time, twelveHours));
        // The tag holds the seconds value; the close and edit listeners read it to find the
        // matching list entry.
        ringTimesSubItem.setTag(time);

        ringTimesSubItem.setCloseOnclickListener(new OnItemCloseClickListener());
        ringTimesSubItem.setTextClickListener(new OnTextClickListener());

        // Child counts include the add button. With only the button present, this is the first
        // row, and its close icon is hidden so the last remaining time cannot be deleted. With one
        // row already present, that row gets its close icon back because there will now be two.
        if (mRootView.getChildCount() == 1) {
            ringTimesSubItem.showCloseIcon(false);
        }
        if (mRootView.getChildCount() == 2) {
            RingTimesSubItem ringTimesSubItem = (RingTimesSubItem) mRootView.getChildAt(0);
            ringTimesSubItem.showCloseIcon(true);
        }

        // the add button stays the last child
        mRootView.addView(ringTimesSubItem, mRootView.getChildCount() - 1);
        checkAddBtnShow();
    }

    private void checkAddBtnShow() {
        mAddBtn.setVisibility(View.VISIBLE);
    }

    // time is given in seconds of the day
    @SuppressLint("WrongConstant")
    private String getTime(int time, boolean twelveHours) {
        // Splits seconds of the day back into hour and minute; for example, 70200 gives hour 19
        // and minute (70200 - 68400) / 60 = 30. These are then set on today's calendar for
        // formatting.
        int hour = time / 3600;
        int minute = (time - hour * 3600) / 60;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        return DateUtils.formatTimeByAMP(calendar, getContext());
    }

    @Override
    public void onClick(View view) {
        timePickerDialog.showDialog();
    }

    class OnItemCloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            mRootView.removeView(view);
            checkAddBtnShow();

            List<Integer> times = getData().getRingTimes();
            // getTag() returns an Object, so this call is remove(Object): it removes the entry
            // equal to the tag's value, not the entry at that index.
            times.remove(view.getTag());

            // Two children left means one row plus the add button; that row's close icon is hidden
            // again, mirroring the rule in addTimeItemView.
            if (mRootView.getChildCount() == 2) {
                RingTimesSubItem ringTimesSubItem = (RingTimesSubItem) mRootView.getChildAt(0);
                ringTimesSubItem.showCloseIcon(false);
            }
        }
    }

    class OnTextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final RingTimesSubItem ringTimesSubItem = (RingTimesSubItem) v;
            // A new dialog is made per tap so that its listener can capture this particular row.
            TimePickerDialog timePickerDialog = new TimePickerDialog(itemView.getContext());
            timePickerDialog.setPickOnListener(new TimePickerDialog.OnTimePickOnListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onPickOn(int amPm, int hour, int minute) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.AM_PM, amPm);
                    calendar.set(Calendar.HOUR, hour == 12 ? 0 : hour);
                    calendar.set(Calendar.MINUTE, minute);
                    editTimeData(ringTimesSubItem, calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60);
                }

                @Override
                public void onTwentyFourPickOn(int hour, int minute) {
                    editTimeData(ringTimesSubItem, hour * 3600 + minute * 60);
                }
            });
            int oldTime = (int) ringTimesSubItem.getTag();
            // The tag is in seconds, so it is scaled to milliseconds as a long and added to the
            // stored ring stamp to give the dialog its starting time.
            timePickerDialog.setOriginTime(getData().getRingTimeStamp() + oldTime * 1000L);
            timePickerDialog.showDialog();
        }
    }

    private void editTimeData(RingTimesSubItem ringTimesSubItem, int result) {
        Integer oldTime = (Integer) ringTimesSubItem.getTag();
        // oldTime is unboxed for this comparison, so values are compared; picking the unchanged
        // time does nothing.
        if (oldTime != result) {
            List<Integer> times = getData().getRingTimes();
            if (times.contains(result)) {
                tipExist();
            } else {
                // indexOf finds the old value's position and set replaces it in place, keeping the
                // list order, while the row's text and tag are updated to match.
                times.set(times.indexOf(oldTime), result);

                ringTimesSubItem.setText(getTime(result, twelveHours));
                ringTimesSubItem.setTag(result);
            }
        }
    }

}
