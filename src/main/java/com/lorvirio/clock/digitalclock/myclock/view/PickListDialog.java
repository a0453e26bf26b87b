/*
 * A titled single-choice list of times: the current time is checked; picking a row hands its time
 * in milliseconds and its label to the listener and closes the list. AlarmAheadDialog and
 * AlarmDelayDialog give it their times, labels and title.
 */
package com.lorvirio.clock.digitalclock.myclock.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public abstract class PickListDialog {
    private Context mContext;
    private long mCurrentTime;
    private final int mTitle;
    private final long[] mTimes;
    private final int[] mTexts;
    private OnTimePickListener mListener;

    /** times and texts are in the same order; texts are the labels the holder shows for them. */
    PickListDialog(Context context, long currentTime, int title, long[] times, int[] texts) {
        mContext = context;
        mCurrentTime = currentTime;
        mTitle = title;
        mTimes = times;
        mTexts = texts;
    }

    void setListener(OnTimePickListener listener) {
        mListener = listener;
    }

    public void show() {
        final String[] texts = new String[mTexts.length];
        // A time not in the list is shown by the holder as the first row's label, so that row is checked.
        int checked = 0;
        for (int i = 0; i < mTexts.length; i++) {
            texts[i] = mContext.getString(mTexts[i]);
            if (mTimes[i] == mCurrentTime) {
                checked = i;
            }
        }
        new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setSingleChoiceItems(texts, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCurrentTime = mTimes[which];
                        if (mListener != null) {
                            mListener.onDelayTimeSelect(mTimes[which], texts[which]);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /** Told the picked time in milliseconds and its label. */
    public interface OnTimePickListener {
        void onDelayTimeSelect(long delayTime, String text);
    }
}
