/*
 * A compound row inflated from subitem_clock_time, holding a text label and a delete view. Both
 * children send their clicks to this object's onClick, which forwards them to the matching
 * registered listener. The listener receives the row itself rather than the tapped child, so a
 * handler shared by many rows can tell which row was hit.
 */
package com.lorvirio.clock.digitalclock.myclock.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;

public class RingTimesSubItem extends RelativeLayout implements View.OnClickListener {

    private View mCloseView;

    /**
     * mListener handles the delete view and mTextListener the label. Either may stay null, in
     * which case that tap is ignored.
     */
    private OnClickListener mListener;
    private OnClickListener mTextListener;

    private TextView mTextView;

    public RingTimesSubItem(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RingTimesSubItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RingTimesSubItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context){
        // Inflates into this layout, so the findViewById calls below search the new children.
        View.inflate(context, R.layout.subitem_clock_time, this);

        mCloseView = findViewById(R.id.delete);
        mCloseView.setOnClickListener(this);

        mTextView = findViewById(R.id.text);
        mTextView.setOnClickListener(this);
    }

    public void setCloseOnclickListener(OnClickListener clickListener) {
        mListener = clickListener;
    }

    public void setTextClickListener(OnClickListener clickListener){
        mTextListener = clickListener;
    }

    public void showCloseIcon(boolean show){
        // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when the
        // icon is hidden.
        mCloseView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setText(String text){
        mTextView.setText(text);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.delete:
                if (mListener != null) {
                    // Passes this row, not the delete view, to the listener.
                    mListener.onClick(this);
                }
                break;
            case R.id.text:
                if(mTextListener != null){
                    mTextListener.onClick(this);
                }
                break;
            default:break;
        }
    }
}
