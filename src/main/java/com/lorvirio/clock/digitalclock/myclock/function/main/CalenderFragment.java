/*
 * Shows a month calendar and, under it, the list of alarms and schedules that fall on the selected
 * date, and refreshes both when alarm data changes. onViewCreated wires the calendar view, a date
 * picker dialog and three buttons, then fills the list through reloadData. reloadData scans every
 * stored alarm, keeps those that occur on the date and sorts them. Clicks on calendar dates and
 * picks in the dialog each call reloadData with that date. The fragment stays on the EventBus from
 * onCreate to onDestroy, so its handlers can run before the view exists and check mCalendarAdapter
 * first.
 */
package com.lorvirio.clock.digitalclock.myclock.function.main;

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
import com.lorvirio.clock.digitalclock.myclock.common.utils.CommonLog;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmChangeMessage;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmTimeParserManager;
import com.lorvirio.clock.digitalclock.myclock.database.DbHelper;
import com.lorvirio.clock.digitalclock.myclock.database.ScheduleRepeatType;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.manage.ScheduleManageActivity;
import com.lorvirio.clock.digitalclock.myclock.proto.TimeHexChangeMessage;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.NotifyUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.WidgetUtils;
import com.lorvirio.clock.digitalclock.myclock.view.CalendarView;
import com.lorvirio.clock.digitalclock.myclock.view.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CalenderFragment extends EventFullScreenFragment
        implements IEventReceiver, View.OnClickListener {

    private static final String TAG = "CalenderFragment";
    private CalendarView mCalendarView;
    private RecyclerView mEventRecycler;
    private CalendarEventsAdapter mCalendarAdapter;
    private ImageView mAddScheduleView;
    private ImageView mTodayView;
    private TextView mCurDate;
    private DatePickerDialog mDateDialog;

    @Override
    protected String getEventName() {
        // Read by the base class as the name of the event that carries this fragment's stay time.
        return "view_calendar_stay";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in onViewCreated, so messages can arrive while the views and
        // adapter are still null; the fragment unregisters in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initRecycler, since initRecycler reads mCalendarView for the
        // first date to load.
        initView(view);
        setListener();
        initRecycler(view);
    }

    private void initRecycler(View view) {
        mEventRecycler = view.findViewById(R.id.event_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mEventRecycler.setLayoutManager(linearLayoutManager);
        mCalendarAdapter = new CalendarEventsAdapter(view.getContext());
        // The value "1" is handed to the adapter as its create source; how it is used lies inside
        // the adapter.
        mCalendarAdapter.setCreateSource("1");
        // Items are set before the adapter is attached, so the list shows the current date's
        // entries on first layout.
        reloadData(mCalendarView.getCurCalendar());
        mEventRecycler.setAdapter(mCalendarAdapter);
    }

    private void initView(View view) {
        mDateDialog = new DatePickerDialog(view.getContext());
        mCalendarView = view.findViewById(R.id.view_calendar);
        mAddScheduleView = view.findViewById(R.id.iv_schedule_img);
        mTodayView = view.findViewById(R.id.tv_today);
        mCurDate = view.findViewById(R.id.tv_cur_date);
        // Hands the date label to the calendar view; here the label is also the click target that
        // opens the date dialog.
        mCalendarView.setCurView(mCurDate);
    }

    private void setListener() {
        mCalendarView.setOnDateClickListener(new DateClickListener());
        mDateDialog.setPickOnListener(new DatePickOnListener());
        mAddScheduleView.setOnClickListener(this);
        mTodayView.setOnClickListener(this);
        mCurDate.setOnClickListener(this);
    }

    private void reloadData(Calendar calendar) {
        // Always passes ignoreExpire as true and a fresh comparator, and the adapter's whole list
        // is replaced on each call.
        mCalendarAdapter.setItems(getAlarmInfo(calendar, true, new AlarmOrderComparator()));
    }

    //sort rule: type > ring timestamp
    private List<AlarmDbInfo> getAlarmInfo(Calendar calendar, boolean ignoreExpire,
                                          Comparator<AlarmDbInfo> comparator) {
        // The TreeSet orders entries as they are added; because AlarmOrderComparator never returns
        // 0, no entry is dropped as equal to another.
        Collection<AlarmDbInfo> set = new TreeSet<>(comparator);
        // Every stored alarm is read and tested on each reload, so the cost grows with the total
        // number of alarms, not with those on the date.
        List<AlarmDbInfo> alarmDbInfos = DbHelper.getInstance().getAllAlarmInfo();
        for (AlarmDbInfo alarmDbInfo : alarmDbInfos) {
            // Schedules are tested by their repeat rule; every other type is tested by the time
            // parser chosen for that alarm, and only that path receives the ignoreExpire flag.
            if (alarmDbInfo.getType().equals(AlarmType.SCHEDULE)) {
                if (ScheduleRepeatType.existOnDate(alarmDbInfo, calendar)) {
                    set.add(alarmDbInfo);
                }
            } else {
                if (AlarmTimeParserManager.getTimeParser(alarmDbInfo)
                        .isAlarmOnDate(alarmDbInfo, calendar, ignoreExpire)) {
                    set.add(alarmDbInfo);
                }
            }
        }
        // Copies the set into a list that keeps the comparator's order.
        return new ArrayList<>(set);
    }

    /**
     * Sorts higher type ordinals first and, within one type, earlier ring timestamps first.
     * Example: alarms with type ordinals 2 and 5 put the ordinal-5 alarm first, and two alarms of
     * one type at 200 and 100 come out as 100, then 200.
     */
    class AlarmOrderComparator implements Comparator<AlarmDbInfo> {
        @Override
        public int compare(AlarmDbInfo o1, AlarmDbInfo o2) {
            // The default of -1 covers the case where o1 has the higher type ordinal, which puts
            // o1 first.
            int ret = -1;
            if (o2.getType().ordinal() == o1.getType().ordinal()) {
                // For o1 at 100 and o2 at 200, 200 - 100 >= 0 gives -1, so o1 comes first; equal
                // stamps also give -1.
                ret = o2.getRingTimeStamp() - o1.getRingTimeStamp()
                        >= 0 ? -1 : 1;
            } else if (o2.getType().ordinal() - o1.getType().ordinal() > 0) {
                // Here o2 has the higher ordinal, so o2 goes first.
                ret = 1;
            }
            return ret;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe
    public void onAlarmChanged(AlarmChangeMessage message) {
        // The notification and the widget refresh run whether or not the view exists yet.
        NotifyUtils.showNotifyTool(getActivity());
        WidgetUtils.sendUpdateWidgetBroadcast(getActivity());
        // mCalendarAdapter is null until the view is created, so this guard skips the list reload
        // and the month marks until then.
        if (mCalendarAdapter != null) {
            reloadData(mCalendarView.getCurCalendar());
            mCalendarView.resetCurMonthEvent();
        }
    }

    @Subscribe
    public void onTimeHexChanged(TimeHexChangeMessage message) {
        // Unlike onAlarmChanged, this handler reloads only the list and leaves the calendar view,
        // the notification and the widget untouched.
        if (mCalendarAdapter != null) {
            CommonLog.e("mcc", "time setting chang");
            reloadData(mCalendarView.getCurCalendar());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_schedule_img: {
                Analytics.getEventSender("calendar_add_schedule_btn_click").sendEvent();
                Intent intent = new Intent(v.getContext(), ScheduleManageActivity.class);
                // Passes "5" to the schedule editor under the "source" extra; how it is used is up
                // to that activity.
                intent.putExtra("source", "5");
                v.getContext().startActivity(intent);
            }
            break;
            case R.id.tv_cur_date: {
                Analytics.getEventSender("calendar_down_dialog_click").sendEvent();
                // The chosen date comes back through DatePickOnListener.
                mDateDialog.showDialog();
            }
            break;
            case R.id.tv_today: {
                Analytics.getEventSender("calendar_today_click").sendEvent();
                // Only the calendar view is told to move here; this handler does not call
                // reloadData itself.
                mCalendarView.setToToday();
            }
            break;
            default:
                break;
        }
    }

    class DatePickOnListener implements DatePickerDialog.OnPickOnListener {
        @Override
        public void onPickOn(int year, int month, int day) {
            StringBuilder sb = new StringBuilder();
            sb.append("dialog :year:");
            sb.append(year).append(" month:");
            sb.append(month + 1);
            sb.append(" day:");
            sb.append(day);
            // Moves the calendar view to the picked date, then loads that date's list; year, month
            // and day are passed unchanged to both calls.
            mCalendarView.setCalendarFromLocal(year, month, day);
            reloadData(DateUtils.getYMDCalendar(year, month, day));
        }
    }

    class DateClickListener implements CalendarView.OnDateClick {

        @Override
        public void onDateClick(int year, int month, int day) {
            // Reloads only the list for the clicked date; the calendar view is not told to change
            // here.
            reloadData(DateUtils.getYMDCalendar(year, month, day));
        }
    }
}
