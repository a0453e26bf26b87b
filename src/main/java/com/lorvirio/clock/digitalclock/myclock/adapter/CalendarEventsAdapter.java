/*
 * Feeds a RecyclerView with alarm rows from a list of AlarmDbInfo, optionally followed by one
 * extra row that offers the notification tool. getItemCount and getItemViewType decide together
 * whether that row exists: it is added when CommonConfig reports the tool closed, and every
 * position at or past the list's size is that row. Alarm rows show title, time, repeat days and
 * switch state, open the clock editor when tapped, and toggle and save the alarm through
 * AlarmInfoManager when the switch is tapped. The notify row opens a dialog whose confirm enables
 * the tool and broadcasts the change on EventBus.
 */
package com.lorvirio.clock.digitalclock.myclock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.adapter.holder.CalendarEventsHolder;
import com.lorvirio.clock.digitalclock.myclock.adapter.holder.NotifyEventHolder;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;
import com.lorvirio.clock.digitalclock.myclock.common.utils.DimensionUtils;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmChangeMessage;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmInfoManager;
import com.lorvirio.clock.digitalclock.myclock.database.DataChangeType;
import com.lorvirio.clock.digitalclock.myclock.database.RepeatType;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.analytics.event.CalendarEvent;
import com.lorvirio.clock.digitalclock.myclock.function.manage.ClockManageActivity;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.DoubleClickUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.NotifyUtils;
import com.lorvirio.clock.digitalclock.myclock.view.CommonDialog;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CalendarEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Alarm rows use CalendarEventsHolder; the trailing row uses NotifyEventHolder.
     */
    private final static int ITEM_ALARM  = 0;
    private final static int ITEM_NOTIFY = 1;

    private final static String TAG = CalendarEventsAdapter.class.getSimpleName();

    /**
     * Held by reference from setItems; the switch handler changes its entries in place.
     */
    private List<AlarmDbInfo>  mAlarmInfoList;
    private Context            mContext;
    /**
     * Passed to the editor intent when an alarm row is tapped; stays null if setCreateSource is
     * never called.
     */
    private String             mCreateSource;
    private final CommonConfig mConfig;

    public CalendarEventsAdapter(Context ctx) {
        this.mContext = ctx;
        mConfig = new CommonConfig(ctx);
    }

    public void setCreateSource(String source) {
        mCreateSource = source;
    }

    /**
     * A full rebind is needed because both the row count and the trailing notify row depend on the
     * list.
     */
    public void setItems(List<AlarmDbInfo> list) {
        mAlarmInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three alarms and the tool closed, positions 0 to 2 are alarms and position
        // 3 is the notify row; a null list makes every position a notify row.
        return mAlarmInfoList != null && position < mAlarmInfoList.size() ? ITEM_ALARM: ITEM_NOTIFY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == ITEM_ALARM ? new CalendarEventsHolder(View.inflate(mContext, R.layout.item_alarm_event, null)) :
                viewType == ITEM_NOTIFY ? new NotifyEventHolder(View.inflate(mContext, R.layout.item_notify_event, null)) :
                        new CalendarEventsHolder(View.inflate(mContext, R.layout.item_alarm_event, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CalendarEventsHolder) {
            final CalendarEventsHolder calendarEventsHolder = (CalendarEventsHolder) holder;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) calendarEventsHolder.mShadowItem.getLayoutParams();
            // Only the last alarm gets a 12 dp bottom margin, and only when no notify row follows
            // it. Example: three alarms with the tool open give a count of 3, so position 2 gets
            // the margin; with the tool closed the count is 4 and it gets 0.
            if (position == (mAlarmInfoList.size() - 1) && mAlarmInfoList.size() == getItemCount()) {
                params.bottomMargin = DimensionUtils.dpToPx(12f);
                calendarEventsHolder.mShadowItem.setLayoutParams(params);

            } else {
                // Holders are recycled, so the margin is reset explicitly; otherwise a former last
                // row would keep its 12 dp.
                params.bottomMargin = 0;
                calendarEventsHolder.mShadowItem.setLayoutParams(params);

            }

            final AlarmDbInfo info = mAlarmInfoList.get(position);

            // 事件名称
            calendarEventsHolder.mEventNameView.setText(info.getTitle());

            // 日期
            Calendar calendar = DateUtils.getCalendar(info.getRingTimeStamp());
            // For these reminder types the shown time comes from the recent ring timestamp, not
            // the stored ring timestamp used for every other type.
            if (info.getType() == AlarmType.DRINK || info.getType() == AlarmType.MEDICINE || info.getType() == AlarmType.RELAXEYES || info.getType() == AlarmType.SEDENTARY || info.getType() == AlarmType.DINING) {
                calendarEventsHolder.mEventTimeView.setText(DateUtils.formatTimeByAMP(DateUtils.getCalendar(info.getRecentRingTimestamp()),
                        mContext));

            } else {
                calendarEventsHolder.mEventTimeView
                        .setText(DateUtils.formatTimeByAMP(calendar, mContext));
            }

            // 开始时间
            calendarEventsHolder.mEventStartView
                    .setText(RepeatType.weekStringOfRepeatType(mContext, info.getRepeatType()));

            // 事件开关
            setStatusOfSwitch(calendarEventsHolder, info.getSwitchOn());

            // 根据闹钟类型设置 desc
            setDescByAlarmType(calendarEventsHolder, info);

            // 设置页面跳转
            toActByInfoType(calendarEventsHolder, info);

            // 点击开关事件
            onSwitchClick(calendarEventsHolder, info);

        } else if (holder instanceof NotifyEventHolder) {
            final NotifyEventHolder notifyEventHolder = (NotifyEventHolder) holder;

            notifyEventHolder.mNotifyItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.getEventSender("notifi_dialog_show").sendEvent();

                    final CommonDialog dialog = new CommonDialog(mContext,mContext.getResources().getString(R.string.dialog_notify_title),mContext.getResources().getString(R.string.dialog_notify_content));
                    dialog.setConfirmClickListner(mContext.getResources().getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The open flag is saved before the tool is shown, then a NOTIFY
                            // change with no alarm attached is posted so subscribers can refresh.
                            mConfig.setNotifyOpen(true);
                            NotifyUtils.showNotifyTool(mContext);

                            EventBus.getDefault().post(new AlarmChangeMessage(null, DataChangeType.NOTIFY));

                            Analytics.getEventSender("notifi_dialog_confirm_click").sendEvent();

                            dialog.disMiss();
                        }
                    });
                    dialog.setCancleClickListner(mContext.getResources().getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel also cancels the notification before closing the dialog.
                            NotifyUtils.cancelNotify(mContext);
                            Analytics.getEventSender("notifi_dialog_concel_click").sendEvent();
                            dialog.disMiss();
                        }
                    });
                    dialog.dialogShow();
                }
            });
        }
    }

    /**
     * Flips the switch state on the shared AlarmDbInfo, logs the new status with the processor's
     * event type, then saves it through AlarmInfoManager. A toast appears only when switching on,
     * when DoubleClickUtils does not flag a repeat, and when increaseEventsToastCount returns
     * true. The && order means the count is touched only for taps that are not repeats.
     */
    private void onSwitchClick(final CalendarEventsHolder holder, final AlarmDbInfo info) {
        holder.mEventSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置开关打开后向外 toast

                info.setSwitchOn(!info.getSwitchOn());
                Analytics.getEventSender(CalendarEvent.SwitchEvent.getValue()).addParam("Status", info.getSwitchOn() ? "1" : "0").addParam("Type", info.getType().getProcessor().getAlarmEventType()).sendEvent();
                AlarmInfoManager.getInstance().updateAlarmInfo(info);
                if (info.getSwitchOn()) {
                    if (!DoubleClickUtils.isDoubleClickToast() && mConfig.increaseEventsToastCount()) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.tip_alarm_on), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The description and its background appear only for SCHEDULE alarms with a non-empty
     * description; every other case hides it. This runs after setStatusOfSwitch in
     * onBindViewHolder, so the background set here is the one that stays.
     */
    private void setDescByAlarmType(CalendarEventsHolder holder, AlarmDbInfo info) {
        if (TextUtils.isEmpty(info.getDesc()) || info.getType() != AlarmType.SCHEDULE) {
            holder.mItem.setBackgroundResource(R.drawable.short_bg);
            holder.mEventDesc.setVisibility(View.GONE);
        } else {
            holder.mEventDesc.setVisibility(View.VISIBLE);
            holder.mEventDesc.setText(info.getDesc());
            holder.mItem.setBackgroundResource(R.drawable.short_bg1);
        }
    }

    /**
     * Off rows fade the item to 0.6 and the texts to 0.4 while the switch icon stays fully opaque;
     * the on branch sets 1.0 on each view because recycled holders keep earlier alpha values.
     */
    private void setStatusOfSwitch(CalendarEventsHolder holder, boolean isSwitch) {
        if (isSwitch) {
            //setAlpha
            holder.mItem.setBackgroundResource(R.drawable.discovry_item_bg);
            holder.mEventSwitch.setImageResource(R.drawable.ic_switch_on);
            holder.mItem.setAlpha(1.0f);
            holder.mShadowItem.setAlpha(1.0f);
            holder.mEventDesc.setAlpha(1.0f);
            holder.mEventNameView.setAlpha(1.0f);
            holder.mEventStartView.setAlpha(1.0f);
            holder.mEventTimeView.setAlpha(1.0f);
            holder.mEventSwitch.setAlpha(1.0f);

        } else {
            //setAlpha
            holder.mItem.setBackgroundResource(R.drawable.canlendar_item_close_bg);
            holder.mEventSwitch.setImageResource(R.drawable.ic_switch_off);

            holder.mItem.setAlpha(0.6f);
            holder.mEventDesc.setAlpha(0.4f);

            holder.mEventNameView.setAlpha(0.4f);
            holder.mEventStartView.setAlpha(0.4f);
            holder.mEventTimeView.setAlpha(0.4f);
            holder.mEventSwitch.setAlpha(1.0f);

        }
    }

    private void setImgByInfoType(CalendarEventsHolder holder, AlarmDbInfo info) {
    }

    /**
     * The alarm id is read when the row is tapped and opens the editor with the current create
     * source.
     */
    private void toActByInfoType(final CalendarEventsHolder holder, final AlarmDbInfo info) {

        holder.mEventContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(ClockManageActivity.getEditIntent(mContext, info
                        .getId(), mCreateSource));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: five alarms give 5 with the tool open and 6 with it closed; an empty or null
        // list gives 0 or 1.
        if(mAlarmInfoList != null && mAlarmInfoList.size() > 0){
            return mConfig.isNotifyToolOpen()?mAlarmInfoList.size():mAlarmInfoList.size() + 1;
        }else{
            return mConfig.isNotifyToolOpen()?0:1;
        }
    }
}
