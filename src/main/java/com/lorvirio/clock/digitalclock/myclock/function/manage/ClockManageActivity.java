/*
 * Screen for creating or editing one alarm. An intent factory records an alarm type ordinal or a
 * stored alarm id, plus a source tag. onCreate then resolves an IAlarmManageProcessor and the
 * starting AlarmDbInfo, and builds a RecyclerView of item rows that edit the AlarmDbInfo held by
 * DiscoveryAdapter. While registered on EventBus, from onCreate to onDestroy, ringtone and delete
 * messages update that data or send analytics. Every exit goes through quit(). It either saves
 * through AlarmInfoManager and refreshes the notification and widget, or compares against the
 * starting state and asks before discarding changes.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmInfoManager;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.analytics.SourceEvent;
import com.lorvirio.clock.digitalclock.myclock.function.main.alarm.AttentionDialogMessage;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.ItemType;
import com.lorvirio.clock.digitalclock.myclock.function.manage.processor.IAlarmManageProcessor;
import com.lorvirio.clock.digitalclock.myclock.proto.AlarmDeleteMessage;
import com.lorvirio.clock.digitalclock.myclock.proto.RateDialogMessage;
import com.lorvirio.clock.digitalclock.myclock.proto.RingtoneMessage;
import com.lorvirio.clock.digitalclock.myclock.utils.DialogShowUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.NotifyUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.WidgetUtils;
import com.lorvirio.clock.digitalclock.myclock.view.CommonDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClockManageActivity extends AppCompatActivity {
    /**
     * Holds the alarm being edited; saving and the unsaved-change check read adapter.getData(),
     * never initialAlarmInfo.
     */
    protected DiscoveryAdapter adapter;
    /**
     * Source tag from the ALARM_CREATE_SOURCE extra, attached as alarm_create_source to every
     * analytics event sent here.
     */
    protected String mCreateSource;
    public static final String ALARM_CREATE_SOURCE = "source";
    public static final String ALARM_DB_INFO_ID = "alarm_db_info_id";
    public static final String ALARM_TYPE_FLAG = "alarm_type";
    protected RecyclerView recyclerview;
    /**
     * Index of the RING row, set in initItems, so a ringtone message rebinds only that row.
     */
    protected int ringTonePosition = 0;
    /**
     * State when the screen opened; quit(false) compares the edited data against it with
     * sameContent().
     */
    protected AlarmDbInfo initialAlarmInfo;
    /**
     * Supplies row types, defaults, validation, tips and the analytics type; getInitialAlarmInfo
     * replaces it in edit mode.
     */
    private IAlarmManageProcessor mProcessor;
    private static final String NOTIFY_EVENT = "notify_event";
    protected Button saveBtn;
    /**
     * Set only when a new alarm is added; a true value stops statisticsAlarmCount from posting the
     * attention dialog.
     */
    private boolean isShowRateDialog = false;
    protected OnClickListener saveBtnListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Analytics.getEventSender(
                    "clock_edit_save_click")
                    .addParam("Type",
                            mProcessor.getAlarmEventType())
                    .addParam("alarm_create_source", mCreateSource)
                    .sendEvent();
            quit(true);
        }
    };

    /**
     * Stores the type as its ordinal, which getAlarmManageProcessor maps back through
     * AlarmType.values().
     */
    public static Intent getCreateIntent(final Context context, AlarmType alarmType) {
        Intent intent = new Intent(context, ClockManageActivity.class);
        intent.putExtra(ClockManageActivity.ALARM_TYPE_FLAG, alarmType.ordinal());
        intent.putExtra(ALARM_CREATE_SOURCE, SourceEvent.getSource(alarmType.name()));
        return intent;
    }

    /**
     * The window type becomes the source tag as a decimal string, for example 3 becomes "3".
     */
    public static Intent getCreateWindowIntent(final Context context,
                                               AlarmType alarmType, int windowType) {
        Intent intent = new Intent(context, ClockManageActivity.class);
        intent.putExtra(ClockManageActivity.ALARM_TYPE_FLAG, alarmType.ordinal());
        intent.putExtra(ALARM_CREATE_SOURCE, "" + windowType);
        return intent;
    }

    /**
     * Takes the type as a ready ordinal, uses the alarm count as the source tag, and carries an
     * event name that statisticsNotify sends once.
     */
    public static Intent getCreateNotifyIntent(Context context,
                                               int alarmType, String notifyEventName, int alarmCounts) {
        Intent intent = new Intent(context, ClockManageActivity.class);
        intent.putExtra(ClockManageActivity.ALARM_TYPE_FLAG, alarmType);
        intent.putExtra(ALARM_CREATE_SOURCE, "" + alarmCounts);
        intent.putExtra(NOTIFY_EVENT, notifyEventName);
        return intent;
    }

    /**
     * The widget event name is used directly as the source tag.
     */
    public static Intent getCreateWidgetIntent(final Context context,
                                               int alarmType, String widgetEventName) {
        Intent intent = new Intent(context, ClockManageActivity.class);
        intent.putExtra(ClockManageActivity.ALARM_TYPE_FLAG, alarmType);
        intent.putExtra(ALARM_CREATE_SOURCE, widgetEventName);
        return intent;
    }

    /**
     * Carries no type extra; the processor is taken from the stored alarm's own type in
     * getInitialAlarmInfo.
     */
    public static Intent getEditIntent(final Context context, long id, String createSource) {
        Intent intent = new Intent(context, ClockManageActivity.class);
        intent.putExtra(ALARM_DB_INFO_ID, id);
        intent.putExtra(ALARM_CREATE_SOURCE, createSource);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_base);
        Toolbar toolbar = findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        // The default up arrow is off; the toolbar's own back view below handles leaving instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        View backBtn = toolbar.findViewById(R.id.toobar_img_layout);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getEventSender(
                        "clock_edit_back_click")
                        .addParam("Type",
                                mProcessor.getAlarmEventType()).addParam(
                        "alarm_create_source", mCreateSource)
                        .sendEvent();
                quit(false);
            }
        });

        // Subscriptions stay active until onDestroy unregisters them.
        EventBus.getDefault().register(this);

        // Order matters: initData builds the adapter, initView finds the RecyclerView and attaches
        // the adapter, and startAnimtion needs that RecyclerView.
        initData();
        initView();
        startAnimtion();

        statisticsNotify();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void statisticsNotify() {
        String notifyEvent = getIntent().getStringExtra(NOTIFY_EVENT);
        // Only intents from getCreateNotifyIntent carry NOTIFY_EVENT; other entries send nothing
        // here.
        if (!TextUtils.isEmpty(notifyEvent)) {
            Analytics.getEventSender(notifyEvent).sendEvent();
        }
    }

    private void initData() {
        mCreateSource = getIntent().getStringExtra(ALARM_CREATE_SOURCE);
        // The processor must exist before getInitialAlarmInfo, whose create path calls
        // mProcessor.createDefault.
        mProcessor = getAlarmManageProcessor();
        initialAlarmInfo = getInitialAlarmInfo();
        initItems();
    }

    @NonNull
    protected IAlarmManageProcessor getAlarmManageProcessor() {
        // Intents without a type extra, such as edit intents, fall back to CUSTOM.
        AlarmType type = AlarmType.values()[getIntent().getIntExtra(
                ALARM_TYPE_FLAG, AlarmType.CUSTOM.ordinal())];

        return type.getProcessor();
    }

    private void initItems() {
        List<ItemType> itemTypes = mProcessor.getItemTypes();
        // A non-null id means a stored alarm is being edited, so a DELETE row is appended at the
        // end.
        if (initialAlarmInfo.getId() != null) {
            itemTypes.add(ItemType.DELETE);
        }

        // Computed after DELETE is appended; because DELETE goes last, it never shifts the RING
        // index.
        ringTonePosition = itemTypes.indexOf(ItemType.RING);
        adapter = new DiscoveryAdapter(itemTypes, initialAlarmInfo);
    }

    @Subscribe
    public void onRingstoneSelect(RingtoneMessage message) {
        // A local file sets the custom path. Otherwise the custom path is replaced with an empty
        // string and the built-in ringtone position is set.
        if (message.isLocalMusic()) {
            adapter.getData().setCustomRingtone(message.getLocalRingPath());
        } else {
            adapter.getData().setCustomRingtone("");
            adapter.getData().setRingtone(message.getRingtonePos());
        }
        // The ring duration is updated in both cases.
        adapter.getData().setAlarmDuration(message.getRingtoneTime());

        adapter.notifyItemChanged(ringTonePosition);
    }

    @Subscribe
    public void onDeleteAlarm(AlarmDeleteMessage message) {
        String cancelAlarmEvent = "";
        // Edit type 0 is the delete click, 1 the dialog confirm and 2 the dialog cancel.
        switch (message.getEditType()) {
            case AlarmDeleteMessage.DIALOG_ALARM_EDIT:
                cancelAlarmEvent = "clock_edit_delete_click";
                break;
            case AlarmDeleteMessage.DIALOG_ALARM_DELETE:
                cancelAlarmEvent = "clock_edit_delete_dialog_confirm";
                break;
            case AlarmDeleteMessage.DIALOG_ALARM_CANCEL:
                cancelAlarmEvent = "clock_edit_delete_dialog_cancel";
                break;
        }

        // Only the cancel case adds cancel_type, then returns so the generic event below is not
        // also sent.
        if ("clock_edit_delete_dialog_cancel".equals(cancelAlarmEvent)) {
            Analytics.getEventSender(cancelAlarmEvent)
                    .addParam("Type", mProcessor.getAlarmEventType())
                    .addParam("alarm_create_source", mCreateSource)
                    .addParam("cancel_type", message.getEditCancleType())
                    .sendEvent();
            return;
        }
        Analytics.getEventSender(cancelAlarmEvent)
                .addParam("Type", mProcessor.getAlarmEventType())
                .addParam("alarm_create_source", mCreateSource)
                .sendEvent();
    }

    @NonNull
    protected AlarmDbInfo getInitialAlarmInfo() {
        AlarmDbInfo dbInfo;
        // if is edit mode
        long id = getIntent().getLongExtra(ALARM_DB_INFO_ID, 0);
        // 0 is getLongExtra's default when no id extra is present, so it selects create mode.
        if (id == 0) {
            dbInfo = mProcessor.createDefault(this);
        } else {
            dbInfo = AlarmInfoManager.getInstance().getAlarmDbInfo(id)
                    .clone();
            // Replaces the CUSTOM fallback with the stored alarm's type. initItems runs
            // afterwards, so the rows match the alarm being edited.
            mProcessor = dbInfo.getType().getProcessor();
        }

        return dbInfo;
    }

    private void initView() {
        saveBtn = findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(saveBtnListener);

        recyclerview = findViewById(R.id.base_recycler_view);
        LinearLayoutManager layoutManaeger = new LinearLayoutManager(this);
        // Rows stack in a vertical list.
        layoutManaeger.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManaeger);
        recyclerview.setAdapter(adapter);
    }

    private void startAnimtion() {
        // The layout animation plays as the RecyclerView lays out its rows.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this,
                R.anim.item_in_from_bottom);
        recyclerview.setLayoutAnimation(controller);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Analytics.getEventSender(
                        "clock_phone_back_click")
                        .addParam("Type",
                                mProcessor.getAlarmEventType()).addParam(
                        "alarm_create_source", mCreateSource)
                        .sendEvent();
                // The hardware back key gets the same unsaved-change handling as the toolbar back
                // view.
                quit(false);
                // quit() decides whether to finish or ask to save first
                return true;
        }
        // Other keys keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void quit(boolean isSave) {
        // This is the adapter's data with the user's edits, not initialAlarmInfo.
        AlarmDbInfo result = adapter.getData();
        if (isSave) {
            // save() can return early when validation fails, leaving the screen open; the
            // notification and widget refresh still run after it.
            save(result);

            // 保存最新的闹钟数据，更新提醒栏
            NotifyUtils.showNotifyTool(this);
            // 更新时间插件
            WidgetUtils.sendUpdateWidgetBroadcast(this);

        } else {
            // Unchanged data closes the screen at once; any difference shows the save-or-discard
            // dialog.
            if (initialAlarmInfo.sameContent(result)) {
                finish();
            } else {
                quitToSaveDialogShow();
            }

        }
    }

    private void save(@NonNull AlarmDbInfo data) {
        // Every saved alarm is switched on, whatever its previous state.
        data.setSwitchOn(true);
        // -1 means the alarm may be added; any other value is a string resource id for the tip
        // text.
        int result = mProcessor.isAbleToAddAlarm(data);

        if (result != -1) {
            mProcessor.tipModified(this, getResources().getString(result));
            Analytics.getEventSender("clock_edit_earller_dialog")
                    .addParam("Type",
                            mProcessor.getAlarmEventType()).addParam(
                    "alarm_create_source", mCreateSource)
                    .sendEvent();
            // Returning here skips storage and finish(), so the user stays on the screen to
            // correct the alarm.
            return;
        }
        // The counter is bumped for both edits and new alarms.
        CommonConfig.getInstance(this).setAlarmCreateCount();
        if (data.getId() != null) {
            // An edited alarm has its ring delay reset to 0 before the update is stored.
            data.setRingDelay(0L);
            AlarmInfoManager.getInstance().updateAlarmInfo(data);
            mProcessor.tipModified(this, null);
            Analytics.getEventSender("clock_edit_modifi_dialog")
                    .addParam("Type",
                            mProcessor.getAlarmEventType()).addParam(
                    "alarm_create_source", mCreateSource)
                    .sendEvent();
        } else {
            AlarmInfoManager.getInstance().addAlarmInfo(data);
            // New alarms get a tip that includes their next ring timestamp, then may trigger a
            // rate dialog request.
            mProcessor.tipAddSuccess(this, data.getRecentRingTimestamp());
            Analytics.getEventSender("clock_edit_modifi_dialog")
                    .addParam("Type",
                            mProcessor.getAlarmEventType()).addParam(
                    "alarm_create_source", mCreateSource)
                    .sendEvent();
            statisticsAlarmCountByType(data.getType());
        }

        // Runs after statisticsAlarmCountByType, so a rate dialog request on this save suppresses
        // the attention dialog.
        statisticsAlarmCount();

        addSaveAnalytics(data);
        // The screen closes only after the tips and EventBus messages have been issued.
        finish();
    }

    private void statisticsAlarmCountByType(AlarmType type) {
        // SCHEDULE posts rate message 1 and the listed types post 2; any type not listed leaves
        // isShowRateDialog unchanged.
        switch (type) {
            case SCHEDULE:
                isShowRateDialog = DialogShowUtils.isScheduleShowDialog();
                if (isShowRateDialog) {
                    EventBus.getDefault().post(
                            new RateDialogMessage(RateDialogMessage.DIALOG_SCHEDULE));
                }
                break;
            case WAKE:
            case SLEEP:
            case MEDICINE:
            case CUSTOM:
            case GREETING:
            case DRINK:
            case SEDENTARY:
            case RELAXEYES:
            case BIRTHDAY:
            case ANNIVERSARY:
            case EXERCISE:
            case DINING:
            case CREDITCARDPAY:
            case DRIVE_ANNUAL_INSPECTION:
                isShowRateDialog = DialogShowUtils.isAlarmRateDialog();
                if (isShowRateDialog) {
                    EventBus.getDefault().post(
                            new RateDialogMessage(RateDialogMessage.DIALOG_ALARM));
                }
                break;
        }
    }

    private void statisticsAlarmCount() {
        // On the edit path isShowRateDialog is never set, so only isAttentionDialog decides.
        if (DialogShowUtils.isAttentionDialog() && !isShowRateDialog) {
            EventBus.getDefault().post(new AttentionDialogMessage());
        }
    }

    private void addSaveAnalytics(AlarmDbInfo data) {
        // The processor builds the save event from the stored data and the source tag.
        mProcessor.getSaveAnalytics(data, mCreateSource).sendEvent();
    }

    protected void quitToSaveDialogShow() {
        final CommonDialog quitToSaveDialog = new CommonDialog(this,
                R.string.quit_dialog_title, R.string.quit_dialog_msg);
        quitToSaveDialog.setConfirmClickListner(
                getString(R.string.quit_dialog_yes),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm goes through the normal save path, which may finish the screen
                        // or keep it open on a validation tip.
                        quit(true);
                        quitToSaveDialog.disMiss();
                    }
                });
        quitToSaveDialog.setCancleClickListner(
                getString(R.string.quit_dialog_no),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining discards the edits and closes without saving.
                        finish();
                    }
                });
        quitToSaveDialog.dialogShow(mProcessor.getAlarmEventType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
