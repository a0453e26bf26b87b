package com.lorvirio.clock.digitalclock.myclock.view.wheelview.graphics;

import android.graphics.Canvas;

import com.lorvirio.clock.digitalclock.myclock.view.wheelview.widget.WheelView;

/**
 * Common wheel background: the plain background, the centre (selected) row filled with the
 * style's selected background colour, and a thin line between each two of the wheelSize rows.
 */
public class CommonDrawable extends WheelDrawable {

    private final int mWheelSize;
    private final int mItemH;

    public CommonDrawable(int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
        super(width, height, style);
        mWheelSize = wheelSize;
        mItemH = itemH;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        float top = (mHeight - mItemH) / 2f;
        setPaintColor(mStyle.selectedBackgroundColor);
        canvas.drawRect(0, top, mWidth, top + mItemH, mPaint);
        setPaintColor(mStyle.holoBorderColor);
        mPaint.setStrokeWidth(1);
        for (int i = 0; i < mWheelSize / 2; i++) {
            canvas.drawLine(0, top - i * mItemH, mWidth, top - i * mItemH, mPaint);
            canvas.drawLine(0, top + (i + 1) * mItemH, mWidth, top + (i + 1) * mItemH, mPaint);
        }
    }
}
