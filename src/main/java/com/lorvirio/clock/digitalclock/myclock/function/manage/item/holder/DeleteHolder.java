/*
 * Row that deletes the bound alarm after the user confirms. A tap builds a fresh CommonDialog with
 * yes and no actions, shows it with the alarm type's event type, and posts an AlarmDeleteMessage
 * on the default EventBus. Confirming removes the alarm through AlarmInfoManager, posts a delete
 * message and closes the hosting Activity. Both ways of cancelling post a cancel message with
 * different source codes.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmInfoManager;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.proto.AlarmDeleteMessage;
import com.lorvirio.clock.digitalclock.myclock.utils.DoubleClickUtils;
import com.lorvirio.clock.digitalclock.myclock.view.CommonDialog;

import org.greenrobot.eventbus.EventBus;

public class DeleteHolder extends BaseViewHolder implements View.OnClickListener {
    private CommonDialog confirmDialog;

    public DeleteHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_delete);
    }

    @Override
    public void initView(View v) {
        v.findViewById(R.id.delete_layout).setOnClickListener(this);
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
    }

    @Override
    public void onClick(View view) {
        // A second tap in quick succession is ignored, which stops repeated taps from stacking
        // several dialogs.
        if (!DoubleClickUtils.isDoubleClickLong()) {
            // A new dialog is built on each accepted tap and replaces the previous one in
            // confirmDialog, so the no-button callback dismisses the most recent dialog.
            confirmDialog = new CommonDialog(getContext(), R.string.delete_dialog_title,
                    R.string.delete_dialog_message);

            confirmDialog.setConfirmClickListner(getContext().getString(R.string.quit_dialog_yes), new ConfirmListener());
            confirmDialog.setCancleClickListner(getContext().getString(R.string.quit_dialog_no), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new AlarmDeleteMessage(AlarmDeleteMessage.DIALOG_ALARM_CANCEL, AlarmDeleteMessage.DIALOG_CANCEL_FROM_BUTTON));
                    confirmDialog.disMiss();
                }
            });
            // Cancelling by other means than the no button reaches CancelListener, which posts
            // DIALOG_CANCEL_FROM_OUTSIDE instead of DIALOG_CANCEL_FROM_BUTTON.
            confirmDialog.setCancleListner(new CancelListener());

            // The event type comes from the alarm type's processor, so a null type or processor
            // would throw here.
            confirmDialog.dialogShow(getData().getType().getProcessor().getAlarmEventType());

            addDeleteAnalytics(getData());
        }
    }

    /**
     * Posts a DIALOG_ALARM_EDIT message with source 0 each time the dialog is shown; the data
     * argument is not read.
     */
    private void addDeleteAnalytics(AlarmDbInfo data) {
        EventBus.getDefault().post(new AlarmDeleteMessage(AlarmDeleteMessage.DIALOG_ALARM_EDIT, 0));
    }

    class CancelListener implements CommonDialog.OnCancleListner {

        @Override
        public void onCancle() {
            EventBus.getDefault().post(new AlarmDeleteMessage(AlarmDeleteMessage.DIALOG_ALARM_CANCEL, AlarmDeleteMessage.DIALOG_CANCEL_FROM_OUTSIDE));
        }

    }

    class ConfirmListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The delete message is posted only after AlarmInfoManager has been asked to delete
            // the alarm. The Activity is closed only when the row's context really is an Activity.
            AlarmInfoManager.getInstance().deleteAlarmInfo(getData());
            EventBus.getDefault().post(new AlarmDeleteMessage(AlarmDeleteMessage.DIALOG_ALARM_DELETE, 0));
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
    }
}
