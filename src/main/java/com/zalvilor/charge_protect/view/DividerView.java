/*
 * Draws a horizontal divider: a white strip with a dashed line across its middle and a
 * semicircular notch cut into each end, with sizes and colors read once in initStyle.
 */
package com.zalvilor.charge_protect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lorvirio.clock.digitalclock.myclock.R;

public class DividerView extends View {

    private Paint mBgPaint;
    private Paint mLinePaint;
    private Paint mCirclePaint;
    private int mCircleRadius;
    private int mLineHeight;
    private int mLineDashWidth;

    public DividerView(Context context) {
        super(context);
        initStyle();
    }

    public DividerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public DividerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    private void initStyle() {
        mBgPaint = new Paint();
        mBgPaint.setColor(getResources().getColor(R.color.white));

        mCirclePaint = new Paint();
        mCirclePaint.setAlpha(0xFF);
        // CLEAR mode erases the pixels under the circle instead of painting them, which is what
        // cuts the notches.
        mCirclePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCirclePaint.setAntiAlias(true);
        mCircleRadius = getResources().getDimensionPixelSize(R.dimen.charge_ad_divider_circle_radius);

        mLineHeight = getResources().getDimensionPixelSize(R.dimen.charge_ad_divider_line_height);
        mLineDashWidth = getResources().getDimensionPixelSize(R.dimen.charge_ad_divider_line_dash_width);
        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(getResources().getColor(R.color.clean_ad_divider_line_color));
        mLinePaint.setPathEffect(new DashPathEffect(new float[]{mLineDashWidth,mLineDashWidth},0));
        mLinePaint.setStrokeWidth(mLineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The notches must come last so the CLEAR circles erase both the background and the line
        // ends beneath them; the line runs from one radius in to one radius short of the right
        // edge, at y = (height − lineHeight) / 2, e.g. 9 for a 20-pixel view with a 2-pixel line.
        super.onDraw(canvas);
        // 背景
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mBgPaint);
        // 中间线
        canvas.drawLine(mCircleRadius, (getMeasuredHeight() - mLineHeight) / 2f, getMeasuredWidth() - mCircleRadius, (getMeasuredHeight() - mLineHeight) / 2f, mLinePaint);
        // 两端镂空的半圆
        canvas.drawCircle(0, getMeasuredHeight() / 2, mCircleRadius, mCirclePaint);
        // Centered on the right edge, only the left half of this circle falls inside the view,
        // leaving a half notch; the left circle mirrors this.
        canvas.drawCircle(getMeasuredWidth(), getMeasuredHeight() / 2, mCircleRadius, mCirclePaint);
    }
}
