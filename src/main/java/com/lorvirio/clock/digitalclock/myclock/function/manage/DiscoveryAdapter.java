/*
 * Shows an alarm editor as a list of rows, one per ItemType. Each row's view type is its ItemType
 * ordinal, and every holder binds the same AlarmDbInfo. Holders edit that shared object, and the
 * activity later reads it back through getData().
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.ItemType;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<ItemType> mTypes;
    private AlarmDbInfo mData;

    public DiscoveryAdapter() {
        mTypes = new ArrayList<>();
    }

    public DiscoveryAdapter(List<ItemType> types, AlarmDbInfo data) {
        this.mTypes = types;
        // Keeps the result of clone(), not the caller's object.
        this.mData = data.clone();
    }

    public void setData(List<ItemType> types, AlarmDbInfo data) {
        mTypes = types;
        mData = data.clone();
        // Rebinds every row, because the types and data may both have changed.
        notifyDataSetChanged();
    }

    public AlarmDbInfo getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mTypes.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal returned by getItemViewType, mapped back to its ItemType.
        return ItemType.values()[viewType].getHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Position is ignored; each holder reads its own part of the shared data.
        holder.onBind(mData);
    }

    @Override
    public int getItemViewType(int position) {
        return mTypes.get(position).ordinal();
    }
}
