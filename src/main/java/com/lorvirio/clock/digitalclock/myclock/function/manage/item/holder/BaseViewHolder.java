/*
 * Base row holder for the alarm edit list. It inflates its layout into the parent without
 * attaching it, lets the subclass look up its views in initView, and keeps the AlarmDbInfo it was
 * last bound to, so later clicks and listeners edit that same object.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    private AlarmDbInfo mData;

    public BaseViewHolder(final View itemView) {
        super(itemView);
        // initView runs inside this base constructor, before any subclass field initializer, so a
        // subclass field declared with an initial value would be reset after initView assigns it.
        initView(itemView);
    }

    public abstract void initView(View v);

    public BaseViewHolder(ViewGroup parent, int resId) {
        this(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
    }

    public void onBind(AlarmDbInfo data) {
        setData(data);
    }

    public AlarmDbInfo getData() {
        return mData;
    }

    public void setData(AlarmDbInfo data) {
        mData = data;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
