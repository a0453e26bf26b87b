/*
 * Draws an analog clock dial from bitmaps and keeps it ticking. The constructors run init, which
 * reads the dial size from resources, decodes the background and the three hand images, and builds
 * a rect for each hand centred on the dial. onMeasure builds the gradient ring paint. Each onDraw
 * paints the background, reads the wall clock into the current hour, minute and second fields,
 * then rotates the canvas about the dial centre once per hand. Attaching to a window starts a
 * self-reposting Runnable that invalidates every 30 ms, and detaching removes it.
 */
package com.lorvirio.clock.digitalclock.myclock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lorvirio.clock.digitalclock.myclock.R;

import java.util.Calendar;

/**
 * Analog clock face that draws a bitmap background plus hour, minute and second hands rotated
 * about the dial centre; as a Runnable it redraws itself every 30 ms while attached to a window.
 */
public class AlarmDialView extends View implements Runnable{
    // 描边
    private Paint mTracePaint;

    // 描边的粗细
    private float mTraceStroke;

    // 描边的外切矩形
    private RectF mTraceRectF;

    // 钟表外圆直径
    private float mBgDiameter;

    // 钟表里圆的直径
    private float innerDialCircleDiameter;

    // 钟表秒望
    private float mSecondDiameter;

    // 钟表望针中心点
    private PointF mSecondPointF;

    // 显示的矩形
    private RectF mSecondRectF;

    // 描边的直径
    private float mTraceDiameter;

    /**
     * One paint per hand, each with anti-aliasing and a drop shadow set in initIndicators.
     */
    private Paint mHourIndicatorPaint;
    private Paint mMinuteIndicatorPaint;
    private Paint mSeconedIndicatorPaint;

    // 背景
    private Bitmap mBgBitmap;

    /**
     * Hand images are decoded at their natural size and scaled into the hand rects when drawn.
     */
    private Bitmap mHourIndicatorBitmap;
    private Bitmap mMinuteIndicatorBitmap;

    private Bitmap mSeconedIndicatorBitmap;

    private PaintFlagsDrawFilter pfd;

    // 秒针
    private Bitmap mSecondBitmap;

    /**
     * Hand rects are computed once in initIndicators and centred on the dial centre; only the
     * canvas rotation changes from frame to frame.
     */
    private RectF mHourIndicatorRectF;

    private RectF mMinuteIndicatorRectF;

    private RectF mSeconedIndicatorRectF;

    private RectF mBgRectF;

    private int mTotalWidth;

    private int mTotalHeight;

    /**
     * Written by getAngle on every draw and read by drawIndicators right after, so they always
     * match the frame being drawn.
     */
    private int currentHour;

    private int currentMinute;
    private int currentSecoend;


    /**
     * Posts this Runnable once, and run then reposts itself, so each call without a prior
     * removeCallbacks adds another 30 ms loop.
     */
    public void startRun(){
        post(this);
    }

    /**
     * Re-syncs the dial to the wall clock after a time tick or a time or timezone change: the
     * running loop is dropped and started again, so it redraws with the current time at once.
     */
    public void rectify(){
        // Removing pending posts first keeps exactly one self-reposting chain alive.
        removeCallbacks(this);
        startRun();
    }

    // The redraw loop runs only while the dial is attached to a window.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        rectify();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, run would keep posting and invalidating after the view leaves the window.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    public AlarmDialView(Context context) {
        super(context);
        init();
    }

    public AlarmDialView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlarmDialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    /**
     * Order matters: initDimension sets mBgDiameter, which initBg uses for the background rect and
     * initIndicators uses for the dial centre.
     */
    private void init() {
        // A software layer lets the Paint shadow layers on the hand bitmaps render, because
        // hardware rendering supports shadow layers only on text on older Android versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);

        // The draw filter adds anti-aliasing and bitmap filtering to every draw on the canvas,
        // including the background draw that passes a null paint, so scaled and rotated bitmaps
        // look smooth.
        pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // 圆的直径
        initDimension();
        // 背景
        initBg();
        // 第二个圈圈
        initSecondCircle();
        // 时分秒的指针
        initIndicators();
    }






    // 初始化粗细和直径
    private void initDimension() {
        // The dimension is in pixels; the inner diameter is 80% of it, e.g. 300 px gives 240 px.
        mBgDiameter = getResources().getDimension(R.dimen.out_circle_diameter);
        innerDialCircleDiameter = mBgDiameter * 0.8f;
    }

    private void initBg() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = (int) mBgDiameter;
        options.outHeight = (int) mBgDiameter;
        mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.index_clock, options);
        mBgRectF = new RectF();
        // A square at the view origin the size of the dial, so (mBgDiameter/2, mBgDiameter/2) is
        // the centre that every rotation below uses.
        mBgRectF.set(0, 0, mBgDiameter, mBgDiameter);
    }

    private void initSecondCircle() {
        // 半径，和半径粗细
        mSecondDiameter = getResources().getDimension(R.dimen.second_circle_diameter);

        // 设置显示的图片的大小
        BitmapFactory.Options options = new BitmapFactory.Options(); // BitmapFactory.Options,BitmapFactory工厂类的静态嵌套类
        options.outWidth = (int) mSecondDiameter;
        options.outHeight = (int) mSecondDiameter;
        // mSecondPointF is reused by getCircleCenterPoint, so no point object is allocated per
        // frame.
        mSecondBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dial_second_circle, options);
        mSecondRectF = new RectF();
        mSecondPointF = new PointF();
    }


    private void initIndicators() {
        // 抗锯齿
        mHourIndicatorPaint = new Paint();
        mMinuteIndicatorPaint = new Paint();
        mSeconedIndicatorPaint = new Paint();
        mHourIndicatorPaint.setAntiAlias(true);
        mMinuteIndicatorPaint.setAntiAlias(true);
        mSeconedIndicatorPaint.setAntiAlias(true);
        // 指针阴影
        mHourIndicatorPaint.setShadowLayer(3, 1.5f, 0, 0x99000000);
        mMinuteIndicatorPaint.setShadowLayer(3, 1.5f, 0, 0x99000000);
        mSeconedIndicatorPaint.setShadowLayer(3, 1.5f, 0, 0x99000000);


        mHourIndicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.index_clock_hour);
        mMinuteIndicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.index_clock_min);
        mSeconedIndicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.index_clock_s);

        // Dial centre, truncated to whole pixels.
        int rectLeft = (int) (mBgDiameter / 2);
        int rectTop =(int)  (mBgDiameter / 2);

        // 指定显示的区域
        mHourIndicatorRectF = new RectF(rectLeft - mHourIndicatorBitmap.getWidth() / 3, rectTop - mHourIndicatorBitmap.getHeight() / 6, mHourIndicatorBitmap.getWidth() / 3 + rectLeft, mHourIndicatorBitmap.getHeight() / 6 + rectTop);
        mMinuteIndicatorRectF = new RectF(rectLeft - mMinuteIndicatorBitmap.getWidth() / 3, rectTop - mMinuteIndicatorBitmap.getHeight() / 6, mMinuteIndicatorBitmap.getWidth() / 3 + rectLeft, mMinuteIndicatorBitmap.getHeight() / 6 + rectTop);
        mSeconedIndicatorRectF = new RectF(rectLeft - mSeconedIndicatorBitmap.getWidth() / 3, rectTop - mSeconedIndicatorBitmap.getHeight() / 6, mSeconedIndicatorBitmap.getWidth() / 3 + rectLeft, mSeconedIndicatorBitmap.getHeight() / 6 + rectTop);

    }


    private void initTrace() {
        // The ring diameter is the inner diameter plus one stroke; because the stroke is centred
        // on the path, the ring's inner edge lands on the inner circle.
        mTraceStroke = getResources().getDimension(R.dimen.trace_stroke);
        // 描边的直径
        mTraceDiameter = mTraceStroke + innerDialCircleDiameter;

        // 描边的矩形
        float diff = (getDialDiameter() - mTraceDiameter) / 2;
        // 参数：左，上，右，下
        mTraceRectF = new RectF(diff, diff, mTraceDiameter + diff, mTraceDiameter + diff);

        mTracePaint = new Paint();
        mTracePaint.setAntiAlias(true);
        mTracePaint.setStyle(Paint.Style.STROKE);
        // 描边的粗细
        mTracePaint.setStrokeWidth(mTraceStroke);
        // 可以使用SweepGradient来仿造360度的梯度。
        SweepGradient sweepGradient = new SweepGradient(mTraceRectF.centerX(), mTraceRectF.centerY()
                , new int[] {
                getResources().getColor(R.color.alarm_dial_trace_start_color)
                , getResources().getColor(R.color.alarm_dial_trace_end_color) }
                , null);
        Matrix matrix = new Matrix();
        // A SweepGradient starts at 3 o'clock; rotating it -90° makes the colour run begin at 12
        // o'clock, which is where drawTrace starts its arc.
        matrix.setRotate(-90, mTraceRectF.centerX(), mTraceRectF.centerY());
        sweepGradient.setLocalMatrix(matrix);
        mTracePaint.setShader(sweepGradient);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mTotalWidth = widthMeasureSpec;
        mTotalHeight = heightMeasureSpec;
        // Rebuilt on every measure pass; it needs innerDialCircleDiameter, which init has already
        // set.
        initTrace();
    }


    private float getDialDiameter() {
        return mBgDiameter;
    }


    private PointF getCircleCenterPoint(float angle) {
        double radian = Math.toRadians(angle);
        // Gives a point on the ring's centre line at an angle measured clockwise from 12 o'clock;
        // y subtracts cos because screen y grows downward, e.g. 90° gives (centre + radius,
        // centre), which is 3 o'clock. The shared point is overwritten on each call.
        mSecondPointF.x = (float) (Math.sin(radian) * (innerDialCircleDiameter / 2 + mTraceStroke / 2) + (mBgDiameter / 2));
        mSecondPointF.y = (float) (mBgDiameter / 2 - (Math.cos(radian) * (innerDialCircleDiameter / 2 + mTraceStroke / 2)));
        return mSecondPointF;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 软件绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        canvas.setDrawFilter(pfd);

        // 背景
        drawBg(canvas);

        // 更新当前时分秒
        getAngle();

        // getAngle above must run first, because it refreshes the time fields this reads.
        drawIndicators(canvas);


    }

    // 画钟表背景
    private void drawBg(Canvas canvas) {
        canvas.drawBitmap(mBgBitmap, null, mBgRectF, null);
    }

    // 秒望所在的圈圈
    private void drawSecondCircle(Canvas canvas, float angle) {
        PointF center = getCircleCenterPoint(angle);
        // Dividing by 2.3 makes the drawn square about 0.87 of mSecondDiameter, e.g. 46 gives a
        // half size of 20, a 40 px square.
        float halfSize = mSecondDiameter / 2.3f;
        mSecondRectF.set(center.x - halfSize, center.y - halfSize, center.x + halfSize, center.y + halfSize);
        canvas.drawBitmap(mSecondBitmap, null, mSecondRectF, null);
    }


    private void drawIndicators(Canvas canvas) {
        // 画时针
        canvas.save();
        // 30° per hour plus 0.5° per minute, with minute/2 in integer steps; 14:45 gives 420 + 22
        // = 442°, which is 82°, just short of 3 o'clock.
        canvas.rotate(currentHour * 30 + currentMinute / 2, mBgDiameter / 2, mBgDiameter / 2);
        // src：可决定要画Bitmap的哪部分到Canvas上，当src为空时将Bitmap完整画上。
        // dst：即为目标矩形，对Bitmap进行伸縮(即自动适应控件)变换的矩形（没有缩放的需求，设置下 bm Rect 相同大小即可）
        canvas.drawBitmap(mHourIndicatorBitmap, null, mHourIndicatorRectF, mHourIndicatorPaint);
        canvas.restore();

        // 画分针
        canvas.save();
        // 6° per minute, so the minute hand jumps once a minute.
        canvas.rotate(currentMinute * 6, mBgDiameter / 2, mBgDiameter / 2);
        canvas.drawBitmap(mMinuteIndicatorBitmap, null, mMinuteIndicatorRectF, mMinuteIndicatorPaint);
        canvas.restore();

        // 画秒针
        canvas.save();
        // 6° per whole second; the 30 ms redraws do not move this hand between seconds.
        canvas.rotate(currentSecoend*6, mBgDiameter / 2, mBgDiameter / 2);
        canvas.drawBitmap(mSeconedIndicatorBitmap, null, mSeconedIndicatorRectF, mSeconedIndicatorPaint);
        canvas.restore();
    }


    // 画外部描边
    private void drawTrace(Canvas canvas, double angle) {
        // The sweep goes clockwise in degrees from 12 o'clock.
        canvas.drawArc(mTraceRectF, -90, (float) angle, false, mTracePaint);
    }


    // 每30毫秒重绘一次
    @Override
    public void run() {
        this.invalidate();
        // Requeueing keeps the loop going until removeCallbacks is called.
        this.postDelayed(this, 30);
    }


    // 得到当前的角度
    private float getAngle() {
        // 当前秒数总和的角度
        Calendar calendar = Calendar.getInstance();
        // Besides refreshing the fields, it returns the second angle including milliseconds, e.g.
        // 15.5 s gives 93°.
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);
        currentSecoend = calendar.get(Calendar.SECOND);
        float sencond = calendar.get(Calendar.SECOND) + calendar.get(Calendar.MILLISECOND) / 1000.0F;
        return sencond * 6.0F;
    }

}
