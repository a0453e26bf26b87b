/*
 * Wraps an AlertDialog around the common_dialog layout, filling its title and message at
 * construction from plain strings or string resources. Callers set the confirm and cancel texts
 * and click handlers, optionally register a cancel callback, then call dialogShow; disMiss closes
 * the dialog afterwards. The builder and the inflated view are kept for the object's life, so
 * anything set on the builder must be set before showing.
 */
package com.lorvirio.clock.digitalclock.myclock.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;

public class CommonDialog {

    private Context mContext;
    private AlertDialog.Builder builder;
    private View dialogView;
    private Dialog dialog;
    private TextView titleTxt;
    private TextView msgTxt;
    private TextView confirmTxt;
    private TextView cancleTxt;
    private String titleString;
    private String msgString;

    public CommonDialog(Context context, String title, String msg){
        mContext = context;
        titleString = title;
        msgString = msg;
        initView();
    }

    
    /**
     * Resolves both resource ids through the context before initView runs, so the text views
     * receive plain strings exactly as with the other constructor.
     */
    public CommonDialog(Context context, @StringRes int title, @StringRes int msg){
        mContext = context;
        titleString = mContext.getString(title);
        msgString = mContext.getString(msg);
        initView();
    }

    /**
     * Inflated with a null parent; the view is attached only when dialogShow hands it to the
     * builder.
     */
    private void initView(){
        builder = new AlertDialog.Builder(mContext);
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.common_dialog, null);
        titleTxt = dialogView.findViewById(R.id.dialog_title);
        msgTxt = dialogView.findViewById(R.id.dialog_msg);
        confirmTxt = dialogView.findViewById(R.id.dialog_confirm);
        cancleTxt = dialogView.findViewById(R.id.dialog_cancle);
        titleTxt.setText(titleString);
        msgTxt.setText(msgString);
    }

    /**
     * Shows the dialog, then turns the outside-touch setting back to false, so this variant closes
     * on back press but not on a tap outside. It also reports an analytics event tagged with the
     * given type.
     */
    public void dialogShow(String type){
        dialogShow();
        dialog.setCanceledOnTouchOutside(false);
        Analytics.getEventSender("clock_edit_delete_dialog")
                 .addParam("Type", type)
                 .sendEvent();
    }

    public void dialogShow(){
        builder.setView(dialogView);
        builder.setCancelable(true);
        // builder.show creates and displays the dialog; dialog stays null until here, so disMiss
        // needs a prior show.
        dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    public void setConfirmClickListner(String confirm, View.OnClickListener listner){
        confirmTxt.setText(confirm);
        confirmTxt.setOnClickListener(listner);
    }

    public void setCancleClickListner(String cancle, View.OnClickListener listner){
        cancleTxt.setText(cancle);
        cancleTxt.setOnClickListener(listner);
    }

    /**
     * The listener is set on the builder, not on a dialog, so it only reaches dialogs created by a
     * later dialogShow call.
     */
    public void setCancleListner(final OnCancleListner listner){
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listner.onCancle();
            }
        });
    }

    public void disMiss(){
        dialog.dismiss();
    }
    public interface  OnCancleListner{
         void onCancle();
    }
}
