/*
 * Holds the views of one calendar event row so a RecyclerView adapter can bind data without
 * searching the row again, each looked up once when the holder is built.
 */
package com.lorvirio.clock.digitalclock.myclock.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;

public class CalendarEventsHolder extends RecyclerView.ViewHolder {
    public TextView mEventNameView;
    public TextView mEventTimeView;
    public RelativeLayout mEventContainer;
    public TextView mEventStartView;
    public ImageView mEventSwitch;
    public TextView mEventDesc;
    public RelativeLayout mShadowItem;
    public RelativeLayout mItem;

    /**
     * The parameter goes to super, and the lookups then read the inherited itemView field, which
     * super has set to that same view. Any id missing from the row layout leaves its field null.
     */
    public CalendarEventsHolder(View iteView) {
        super(iteView);
        mShadowItem = itemView.findViewById(R.id.card_view);
        mEventNameView = itemView.findViewById(R.id.tv_event_name);
        mEventTimeView = itemView.findViewById(R.id.tv_event_time);
        mEventStartView = itemView.findViewById(R.id.tv_event_start);
        mEventDesc = itemView.findViewById(R.id.tv_event_desc);
        mItem = itemView.findViewById(R.id.rl_event_container);
        mEventSwitch = itemView.findViewById(R.id.event_switch);
        mEventContainer = itemView.findViewById(R.id.event_content);
    }
}
