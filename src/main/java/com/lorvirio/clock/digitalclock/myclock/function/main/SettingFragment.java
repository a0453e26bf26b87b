/*
 * Shows the settings screen, where each switch flips a boolean in CommonConfig, redraws its on/off
 * image and then spreads the change: the notification tool is shown or cancelled, the widget is
 * asked to update, and EventBus messages tell other screens such as the alarm list.
 * VolumeSettingController is built once the view exists and handles the ring preview and vibration
 * samples. It is stopped when the fragment stops or is hidden, and restored when the fragment
 * starts or is shown again. The Attention and widget guide rows just open their activities.
 */
package com.lorvirio.clock.digitalclock.myclock.function.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.activity.AttentionActivity;
import com.lorvirio.clock.digitalclock.myclock.activity.WidgetGuideActivity;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmChangeMessage;
import com.lorvirio.clock.digitalclock.myclock.database.DataChangeType;
import com.lorvirio.clock.digitalclock.myclock.function.analytics.event.SettingEvent;
import com.lorvirio.clock.digitalclock.myclock.function.main.setting.VolumeSettingController;
import com.lorvirio.clock.digitalclock.myclock.proto.TimeHexChangeMessage;
import com.lorvirio.clock.digitalclock.myclock.utils.LanguageUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.NotifyUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.WidgetUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends EventFullScreenFragment implements View.OnClickListener {
  private static final String TAG = SettingFragment.class.getSimpleName();


  /**
   * Set first in onAttach, then replaced with the container's context in onCreateView. It is used
   * for notifications, widget broadcasts and the volume controller.
   */
  private Context mContext;
  private RelativeLayout mTwelveLayout;
  private ImageView mLockScreenSwitch;
  private ImageView mNotifySwitch;
  private ImageView mRingAdjustSwitch;
  private ImageView mTwelveSwitch;
  private ImageView mVibrationSwitch;
  private VolumeSettingController mVolumeController;
  /**
   * Holds the stored switch values. It is created in initView, so every handler that reads it
   * needs the view to have been created first.
   */
  private CommonConfig mConfig;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    this.mContext = context;
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden) {
      // A hidden fragment stays alive, so the ring preview is stopped here as well as in onStop.
      mVolumeController.stopRing();
    } else {
      mVolumeController.recoveryVolume();
      //switch status change may by other place.
      setNotifyImgByState(mConfig.isNotifyToolOpen());
      setLockScreenImgByState(mConfig.isLockScreenOpen());
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    mContext = container.getContext();
    return inflater.inflate(R.layout.fragment_setting, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The controller must exist before initView runs and before onStart, which calls
    // recoveryVolume on it.
    mVolumeController = new VolumeSettingController(mContext, view);
    initView(view);
  }

  /**
   * Makes this fragment the click listener for each switch and paints each switch from its stored
   * value. The twelve-hour switch is bound and painted even when its row is hidden.
   */
  private void initView(View view) {
    mConfig = new CommonConfig(view.getContext());
    mVibrationSwitch = view.findViewById(R.id.setting_vibration_switch);
    mVibrationSwitch.setOnClickListener(this);
    setVibrationImgByState(mConfig.isVibration());

    mRingAdjustSwitch = view.findViewById(R.id.setting_ring_adjust_switch);
    mRingAdjustSwitch.setOnClickListener(this);
    setRingAdjustImgByState(mConfig.isAdjustRingtone());

    mNotifySwitch = view.findViewById(R.id.setting_notify_switch);
    mNotifySwitch.setOnClickListener(this);
    setNotifyImgByState(mConfig.isNotifyToolOpen());

    mTwelveLayout = view.findViewById(R.id.setting_normal_setting);
    mTwelveSwitch = view.findViewById(R.id.setting_twelve_hours_switch);
    // the twelve-hour setting is hidden for Arabic and German
    if (LanguageUtils.isArab() || LanguageUtils.isGerman()) {
      mTwelveLayout.setVisibility(View.GONE);
    } else {
      mTwelveLayout.setVisibility(View.VISIBLE);
    }
    mTwelveSwitch.setOnClickListener(this);
    setTwelveHoursImgByState(mConfig.isTwelveHours());

    mLockScreenSwitch = view.findViewById(R.id.setting_lockscreen_switch);
    setLockScreenImgByState(mConfig.isLockScreenOpen());
    mLockScreenSwitch.setOnClickListener(this);

    view.findViewById(R.id.setting_item_issue_feedback).setOnClickListener(this);
    view.findViewById(R.id.setting_item_rate_us).setOnClickListener(this);
    view.findViewById(R.id.setting_item_issue_attention).setOnClickListener(this);
    view.findViewById(R.id.setting_clockwidget_container).setOnClickListener(this);
  }

  /**
   * Besides picking the drawable, this sends an analytics event with the state as "1" or "0".
   * Because initView calls it too, an event goes out each time the view is built, not only on a
   * toggle.
   */
  private void setRingAdjustImgByState(boolean isAdjustOpen) {
    Analytics.getEventSender(SettingEvent.SettingsRingFadeEvent.getValue())
        .addParam("ring_fade_in_state", isAdjustOpen ? "1" : "0")
        .sendEvent();
    mRingAdjustSwitch.setBackgroundResource(
        !isAdjustOpen ? R.drawable.ic_switch_off : R.drawable.ic_switch_on);
  }

  /**
   * Only paints the drawable. Analytics for this switch is sent by analyticsNotify after a toggle.
   */
  private void setNotifyImgByState(boolean isNotifyOpen) {
    mNotifySwitch.setBackgroundResource(
        !isNotifyOpen ? R.drawable.ic_switch_off : R.drawable.ic_switch_on);
  }

  private void setLockScreenImgByState(boolean isLockScreenOpen) {
    mLockScreenSwitch.setBackgroundResource(
        !isLockScreenOpen ? R.drawable.ic_switch_off : R.drawable.ic_switch_on);
  }

  /**
   * Like setRingAdjustImgByState, this also reports the state on every call, including the first
   * paint in initView.
   */
  private void setVibrationImgByState(boolean isVibration) {
    Analytics.getEventSender(SettingEvent.SettingsVibrationEvent.getValue())
        .addParam("vibration_state", isVibration ? "1" : "0")
        .sendEvent();
    mVibrationSwitch.setBackgroundResource(
        !isVibration ? R.drawable.ic_switch_off : R.drawable.ic_switch_on);
  }

  /**
   * Also reports the state on every call, including the first paint in initView.
   */
  private void setTwelveHoursImgByState(boolean isTwelveHours) {
    Analytics.getEventSender(SettingEvent.SettingsHoursEvent.getValue())
        .addParam("hours_state", isTwelveHours ? "1" : "0")
        .sendEvent();
    mTwelveSwitch.setBackgroundResource(
        !isTwelveHours ? R.drawable.ic_switch_off : R.drawable.ic_switch_on);
  }

  /**
   * Paired with onStop, so volume recovery and ring stop follow the visible lifetime, as
   * onHiddenChanged does for show and hide.
   */
  @Override public void onStart() {
    super.onStart();
    mVolumeController.recoveryVolume();
  }

  @Override public void onStop() {
    super.onStop();
    mVolumeController.stopRing();
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Routes taps by view id. Each toggle reads the stored value, stores its inverse and repaints
   * with the inverse: a stored true becomes false and shows ic_switch_off.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.setting_vibration_switch:
        setVibration();
        break;
      case R.id.setting_ring_adjust_switch:
        setRingAdjust();
        break;
      case R.id.setting_twelve_hours_switch:
        setTwelveHours();
        break;
      case R.id.setting_notify_switch:
        setNotify();
        break;
      case R.id.setting_lockscreen_switch:
        boolean isLockScreenOpen = !mConfig.isLockScreenOpen();
        mConfig.setLockScreenOpen(isLockScreenOpen);
        setLockScreenImgByState(isLockScreenOpen);
        break;
      // The Attention and widget guide rows log a click event before opening their activity.
      case R.id.setting_item_issue_attention:
        Analytics.getEventSender("settings_attention_click").sendEvent();
        startActivity(new Intent(getActivity(), AttentionActivity.class));
        break;
      case R.id.setting_clockwidget_container:
        Analytics.getEventSender("settings_widget_click").sendEvent();
        startActivity(new Intent(getActivity(), WidgetGuideActivity.class));
        break;
      default:
        break;
    }
  }

  /**
   * Stores the new value, then posts an AlarmChangeMessage that carries no alarm, only the NOTIFY
   * type. AlarmFragment answers any AlarmChangeMessage by redrawing the notification and widget
   * and reloading its list.
   */
  private void setNotify() {
    boolean isNotifyOpen = !mConfig.isNotifyToolOpen();
    mConfig.setNotifyOpen(isNotifyOpen);
    setNotifyImgByState(isNotifyOpen);
    EventBus.getDefault().post(new AlarmChangeMessage(null, DataChangeType.NOTIFY));
    if (isNotifyOpen) {
      NotifyUtils.showNotifyTool(mContext);
    } else {
      NotifyUtils.cancelNotify(mContext);
    }
    analyticsNotify(isNotifyOpen);
  }

  private void analyticsNotify(boolean isNotifyOpen) {
    Analytics.getEventSender(SettingEvent.SettingsNotifyEvent.getValue())
        .addParam("notify_state", isNotifyOpen ? "1" : "0")
        .sendEvent();
  }

  /**
   * Stores the new format, then redraws the notification tool and widget. It then posts
   * TimeHexChangeMessage, which AlarmFragment answers by rebinding its rows.
   */
  private void setTwelveHours() {
    boolean isTwelveHours = !mConfig.isTwelveHours();
    mConfig.setTwelveHours(isTwelveHours);
    setTwelveHoursImgByState(isTwelveHours);
    NotifyUtils.showNotifyTool(mContext);
    WidgetUtils.sendUpdateWidgetBroadcast(mContext);
    EventBus.getDefault().post(new TimeHexChangeMessage(isTwelveHours));
  }

  /**
   * Writes the inverse, then reads it back from config for the image, so the drawn state is the
   * stored one.
   */
  private void setRingAdjust() {
    mConfig.setAdjustRingtone(!mConfig.isAdjustRingtone());
    setRingAdjustImgByState(mConfig.isAdjustRingtone());
  }

  /**
   * Turning vibration on plays a sample through tasteVibrate; turning it off calls cancelVibrate.
   */
  private void setVibration() {
    boolean isVibrate = !mConfig.isVibration();
    mConfig.setVibration(isVibrate);
    setVibrationImgByState(isVibrate);
    if (isVibrate) {
      mVolumeController.tasteVibrate();
    } else {
      mVolumeController.cancelVibrate();
    }
  }

  /**
   * Name this screen hands to the base fragment.
   */
  @Override protected String getEventName() {
    return "view_setting_stay";
  }
}
