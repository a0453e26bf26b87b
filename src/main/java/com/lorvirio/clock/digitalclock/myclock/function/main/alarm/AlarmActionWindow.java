/*
 * Full-screen popup opened from the alarm list's add button, offering two actions: a quick alarm
 * or a schedule. A quick alarm goes through AlarmQuickAddDialog. Its callback builds a switched-on
 * custom alarm, stores it with AlarmInfoManager, logs it, refreshes the notification and widget,
 * counts the creation and may post a rate or attention message on EventBus. The schedule action
 * opens ClockManageActivity in its create mode. Any tap dismisses the window, and every dismiss
 * calls the DismissListener.
 */
package com.lorvirio.clock.digitalclock.myclock.function.main.alarm;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;
import com.lorvirio.clock.digitalclock.myclock.common.utils.DimensionUtils;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmInfoManager;
import com.lorvirio.clock.digitalclock.myclock.database.RepeatType;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.alarm.AlarmQuickAddDialog;
import com.lorvirio.clock.digitalclock.myclock.function.manage.ClockManageActivity;
import com.lorvirio.clock.digitalclock.myclock.proto.RateDialogMessage;
import com.lorvirio.clock.digitalclock.myclock.proto.Time;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.DialogShowUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.DoubleClickUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.NotifyUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.WidgetUtils;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class AlarmActionWindow extends PopupWindow implements View.OnClickListener {
  /**
   * Called on every dismiss, so it must not be null.
   */
  private DismissListener mListener;

  public AlarmActionWindow(final Context context, final DismissListener listener) {
    super(View.inflate(context, R.layout.window_alarm_action, null),
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.mListener = listener;
    init();
  }

  /**
   * Full screen is set before the listeners. The root view listens too, so a tap on the backdrop
   * falls into onClick's default case and dismisses the window.
   */
  private void init() {
    setFullScreen();

    //close view
    getContentView().setOnClickListener(this);
    getContentView().findViewById(R.id.close).setOnClickListener(this);
    getContentView().findViewById(R.id.add_alarm_container).setOnClickListener(this);
    getContentView().findViewById(R.id.add_schedule_container).setOnClickListener(this);

    // Focusable, so the popup takes key input and the back key can dismiss it.
    this.setFocusable(true);
  }

  private void addAlarm() {
    addAlarmDialog();
  }

  private AlarmQuickAddDialog mAlarmQuickAddDialog;

  private void addAlarmDialog() {
    // A tap that DoubleClickUtils reports as a double click is ignored, so a second dialog does
    // not open.
    if (DoubleClickUtils.isDoubleClick()) {
      return;
    }
    Analytics.getEventSender("clock_quick_add").sendEvent();
    mAlarmQuickAddDialog = new AlarmQuickAddDialog(getContentView().getContext());
    mAlarmQuickAddDialog.setPickOnListener(new AlarmQuickAddDialog.OnTimePickOnListener() {
      @Override public void onPickOn(Time time, int type, String title) {
        // An empty or null title falls back to the custom_title_new string.
        if (TextUtils.isEmpty(title)) {
          title = getContentView().getContext().getResources().getString(R.string.custom_title_new);
        }
        sendQuickAddAlarmInfo(addQuickAlarm(time, type, title));
        NotifyUtils.showNotifyTool(getContentView().getContext());
        WidgetUtils.sendUpdateWidgetBroadcast(getContentView().getContext());
        CommonConfig.getInstance(getContentView().getContext()).setAlarmCreateCount();
        // The rate dialog takes precedence: the attention message is posted only when the rate
        // message was not.
        boolean isShowRateDialog = DialogShowUtils.isAlarmRateDialog();
        if (isShowRateDialog) {
          EventBus.getDefault().post(new RateDialogMessage(RateDialogMessage.DIALOG_ALARM));
        }
        if (DialogShowUtils.isAttentionDialog() && !isShowRateDialog) {
          EventBus.getDefault().post(new AttentionDialogMessage());
        }
      }
    });
    mAlarmQuickAddDialog.show();
  }

  private void sendQuickAddAlarmInfo(AlarmDbInfo info) {
    Analytics.getEventSender("clock_quick_add_info")
        .addParam("calendar", DateUtils.formatDateForEvent(info.getRingTimeStamp()))
        .addParam("repeat", RepeatType.getBinaryStringType(info.getRepeatType()))
        .sendEvent();
  }

  /**
   * Builds a custom alarm that starts switched on, stores it and returns it for logging.
   */
  private AlarmDbInfo addQuickAlarm(Time time, int repeat, String title) {
    AlarmDbInfo info = new AlarmDbInfo();
    info.setRepeatType(repeat);
    info.setTitle(title);
    info.setType(AlarmType.CUSTOM);
    info.setSwitchOn(true);

    // When amPm is not -1, an hour of 12 becomes 0 before the calendar is built. For example,
    // 12:15 with an AM/PM value is passed as hour 0, minute 15; with amPm -1, hour 12 is passed
    // unchanged.
    if (time.getAmPm() != -1 && time.getHour() == 12) time.setHour(0);
    Calendar calendar = DateUtils.getCalendar(time.getAmPm(), time.getHour(), time.getMinute());
    // A calendar that DateUtils.isExpired reports as past is moved on with getNextDay; otherwise
    // its own time is used.
    info.setRingTimeStamp(
        DateUtils.isExpired(calendar) ? DateUtils.getNextDay(calendar).getTimeInMillis()
            : calendar.getTimeInMillis());

    AlarmInfoManager.getInstance().addAlarmInfo(info);
    return info;
  }

  /**
   * Opens the manage screen through its create-window intent for a SCHEDULE alarm, started from
   * the window's context.
   */
  private void createScheduleAlarm() {
    getContentView().getContext()
        .startActivity(ClockManageActivity.getCreateWindowIntent(getContentView().getContext(),
            AlarmType.SCHEDULE, 14));
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.close:
        dismiss();
        break;
      case R.id.add_alarm_container:
        // The quick-add dialog is shown before the window is dismissed; it was built on the
        // content view's context.
        addAlarm();
        Analytics.getEventSender("clock_add_alarm_click").sendEvent();
        dismiss();
        break;
      case R.id.add_schedule_container:
        createScheduleAlarm();
        Analytics.getEventSender("clock_add_sehedule_click").sendEvent();
        dismiss();
        break;
      default:
        dismiss();
        break;
    }
  }

  /**
   * Every dismiss also notifies the listener, whether it came from a button, the backdrop or the
   * back key.
   */
  @Override public void dismiss() {
    super.dismiss();
    mListener.onWindowDismiss();
  }

  /**
   * On Lollipop and later, sets PopupWindow's private mLayoutInScreen flag by reflection so the
   * window is laid out across the whole screen. It then adds the status bar height to the top
   * padding so the content starts below the status bar. If the field is missing or cannot be set,
   * the exception is printed and the window keeps its default layout.
   */
  private void setFullScreen() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        Field layoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
        layoutInScreen.setAccessible(true);
        layoutInScreen.set(AlarmActionWindow.this, true);
        AlarmActionWindow.this.getContentView()
            .setPadding(this.getContentView().getPaddingLeft(),
                this.getContentView().getPaddingTop() + DimensionUtils.STATUS_BAR_HEIGHT,
                this.getContentView().getPaddingRight(),
                this.getContentView().getPaddingBottom());
      } catch (NoSuchFieldException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Callback for the window closing. AlarmFragment uses it to rotate its add button back.
   */
  interface DismissListener {
    void onWindowDismiss();
  }
}
