/*
 * Shows a four-option radio list inside an AlertDialog and reports the tapped option: one time, or
 * one, three or five minutes. Each option's constant doubles as its index in mImgs, because the
 * images are added in constant order. Callers mark the current value with setCurrentRingTime,
 * register a listener, then call showDialog. A tap on any row or its radio image updates the
 * images, notifies the listener and closes the dialog.
 */
package com.lorvirio.clock.digitalclock.myclock.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvirio.clock.digitalclock.myclock.R;

import java.util.ArrayList;
import java.util.List;

public class RingTimeDialog extends AlertDialog implements View.OnClickListener{

    private static final String TAG = RingTimeDialog.class.getSimpleName();
    /**
     * These values are both the listener payload and the positions in mImgs, so their order must
     * match the add order in initView.
     */
    public static final int RING_TIME_ONE_TIME = 0;
    public static final int RING_TIME_ONE_MIN = 1;
    public static final int RING_TIME_THREE_MIN = 2;
    public static final int RING_TIME_FIVE_MIN = 3;
    private int currentRingTime = RING_TIME_ONE_MIN;
    private RelativeLayout mOneTimeLayout;
    private RelativeLayout mOneMinLayout;
    private RelativeLayout mThreeMinLayout;
    private RelativeLayout mFiveMinLayout;
    private ImageView mOneTimeImg;
    private ImageView mOneMinImg;
    private ImageView mThreeMinImg;
    private ImageView mFiveMinImg;
    /**
     * The shown dialog, created anew in each showDialog call; onClick dismisses it.
     */
    private AlertDialog dialog;
    private View mView;
    private OnRingTimeChange mListener;

    /**
     * Indexed by the RING_TIME constants.
     */
    private List<ImageView> mImgs = new ArrayList<>();

    /**
     * currentRingTime starts at one minute, so initView's refresh marks that option.
     */
    public RingTimeDialog(Context context){
        super(context);
        initView();
        currentRingTime = RING_TIME_ONE_MIN;
    }

    private void initView(){
        mImgs.clear();
        mView = View.inflate(getContext(), R.layout.view_ring_time_dialog, null);
        mOneTimeLayout = mView.findViewById(R.id.ring_one_time);
        mOneMinLayout = mView.findViewById(R.id.ring_one_min);
        mThreeMinLayout = mView.findViewById(R.id.ring_three_min);
        mFiveMinLayout = mView.findViewById(R.id.ring_five_min);
        mOneTimeLayout.setOnClickListener(this);
        mOneMinLayout.setOnClickListener(this);
        mThreeMinLayout.setOnClickListener(this);
        mFiveMinLayout.setOnClickListener(this);
        mOneTimeImg = mView.findViewById(R.id.radio_btn_one_time);
        mOneTimeImg.setOnClickListener(this);
        mImgs.add(mOneTimeImg);
        mOneMinImg = mView.findViewById(R.id.radio_btn_one_min);
        mOneMinImg.setOnClickListener(this);
        mImgs.add(mOneMinImg);
        mThreeMinImg = mView.findViewById(R.id.radio_btn_three_min);
        mThreeMinImg.setOnClickListener(this);
        mImgs.add(mThreeMinImg);
        mFiveMinImg = mView.findViewById(R.id.radio_btn_five_min);
        mFiveMinImg.setOnClickListener(this);
        mImgs.add(mFiveMinImg);
        // Turns on one image without clearing the others.
        refreshItemSelect(currentRingTime);
    }

    public void setCurrentRingTime(int ringTime){
            // Clears every image first, so only the requested option stays on; a value outside 0
            // to 3 leaves all four off.
            resetTimeState();
            refreshItemSelect(ringTime);
    }

    private void resetTimeState(){
        mOneTimeImg.setBackgroundResource(R.drawable.ic_radio_off);
        mOneMinImg.setBackgroundResource(R.drawable.ic_radio_off);
        mThreeMinImg.setBackgroundResource(R.drawable.ic_radio_off);
        mFiveMinImg.setBackgroundResource(R.drawable.ic_radio_off);
    }

    private void refreshItemSelect(int ringTime){
        switch (ringTime){
            case RING_TIME_ONE_TIME:
                mOneTimeImg.setBackgroundResource(R.drawable.ic_radio_on);
                break;
            case RING_TIME_ONE_MIN:
                mOneMinImg.setBackgroundResource(R.drawable.ic_radio_on);
                break;
            case RING_TIME_THREE_MIN:
                mThreeMinImg.setBackgroundResource(R.drawable.ic_radio_on);
                break;
            case RING_TIME_FIVE_MIN:
                mFiveMinImg.setBackgroundResource(R.drawable.ic_radio_on);
                break;
            default:break;
        }
    }

    public void showDialog(){
        // mView is reused, so it is detached from the previous dialog's container before being set
        // on a new builder.
        ViewGroup vg = (ViewGroup) mView.getParent();
        if(vg != null && vg.getChildCount() > 0){
            vg.removeAllViews();
        }
        Builder builder = new Builder(getContext());
        mView.invalidate();
        builder.setView(mView);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Example: pos 2 turns on mThreeMinImg and turns off the other three.
     */
    private void resetBtnState(int pos){
        for (int i = 0; i < mImgs.size(); i++) {
            if(i == pos){
                mImgs.get(i).setBackgroundResource(R.drawable.ic_radio_on);
            }else{
                mImgs.get(i).setBackgroundResource(R.drawable.ic_radio_off);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Ids not matched below fall back to the one-time option.
        int position = RING_TIME_ONE_TIME;
        switch (view.getId()){
            // Each option is reachable through both its row layout and its radio image, which
            // share one case.
            case R.id.ring_five_min:
            case R.id.radio_btn_five_min:
                position = RING_TIME_FIVE_MIN;
                break;

            case R.id.ring_one_min:
            case R.id.radio_btn_one_min:
                position = RING_TIME_ONE_MIN;
                break;

            case R.id.ring_one_time:
            case R.id.radio_btn_one_time:
                position = RING_TIME_ONE_TIME;
                break;

            case R.id.ring_three_min:
            case R.id.radio_btn_three_min:
                position = RING_TIME_THREE_MIN;
                break;
            default: break;
        }
        resetBtnState(position);
        if(mListener != null){
            mListener.onRingChange(position);
        }
        // Closes after every tap, so a selection takes a single click; dialog is set only once
        // showDialog has run.
        dialog.dismiss();

    }

    public void setOnRingTimeChangeListener(OnRingTimeChange listener){
         this.mListener = listener;
    }

    public interface OnRingTimeChange{
        void onRingChange(int ringTime);
    }
}
