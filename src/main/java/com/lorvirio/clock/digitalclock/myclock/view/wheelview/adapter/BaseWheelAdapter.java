package com.lorvirio.clock.digitalclock.myclock.view.wheelview.adapter;

import android.content.Context;

import java.util.List;

/**
 * Gives a WheelView the text of each row. The wheel owns the row count (its wheel data) and hands
 * the same list to its adapter with setData, so subclasses may read mList or their own lists.
 */
public abstract class BaseWheelAdapter {

    protected final Context mContext;
    protected List<?> mList;

    public BaseWheelAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<?> list) {
        mList = list;
    }

    /** The text drawn for the item at this data position. */
    public String getItemText(int position) {
        return getText(position);
    }

    protected abstract String getText(int position);
}
