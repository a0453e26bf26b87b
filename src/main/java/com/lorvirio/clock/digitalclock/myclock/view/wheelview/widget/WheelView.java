package com.lorvirio.clock.digitalclock.myclock.view.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.lorvirio.clock.digitalclock.myclock.view.wheelview.adapter.BaseWheelAdapter;
import com.lorvirio.clock.digitalclock.myclock.view.wheelview.graphics.DrawableFactory;

import java.util.Collections;
import java.util.List;

/**
 * A vertical wheel of text rows: wheelSize rows show and the middle one is the selection. Dragging
 * or flinging scrolls it and it always settles on a row; every settle, and every setSelection,
 * reports the selected item to the selected listener (posted to the main thread, so a listener set
 * just after setSelection still hears it). A tap on a row reports that row to the click listener.
 * In loop mode the rows wrap around; otherwise the wheel stops at the first and last item.
 */
public class WheelView extends View {

    public enum Skin { Common, Holo, None }

    /** Colours and sizes (text sizes in sp) used to draw the wheel. */
    public static class WheelViewStyle {
        public int backgroundColor = Color.TRANSPARENT;
        public int holoBorderColor = 0xFFCCCCCC;
        public int selectedBackgroundColor = 0x14000000;
        public int textColor = 0xFF333333;
        /** 0 draws the selected row in textColor. */
        public int selectedTextColor = 0;
        public int textSize = 16;
        /** 0 draws the selected row in textSize. */
        public int selectedTextSize = 0;
        /** Alpha of the rows around the selected one. */
        public float textAlpha = 0.5f;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object o);
    }

    /**
     * position is the data index of the tapped row; id is its row number, which is the data index
     * on a loop wheel and the data index plus wheelSize/2 (the blank rows before the first item)
     * on a wheel that does not loop.
     */
    public interface OnWheelItemClickListener {
        void onItemClick(int position, long id, Object o);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final GestureDetector mGestures;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private BaseWheelAdapter mAdapter;
    private List<?> mData = Collections.emptyList();
    private int mWheelSize = 3;
    private boolean mLoop;
    private boolean mWheelClickable;
    /** Row at the centre line, fractional while moving; may leave 0..size-1 in loop mode. */
    private float mPos;
    private boolean mDragged;
    private OnWheelItemSelectedListener mSelectedListener;
    private OnWheelItemClickListener mClickListener;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            int i = getCurrentIndex();
            if (i >= 0 && mSelectedListener != null) {
                mSelectedListener.onItemSelected(i, mData.get(i));
            }
        }
    };

    private final Runnable mAnimate = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                setPos(mScroller.getCurrY() / (float) itemH());
                postOnAnimation(this);
            } else {
                finishSettle();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mScroller = new Scroller(context);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                stopMoving();
                mDragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                mDragged = true;
                setPos(mPos + dy / itemH());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                int h = itemH();
                int min = mLoop ? Integer.MIN_VALUE / 2 : 0;
                int max = mLoop ? Integer.MAX_VALUE / 2 : (mData.size() - 1) * h;
                mScroller.fling(0, Math.round(mPos * h), 0, (int) -vy, 0, 0, min, max);
                // Land exactly on a row.
                mScroller.setFinalY(Math.round(mScroller.getFinalY() / (float) h) * h);
                postOnAnimation(mAnimate);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int n = mData.size();
                int row = Math.round(mPos + (e.getY() - getHeight() / 2f) / itemH());
                int index = mLoop ? mod(row, n) : row;
                if (index < 0 || index >= n) {
                    return false;
                }
                if (mWheelClickable) {
                    moveTo(row);
                }
                if (mClickListener != null) {
                    mClickListener.onItemClick(index, mLoop ? index : index + mWheelSize / 2, mData.get(index));
                }
                return true;
            }
        });
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        refresh();
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        setPos(mPos);
        refresh();
    }

    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        refresh();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        refresh();
    }

    /** Keeps the list itself, so later changes to it show on the next draw. */
    public void setWheelData(List<?> data) {
        mData = data;
        if (mAdapter != null) {
            mAdapter.setData(data);
        }
        setPos(mPos);
        refresh();
    }

    public void setWheelAdapter(BaseWheelAdapter adapter) {
        mAdapter = adapter;
        adapter.setData(mData);
        refresh();
    }

    public void setAdapter(BaseWheelAdapter adapter) {
        setWheelAdapter(adapter);
    }

    /** When true, a tap on a row also scrolls that row to the middle. */
    public void setWheelClickable(boolean clickable) {
        mWheelClickable = clickable;
    }

    /** Puts this data index in the middle at once and reports it; an index outside the data is ignored. */
    public void setSelection(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        stopMoving();
        mPos = position;
        invalidate();
        report();
    }

    /** The selection call used for wheels that do not loop; same as setSelection. */
    public void setNoLoopSelection(int position) {
        setSelection(position);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mSelectedListener = listener;
    }

    public void setOnWheelItemClickListener(OnWheelItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mData.isEmpty()) {
            return false;
        }
        mGestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mScroller.isFinished() && (mDragged || mPos != Math.round(mPos))) {
            moveTo(Math.round(mPos));
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.setTextSize(sp(Math.max(mStyle.textSize, mStyle.selectedTextSize)));
        float textW = 0;
        for (int i = 0; i < Math.min(mData.size(), 60); i++) {
            textW = Math.max(textW, mPaint.measureText(textOf(i)));
        }
        setMeasuredDimension(resolveSize((int) textW + itemH(), widthMeasureSpec),
                resolveSize(itemH() * mWheelSize, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setBackground(DrawableFactory.createDrawable(mSkin, w, h, mStyle, mWheelSize, itemH()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = mData.size();
        if (n == 0) {
            return;
        }
        float h = itemH();
        int centre = Math.round(mPos);
        int half = mWheelSize / 2 + 1;
        for (int row = centre - half; row <= centre + half; row++) {
            int index = mLoop ? mod(row, n) : row;
            if (index < 0 || index >= n) {
                continue;
            }
            boolean selected = row == centre;
            mPaint.setColor(selected && mStyle.selectedTextColor != 0 ? mStyle.selectedTextColor : mStyle.textColor);
            if (!selected) {
                mPaint.setAlpha((int) (mPaint.getAlpha() * mStyle.textAlpha));
            }
            mPaint.setTextSize(sp(selected && mStyle.selectedTextSize > 0 ? mStyle.selectedTextSize : mStyle.textSize));
            float y = getHeight() / 2f + (row - mPos) * h - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(textOf(index), getWidth() / 2f, y, mPaint);
        }
    }

    private String textOf(int index) {
        return mAdapter != null ? mAdapter.getItemText(index) : String.valueOf(mData.get(index));
    }

    /** Data index of the middle row, or -1 without data. */
    private int getCurrentIndex() {
        int n = mData.size();
        if (n == 0) {
            return -1;
        }
        int row = Math.round(mPos);
        return mLoop ? mod(row, n) : Math.max(0, Math.min(n - 1, row));
    }

    private void setPos(float pos) {
        mPos = mLoop ? pos : Math.max(0, Math.min(mData.size() - 1, pos));
        invalidate();
    }

    /** Scrolls smoothly until this row is in the middle, then settles. */
    private void moveTo(int row) {
        int h = itemH();
        int from = Math.round(mPos * h);
        mScroller.startScroll(0, from, 0, row * h - from, 250);
        postOnAnimation(mAnimate);
    }

    private void stopMoving() {
        mScroller.forceFinished(true);
        removeCallbacks(mAnimate);
    }

    /** Snaps to the nearest row (back into 0..size-1) and reports it. */
    private void finishSettle() {
        int index = getCurrentIndex();
        if (index >= 0) {
            mPos = index;
            invalidate();
            report();
        }
    }

    private void report() {
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    private void refresh() {
        if (getWidth() > 0) {
            setBackground(DrawableFactory.createDrawable(mSkin, getWidth(), getHeight(), mStyle, mWheelSize, itemH()));
        }
        requestLayout();
        invalidate();
    }

    private int itemH() {
        return Math.round(sp(Math.max(mStyle.textSize, mStyle.selectedTextSize)) * 2);
    }

    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
    }

    private static int mod(int a, int n) {
        return ((a % n) + n) % n;
    }
}
