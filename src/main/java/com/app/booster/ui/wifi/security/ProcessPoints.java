/*
 * Draws three small dots in a row as a progress indicator that lights them left to right on a
 * timer. The outer view measures itself to a fixed dp size plus padding. On each size change it
 * rebuilds the inner painter's paints and computes a square bounds box centred in the padded area.
 * startAnimation posts three delayed tasks that set flags in the painter's lit array and
 * invalidate, so each later onDraw passes those flags to drawDots to pick a paint per dot. Paints
 * are created only in onSizeChanged, so drawing relies on that having run first.
 */
package com.app.booster.ui.wifi.security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.ScreenUtils;

public class ProcessPoints extends View {
    private DotPainter dots;
    private boolean animating = true;
    private int dotSize;

    /**
     * Holds the dot geometry, paints and lit state; the outer view writes bounds and lit and reads
     * radius through the static accessors.
     */
    public class DotPainter {
        public static final float RADIUS_DP = 2.0f;
        public static final float SIZE_DP = 46.0f;
        public RectF bounds = new RectF();
        private int activeColor = -16718616;
        private int inactiveColor = 1996532217;
        private Paint activePaint = null;
        private Paint inactivePaint = null;
        // Which of the three dots are already lit
        private boolean[] lit = {false, false, false};
        private float radius;

        public DotPainter(float radius) {
            this.radius = radius;
        }

        public static float getRadius(DotPainter dotPainter) {
            return dotPainter.radius;
        }

        public static boolean[] getLit(DotPainter dotPainter) {
            return dotPainter.lit;
        }

        public void drawDots(Canvas canvas, boolean animating) {
            float centerX = this.bounds.centerX();
            float centerY = this.bounds.centerY();
            // The outer dots sit two radii inside the bounds edges; for bounds from 0 to 100 with
            // radius 2, the centres land at 4, 50 and 96.
            float leftX = (centerX - (this.bounds.width() / 2.0f)) + (this.radius * 2.0f);
            float right = (this.bounds.width() / 2.0f) + centerX;
            float f = this.radius;
            float rightX = right - (2.0f * f);
            // When not animating, all three dots use the inactive paint whatever the lit flags
            // hold.
            if (animating) {
                canvas.drawCircle(leftX, centerY, f, this.lit[0] ? this.activePaint : this.inactivePaint);
                canvas.drawCircle(centerX, centerY, this.radius, this.lit[1] ? this.activePaint : this.inactivePaint);
                canvas.drawCircle(rightX, centerY, this.radius, this.lit[2] ? this.activePaint : this.inactivePaint);
                return;
            }
            canvas.drawCircle(leftX, centerY, f, this.inactivePaint);
            canvas.drawCircle(centerX, centerY, this.radius, this.inactivePaint);
            canvas.drawCircle(rightX, centerY, this.radius, this.inactivePaint);
        }

        /**
         * Called from onSizeChanged, so a fresh pair of paints is built on every resize; both are
         * filled and anti-aliased and differ only in colour.
         */
        public void initPaints() {
            Paint active = new Paint();
            this.activePaint = active;
            active.setColor(this.activeColor);
            this.activePaint.setAntiAlias(true);
            this.activePaint.setStyle(Paint.Style.FILL);
            Paint inactive = new Paint();
            this.inactivePaint = inactive;
            inactive.setColor(this.inactiveColor);
            this.inactivePaint.setAntiAlias(true);
            this.inactivePaint.setStyle(Paint.Style.FILL);
        }
    }

    public ProcessPoints(Context context) {
        this(context, null);
    }

    public ProcessPoints(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initDots(context);
    }

    public static DotPainter getDots(ProcessPoints processPoints) {
        return processPoints.dots;
    }

    private void initDots(Context context) {
        // Converts the dp constants to pixels once, at construction; dotSize is the preferred
        // content size in onMeasure and a cap in updateDotBounds.
        this.dots = new DotPainter(ScreenUtils.dpToPx(context, DotPainter.RADIUS_DP));
        this.dotSize = ScreenUtils.dpToPx(context, DotPainter.SIZE_DP);
    }

    private void updateDotBounds(int width, int height) {
        float radius = DotPainter.getRadius(this.dots);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // The side is the smallest of the padded width, the padded height, and twice dotSize minus
        // a diameter. With no padding, width 200, height 100, dotSize 92 and radius 4: side =
        // min(200, 100, 176) = 100, left = 50, top = 0, and the inset bounds become (54, 4, 146,
        // 96).
        float side = Math.min(Math.min(width - horizontalPadding, height - verticalPadding), (this.dotSize * 2) - (2.0f * radius));
        float left = getPaddingLeft() + (((width - horizontalPadding) - side) / 2.0f);
        float top = getPaddingTop() + (((height - verticalPadding) - side) / 2.0f);
        this.dots.bounds = new RectF(left + radius, top + radius, (left + side) - radius, (side + top) - radius);
    }

    // Lights the three dots one after another over the given duration.
    public void startAnimation(long duration) {
        this.animating = true;
        // Integer division spaces the lights evenly, and the last task uses duration itself; 1000
        // ms gives tasks at 333, 666 and 1000 ms.
        long step = duration / 3;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the view's UI thread after the delay; invalidate schedules onDraw so the
                // newly lit dot is repainted.
                DotPainter.getLit(ProcessPoints.getDots(ProcessPoints.this))[0] = true;
                ProcessPoints.this.invalidate();
            }
        }, step);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                DotPainter.getLit(ProcessPoints.getDots(ProcessPoints.this))[1] = true;
                ProcessPoints.this.invalidate();
            }
        }, 2 * step);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                DotPainter.getLit(ProcessPoints.getDots(ProcessPoints.this))[2] = true;
                ProcessPoints.this.invalidate();
            }
        }, duration);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.animating) {
            this.dots.drawDots(canvas, true);
        } else {
            this.dots.drawDots(canvas, false);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Preferred size is dotSize plus padding; EXACTLY takes the parent's size, AT_MOST caps
        // the preferred size, and UNSPECIFIED keeps it.
        int width = getPaddingLeft() + getPaddingRight() + this.dotSize;
        int height = getPaddingTop() + getPaddingBottom() + this.dotSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        } else {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Paints must exist before the first onDraw, and bounds depend on the final width and
        // height, so both are set here rather than in the constructor.
        this.dots.initPaints();
        updateDotBounds(w, h);
    }
}
