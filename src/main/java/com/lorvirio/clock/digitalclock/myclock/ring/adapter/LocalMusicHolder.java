/*
 * Holds the views of one row in the music list and paints them from a Music entry. onbind sets the
 * name, then picks the text colour and the select-image background from the entry's isSelected
 * flag, so the adapter controls the look only through that flag.
 */
package com.lorvirio.clock.digitalclock.myclock.ring.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.proto.Music;

public class LocalMusicHolder extends RecyclerView.ViewHolder {
    public RelativeLayout itemMusicLayout;
    public TextView itemMusicNameTxt;
    public ImageView itemMusicSelectImg;
    private Context mContext;
    private Music mLocalMusicRing;

    public LocalMusicHolder(View view) {
        super(view);
        // The context comes from the row view, and the colour resources are resolved through it.
        mContext = view.getContext();
        initView(view);
    }

    private void initView(View view) {
        itemMusicLayout = view.findViewById(R.id.local_music_layout);
        itemMusicNameTxt = view.findViewById(R.id.local_music_name_txt);
        itemMusicSelectImg = view.findViewById(R.id.local_selecte_img);
    }

    public void onbind(Music localMusic) {
        mLocalMusicRing = localMusic;
        itemMusicNameTxt.setText(localMusic.getName());

        // A selected entry gets the alarm_bg text colour and the ic_sected background; any other
        // entry gets local_music_txt_color and background resource 0, which removes the image.
        // Both branches set both views, which matters because recycled holders still carry their
        // previous row's look.
        if (mLocalMusicRing.isSelected) {
            itemMusicNameTxt.setTextColor(mContext.getResources().getColor(R.color.alarm_bg));
            itemMusicSelectImg.setBackgroundResource(R.drawable.ic_sected);
        } else {
            itemMusicNameTxt.setTextColor(mContext.getResources().getColor(R.color.local_music_txt_color));
            itemMusicSelectImg.setBackgroundResource(0);
        }
    }
}
