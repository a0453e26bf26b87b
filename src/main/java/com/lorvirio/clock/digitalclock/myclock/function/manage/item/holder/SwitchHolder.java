/*
 * Binds a single on/off switch to the alarm's switch flag: onBind shows the stored flag, and every
 * change of the switch is written straight back into the bound data.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;

public class SwitchHolder extends BaseViewHolder implements CompoundButton.OnCheckedChangeListener {
    private SwitchCompat openSwitch;

    public SwitchHolder(ViewGroup parent) {
        super(parent, R.layout.item_alarm_open);
    }

    @Override
    public void initView(View view) {
        openSwitch = view.findViewById(R.id.open_switch);
        openSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        // The data is attached before setChecked because setChecked can fire onCheckedChanged,
        // which writes into whatever getData() returns at that moment.
        super.onBind(data);
        openSwitch.setChecked(getData().getSwitchOn());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        getData().setSwitchOn(isChecked);
    }
}
