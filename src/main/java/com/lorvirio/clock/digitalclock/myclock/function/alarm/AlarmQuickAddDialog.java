/*
 * Dialog for adding an alarm quickly, with a time wheel, a weekday repeat selector and an editable
 * title that has a clear icon. Confirm passes the chosen time, the repeat type and the title text
 * to the listener and then dismisses; cancel only dismisses. The isEditClick flag links the touch
 * and text callbacks, so the clear icon appears only after the user has touched the title and only
 * while the title holds text.
 */
package com.lorvirio.clock.digitalclock.myclock.function.alarm;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;
import com.lorvirio.clock.digitalclock.myclock.database.RepeatType;
import com.lorvirio.clock.digitalclock.myclock.proto.Time;
import com.lorvirio.clock.digitalclock.myclock.view.WeekDaySelectView;
import com.lorvirio.clock.digitalclock.myclock.view.wheelview.TimeWheelsView;

import java.util.Calendar;

public class AlarmQuickAddDialog extends AlertDialog implements View.OnClickListener, TextWatcher, View.OnTouchListener {

    private TimeWheelsView mTimeWheelsView;
    private WeekDaySelectView mRepeatView;
    private TextView confirm;
    private TextView cancel;

    private OnTimePickOnListener mListener;
    private EditText mEditText;
    private ImageView mEditDelete;
    /**
     * True once the title field has been touched since the last show(); until then every text
     * change keeps the clear icon hidden.
     */
    private boolean isEditClick = false;

    /**
     * Called on confirm; the title may be empty or still the default text.
     */
    public interface OnTimePickOnListener {
        void onPickOn(Time time, int repeatType, String title);
    }

    public AlarmQuickAddDialog(@NonNull Context context) {
        super(context);
        // The views are built and wired once here; show() only resets their contents.
        setView(init(context));
        setCanceledOnTouchOutside(true);
    }

    private View init(Context context) {
        View v = View.inflate(context, R.layout.dialog_quick_add_alarm, null);
        mTimeWheelsView = v.findViewById(R.id.time_wheel);
        mRepeatView = v.findViewById(R.id.week_day_repeat_select_view);
        // The selector starts from the value of a newly created RepeatType.
        mRepeatView.setOriginRepeatType(RepeatType.create().getRepeatType());
        confirm = v.findViewById(R.id.confirm);
        cancel = v.findViewById(R.id.cancel);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        mEditText = v.findViewById(R.id.title);
        // Underlines the title by adding the paint flag to the flags already set.
        mEditText.setPaintFlags(mEditText.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        mEditText.addTextChangedListener(this);
        mEditText.setOnTouchListener(this);
        mEditDelete = v.findViewById(R.id.edit_delete);
        mEditDelete.setOnClickListener(this);
        return v;
    }

    public void setPickOnListener(OnTimePickOnListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                Analytics.getEventSender("clock_quick_add_cancel_click").sendEvent();
                break;
            case R.id.confirm:
                Analytics.getEventSender("clock_quick_add_confirm_click").sendEvent();
                // With no listener set, confirm only closes the dialog and the choice is dropped.
                if (mListener != null) {
                    mListener.onPickOn(mTimeWheelsView.getSelectTime(), mRepeatView.getRepeatType(),
                            mEditText.getText().toString());
                }
                dismiss();
                break;
            case R.id.edit_delete:
                // Clearing the text also fires onTextChanged; the icon is hidden here directly as
                // well.
                mEditText.setText("");
                mEditDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: after a touch, typing "a" shows the icon and deleting it hides the icon again;
        // before any touch, even the default title set in show() leaves it hidden.
        if (isEditClick) {
            mEditDelete.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mEditText.getText().toString())) {
                mEditDelete.setVisibility(View.GONE);
            }
        } else {
            mEditDelete.setVisibility(View.GONE);
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 触屏监听
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.title:
                isEditClick = true;
                // Shows the icon at once if the field already has text, without waiting for an
                // edit.
                mEditDelete.setVisibility(TextUtils.isEmpty(mEditText.getText()) ? View.GONE : View.VISIBLE);
                break;
        }
        // Returning false lets the EditText handle the touch too, so focus and the cursor still
        // work.
        return false;
    }

    @Override
    public void show() {
        // Each show resets the wheels to the current time and the title to the default, so earlier
        // input is discarded, and the field counts as untouched again.
        mTimeWheelsView.setOriginTime(Calendar.getInstance());
        // Reset before setText, so the text change that follows hides the clear icon.
        isEditClick = false;
        mEditText.setText(getContext().getResources().getString(R.string.custom_title_new));
        // Puts the cursor after the default title.
        mEditText.setSelection(mEditText.getText().length());
        super.show();
    }
}
