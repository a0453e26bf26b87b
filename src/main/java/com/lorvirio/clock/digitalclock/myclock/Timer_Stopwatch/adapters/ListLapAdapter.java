/*
 * Binds a list of lap strings that are already formatted to RecyclerView rows inflated from
 * item_list_lap. The list reference can be swapped with setListLap, after which the caller has to
 * notify the adapter itself, as StopwatchFragment does.
 */
package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;

import java.util.List;

/**
 * Shows each recorded lap as "title number: value", numbered from one.
 */
public class ListLapAdapter extends RecyclerView.Adapter<ListLapAdapter.ViewHolder> {
    private final Context context;
    private List<String> mListLap;

    public ListLapAdapter(Context context, List<String> mListLap) {
        this.context = context;
        this.mListLap = mListLap;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the item id, so an id follows the row position and not the lap.
        return position;
    }

    public void setListLap(List<String> mListLap) {
        // Replaces only the reference; nothing is redrawn until the caller calls
        // notifyDataSetChanged.
        this.mListLap = mListLap;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mListLap != null ? mListLap.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_list_lap, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The title is read from resources on every bind.
        String title_lap = context.getString(R.string.title_lap);
        String value = mListLap.get(position);
        // The list is stored oldest first, so position + 1 is the lap number.
        holder.valueLap.setText(title_lap + " " + (position + 1) + ": " + value);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView valueLap;

        ViewHolder(View itemView) {
            super(itemView);
            valueLap = itemView.findViewById(R.id.value_lap);
        }
    }
}
