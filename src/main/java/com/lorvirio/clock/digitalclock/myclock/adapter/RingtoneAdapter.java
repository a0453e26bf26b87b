/*
 * Lists ringtone titles with a single checked row at mRingtonePos, which starts at 0 until
 * setRingtonePos changes it. Tapping a different row moves the check, reports the new position to
 * the listener, and rebinds all rows so the old check clears; tapping the checked row does
 * nothing.
 */
package com.lorvirio.clock.digitalclock.myclock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.adapter.holder.RingtoneHolder;

import java.util.List;

public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneHolder> {

    private Context           mContext;
    private List<String>      mTitles;
    private OnItemClickListener mListener;

    /**
     * Index into mTitles with no bounds check, so an out-of-range value leaves every row
     * unchecked.
     */
    private int               mRingtonePos;

    public RingtoneAdapter(Context context, List<String> titles) {
        this.mContext = context;
        this.mTitles = titles;
    }

    @Override
    public RingtoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RingtoneHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ringtone_name, parent, false));
    }

    @Override
    public void onBindViewHolder(RingtoneHolder holder, int position) {
        holder.mRingtoneName.setText(mTitles.get(position));

        if(position == mRingtonePos){
            holder.mRingtoneCheck.setImageResource(R.drawable.ic_sected);
            holder.mRingtoneName.setTextColor(mContext.getResources().getColor(R.color.ring_item_check_color));
        }else{
            // Resource 0 clears the check image, which is needed because holders are recycled from
            // checked rows.
            holder.mRingtoneCheck.setImageResource(0);
            holder.mRingtoneName.setTextColor(mContext.getResources().getColor(R.color.ring_item_uncheck_color));
        }

        setListener(holder,position);
    }

    private void setListener(RingtoneHolder holder, final int position) {
        holder.mRingItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position != mRingtonePos){
                    mRingtonePos = position;
                    // mListener must be set through setOnItemClickListener before any row is
                    // tapped, since it is called without a null check.
                    mListener.onItemClick(position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, otherwise the list's size.
        return (mTitles == null || mTitles.size() == 0) ? 0 : mTitles.size();
    }

    public void setRingtonePos(int pos){
        // Only stores the index; rows show it at their next bind.
        this.mRingtonePos = pos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
