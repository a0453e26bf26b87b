/*
 * Draws one row of seven equal columns labelled from the week_array resource, circling today's
 * column and striping the columns in two translucent shades. onMeasure caps a wrap_content size.
 * onDraw derives every position from the current size on each pass and switches the color of one
 * shared Paint before each shape.
 */
package com.lorvirio.clock.digitalclock.myclock.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.lorvirio.clock.digitalclock.myclock.R;

import java.util.Calendar;

public class WeekDayView extends View
{
    private String[] mWeeks = getResources().getStringArray(R.array.week_array);
    private int mWeekSize = 12;
    private int mDarkBGColor = Color.parseColor("#0A000000");
    private int mLightBGColor = Color.parseColor("#05000000");
    private int mSelWeekColor = Color.parseColor("#DD000000");
    private int mWeedayColor = Color.parseColor("#000000");
    private int mSelectBGColor = Color.parseColor("#1A000000");
    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this is 0 to 6, a column index. It
     * is read once, when the view is built.
     */
    private int mCurWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    private Paint mPaint = new Paint();
    private DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();

    public WeekDayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // With a wrap_content measure spec the size is 30dp high and 300dp wide rather than
        // derived from the text, but never more than the parent allows.
        if (heightMode == MeasureSpec.AT_MOST)
        {
            height = Math.min(height, (int) (mDisplayMetrics.density * 30));
        }
        if (widthMode == MeasureSpec.AT_MOST)
        {
            width = Math.min(width, (int) (mDisplayMetrics.density * 300));
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int width = getWidth();
        int height = getHeight();

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mWeekSize * mDisplayMetrics.scaledDensity);

        // Integer division: a width of 700 gives 100 px columns, and any remainder stays unpainted
        // at the right.
        int columnWidth = width / 7;
        for (int i = 0; i < mWeeks.length; i++)
        {
            String text = mWeeks[i];
            // Centers the label horizontally: with 100 px columns and a 40 px wide label, column
            // 2's text starts at 200 + 30 = 230.
            int x = i * columnWidth + (columnWidth - (int) mPaint.measureText(text)) / 2;
            // ascent is negative and descent positive, so subtracting their half-sum from
            // mid-height places the baseline where the glyphs sit vertically centered.
            int y = (int) (height / 2 - (mPaint.ascent() + mPaint.descent()) / 2);

            if (mCurWeek == i)
            {
                mPaint.setColor(mSelectBGColor);
                // The radius is half the column less 15 px, which is 35 px for 100 px columns. The
                // label is drawn over the circle afterwards in the selected color.
                canvas.drawCircle(i * columnWidth + (columnWidth / 2), height / 2, columnWidth / 2 - 15, mPaint);
                mPaint.setColor(mSelWeekColor);
            } else
            {
                mPaint.setColor(mWeedayColor);
            }
            canvas.drawText(text, x, y, mPaint);
            int startX = i * columnWidth;
            int startY = 0;
            int stopX = startX + columnWidth;
            int stopY = startY + height;
            if (i == 0 || i == 2 || i == 4 || i == 6)
            {
                mPaint.setColor(mDarkBGColor);
            } else
            {
                mPaint.setColor(mLightBGColor);
            }
            // Painted last, so the translucent stripe lies over the circle and label; it is darker
            // on columns 0, 2, 4 and 6.
            canvas.drawRect(startX, startY, stopX, stopY, mPaint);
        }
    }
}
