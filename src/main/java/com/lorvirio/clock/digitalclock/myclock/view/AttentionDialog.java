package com.lorvirio.clock.digitalclock.myclock.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.activity.AttentionActivity;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;

/**
 * Prompt asking the user to let the clock keep running so alarms ring on time. It leads to the
 * attention page that explains how, or records "don't show again" in CommonConfig, which
 * DialogShowUtils.isAttentionDialog reads before the prompt is asked for again.
 */
public class AttentionDialog implements View.OnClickListener {

    private Context mContext;
    private View mDialogView;
    private Dialog mDialog;

    public AttentionDialog(Context context) {
        mContext = context;
        mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_attention, null);
        mDialogView.findViewById(R.id.attention_open).setOnClickListener(this);
        mDialogView.findViewById(R.id.attention_not_show_again).setOnClickListener(this);
        mDialogView.findViewById(R.id.attention_close).setOnClickListener(this);
    }

    public void showDialog() {
        mDialog = new AlertDialog.Builder(mContext)
                .setView(mDialogView)
                .setCancelable(true)
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attention_open:
                mContext.startActivity(new Intent(mContext, AttentionActivity.class));
                break;
            case R.id.attention_not_show_again:
                CommonConfig.getInstance(mContext).setAttentionDialogNotShowAgainClicked();
                break;
            default:
                break;
        }
        mDialog.dismiss();
    }
}
