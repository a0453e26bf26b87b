/*
 * Shared row for settings shown as an icon, a title and a value text. A subclass supplies these
 * three through the abstract getters, which are read on each bind. A tap anywhere on the row goes
 * to onItemClick, which does nothing unless overridden. Subclasses call setCameo from their dialog
 * callbacks to refresh the value text without rebinding.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;

public abstract class CameoItemHolder extends BaseViewHolder implements View.OnClickListener {

    private ImageView bellRingImg;
    private TextView bellRingTitleTxt;
    private TextView bellRingNameTxt;

    public CameoItemHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_bell_ring);
    }

    @Override
    public void initView(View v) {
        bellRingImg = v.findViewById(R.id.clock_ring_img);
        bellRingTitleTxt = v.findViewById(R.id.bell_ring_txt);
        bellRingNameTxt = v.findViewById(R.id.bell_ring_name);
        v.setOnClickListener(this);
    }

    protected void setTitle(String s) {
        bellRingTitleTxt.setText(s);
    }

    protected void setCameo(String s) {
        bellRingNameTxt.setText(s);
    }

    /**
     * super.onBind stores the item first, so subclass getters that read getData() instead of their
     * parameter see the item being bound.
     */
    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
        bellRingImg.setBackgroundResource(getImageId(data));
        setTitle(getTitle(data));
        bellRingNameTxt.setText(getCameo(data));
        // The name text is marked selected on every bind, after its text is set.
        bellRingNameTxt.setSelected(true);
    }

    protected abstract int getImageId(AlarmDbInfo data);

    protected abstract String getTitle(AlarmDbInfo data);

    protected abstract String getCameo(AlarmDbInfo data);

    protected void onItemClick() {
    }

    /**
     * The whole row view, not just the image or texts, was registered in initView, so this fires
     * for taps anywhere on the row.
     */
    @Override
    public void onClick(View v) {
        onItemClick();
    }
}
