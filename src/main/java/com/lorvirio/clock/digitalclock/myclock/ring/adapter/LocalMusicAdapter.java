/*
 * Shows a list of Music entries in a RecyclerView and keeps at most one of them marked as
 * selected. setData copies the list and redraws it. Each bound row gets a click handler that
 * clears the isSelected flag on the previously chosen entry, reports the new position to the
 * listener, flags the new entry and redraws every row. oldPosition is the state shared between
 * clicks, setPosition and getSelectPosition, and -1 means nothing is chosen.
 */
package com.lorvirio.clock.digitalclock.myclock.ring.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.proto.Music;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicAdapter extends RecyclerView.Adapter<LocalMusicHolder> {
    /**
     * -1 means no row is chosen; the click handler skips clearing when this is -1 or outside the
     * list.
     */
    private int oldPosition = -1;
    private Context mContext;
    private List<Music> mMusicList;
    private OnItemClickListener mListener;
    private Music music = null;

    public LocalMusicAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<Music> list) {
        // The list is copied, so later changes to the caller's list do not alter the rows, but the
        // Music objects are shared and their selection flags are changed here. This must run
        // before the RecyclerView asks for getItemCount, which reads mMusicList without a null
        // check.
        mMusicList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public LocalMusicHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LocalMusicHolder(LayoutInflater.from(mContext).inflate(R.layout.item_local_music, null));
    }

    public void setPosition(int oldPosition) {
        this.oldPosition = oldPosition;
    }


    @Override
    public int getItemCount() {
        return mMusicList.size();
    }

    @Override
    public void onBindViewHolder(LocalMusicHolder localRingHolder, final int position) {
        music = mMusicList.get(position);
        localRingHolder.onbind(music);

        // position is fixed when the row is bound; every click ends with notifyDataSetChanged,
        // which rebinds all rows, so the captured index is refreshed.
        localRingHolder.itemMusicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mListener must be set before any click; otherwise the call throws, the catch
                // only prints it, and the new entry is not flagged.
                try {
                    //将上一个选择的显示小红点的状态删掉
                    if (oldPosition > -1 && oldPosition < getItemCount()) {
                        mMusicList.get(oldPosition).setSelected(false);
                    }

                    //将选中的恢复，并存储以下次选中的不一样时，删除上一个保存状态
                    mListener.onItemClick(position);
                    mMusicList.get(position).isSelected = true;
                    oldPosition = position;
                    // Redraws every row so that the previous row loses its mark and the new one
                    // gains it in one pass.
                    notifyDataSetChanged();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Returns the last clicked index, or whatever setPosition stored, or -1 if neither has
     * happened.
     */
    public int getSelectPosition() {
        return oldPosition;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
