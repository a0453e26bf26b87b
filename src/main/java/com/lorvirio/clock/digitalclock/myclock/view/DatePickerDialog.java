/*
 * Builds a three-wheel year, month and day picker inside an AlertDialog and reports the chosen
 * date to a listener. The constructor fills the string lists, wires the wheels and preselects the
 * current date; setOriginTime later moves the selection to a given time. Each wheel's listener
 * updates the mSelect fields. Year or month changes also rebuild the day list so its length fits
 * that month, and then the weekday label is refreshed. Months are kept zero-based internally while
 * the month wheel shows "01" to "12", and the positive view passes year, zero-based month and day
 * to the listener.
 */
package com.lorvirio.clock.digitalclock.myclock.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.adapter.DateWheelAdapter;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.lorvirio.clock.digitalclock.myclock.view.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerDialog extends AlertDialog {

    private static final String TAG = DatePickerDialog.class.getSimpleName();

    private List<String> days = new ArrayList<>();
    private List<String> months = new ArrayList<>();
    private List<String> years = new ArrayList<>();

    private View mView;
    private WheelView mYearsWhell;
    private WheelView mMonthWheel;
    private WheelView mDaysWheel;

    private Builder mBuilder;

    /**
     * The mCurr fields hold the date decoded from originTime; the mSelect fields start equal to
     * them and then follow the wheels.
     */
    private int mCurrYear;
    private int mCurrMonth;
    private int mCurrDay;

    private int mSelectYear;
    private int mSelectMonth;
    private int mSelectDay;

    /**
     * Milliseconds since the epoch; zero means use the current time.
     */
    private long originTime;

    private TextView mDayOfWeekView;
    private TextView mPositiveView;

    private OnPickOnListener mListener;

    public DatePickerDialog(Context context) {
        super(context);
        initDates();
        initView();
    }

    /**
     * Re-runs setSelection, so the wheels and the mSelect fields move to the given time;
     * setSelection itself does not touch the weekday label.
     */
    public void setOriginTime(long datelong){
        this.originTime = datelong;
        setSelection();
    }

    private void initView(){
        mView = View.inflate(getContext(), R.layout.view_date_picker, null);
        initYearView();
        initMonthView();
        initDaysView();

        // Needs all three wheels built first, since it positions each of them.
        setSelection();

        mDayOfWeekView = mView.findViewById(R.id.day_of_week_view);
        mDayOfWeekView.setText(DateUtils.getDayOfWeek(mView.getContext(), mCurrYear, mCurrMonth, mCurrDay));

        mPositiveView = mView.findViewById(R.id.positive_view);
    }

    private class YearSelectedListener implements WheelView.OnWheelItemSelectedListener{

        @Override
        public void onItemSelected(int index, Object o) {
            // Year entries are plain numbers, so parsing gives the year directly. The days are
            // rebuilt because the month length can depend on the year.
            mSelectYear = Integer.parseInt(years.get(index));
            initDays();
            resetDayOfWeek();
        }
    }

    private void initDaysView(){
        mDaysWheel = mView.findViewById(R.id.wheel_view_day);
        mDaysWheel.setSkin(WheelView.Skin.None);
        mDaysWheel.setLoop(true);
        mDaysWheel.setWheelSize(3);
        mDaysWheel.setStyle(initStyle());
        // Set before initDays so the initial day index is computed from the current day.
        mSelectDay = mCurrDay;
        initDays();
        mDaysWheel.setWheelData(days);
        mDaysWheel.setOnWheelItemSelectedListener(new DaySelectedListener());
        mDaysWheel.setWheelAdapter(new DateWheelAdapter(getContext(), 9));
    }

    private void initMonthView(){
        mMonthWheel = mView.findViewById(R.id.wheel_view_month);
        mMonthWheel.setWheelSize(3);
        mMonthWheel.setWheelData(months);
        mMonthWheel.setSkin(WheelView.Skin.None);
        mMonthWheel.setLoop(true);
        mMonthWheel.setStyle(initStyle());
        mMonthWheel.setWheelClickable(true);

        mMonthWheel.setOnWheelItemSelectedListener(new MonthSelectedListener());
        mMonthWheel.setWheelAdapter(new DateWheelAdapter(getContext(), 13));
    }

    private WheelView.WheelViewStyle initStyle() {
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.textAlpha = 0.2f;
        wheelViewStyle.textColor = getContext().getResources().getColor(R.color.dialog_item_name_color);
        wheelViewStyle.textSize =22;
        return wheelViewStyle;
    }

    class DaySelectedListener implements WheelView.OnWheelItemSelectedListener{

        @Override
        public void onItemSelected(int index, Object o) {
            // Entries below index 9 are "01" to "09", and taking the second character turns "07"
            // into 7. Later entries such as "15" are parsed whole.
            mSelectDay = Integer.parseInt(index < 9 ? "" + days.get(index).charAt(1) : days.get(index));
            resetDayOfWeek();
        }
    }

    class MonthSelectedListener implements WheelView.OnWheelItemSelectedListener{

        @Override
        public void onItemSelected(int index, Object o) {
            // Uses the same two-digit decoding as the day wheel, minus one to store a zero-based
            // month: selecting "03" at index 2 gives 2.
            mSelectMonth = Integer.parseInt(index < 9 ? "" + months.get(index).charAt(1) : months.get(index)) - 1;
            // Rebuilding the days clamps the day position. After day 31, picking a 30-day month
            // leaves mSelectDay at 31 but selects the last entry of the shorter list.
            initDays();
            resetDayOfWeek();

        }
    }

    private void initYearView(){
        mYearsWhell = mView.findViewById(R.id.wheel_view_year);
        mYearsWhell.setSkin(WheelView.Skin.None);
        mYearsWhell.setLoop(true);
        mYearsWhell.setWheelData(years);
        mYearsWhell.setStyle(initStyle());
        mYearsWhell.setWheelSize(3);
        mYearsWhell.setOnWheelItemSelectedListener(new YearSelectedListener());
        mYearsWhell.setWheelAdapter(new DateWheelAdapter(getContext(), 11));
    }

    public void showDialog(){
        // mView is reused across shows, so any parent left from an earlier dialog is emptied
        // before the view is attached to a new builder.
        ViewGroup vg = (ViewGroup) mView.getParent();
        if(vg != null && vg.getChildCount() > 0){
            vg.removeAllViews();
        }
        mBuilder = new Builder(getContext());
        mBuilder.setView(mView);
        mBuilder.create().setCanceledOnTouchOutside(true);
        final AlertDialog dialog = mBuilder.show();
        // The click handler is replaced on each show so it closes over the dialog just shown. With
        // no listener set, a click neither reports nor dismisses.
        mPositiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onPickOn(mSelectYear, mSelectMonth, mSelectDay);
                    dialog.dismiss();
                }
            }
        });
    }

    private void resetDayOfWeek(){
        mDayOfWeekView.setText(DateUtils.getDayOfWeek(mView.getContext(), mSelectYear, mSelectMonth, mSelectDay));
    }

    private void setSelection(){
        // A zero originTime means now; the Calendar uses the default time zone and returns a
        // zero-based month.
        Date date = new Date(originTime == 0 ? System.currentTimeMillis() : originTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        mCurrYear = calendar.get(Calendar.YEAR);
        mCurrMonth = calendar.get(Calendar.MONTH);
        mCurrDay = calendar.get(Calendar.DAY_OF_MONTH);

        mSelectYear = mCurrYear;
        // Years outside 1990 to 2034 are not in the list, so indexOf returns -1 for them.
        mYearsWhell.setSelection(years.indexOf("" + mCurrYear));

        mSelectMonth = mCurrMonth;
        int currMonth = mCurrMonth + 1;
        // Converts the zero-based month to its padded label: month 2 becomes 3, then "03", which
        // is found at index 2.
        mMonthWheel.setSelection(months.indexOf(currMonth < 10 ? "0" + currMonth : "" + currMonth));

        mSelectDay = mCurrDay;
        // Day d maps to index d - 1, clamped to the last entry: day 31 against a 30-entry list
        // gives index 29.
        mDaysWheel.setSelection(mSelectDay >= days.size() ? days.size() - 1 : mSelectDay - 1);
    }

    /**
     * Years cover 1990 through 2034, and months and days are zero-padded to two digits. The day
     * list built here is replaced by initDays when initDaysView runs.
     */
    private void initDates(){
        years.clear();
        months.clear();
        days.clear();
        for (int i = 1990; i < 2035; i++) {
            years.add("" + i);
        }

        for (int i = 1; i <= 12; i++) {
            months.add(i < 10 ? "0" + i : "" + i);
        }

        for (int i = 1; i <= DateUtils.getMonthDays(mCurrYear, mCurrMonth); i++) {
            days.add(i < 10 ? "0" + i : "" + i);
        }
    }

    /**
     * Rebuilds the day list for the selected year and month, pushes it to the day wheel and
     * reapplies the same clamped index rule as setSelection.
     */
    private void initDays(){
        days.clear();
        for (int i = 1; i <= DateUtils.getMonthDays(mSelectYear, mSelectMonth); i++) {
            days.add(i < 10 ? "0" + i : "" + i);
        }

        mDaysWheel.setWheelData(days);
        mDaysWheel.setSelection(mSelectDay >= days.size() ? days.size() - 1 : mSelectDay - 1);
    }

    public void setPickOnListener(OnPickOnListener listener){
           this.mListener = listener;
    }

    public interface OnPickOnListener{
        void onPickOn(int year, int month, int day);
    }
}
