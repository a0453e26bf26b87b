/*
 * Keeps the name label, check icon and layout of one ringtone row so an adapter can bind them
 * without searching the row again.
 */
package com.lorvirio.clock.digitalclock.myclock.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;

public class RingtoneHolder extends RecyclerView.ViewHolder {
    public TextView mRingtoneName;
    public ImageView mRingtoneCheck;
    public RelativeLayout mRingItemLayout;
    /**
     * The lookups run once per holder, and RecyclerView reuses holders for later rows, so
     * scrolling does not repeat them.
     */
    public RingtoneHolder(View itemView) {
        super(itemView);
        mRingtoneName = itemView.findViewById(R.id.item_ringtone_name);
        mRingtoneCheck = itemView.findViewById(R.id.iv_check_ringtone);
        mRingItemLayout = itemView.findViewById(R.id.ring_item_layout);
    }
}
