package com.lorvirio.clock.digitalclock.myclock.view.wheelview.graphics;

import android.graphics.Canvas;

import com.lorvirio.clock.digitalclock.myclock.view.wheelview.widget.WheelView;

/**
 * Holo wheel background: the plain background plus two border lines above and below the centre
 * (selected) row; the wheel size does not change the drawing.
 */
public class HoloDrawable extends WheelDrawable {

    private final int mItemH;

    public HoloDrawable(int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
        super(width, height, style);
        mItemH = itemH;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        float top = (mHeight - mItemH) / 2f;
        setPaintColor(mStyle.holoBorderColor);
        mPaint.setStrokeWidth(2);
        canvas.drawLine(0, top, mWidth, top, mPaint);
        canvas.drawLine(0, top + mItemH, mWidth, top + mItemH, mPaint);
    }
}
