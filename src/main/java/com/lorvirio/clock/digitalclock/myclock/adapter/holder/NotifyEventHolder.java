/*
 * Caches the two container views of one notification row for a RecyclerView adapter.
 */
package com.lorvirio.clock.digitalclock.myclock.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvirio.clock.digitalclock.myclock.R;

public class NotifyEventHolder extends RecyclerView.ViewHolder {
    public RelativeLayout mNotifyItem;
    public RelativeLayout mItem;
    /**
     * Hides the inherited itemView, and the constructor sets it to the same row view, so both
     * fields point to one object.
     */
    public View itemView;

    public NotifyEventHolder(View iteView) {
        super(iteView);
        itemView = iteView;
        mNotifyItem = iteView.findViewById(R.id.notify_content);
        mItem = itemView.findViewById(R.id.rl_event_container);
    }
}
