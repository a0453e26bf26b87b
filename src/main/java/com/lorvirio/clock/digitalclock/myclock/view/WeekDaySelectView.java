/*
 * Row of seven day toggles, from Sunday to Saturday, bound to a RepeatType value. Each tap builds
 * a trial copy of the value with that day added or removed and passes it to the listener's
 * onSelect. Only when the listener returns true, or when no listener is set, does the stored value
 * change and the toggle flip. setOriginRepeatType loads a value and redraws all toggles from it,
 * and getRepeatType reads it back.
 */
package com.lorvirio.clock.digitalclock.myclock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.database.RepeatType;

import java.util.ArrayList;
import java.util.List;

public class WeekDaySelectView extends LinearLayout implements View.OnClickListener{

    private List<TextView> mRepeatViewList; // 星期视图绑定

    private RepeatType mRepeatType;

    private OnSelectChangeListener mChangeListener;

    public WeekDaySelectView(Context context) {
        super(context);
        init(context);
    }

    public WeekDaySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeekDaySelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**设置重复类型*/
    public void setOriginRepeatType(int type){
        // The stored value is updated first, then every toggle is redrawn to match it.
        mRepeatType.setRepeatType(type);
        refreshUIState(type);
    }


    private void init(Context context){
        mRepeatType = RepeatType.create();
        LayoutInflater.from(context).inflate(R.layout.view_weekday_select, this, true);
        mRepeatViewList = new ArrayList<>();
        // The add order fixes the list index: index i is day i+1, with Sunday as 1, matching
        // Calendar.DAY_OF_WEEK and the numbers used in onClick.
        mRepeatViewList.add(findViewById(R.id.sunday));
        mRepeatViewList.add(findViewById(R.id.monday));
        mRepeatViewList.add(findViewById(R.id.tuesday));
        mRepeatViewList.add(findViewById(R.id.wednesday));
        mRepeatViewList.add(findViewById(R.id.thursday));
        mRepeatViewList.add(findViewById(R.id.friday));
        mRepeatViewList.add(findViewById(R.id.saturday));
        for (int i = 0; i < mRepeatViewList.size(); i++) {
            TextView view = mRepeatViewList.get(i);
            view.setOnClickListener(this);
            // Labels come from the string array by the same index, so the array must also start
            // with Sunday.
            view.setText(getResources().getStringArray(R.array.array_week_of_day)[i]);
        }
    }

    /**刷新重复类型视图*/
    private void refreshUIState(int repeatType){
        for (int i = 0; i < mRepeatViewList.size(); i++) {
            // List index i maps to day i+1.
            mRepeatViewList.get(i).setSelected(RepeatType.isRepeat(repeatType, i+1));
        }
    }

    @Override
    public void onClick(View v) {
        // 星期几：1 为周日，7 为周六
        int type = 0;
        // An id that matches no case leaves type at 0.
        switch (v.getId()){
            case R.id.friday:
                type = 6;
                break;
            case R.id.monday:
                type = 2;
                break;
            case R.id.saturday:
                type = 7;
                break;
            case R.id.sunday:
                type = 1;
                break;
            case R.id.thursday:
                type = 5;
                break;
            case R.id.tuesday:
                type = 3;
                break;
            case R.id.wednesday:
                type = 4;
                break;
        }
        if(v.isSelected()){
            // A trial copy lets the listener judge the proposed value while mRepeatType is
            // untouched; if it refuses, neither the value nor the view changes.
            RepeatType temp = RepeatType.create().setRepeatType(mRepeatType.getRepeatType()).removeRepeatType(type);
            if(handleCheck(temp.getRepeatType())){
                mRepeatType.removeRepeatType(type);
                v.setSelected(!v.isSelected());
            }

        }else {
            RepeatType temp = RepeatType.create().setRepeatType(mRepeatType.getRepeatType()).addRepeatType(type);
            if(handleCheck(temp.getRepeatType())){
                mRepeatType.addRepeatType(type);
                if(RepeatType.isRepeatEveryday(mRepeatType.getRepeatType())){
                }
                v.setSelected(!v.isSelected());
            }
        }

    }


    private boolean handleCheck(int repeatType){
        // With no listener set, every change is accepted.
        if(mChangeListener != null){
            return mChangeListener.onSelect(repeatType);
        }
        return true;
    }


    // 设置对应项选中的状态
    private void selectAllRepeatType(boolean select){
        // Selects or clears all toggles, setting the value to every day or to 0.
        for(View view : mRepeatViewList){
            view.setSelected(select);
            if(select){
                mRepeatType.setRepeatEveryday();
            }else{
                mRepeatType .setRepeatType(0);
            }
        }
    }

    /**
     * Returns the stored value, which reflects only the changes the listener accepted.
     */
    public int getRepeatType(){
        return mRepeatType.getRepeatType();
    }

    public void setSelectListener(OnSelectChangeListener listener){
        mChangeListener = listener;
    }

    public interface OnSelectChangeListener {

        /**
         * 选择回调
         */
        boolean onSelect(int repeatTypeFlag);
    }
}
