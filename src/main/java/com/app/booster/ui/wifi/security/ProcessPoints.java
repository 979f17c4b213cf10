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

        public DotPainter(float f) {
            this.radius = f;
        }

        public static float getRadius(DotPainter dotPainter) {
            return dotPainter.radius;
        }

        public static boolean[] getLit(DotPainter dotPainter) {
            return dotPainter.lit;
        }

        public void drawDots(Canvas canvas, boolean z) {
            float centerX = this.bounds.centerX();
            float centerY = this.bounds.centerY();
            float width = (centerX - (this.bounds.width() / 2.0f)) + (this.radius * 2.0f);
            float width2 = (this.bounds.width() / 2.0f) + centerX;
            float f = this.radius;
            float f2 = width2 - (2.0f * f);
            if (z) {
                canvas.drawCircle(width, centerY, f, this.lit[0] ? this.activePaint : this.inactivePaint);
                canvas.drawCircle(centerX, centerY, this.radius, this.lit[1] ? this.activePaint : this.inactivePaint);
                canvas.drawCircle(f2, centerY, this.radius, this.lit[2] ? this.activePaint : this.inactivePaint);
                return;
            }
            canvas.drawCircle(width, centerY, f, this.inactivePaint);
            canvas.drawCircle(centerX, centerY, this.radius, this.inactivePaint);
            canvas.drawCircle(f2, centerY, this.radius, this.inactivePaint);
        }

        public void initPaints() {
            Paint paint = new Paint();
            this.activePaint = paint;
            paint.setColor(this.activeColor);
            this.activePaint.setAntiAlias(true);
            this.activePaint.setStyle(Paint.Style.FILL);
            Paint paint2 = new Paint();
            this.inactivePaint = paint2;
            paint2.setColor(this.inactiveColor);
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
        this.dots = new DotPainter(ScreenUtils.dpToPx(context, 2.0f));
        this.dotSize = ScreenUtils.dpToPx(context, 46.0f);
    }

    private void updateDotBounds(int i, int i2) {
        float radius = DotPainter.getRadius(this.dots);
        int paddingLeft = getPaddingLeft() + getPaddingRight();
        int paddingTop = getPaddingTop() + getPaddingBottom();
        float min = Math.min(Math.min(i - paddingLeft, i2 - paddingTop), (this.dotSize * 2) - (2.0f * radius));
        float paddingLeft2 = getPaddingLeft() + (((i - paddingLeft) - min) / 2.0f);
        float paddingTop2 = getPaddingTop() + (((i2 - paddingTop) - min) / 2.0f);
        this.dots.bounds = new RectF(paddingLeft2 + radius, paddingTop2 + radius, (paddingLeft2 + min) - radius, (min + paddingTop2) - radius);
    }

    // Lights the three dots one after another over the given duration.
    public void startAnimation(long j) {
        this.animating = true;
        long j2 = j / 3;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                DotPainter.getLit(ProcessPoints.getDots(ProcessPoints.this))[0] = true;
                ProcessPoints.this.invalidate();
            }
        }, j2);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                DotPainter.getLit(ProcessPoints.getDots(ProcessPoints.this))[1] = true;
                ProcessPoints.this.invalidate();
            }
        }, 2 * j2);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                DotPainter.getLit(ProcessPoints.getDots(ProcessPoints.this))[2] = true;
                ProcessPoints.this.invalidate();
            }
        }, j);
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
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        int paddingLeft = getPaddingLeft() + getPaddingRight() + this.dotSize;
        int paddingTop = getPaddingTop() + getPaddingBottom() + this.dotSize;
        int mode = MeasureSpec.getMode(i);
        int size = MeasureSpec.getSize(i);
        int mode2 = MeasureSpec.getMode(i2);
        int size2 = MeasureSpec.getSize(i2);
        if (mode == 1073741824) {
            paddingLeft = size;
        } else if (mode == Integer.MIN_VALUE) {
            paddingLeft = Math.min(paddingLeft, size);
        }
        if (mode2 != 1073741824 && mode != 1073741824) {
            if (mode2 == Integer.MIN_VALUE) {
                paddingTop = Math.min(paddingTop, size2);
            }
        } else {
            paddingTop = size2;
        }
        setMeasuredDimension(paddingLeft, paddingTop);
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        this.dots.initPaints();
        updateDotBounds(i, i2);
    }
}
