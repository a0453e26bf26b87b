/*
 * Row controlling whether and on which weekdays an alarm repeats. A repeat type of 0 means off.
 * The switch toggles the weekday view and copies that view's current pattern into the AlarmDbInfo
 * or clears it. Day changes arrive through onSelect. For DRINK, RELAXEYES, SEDENTARY and DINING
 * the switch is hidden and an empty selection is refused with a toast.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.database.RepeatType;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.view.WeekDaySelectView;

public class RepeatHolder extends BaseViewHolder implements View.OnClickListener, WeekDaySelectView.OnSelectChangeListener {
    private ImageView clockRepeatSwitch;
    private WeekDaySelectView weekDaySelectView;

    public RepeatHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_repeat);
    }

    @Override
    public void initView(View itemView) {
        clockRepeatSwitch = itemView.findViewById(R.id.clock_repeat_switch);
        weekDaySelectView = itemView.findViewById(R.id.week_select_view);
        clockRepeatSwitch.setOnClickListener(this);
        weekDaySelectView.setSelectListener(this);
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
        int repeateType = getData().getRepeatType();
        // When repeat is off, the weekday view is still seeded with the workday pattern, so
        // turning the switch on saves workdays as the first repeat value.
        weekDaySelectView.setOriginRepeatType(repeateType == 0 ? RepeatType.create().setRepeatWorkday().getRepeatType() : repeateType);
        weekDaySelectView.setVisibility(repeateType != 0 ? View.VISIBLE : View.GONE);

        if (getData().getType().equals(AlarmType.DRINK) ||
                getData().getType().equals(AlarmType.RELAXEYES) ||
                getData().getType().equals(AlarmType.SEDENTARY) ||
                getData().getType().equals(AlarmType.DINING)) {
            clockRepeatSwitch.setVisibility(View.GONE);
        } else {
            clockRepeatSwitch.setBackgroundResource(repeateType == 0 ? R.drawable.ic_setting_switch_off : R.drawable.ic_setting_switch_on);
        }
    }

    @Override
    public void onClick(View v) {
        // The toggle is decided by the weekday view's visibility, not by the stored repeat type,
        // so the two must stay in step through onBind and this method.
        if (weekDaySelectView.getVisibility() == View.VISIBLE) {
            weekDaySelectView.setVisibility(View.GONE);
            clockRepeatSwitch.setBackgroundResource(R.drawable.ic_setting_switch_off);
            getData().setRepeatType(0);
        } else {
            weekDaySelectView.setVisibility(View.VISIBLE);
            clockRepeatSwitch.setBackgroundResource(R.drawable.ic_setting_switch_on);
            getData().setRepeatType(weekDaySelectView.getRepeatType());
        }
    }

    @Override
    public boolean onSelect(int repeateType) {
        boolean enable = false;
        // Returning false tells WeekDaySelectView the change was refused, and the stored repeat
        // type is left untouched. Any non-zero selection, or any selection for other alarm types,
        // is saved at once.
        if ((getData().getType().equals(AlarmType.DRINK) ||
                getData().getType().equals(AlarmType.RELAXEYES) ||
                getData().getType().equals(AlarmType.SEDENTARY) ||
                getData().getType().equals(AlarmType.DINING)) && repeateType == 0) {
            Toast.makeText(getContext(), R.string.tip_repeat_should_not_be_empty, Toast.LENGTH_SHORT).show();
        } else {
            enable = true;
            getData().setRepeatType(repeateType);
        }
        return enable;
    }
}
