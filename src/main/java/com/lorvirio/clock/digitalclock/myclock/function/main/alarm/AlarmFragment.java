/*
 * Main alarm screen: an add button, a dial, a countdown to the next alarm and a list of alarms
 * sorted by PriorityComparator. It registers with EventBus and for the minute-tick, time-changed
 * and timezone-changed broadcasts in onCreate, and drops both in onDestroy. So it keeps hearing
 * alarm and clock changes while its view comes and goes. An alarm change reloads the list, resets
 * the countdown and refreshes the notification and widget. A 12/24-hour change rebinds the rows,
 * and clock broadcasts rectify the countdown and dial.
 */
package com.lorvirio.clock.digitalclock.myclock.function.main.alarm;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvirio.clock.digitalclock.myclock.IEventReceiver;
import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.adapter.CalendarEventsAdapter;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;
import com.lorvirio.clock.digitalclock.myclock.common.utils.CommonLog;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmChangeMessage;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmInfoManager;
import com.lorvirio.clock.digitalclock.myclock.database.RepeatType;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.function.alarm.AlarmQuickAddDialog;
import com.lorvirio.clock.digitalclock.myclock.function.alarm.PriorityComparator;
import com.lorvirio.clock.digitalclock.myclock.function.main.EventFullScreenFragment;
import com.lorvirio.clock.digitalclock.myclock.proto.TimeHexChangeMessage;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.DoubleClickUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.NotifyUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.WidgetUtils;
import com.lorvirio.clock.digitalclock.myclock.view.AlarmDialView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlarmFragment extends EventFullScreenFragment
    implements View.OnClickListener, IEventReceiver {

  private ImageView mAddView;
  private RecyclerView mEventRecycler;
  private AlarmQuickAddDialog mAlarmQuickAddDialog;
  private CalendarEventsAdapter mCalendarAdapter;
  /**
   * Created in onViewCreated for each new view, and stopped in onDestroyView.
   */
  RecentAlarmCountDownController mRecentAlarmCountdownController;
  /**
   * The host activity, cast in onAttach, so the host must be an Activity. Its decor view anchors
   * the action window.
   */
  private Activity mContext;
  private TimeBroadcastReceiver mTimeReceiver;
  private AlarmDialView mAlarmDialView;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    // onAttach runs before onCreate, so mContext already holds the host activity here.
    registerTimeTickReceiver(mContext);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    mContext = (Activity)context;
  }

  @Override protected String getEventName() {
    return "view_clock_stay";
  }

  /**
   * Registers only once per instance. ACTION_TIME_TICK arrives each minute and is delivered only
   * to receivers registered in code like this.
   */
  private void registerTimeTickReceiver(Context context) {
    if (mTimeReceiver == null) {
      mTimeReceiver = new TimeBroadcastReceiver();
      IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
      filter.addAction(Intent.ACTION_TIME_CHANGED);
      filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
      context.registerReceiver(mTimeReceiver, filter);
    }
  }

  /**
   * Unregisters from the same activity it was registered with.
   */
  private void unregisterTimeTickReceiver() {
    if (mTimeReceiver != null) {
      mContext.unregisterReceiver(mTimeReceiver);
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_alarm, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mAddView = view.findViewById(R.id.add_alarm);
    mAddView.setOnClickListener(this);
    mRecentAlarmCountdownController =
        new RecentAlarmCountDownController(view.findViewById(R.id.recent_alarm_countdown_tv));
    mRecentAlarmCountdownController.startCount();
    mAlarmDialView = view.findViewById(R.id.alarm_dial_view);
    initRecycler(view);
  }

  /**
   * The adapter is filled here when the view is created and refilled only by onAlarmChanged.
   */
  private void initRecycler(View view) {
    mEventRecycler = view.findViewById(R.id.event_recycler_view);
    LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mEventRecycler.setLayoutManager(layoutManager);
    mCalendarAdapter = new CalendarEventsAdapter(view.getContext());
    mCalendarAdapter.setCreateSource("0");
    mCalendarAdapter.setItems(getMainAlarmInfo());
    mEventRecycler.setAdapter(mCalendarAdapter);
  }

  /**
   * Loads ring alarms from AlarmInfoManager, ordered by PriorityComparator. It serves both the
   * first fill and each alarm change.
   */
  private List<AlarmDbInfo> getMainAlarmInfo() {
    return AlarmInfoManager.getInstance().getAllRingAlarmInfo(false, new PriorityComparator());
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.add_alarm:
        // Ignores a tap that DoubleClickUtils counts as a double click, so only one window opens.
        if (DoubleClickUtils.isDoubleClick()) {
          return;
        }
        // Rotates the button to 45 degrees now; the dismiss callback rotates it back to 0.
        doNavAnim(true, mAddView);
        Analytics.getEventSender("clock_add_click").sendEvent();
        AlarmActionWindow actionWindow =
            new AlarmActionWindow(mContext, new AlarmActionWindow.DismissListener() {
              @Override public void onWindowDismiss() {
                doNavAnim(false, mAddView);
              }
            });
        actionWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        break;
      default:
        break;
    }
  }

  /**
   * For example, open rotates from 0 to 45 degrees over 220 ms and close runs from 45 to 0, so
   * each open is undone by the window's dismiss callback.
   */
  public void doNavAnim(boolean open, View view) {
    float startRotation = open ? 0 : 45;
    float endRotation = open ? 45 : 0;
    ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", startRotation, endRotation);
    rotation.setDuration(220);
    rotation.start();
  }

  /**
   * Logs the stored ring date and the repeat type as a binary string.
   */
  private void sendQuickAddAlarmInfo(AlarmDbInfo info) {
    Analytics.getEventSender("clock_quick_add_info")
        .addParam("calendar", DateUtils.formatDateForEvent(info.getRingTimeStamp()))
        .addParam("repeat", RepeatType.getBinaryStringType(info.getRepeatType()))
        .sendEvent();
  }

  /**
   * Handles every AlarmChangeMessage, including the NOTIFY-only one from the settings switch, so
   * the notification and widget are refreshed each time.
   */
  @Override @Subscribe public void onAlarmChanged(AlarmChangeMessage msg) {
    CommonLog.e("mcc", "alarm change");
    NotifyUtils.showNotifyTool(getActivity());
    WidgetUtils.sendUpdateWidgetBroadcast(getActivity());
    // The list and the countdown exist only once onViewCreated has run.
    if (mCalendarAdapter != null) {
      mCalendarAdapter.setItems(getMainAlarmInfo());
      mRecentAlarmCountdownController.resetCountDownInfo();
    }
  }

  /**
   * The 12/24-hour setting changed, so the rows are bound again to show times in the new format.
   */
  @Subscribe public void onTimeHexChanged(TimeHexChangeMessage msg) {
    if (mCalendarAdapter != null) {
      mCalendarAdapter.notifyDataSetChanged();
    }
  }

  /**
   * The countdown belongs to this view; a new view starts its own in onViewCreated.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    mRecentAlarmCountdownController.stopCount();
  }

  /**
   * Releases what onCreate registered and stops any countdown still running.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    unregisterTimeTickReceiver();
    if(mRecentAlarmCountdownController!=null){
      mRecentAlarmCountdownController.stopCount();
    }
  }

  /**
   * Reads the fragment's countdown and dial fields on each minute tick and each clock or timezone
   * change, bringing both back in line with the current time.
   */
  private class TimeBroadcastReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
      mRecentAlarmCountdownController.rectify();
      mAlarmDialView.rectify();
    }
  }


}
