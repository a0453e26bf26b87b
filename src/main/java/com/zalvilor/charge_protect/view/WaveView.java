/*
 * Animates two filled, sideways-scrolling waves, one tinted and one translucent, drawn over each
 * other. Each wave's shape lives in a PathInfo, which builds a quadratic Bézier path two wave
 * lengths wide from nine key points and shifts it sideways each frame. Sizes are taken in
 * onLayout, and after every draw a delayed handler message moves both waves and invalidates, so
 * drawing keeps itself going about 30 times a second.
 */
package com.zalvilor.charge_protect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.zalvilor.charge_protect.DimentionUtils;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {

    private int mViewHeight;//控件高度
    private int mViewWidth;//控件宽度
    private int SPEED;
    private int FRESH_RATE = 33;// 刷新间隔（毫秒）

    /**
     * Minimum height used for the wave points; init replaces 48 with 16dp.
     */
    int WAVE_HEIGHT = 48;

    private PathInfo mPathInfo;// 第一条水波的数据信息

    private PathInfo mSecondPathInfo;// 第二条水波的数据信息

    private Handler handler;

    private boolean isMeasure = false;
    public WaveView(Context context) {
        super(context);
        // A Handler built with no Looper binds to the thread running the constructor, normally the
        // UI thread.
        handler = new FirstWaveHandler();
        init();
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new SecondWaveHandler();
        init();
    }

    private void init() {
        SPEED = DimentionUtils.dp2px(getContext(), 5);
        mPathInfo = new PathInfo();
        mPathInfo.setSpeed(SPEED);
        mPathInfo.setWaveColor(getResources().getColor(R.color.appthemetwo));

        mSecondPathInfo = new PathInfo();
        mSecondPathInfo.setSpeed(SPEED);
        mSecondPathInfo.setWaveColor(getResources().getColor(R.color.app_theme_color_trans));

        WAVE_HEIGHT = DimentionUtils.dp2px(getContext(),16);
    }

    private void moveWave() {
        mPathInfo.moveWave();
        mSecondPathInfo.moveWave();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes are taken on the first layout and again whenever the size changes.
        if (!isMeasure || mViewWidth != getMeasuredWidth()
                || mPathInfo.mWaveHeight != getMeasuredHeight()) {
            mViewHeight = getMeasuredHeight();
            mViewWidth= getMeasuredWidth();
            mPathInfo.setWaveSize(mViewWidth, mViewHeight);
            mSecondPathInfo.setWaveSize(mViewWidth, mViewHeight);
            // Starting the second wave a third of a width ahead puts the two waves out of phase.
            mSecondPathInfo.setLeftWaveMoveLength(mViewWidth/3);
            isMeasure = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The second wave is painted first so the first one sits on top of it.
        mSecondPathInfo.draw(canvas);
        mPathInfo.draw(canvas);
        // About 30 frames per second; the message moves both waves and invalidates, which calls
        // onDraw again. A frame still pending is dropped, so other redraws start no second chain.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0,FRESH_RATE);
    }

    private final class PathInfo {
        /**
         * 水波移动速度
         */
        private int mSpeed = 5; // 每帧移动的像素点
        /**
         * 水波长度
         */
        private int mWaveLength;
        /**
         * 水波高度
         */
        private int mWaveHeight;
        private Paint mPaint;
        private Path mPath;
        private int mLeftWaveMoveLength;
        private List<Point> mPoints;

        private int mLevelHeight;

        public PathInfo() {
        }

        public PathInfo(int speed, int waveLength, int waveHeight, int waveColor) {
            mSpeed = speed;
            mWaveLength = waveLength;
            mWaveHeight = waveHeight;
            initPaint(waveColor);
            initPoints();
            initPath();
        }

        public void setSpeed(int speed) {
            this.mSpeed = speed;
        }

        public void setWaveSize(int waveLength, int waveHeight) {
            // Rebuilding only on first use or a real size change avoids new points and paths on
            // every layout.
            if (mPath == null || waveHeight != mWaveHeight || mWaveLength != waveLength) {
                mWaveHeight = waveHeight;
                mWaveLength = waveLength;
                initPoints();
                initPath();
            }
        }

        public void setWaveColor(int waveColor) {
            if (mPaint == null) {
                initPaint(waveColor);
            } else {
                mPaint.setColor(waveColor);
            }

        }

        public void setLeftWaveMoveLength(int leftWaveMoveLength) {
            this.mLeftWaveMoveLength = leftWaveMoveLength;
        }

        private void initPaint(int waveColor) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setColor(waveColor);
        }

        /**
         * 初始化贝塞尔的关键点坐标
         */
        private void initPoints() {
            mPoints = new ArrayList<>();
            // This writes the outer view's mViewHeight, raising it to at least WAVE_HEIGHT for
            // both waves and for the path bottom in setPath.
            mViewHeight = mViewHeight <= WAVE_HEIGHT? WAVE_HEIGHT:mViewHeight;
            for (int i = 0; i < 9; i++) {
                int y = 0;
                // Heights repeat middle, bottom, middle, top every four points; with x at quarter
                // wave lengths, one cycle of four points spans exactly one wave length.
                switch (i % 4) {
                    case 0:
                        y = mViewHeight / 2;
                        break;
                    case 1:
                        y = mViewHeight;
                        break;
                    case 2:
                        y = mViewHeight / 2;
                        break;
                    case 3:
                        y = 0;
                        break;
                }
                // For a wave length of 400 the x values run −400, −300, …, 400, nine points
                // covering two wave lengths.
                mPoints.add(new Point(-mWaveLength + mWaveLength * i / 4, y));
            }
        }

        /**
         * 初始化画Path所需要的一些点
         */
        private void initPath() {
            mPath = new Path();
            setPath();
        }

        public void moveWave(){
            mLeftWaveMoveLength += mSpeed;
            // The shape repeats every wave length, so jumping back to 0 at mWaveLength looks
            // continuous; e.g. with length 1080 and speed 15 the offset goes 1065, then 1080,
            // which resets to 0.
            if (mLeftWaveMoveLength >= mWaveLength) {
                mLeftWaveMoveLength = 0;
            }
            setPath();
        }

        private void setPath() {
            mPath.reset();
            mPath.moveTo(mPoints.get(0).x + mLeftWaveMoveLength, mPoints.get(0).y - mLevelHeight);
            int i;
            // Each quadTo uses an odd point as control and the next even point as end: i = 0, 2,
            // 4, 6 gives four curves ending at point 8, and with controls at the bottom and top
            // the troughs and crests reach 3/4 and 1/4 of the height.
            for (i = 0; i < mPoints.size() - 2; i = i + 2) {
                mPath.quadTo(mPoints.get(i + 1).x + mLeftWaveMoveLength,
                        mPoints.get(i + 1).y - mLevelHeight, mPoints.get(i + 2).x
                                + mLeftWaveMoveLength, mPoints.get(i + 2).y
                                - mLevelHeight);
            }
            // The two lines drop to the bottom of the view and back under the start, so close()
            // yields a shape filled below the wave; since the offset stays below one wave length,
            // the shape always spans from at most 0 to at least the view width.
            mPath.lineTo(mPoints.get(i).x + mLeftWaveMoveLength, mViewHeight);
            mPath.lineTo(mPoints.get(0).x + mLeftWaveMoveLength, mViewHeight);
            mPath.close();
        }

        public void draw(Canvas canvas) {
            canvas.drawPath(mPath,mPaint);
        }
    }

    class FirstWaveHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            moveWave();
        }
    }

    class SecondWaveHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            moveWave();
        }
    }
}
