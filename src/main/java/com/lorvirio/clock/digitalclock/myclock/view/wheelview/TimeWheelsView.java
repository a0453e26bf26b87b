/*
 * Lets the user pick a time of day on three wheels (AM/PM, hour and minute) and collects the
 * choice in one Time object. Construction reads the 12/24-hour setting and fills the hour and
 * minute label lists, then inflates the layout and binds those lists to the wheels. setOriginTime
 * re-reads the setting and rebuilds the hour list and Time when the format changed. It then
 * adjusts margins and AM/PM visibility and selects the wheels from a Calendar. Each wheel's
 * selection listener writes into the Time, which getSelectTime hands out.
 */
package com.lorvirio.clock.digitalclock.myclock.view.wheelview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.clock.digitalclock.myclock.ClockApplication;
import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.adapter.DateWheelAdapter;
import com.lorvirio.clock.digitalclock.myclock.common.utils.DimensionUtils;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.proto.Time;
import com.lorvirio.clock.digitalclock.myclock.view.wheelview.util.WheelUtils;
import com.lorvirio.clock.digitalclock.myclock.view.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimeWheelsView extends LinearLayout
{

    private static final String TAG = TimeWheelsView.class.getSimpleName();
    private Calendar originTime;
    /**
     * Loaded through the application instance rather than this view's context. The selected index
     * into this array is what gets stored as the AM/PM value.
     */
    private String[] amPm = ClockApplication.mApp.getResources().getStringArray(R.array.array_ap_pm);
    private List<String> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();

    private WheelView mAmPmWheel;
    private WheelView mHourWheel;
    private WheelView mMinuteWheel;
    private Time mTimeData;

    /**
     * The format the hour list and Time currently follow. setOriginTime compares it with the
     * stored setting to decide whether to rebuild.
     */
    private boolean isTwelveHours;

    public TimeWheelsView(Context context)
    {
        super(context);
        init(context);
    }

    public TimeWheelsView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public TimeWheelsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context)
    {
        isTwelveHours = CommonConfig.getInstance(getContext()).isTwelveHours();
        // Data comes first because initView hands the hours and minutes lists to the wheels, and
        // initAmPmView reads isTwelveHours.
        initData();
        initView(context);
    }

    private void initData()
    {
        if (isTwelveHours)
        {
            initTwelveTime();
        } else
        {
            initTwentyFourTime();
        }
    }

    /**
     * Called only when the format changes after construction. It refills, in place, the same hours
     * list the hour wheel was given and replaces mTimeData, so a Time obtained earlier from
     * getSelectTime stops receiving selections. The minutes list is left as is.
     */
    private void resetHour(boolean isTwelveHours)
    {
        hours.clear();
        mTimeData = new Time();
        if (isTwelveHours)
        {
            for (int i = 1; i <= 12; i++)
            {
                hours.add(i < 10 ? "0" + i : "" + i);
            }
        } else
        {
            for (int i = 0; i <= 23; i++)
            {
                hours.add(i < 10 ? "0" + i : "" + i);
            }
            mTimeData.setAmPm(-1);
        }
    }

    private void initTwentyFourTime()
    {
        // initHours
        for (int i = 0; i <= 23; i++)
        {
            hours.add(i < 10 ? "0" + i : "" + i);
        }

        initMinutes();
        mTimeData = new Time();
        // -1 marks 24-hour mode; 12-hour selections store 0 or 1.
        mTimeData.setAmPm(-1);
    }

    private void initTwelveTime()
    {
        for (int i = 1; i <= 12; i++)
        {
            // The 12-hour list starts at "01", so the label at wheel index i is hour i + 1.
            hours.add(i < 10 ? "0" + i : "" + i);
        }

        initMinutes();
        mTimeData = new Time();
    }

    private void initMinutes()
    {
        for (int i = 0; i < 60; i++)
        {
            minutes.add(i < 10 ? "0" + i : "" + i);
        }
    }


    private void initView(Context context)
    {
        inflate(context, R.layout.time_wheels, this);
        initAmPmView();
        initHourView();
        initMinuteView();
    }

    public void setOriginTime(Calendar calendar)
    {
        originTime = calendar;
        boolean twelveHours = CommonConfig.getInstance(getContext()).isTwelveHours();
        if (twelveHours != isTwelveHours)
        {
            isTwelveHours = twelveHours;
            resetHour(isTwelveHours);
            setAmpViewVisibility();
        }
        resetUIParams();
        setSelection(calendar);
    }

    /**
     * In 24-hour mode, where the AM/PM wheel is hidden, the hour wheel gets a 20 dp left margin
     * and the minute wheel a 20 dp right margin. In 12-hour mode both are 0.
     */
    private void resetUIParams()
    {
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mHourWheel.getLayoutParams();

        if (isTwelveHours)
        {
            ll.leftMargin = DimensionUtils.dpToPx(0);
            mHourWheel.setLayoutParams(ll);
        } else
        {
            ll.leftMargin = DimensionUtils.dpToPx(20);
            mHourWheel.setLayoutParams(ll);
        }

        ll = (LinearLayout.LayoutParams) mMinuteWheel.getLayoutParams();

        if (isTwelveHours)
        {
            ll.rightMargin = DimensionUtils.dpToPx(0);
            mMinuteWheel.setLayoutParams(ll);
        } else
        {
            ll.rightMargin = DimensionUtils.dpToPx(20);
            mMinuteWheel.setLayoutParams(ll);
        }
    }

    private void setAmpViewVisibility()
    {
        if (isTwelveHours)
        {
            mAmPmWheel.setVisibility(VISIBLE);
        } else
        {
            mAmPmWheel.setVisibility(GONE);
        }
    }

    private void setSelection(Calendar calendar)
    {
        if (calendar == null)
        {
            // A null calendar means the current time.
            calendar = Calendar.getInstance();
        }

        if (isTwelveHours)
        {
            // Calendar.HOUR is 0 to 11, with 0 at midnight and noon, so 0 becomes 12. The wheel
            // index is hour - 1 because the list starts at "01"; e.g. 00:30 gives hour 12 at index
            // 11.
            int hour = calendar.get(Calendar.HOUR);
            if (hour == 0)
                hour = 12;
            mTimeData.setHour(hour);
            // AM_PM is 0 for AM and 1 for PM and is used directly as the AM/PM wheel index.
            mTimeData.setAmPm(calendar.get(Calendar.AM_PM));
            mAmPmWheel.setNoLoopSelection(mTimeData.getAmPm());
            mHourWheel.setSelection(mTimeData.getHour() - 1);
        } else
        {
            mTimeData.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            // The 24-hour list starts at "00", so HOUR_OF_DAY is itself the index.
            mHourWheel.setSelection(mTimeData.getHour());
        }
        mTimeData.setMinute(calendar.get(Calendar.MINUTE));
        mMinuteWheel.setSelection(mTimeData.getMinute());
    }

    private void initMinuteView()
    {
        mMinuteWheel = findViewById(R.id.wheel_view_minute);
        mMinuteWheel.setSkin(WheelView.Skin.None);
        mMinuteWheel.setLoop(true);
        mMinuteWheel.setWheelSize(3);
        mMinuteWheel.setStyle(initStyle());

        mMinuteWheel.setWheelData(minutes);
        mMinuteWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener()
        {
            @Override
            public void onItemSelected(int pos, Object o)
            {
                WheelUtils.log("selected:" + pos);
                // Parses the number the label shows. Below index 10 it takes the second digit of
                // the padded list label, e.g. pos 7 gives "07" and so 7. Otherwise it parses the
                // passed item, e.g. "42" gives 42.
                mTimeData.setMinute(Integer.parseInt(pos < 10 ? "" + minutes.get(pos).charAt(1) : o.toString()));
            }
        });

        mMinuteWheel.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener()
        {

            @Override
            public void onItemClick(int pos, long id, Object o)
            {
                mMinuteWheel.setSelection((int) id);
            }
        });
        mMinuteWheel.setWheelAdapter(new DateWheelAdapter(getContext()));
    }

    private void initHourView()
    {
        mHourWheel = findViewById(R.id.wheel_view_hour);
        mHourWheel.setWheelSize(3);
        mHourWheel.setWheelData(hours);
        mHourWheel.setSkin(WheelView.Skin.None);
        mHourWheel.setLoop(true);
        mHourWheel.setStyle(initStyle());

        mHourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener()
        {
            @Override
            public void onItemSelected(int pos, Object o)
            {
                WheelUtils.log("selected:" + pos);
                // Stores the hour the label shows, not the index; in 12-hour mode pos 0 is "01",
                // so 1. Below index 9 the second digit of the list label is used. From 9 up the
                // passed item is parsed, e.g. "10", or "09" in 24-hour mode, which parseInt reads
                // as 9.
                mTimeData.setHour(Integer.parseInt(pos < 9 ? "" + hours.get(pos).charAt(1) : o.toString()));
            }
        });
        mHourWheel.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener()
        {

            @Override
            public void onItemClick(int pos, long id, Object o)
            {
                mHourWheel.setSelection((int) id);
            }
        });
        mHourWheel.setWheelAdapter(new DateWheelAdapter(getContext()));
    }

    private void initAmPmView()
    {
        mAmPmWheel = findViewById(R.id.wheel_view_ap_pm);
        setAmpViewVisibility();
        mAmPmWheel.setSkin(WheelView.Skin.None);
        mAmPmWheel.setLoop(false);
        mAmPmWheel.setWheelData(Arrays.asList(amPm));
        mAmPmWheel.setWheelSize(3);
        mAmPmWheel.setStyle(initStyle());

        mAmPmWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener()
        {
            @Override
            public void onItemSelected(int pos, Object o)
            {
                mTimeData.setAmPm(pos);
            }
        });
        mAmPmWheel.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener()
        {
            @Override
            public void onItemClick(int pos, long id, Object o)
            {
                // A tap toggles the selection: tapping index 1 selects 0, and tapping anything
                // else selects 1.
                if (pos == 1)
                {
                    mAmPmWheel.setSelection(0);
                } else
                {
                    mAmPmWheel.setSelection(1);
                }
            }
        });
        mAmPmWheel.setWheelAdapter(new DateWheelAdapter(getContext()));
    }

    private WheelView.WheelViewStyle initStyle()
    {
        // Each call builds a new style, so the three wheels do not share one object.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textAlpha = 0.2f;
        style.textColor = getContext().getResources().getColor(R.color.dialog_item_name_color);
        style.textSize = 24;
        return style;
    }

    /**
     * Returns the live object, not a copy. It keeps changing with later wheel selections until
     * setOriginTime replaces it on a format change.
     */
    public Time getSelectTime()
    {
        return mTimeData;
    }
}
