/*
 * Shows a month calendar and, below it, a sorted RecyclerView of the alarms and schedules that
 * fall on the selected day. onViewCreated finds the views, wires the listeners and then builds the
 * list. reloadData rebuilds the list when a date is clicked or picked in the dialog, and when
 * EventBus posts an AlarmChangeMessage or TimeHexChangeMessage. Because the fragment is registered
 * with EventBus from onCreate to onDestroy, events can arrive while no views exist. The three
 * buttons open the schedule editor, jump to today or show the date picker, and each sends an
 * analytics event first.
 */
package com.lorvirio.clock.digitalclock.myclock.function.main.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.IEventReceiver;
import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.adapter.CalendarEventsAdapter;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmChangeMessage;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmTimeParserManager;
import com.lorvirio.clock.digitalclock.myclock.database.DbHelper;
import com.lorvirio.clock.digitalclock.myclock.database.ScheduleRepeatType;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.main.EventFullScreenFragment;
import com.lorvirio.clock.digitalclock.myclock.function.manage.ScheduleManageActivity;
import com.lorvirio.clock.digitalclock.myclock.proto.TimeHexChangeMessage;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.NotifyUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.WidgetUtils;
import com.lorvirio.clock.digitalclock.myclock.view.CalendarView;
import com.lorvirio.clock.digitalclock.myclock.view.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CalenderFragment extends EventFullScreenFragment implements IEventReceiver, View.OnClickListener {

    private static final String TAG = CalenderFragment.class.getSimpleName();
    /**
     * date select dialog;
     */
    private DatePickerDialog mDateDialog;
    /**
     * calendarView show a complete month info.
     */
    private CalendarView mCalendarView;

    /***
     * add schedule button;
     */
    private ImageView mAddScheduleView;

    /***
     * show today info;
     */
    private ImageView mTodayView;

    /**
     * show current date info;
     */
    private TextView mCurDate;

    /**
     * show event schedule info on current date.
     */
    private RecyclerView mEventRecycler;

    /**
     * adapter for mEventRecycler.
     */
    private CalendarEventsAdapter mCalendarAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before the other two calls: setListener uses its views, and
        // initRecycler reads mCalendarView for the first load.
        initView(view);
        setListener();
        initRecycler(view);
    }

    private void initRecycler(View view) {
        mEventRecycler = view.findViewById(R.id.event_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        mEventRecycler.setLayoutManager(layoutManager);

        mCalendarAdapter = new CalendarEventsAdapter(view.getContext());
        mCalendarAdapter.setCreateSource("1");
        // reloadData runs before setAdapter, so the adapter already holds the current day's items
        // when it is attached.
        reloadData(mCalendarView.getCurCalendar());
        mEventRecycler.setAdapter(mCalendarAdapter);

    }

    private void initView(View view) {
        mDateDialog = new DatePickerDialog(view.getContext());
        mCalendarView = view.findViewById(R.id.view_calendar);
        mAddScheduleView = view.findViewById(R.id.iv_schedule_img);
        mTodayView = view.findViewById(R.id.tv_today);
        mCurDate = view.findViewById(R.id.tv_cur_date);

        mCalendarView.setCurView(mCurDate);

    }

    private void setListener() {
        mCalendarView.setOnDateClickListener(new CalendarView.OnDateClick() {
            @Override
            public void onDateClick(int year, int month, int day) {
                reloadData(DateUtils.getYMDCalendar(year, month, day));
            }
        });

        mDateDialog.setPickOnListener(new DatePickerDialog.OnPickOnListener() {
            @Override
            public void onPickOn(int year, int month, int day) {
                // The dialog is separate from the calendar view, so the view is moved to the
                // picked date here in addition to reloading the list.
                mCalendarView.setCalendarFromLocal(year, month, day);
                reloadData(DateUtils.getYMDCalendar(year, month, day));
            }
        });

        mAddScheduleView.setOnClickListener(this);
        mTodayView.setOnClickListener(this);
        mCurDate.setOnClickListener(this);
    }

    private void reloadData(Calendar yMDCalendar) {
        // Passes ignoreExpire as true, which only reaches the time parsers of non-schedule alarms.
        mCalendarAdapter.setItems(getAlarmInfo(yMDCalendar, true, new Comparator<AlarmDbInfo>() {
            @Override
            public int compare(AlarmDbInfo info1, AlarmDbInfo info2) {
                // A higher type ordinal sorts first, and within one type the earlier ring time
                // sorts first. Because it never returns 0, the TreeSet keeps two alarms that have
                // the same type and time. Example: ordinals 2 and 0 put the ordinal-2 alarm first;
                // two alarms of one type at 08:00 and 09:00 put 08:00 first.
                return info2.getType().ordinal() != info1.getType().ordinal() ?
                        (info2.getType().ordinal() - info1.getType().ordinal()) > 0 ?
                                1 : -1 : info2.getRingTimeStamp() - info1.getRingTimeStamp() >= 0 ?
                        -1 : 1;
            }
        }));
    }

    private List<AlarmDbInfo> getAlarmInfo(Calendar yMDCalendar, boolean ignoreExpire,
            Comparator<AlarmDbInfo> comparator) {
        // The TreeSet sorts the alarms as they are added, and the result is copied into a list for
        // the adapter.
        TreeSet<AlarmDbInfo> result = new TreeSet<>(comparator);
        // Every stored alarm is read and filtered in memory for the one day.
        List<AlarmDbInfo> alarms = DbHelper.getInstance().getAllAlarmInfo();
        for (AlarmDbInfo alarm : alarms) {
            // Schedule alarms are matched by their own repeat rules; every other type goes through
            // its time parser, and ignoreExpire is passed on to it.
            if (alarm.getType().equals(AlarmType.SCHEDULE)) {
                if (ScheduleRepeatType.existOnDate(alarm, yMDCalendar)) result.add(alarm);
            } else {
                if (AlarmTimeParserManager.getTimeParser(alarm)
                        .isAlarmOnDate(alarm, yMDCalendar, ignoreExpire)) {
                    result.add(alarm);
                }
            }
        }
        return new ArrayList<AlarmDbInfo>(result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe
    public void onAlarmChanged(AlarmChangeMessage event) {
        // The notification and the widget are refreshed even when the fragment has no views.
        NotifyUtils.showNotifyTool(getActivity());
        WidgetUtils.sendUpdateWidgetBroadcast(getActivity());
        // The adapter and the calendar view are null until onViewCreated has run, so there is
        // nothing to reload before then.
        if (mCalendarAdapter != null) reloadData(mCalendarView.getCurCalendar());
        // Checked separately from the adapter. This resets the calendar view's events for the
        // current month.
        if (mCalendarView != null) mCalendarView.resetCurMonthEvent();
    }

    @Subscribe
    public void onTimeHexChanged(TimeHexChangeMessage event) {
        // Only the day's list is reloaded here; the month events are left as they are.
        if (mCalendarAdapter != null) reloadData(mCalendarView.getCurCalendar());
    }

    @Override
    protected String getEventName() {
        return "view_calendar_stay";
    }

    @Override
    public void onClick(View view) {
        // Each branch sends its analytics event before acting.
        switch (view.getId()) {
            case R.id.iv_schedule_img: {
                Analytics.getEventSender("calendar_add_schedule_btn_click").sendEvent();
                Intent intent = new Intent(view.getContext(), ScheduleManageActivity.class);
                intent.putExtra("source", "5");
                view.getContext().startActivity(intent);
                break;
            }
            case R.id.tv_today: {
                Analytics.getEventSender("calendar_today_click").sendEvent();
                // Moves the calendar view to today; this method does not reload the list itself.
                mCalendarView.setToToday();
                break;
            }
            case R.id.tv_cur_date: {
                Analytics.getEventSender("calendar_down_dialog_click").sendEvent();
                // A pick in the dialog reaches the listener from setListener, which moves the
                // calendar view and reloads the list.
                mDateDialog.showDialog();
                break;
            }
        }
    }
}
