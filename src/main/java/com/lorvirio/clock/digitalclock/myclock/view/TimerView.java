package com.lorvirio.clock.digitalclock.myclock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lorvirio.clock.digitalclock.myclock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker of strings, five rows tall, whose centred row is the selection. Dragging moves
 * the rows and snaps to the nearest one on release; tapping a row above or below the centre moves
 * that row to the centre. The listener hears the new centred string whenever it changes. The first
 * string is selected at the start.
 */
public class TimerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private static final int VISIBLE_ROWS = 5;

    private final List<String> mDataList = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemHeight;
    private final float mTextSize;
    private final int mTouchSlop;
    private onSelectListener mListener;
    private int mSelected;
    /** How far the rows are dragged, in px; positive moves earlier strings towards the centre. */
    private float mOffset;
    private float mDownY;
    private float mLastY;
    private int mDownSelected;

    public TimerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = 40 * density;
        mTextSize = 22 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataList(List<String> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        mSelected = 0;
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setOnSelectListner(onSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.setTextSize(mTextSize);
        float textWidth = 0;
        for (String text : mDataList) {
            textWidth = Math.max(textWidth, mPaint.measureText(text));
        }
        float density = getResources().getDisplayMetrics().density;
        int width = (int) Math.max(textWidth + 32 * density, 64 * density);
        int height = (int) (mItemHeight * VISIBLE_ROWS);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        int themeColor = getResources().getColor(R.color.app_theme_color);

        // Two lines frame the centred row.
        mPaint.setColor(themeColor);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        canvas.drawLine(0, centreY - mItemHeight / 2, getWidth(), centreY - mItemHeight / 2, mPaint);
        canvas.drawLine(0, centreY + mItemHeight / 2, getWidth(), centreY + mItemHeight / 2, mPaint);

        int half = VISIBLE_ROWS / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = mSelected + row;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float y = centreY + row * mItemHeight + mOffset;
            // Rows shrink and fade with their distance from the centre.
            float distance = Math.min(1f, Math.abs(y - centreY) / (mItemHeight * half));
            mPaint.setTextSize(mTextSize * (1f - 0.35f * distance));
            mPaint.setColor(row == 0 ? themeColor : Color.GRAY);
            mPaint.setAlpha((int) (255 * (1f - 0.6f * distance)));
            Paint.FontMetrics metrics = mPaint.getFontMetrics();
            float baseline = y - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(mDataList.get(index), centreX, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mLastY = y;
                mDownSelected = mSelected;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(y - mLastY);
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(y - mDownY) < mTouchSlop) {
                    // A tap: the tapped row comes to the centre.
                    int rows = Math.round((y - getHeight() / 2f) / mItemHeight);
                    mSelected = Math.max(0, Math.min(mDataList.size() - 1, mSelected + rows));
                    performClick();
                }
                settle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // The rows passed during the drag stay passed; only the part row snaps back.
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Snaps to the centred row and reports it if it changed since the touch began.
     */
    private void settle() {
        mOffset = 0;
        invalidate();
        if (mSelected != mDownSelected && mListener != null) {
            mListener.onSelect(mDataList.get(mSelected));
        }
    }

    /**
     * Drags the rows by dy px; each half row passed moves the selection by one, stopping at the
     * first and last strings.
     */
    private void moveBy(float dy) {
        mOffset += dy;
        while (mOffset > mItemHeight / 2 && mSelected > 0) {
            mSelected--;
            mOffset -= mItemHeight;
        }
        while (mOffset < -mItemHeight / 2 && mSelected < mDataList.size() - 1) {
            mSelected++;
            mOffset += mItemHeight;
        }
        if ((mSelected == 0 && mOffset > 0) || (mSelected == mDataList.size() - 1 && mOffset < 0)) {
            mOffset = 0;
        }
        invalidate();
    }
}
