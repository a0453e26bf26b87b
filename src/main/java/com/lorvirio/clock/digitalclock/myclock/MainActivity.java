/*
 * Hosts the four main tabs (alarm, calendar, discovery, settings) as fragments in one container
 * and switches between them by hide and show, so a fragment stays added once it is created.
 * onCreate loads config and screen dimensions and seeds welcome alarms on first install. It then
 * builds the EntranceController over the entrance views and either restores the fragments after
 * recreation or opens the alarm tab. After that it sends startup analytics events and acts on
 * launch extras, and onNewIntent repeats the extra handling for later intents. EventBus messages,
 * received between onCreate and onDestroy, open an attention dialog or the alarm screen.
 */
package com.lorvirio.clock.digitalclock.myclock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.lorvirio.clock.digitalclock.myclock.activity.BaseActivity;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;
import com.lorvirio.clock.digitalclock.myclock.common.utils.DimensionUtils;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmInfoManager;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.alarm.AlarmActivity;
import com.lorvirio.clock.digitalclock.myclock.function.alarm.AlarmReceiver;
import com.lorvirio.clock.digitalclock.myclock.function.main.CalenderFragment;
import com.lorvirio.clock.digitalclock.myclock.function.main.DiscoveryFragment;
import com.lorvirio.clock.digitalclock.myclock.function.main.SettingFragment;
import com.lorvirio.clock.digitalclock.myclock.function.main.alarm.AlarmFragment;
import com.lorvirio.clock.digitalclock.myclock.function.main.alarm.AttentionDialogMessage;
import com.lorvirio.clock.digitalclock.myclock.function.main.alarm.WelcomeInitial;
import com.lorvirio.clock.digitalclock.myclock.proto.AlarmStartMessage;
import com.lorvirio.clock.digitalclock.myclock.utils.LanguageUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.NotifyUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.WidgetUtils;
import com.lorvirio.clock.digitalclock.myclock.view.AttentionDialog;
import com.lorvirio.clock.digitalclock.myclock.widget.AppWidgetService;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

    /**
     * Intent extra key telling how the activity was entered. The values below are sent as the
     * "source" parameter of the enter_source event, and ENTER_MAIN_FROM_ICON is used when the
     * extra is missing or empty.
     */
    public static final String ENTER_MAIN_SOURCE = "enter_main_source";
    public static final String ENTER_MAIN_FROM_ICON = "0";
    public static final String ENTER_MAIN_FROM_NOTIFICATION = "1";
    public static final String ENTER_MAIN_FROM_WIDGET = "2";
    public static final String ENTER_MAIN_FROM_LOCKSCREEN = "3";
    public static final String ENTER_MAIN_FROM_CHARGING = "4";

    /**
     * The fragment now shown. toFragment hides it before showing the next one and then points this
     * field at the new one.
     */
    private Fragment mSelectFragment;

    /**
     * Each tab fragment is created on its first visit and reused after that. After recreation,
     * restoreFragment refills these fields from the FragmentManager using class-name tags.
     */
    private Fragment mAlarmFragment;
    private Fragment mCalenderFragment;
    private Fragment mDiscoveryFragment;
    private Fragment mSettingFragment;
    private CommonConfig mConfig;


    private EntranceController mEntranceController;

    public static Handler handlerss;
    public static boolean fbshowss;
    public static Runnable runnabless;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);

        mConfig = new CommonConfig(this);
        // Runs before any fragment is created, so later reads of DimensionUtils values come after
        // this call. These reads are the status bar height in FullScreenFragment and the pixel
        // sizes in sendDeviceInfo.
        DimensionUtils.initDimension(MainActivity.this);
        setContentView(R.layout.activity_main);
        LanguageUtils.initLanguage(this);
        // Runs before the alarm fragment is created below, so the welcome alarms are already
        // stored by then.
        initWelcomeData();
        // Needs the content view set first, because it looks up the entrance views inside
        // R.id.entrance_container.
        mEntranceController = new EntranceController(findViewById(R.id.entrance_container));
        // Registered for the whole life of the screen; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // After recreation the FragmentManager has already re-added the old fragments, so they are
        // looked up by tag instead of added again. On a fresh start the alarm tab is added as the
        // first page.
        if (savedInstanceState != null) {
            restoreFragment();
        } else {
            mEntranceController.toAlarmPage();
        }
        // The analytics and extra handling run after the first page is in place, so
        // analyticsSource and stepToSettingPage can switch tabs on top of it.
        sendClockCountEvent();
        sendDeviceInfo();
        NotifyUtils.showNotifyTool(this);
        startWidgetService();
        analyticsSource(getIntent());
        sendLockScreenEvent();
        stepToSettingPage(getIntent());
    }

    /**
     * Acts only when the stored widget count is at least one: it asks the widgets to refresh and
     * restarts the widget timer. With zero widgets nothing is started.
     */
    private void startWidgetService() {
        int widgetCount = CommonConfig.getInstance(this).getWidgetNumber();
        if (widgetCount >= 1) {
            WidgetUtils.sendUpdateWidgetBroadcast(this);
            AppWidgetService.restartTimer(this);
        }
    }

    /**
     * A non-empty notify_source extra switches to the alarm tab and sends an event named by that
     * extra's value. Separately, the enter_source event is sent for every non-null intent. For
     * example, an intent without ENTER_MAIN_SOURCE is reported with source "0".
     */
    private void analyticsSource(Intent intent) {
        if (intent != null) {
            String createSource = intent.getStringExtra("notify_source");
            if (!TextUtils.isEmpty(createSource)) {
                // Selects the entrance view directly, so the highlighted entrance matches the page
                // shown.
                mEntranceController.selectEntrance(mEntranceController.alarmEntrance);
                mEntranceController.toAlarmPage();
                Analytics.getEventSender(createSource).sendEvent();
            }

            String enterSource = intent.getStringExtra(ENTER_MAIN_SOURCE);
            if (TextUtils.isEmpty(enterSource)) {
                enterSource = ENTER_MAIN_FROM_ICON;
            }
            Analytics.getEventSender("enter_source")
                    .addParam("source", enterSource)
                    .sendEvent();
        }
    }

    private void stepToSettingPage(Intent intent) {
        if (intent == null) {
            return;
        }
        // The extra defaults to false, so intents without it leave the current tab as it is. The
        // null check skips the switch if the controller has not been built.
        boolean stepToSettingPage = intent.getBooleanExtra("step_to_setting_page", false);
        if (stepToSettingPage && mEntranceController != null) {
            mEntranceController.selectSettingEntrance();
            mEntranceController.toSettingFragment();
        }
    }

    /**
     * Handles an intent delivered to the existing instance. Only the source analytics and the
     * settings jump run again; nothing else is reinitialized.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        analyticsSource(intent);
        stepToSettingPage(intent);
    }

    /**
     * Reports the number of stored alarms per AlarmType in one clock_count event, using nine
     * separate getAllAlarmDbInfo queries. Some parameter names differ from the type: WAKE is sent
     * as getup_count, MEDICINE as make_medicine_count and DRIVE_ANNUAL_INSPECTION as
     * driving_count.
     */
    private void sendClockCountEvent() {
        int customCount = AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.CUSTOM).size();
        int sleepCount = AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.SLEEP).size();
        int wakeCount = AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.WAKE).size();
        int scheduleCount = AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.SCHEDULE).size();
        int drinkCount = AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.DRINK).size();
        int medicineCount = AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.MEDICINE).size();
        int birthdayCount = AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.BIRTHDAY).size();
        Analytics.getEventSender("clock_count")
                .addParam("getup_count", wakeCount)
                .addParam("sleep_count", sleepCount)
                .addParam("custom_count", customCount)
                .addParam("schedule_count", scheduleCount)
                .addParam("drink_count", drinkCount)
                .addParam("make_medicine_count", medicineCount)
                .addParam("birthday_count", birthdayCount)
                .addParam("anniversary_count", AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.ANNIVERSARY).size())
                .addParam("driving_count", AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.DRIVE_ANNUAL_INSPECTION).size())
                .sendEvent();
    }

    /**
     * The resolution string puts height first. For example, a screen 1920 pixels high and 1080
     * wide gives "1920x1080".
     */
    private void sendDeviceInfo() {
        Analytics.getEventSender("device_info")
                .addParam("resolution", DimensionUtils.HEIGHT_PIXELS + "x" + DimensionUtils.WIDTH_PIXELS)
                .sendEvent();
    }

    /**
     * Sends "1" when the lock screen setting is open and "0" otherwise.
     */
    private void sendLockScreenEvent() {
        Analytics.getEventSender("settings_lock_screen_stay")
                .addParam("state", mConfig.isLockScreenOpen() ? "1" : "0")
                .sendEvent();
    }


    /**
     * Runs once per install. The first-install flag is cleared before the welcome alarms are
     * added, so later launches never add them again, even if adding them fails.
     */
    private void initWelcomeData() {
        CommonConfig commonConfig = new CommonConfig(this);
        if (commonConfig.firstInstall()) {
            commonConfig.setFirstInstall(false);
            AlarmInfoManager.getInstance().addAlarmInfo(WelcomeInitial.getWelcomeInfos(this));
        }
    }

    /**
     * Keeps exactly one entrance view disabled to mark the selected tab, and turns entrance clicks
     * into fragment switches. It is an inner class so that it can read and write the activity's
     * fragment fields and mSelectFragment.
     */
    class EntranceController implements View.OnClickListener {

        private View mEntranceContainer;
        private View alarmEntrance;
        private View calendarEntrance;
        private View discoverEntrance;
        private View settingEntrance;

        private View lastSelectEntrance;

        public EntranceController(View entranceContainer) {
            mEntranceContainer = entranceContainer;
            init();
        }

        private void init() {
            alarmEntrance = mEntranceContainer.findViewById(R.id.alarm_entrance);
            // The alarm entrance starts selected, matching the alarm page opened when there is no
            // saved state.
            lastSelectEntrance = alarmEntrance;
            lastSelectEntrance.setEnabled(false);
            calendarEntrance = mEntranceContainer.findViewById(R.id.calendar_entrance);
            discoverEntrance = mEntranceContainer.findViewById(R.id.discovery_entrance);
            settingEntrance = mEntranceContainer.findViewById(R.id.setting_entrance);
            alarmEntrance.setOnClickListener(this);
            calendarEntrance.setOnClickListener(this);
            discoverEntrance.setOnClickListener(this);
            settingEntrance.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Because the selected entrance is disabled, clicking the current tab again does not
            // reach this method; only a different tab triggers a switch.
            selectEntrance(v);
            switch (v.getId()) {
                case R.id.alarm_entrance:
                    Analytics.getEventSender("view_clock_click").sendEvent();
                    toAlarmPage();
                    break;
                case R.id.calendar_entrance:
                    Analytics.getEventSender("view_calendar_click").sendEvent();
                    toCalenderPage();
                    break;
                case R.id.discovery_entrance:
                    Analytics.getEventSender("view_discover_click").sendEvent();
                    toDiscoveryFragment();
                    break;
                case R.id.setting_entrance:
                    Analytics.getEventSender("view_setting_click").sendEvent();
                    toSettingFragment();
                    break;
            }
        }

        /**
         * Re-enables the previous entrance and disables the new one. If the view passed in is
         * already selected, it stays disabled, because the second setEnabled call wins.
         */
        private void selectEntrance(View view) {
            lastSelectEntrance.setEnabled(true);
            view.setEnabled(false);
            lastSelectEntrance = view;
        }

        public void selectAlarmEntrance() {
            selectEntrance(alarmEntrance);
        }

        public void selectCalendarEntrance() {
            selectEntrance(calendarEntrance);
        }

        public void selectDiscoveryEntrance() {
            selectEntrance(discoverEntrance);
        }

        public void selectSettingEntrance() {
            selectEntrance(settingEntrance);
        }

        /**
         * A first visit adds a new fragment, and later visits show the stored instance. The three
         * methods below follow the same pattern for their tabs.
         */
        private void toAlarmPage() {
            if (mAlarmFragment == null) {
                mAlarmFragment = new AlarmFragment();
                toFragment(mAlarmFragment, false);
            } else {
                toFragment(mAlarmFragment, true);
            }
        }

        private void toCalenderPage() {
            if (mCalenderFragment == null) {
                mCalenderFragment = new CalenderFragment();
                toFragment(mCalenderFragment, false);
            } else {
                toFragment(mCalenderFragment, true);
            }
        }

        private void toDiscoveryFragment() {
            if (mDiscoveryFragment == null) {
                mDiscoveryFragment = new DiscoveryFragment();
                toFragment(mDiscoveryFragment, false);
            } else {
                toFragment(mDiscoveryFragment, true);
            }
        }

        private void toSettingFragment() {
            if (mSettingFragment == null) {
                mSettingFragment = new SettingFragment();
                toFragment(mSettingFragment, false);
            } else {
                toFragment(mSettingFragment, true);
            }
        }

        // Hides the current fragment, then shows an already added one or adds a new one
        private void toFragment(@NonNull Fragment fragment, boolean saved) {
            // commitAllowingStateLoss lets a switch made after the activity's state was saved go
            // through without an exception. Such a change may be missing after recreation.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (mSelectFragment != null) {
                fragmentTransaction.hide(mSelectFragment);
            }

            if (saved) {
                fragmentTransaction.show(fragment);
            } else {
                // The class name is used as the tag so that restoreFragment can find this fragment
                // again after recreation.
                fragmentTransaction.add(R.id.fragment_container, fragment, fragment.getClass().getName());
            }
            fragmentTransaction.commitAllowingStateLoss();
            // Updated right after the commit, so the next switch hides this fragment.
            mSelectFragment = fragment;
        }

    }

    /**
     * Looks up each tab fragment by its class-name tag and takes the first visible one, checked in
     * the order alarm, calendar, discovery, settings, as the current fragment; it then selects
     * that fragment's entrance. A tab never opened before stays null and is created on its first
     * click. If no fragment is visible, mSelectFragment stays null and the alarm entrance stays
     * selected.
     */
    private void restoreFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mAlarmFragment = fragmentManager.findFragmentByTag(AlarmFragment.class.getName());
        mCalenderFragment = fragmentManager.findFragmentByTag(CalenderFragment.class.getName());
        mDiscoveryFragment = fragmentManager.findFragmentByTag(DiscoveryFragment.class.getName());
        mSettingFragment = fragmentManager.findFragmentByTag(SettingFragment.class.getName());

        if (mAlarmFragment != null && (!mAlarmFragment.isHidden())) {
            mSelectFragment = mAlarmFragment;
            mEntranceController.selectAlarmEntrance();
        } else if (mCalenderFragment != null && (!mCalenderFragment.isHidden())) {
            mSelectFragment = mCalenderFragment;
            mEntranceController.selectCalendarEntrance();
        } else if (mDiscoveryFragment != null && (!mDiscoveryFragment.isHidden())) {
            mSelectFragment = mDiscoveryFragment;
            mEntranceController.selectDiscoveryEntrance();
            // Only this branch also runs a transaction. With saved set to true, it hides
            // mSelectFragment and shows that same fragment in one commit.
            mEntranceController.toFragment(mSelectFragment, true);
        } else if (mSettingFragment != null && (!mSettingFragment.isHidden())) {
            mSelectFragment = mSettingFragment;
            mEntranceController.selectSettingEntrance();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each AttentionDialogMessage raises the stored attention-dialog count by one before the
     * dialog is shown; for example, a count of 2 becomes 3.
     */
    @Subscribe
    public void showAttentionDialog(AttentionDialogMessage attentionDialogMessage) {
        int count = CommonConfig.getInstance(this).getAttentionDialogCount();
        CommonConfig.getInstance(this).setAttentionDialogCount(count + 1);
        AttentionDialog attentionDialog = new AttentionDialog(this);
        attentionDialog.showDialog();
    }

    /**
     * Opens AlarmActivity for the alarm id carried in the message, passed under
     * AlarmReceiver.EXTRA_ALARM_ID.
     */
    @Subscribe
    public void onStartAct(AlarmStartMessage message) {
        Intent intent = new Intent(this, AlarmActivity.class);
        intent.putExtra(AlarmReceiver.EXTRA_ALARM_ID, message.getId());
        startActivity(intent);
    }

    /**
     * The ad library receives the back press before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();

    }
}
