/*
 * Subclasses call draw here first, then paint the centre-row marks with setPaintColor on the
 * shared paint. The alpha given to the drawable therefore scales every colour they use, and the
 * paint's colour filter applies to them as well.
 */
package com.lorvirio.clock.digitalclock.myclock.view.wheelview.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.lorvirio.clock.digitalclock.myclock.view.wheelview.widget.WheelView;

/**
 * Plain wheel background: the whole wheel filled with the style's background colour.
 */
public class WheelDrawable extends Drawable {

    protected final int mWidth;
    protected final int mHeight;
    protected final WheelView.WheelViewStyle mStyle;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mAlpha = 255;

    public WheelDrawable(int width, int height, WheelView.WheelViewStyle style) {
        mWidth = width;
        mHeight = height;
        mStyle = style;
    }

    @Override
    public void draw(Canvas canvas) {
        setPaintColor(mStyle.backgroundColor);
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
    }

    /** Sets the paint colour with this drawable's alpha applied. */
    protected void setPaintColor(int color) {
        mPaint.setColor(color);
        // Multiplies the colour's own alpha by the drawable's alpha. For example, a colour with
        // alpha 128 under drawable alpha 128 gives 128*128/255 = 64, with the integer division
        // rounding down.
        mPaint.setAlpha(Color.alpha(color) * mAlpha / 255);
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because style colours may have alpha, such as the default
        // transparent background.
        return PixelFormat.TRANSLUCENT;
    }
}
