/*
 * A custom view that draws a circular progress arc, starting at the top and sweeping clockwise as
 * time passes. start records a start time and duration. While the shared animating flag is set,
 * each onDraw lets the inner ArcDrawer recompute the sweep from elapsed time and then invalidates,
 * so frames keep coming until the sweep reaches 360 degrees and the drawer clears the flag. finish
 * jumps straight to a full ring instead. The measured size defaults to ringSize plus padding, and
 * onSizeChanged rebuilds the paints and fits the arc bounds into the padded area.
 */
package com.app.booster.ui.wifi.security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.ScreenUtils;

public class DuProgressBar extends View {

    private long startTime;
    /**
     * 设置总时长，超过这个时间 到达 360度
     */
    private long durationMillis = 0;
    /**
     * 动画是否正在执行
     */
    private boolean animating = false;

    public static final float maxAngle = 360;

    /**
     * 进度绘制器
     */
    private ArcDrawer progressDrawer;

    private int ringSize; // Default size of the ring.

    public DuProgressBar(Context context) {
        this(context, null);
    }

    public DuProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions(context);
    }

    private void initDimensions(Context context) {
        // Stroke width and ring size are given in dp and converted to pixels once here, so later
        // size changes reuse the same pixel values.
        float strokeWidth = ScreenUtils.dp2px(context, ArcDrawer.DEFAULT_STROKE);
        progressDrawer = new ArcDrawer(strokeWidth, maxAngle);
        ringSize = ScreenUtils.dp2px(context, ArcDrawer.DEFAULT_SIZE);
    }

    private void updateArcBounds(int width, int height) {
        float halfStrokeWidth = progressDrawer.getStrokeWidth() ;
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();
        int topPadding = getPaddingTop();
        int bottomPadding = getPaddingBottom();
        int availableWidth = width - leftPadding - rightPadding;
        int availableHeight = height - topPadding - bottomPadding;
        // The square side is the smaller padded dimension, so the ring stays circular and centered
        // in a non-square view.
        float availableSize = Math.min(availableWidth, availableHeight);
        // Example: a 200x120 view with no padding, ringSize 138 px and stroke 9 px gives
        // availableSize 120 and cap 276 - 18 = 258, so size is 120, left = (200 - 120) / 2 = 40
        // and top = 0.
        float size = Math.min(
                availableSize, // Fit the view size.
                ringSize * 2 - halfStrokeWidth * 2); // Excluding the stroke width at both ends.
        float left = leftPadding + (availableWidth - size) / 2f;
        float top = topPadding + (availableHeight - size) / 2f;

        // The bounds are inset by the stroke width on every side; a stroke is centered on its
        // path, so without the inset it would be clipped at the square's edges.
        progressDrawer.bounds = new RectF(
                left + halfStrokeWidth,
                top + halfStrokeWidth,
                left + size - halfStrokeWidth,
                top + size - halfStrokeWidth);

    }

    /**
     * 手动结束动画
     */
    public void finish() {
        // Clearing animating first stops onDraw from requesting further frames and stops
        // ArcDrawer.draw from recomputing the sweep and overwriting the full angle set next.
        animating = false;
        progressDrawer.sweepAngle = maxAngle;
        invalidate();
    }

    /**
     * 开始动画
     *
     * @param durationMillis 多久完成动画，毫秒为单位
     */
    public void start(long durationMillis) {
        this.durationMillis = durationMillis;
        animating = true;
        // Wall-clock start time that updateSweep measures elapsed time from; calling start again
        // restarts the arc from zero even if an animation is running.
        startTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Invalidating from inside onDraw schedules the next frame; the loop ends once
        // ArcDrawer.draw clears animating at the full sweep, after which only a single static draw
        // happens per invalidate.
        if (animating) {
            progressDrawer.draw(canvas);
            invalidate();
        } else {
            progressDrawer.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The desired size is ringSize plus padding: EXACTLY takes the parent's size, AT_MOST uses
        // the smaller of the desired and allowed size, and UNSPECIFIED uses the desired size as
        // is.
        int dw = ringSize + getPaddingLeft() + getPaddingRight();
        int dh = ringSize + getPaddingTop() + getPaddingBottom();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthAllowed = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightAllowed = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthAllowed;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(dw, widthAllowed);
        } else {
            width = dw;
        }

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightAllowed;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(dh, heightAllowed);
        } else {
            height = dh;
        }
        setMeasuredDimension(width, height);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Paints are recreated on every size change; draw also creates them lazily if they are
        // still null, so drawing before the first size change still works.
        progressDrawer.initPaints();
        updateArcBounds(w, h);
    }

    /**
     * Inner, not static, so it reads and writes the enclosing view's animating flag, startTime and
     * durationMillis; the view creates and owns a single instance in initDimensions.
     */
    public class ArcDrawer {

        public static final float DEFAULT_STROKE = 3;
        public static final float DEFAULT_SIZE = 46f; // in dp.

        // Paints.
        private Paint arcPaint;
        private Paint trackPaint;
        private int arcColor = 0xFF00E4E8;
        private int trackColor = 0x0DFFFFFF;

        /**
         * Arc 绘制的区域
         */
        public RectF bounds = new RectF();

        /**
         * 要画出的块区域角度
         */
        public float sweepAngle = 0;

        /**
         * Width of the arc.
         */
        private float strokeWidth;

        /**
         * 最大角度
         */
        public float maxSweep;

        public ArcDrawer(float strokeWidth, float maxSweep) {
            this.strokeWidth = strokeWidth;
            this.maxSweep = maxSweep;
        }

        public float getStrokeWidth() { return strokeWidth; }

        public void draw(Canvas canvas) {
            if (arcPaint == null || trackPaint == null) {
                initPaints();
            }

            // While animating, the sweep is derived from elapsed time on every frame, so the arc
            // follows real time regardless of how often frames are drawn.
            if (animating) {
                updateSweep();
            }

            // Reaching maxSweep ends the animation. The last frame may overshoot past 360, and
            // drawArc then draws the whole oval.
            if (sweepAngle >= maxSweep) {
                animating = false;
            }

            // In Android's angle system 0 degrees is 3 o'clock, so -90 starts the arc at 12
            // o'clock; useCenter false draws only the curve, not a wedge to the center.
            canvas.drawArc(
                    bounds,
                    -90, // Start from top
                    sweepAngle,
                    false,
                    arcPaint);
        }

        /**
         * Paints 初始化
         */
        public void initPaints() {
            // Both paints stroke only, with antialiasing and the same width, so the arc is drawn
            // as a ring outline rather than a filled shape.
            arcPaint = new Paint();
            arcPaint.setColor(arcColor);
            arcPaint.setAntiAlias(true);
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeWidth(strokeWidth);

            trackPaint = new Paint();
            trackPaint.setColor(trackColor);
            trackPaint.setAntiAlias(true);
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setStrokeWidth(strokeWidth);
        }

        /**
         * 根据当前的时间更新 sweepAngle
         */
        public void updateSweep() {
            // Example: 1500 ms elapsed with a 3000 ms duration gives 1500 / 3000 * 360 = 180
            // degrees, half a ring.
            sweepAngle = (System.currentTimeMillis() - startTime) / (float) durationMillis * maxAngle;
        }

    }

}
