/*
 * Draws a white pie wedge and, over it, a white center circle, both centered on half the screen
 * width and half the view's measured height. The wedge starts at startAngle (default 270, the top
 * in Canvas angles) and is swept by -sweepAngle, that is, counterclockwise. Callers animate it
 * through setStartAngle and setSweepAngle, each of which stores the value and invalidates.
 * setIsPressed drops the circle's shadow while pressed.
 */
package com.app.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.app.booster.R;

import app.core.ScreenUtils;

public class MainpageAnimationView extends View {
    private static final String TAG = MainpageAnimationView.class.getSimpleName();
    private Paint shadowPaint;
    private Paint arcPaint;
    private Paint radarPaint; // 雷达画笔

    private float sweepAngle;
    private float startAngle = 270;

    private float radarRadius = 111; // 初始半径
    private int radarAlpha = 255; // 初始透明度

    private boolean pressed = false;

    private Context context;
    public MainpageAnimationView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public MainpageAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public MainpageAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);

        radarPaint = new Paint();
        radarPaint.setAntiAlias(true);
        radarPaint.setStyle(Paint.Style.STROKE);
        radarPaint.setStrokeWidth(ScreenUtils.dpToPx(context, 1));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Software rendering is forced because shadow layers on shapes other than text are drawn
        // only in software on older platform versions. It is set again on every draw.
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);

        // 绘制旋转的扇形
        arcPaint.setColor(getResources().getColor(R.color.colorWhite));
        // The bounding square is turbo_png_size on each side and is centered horizontally on the
        // screen rather than on the view, so the wedge lines up only when the view spans the
        // screen width.
        RectF rectF = new RectF(ScreenUtils.getScreenWidth(context) / 2 -
                getResources().getDimension(R.dimen.turbo_png_size) / 2f,
                getMeasuredHeight() / 2 - getResources().getDimension(R.dimen.turbo_png_size) / 2f,
                ScreenUtils.getScreenWidth(context) / 2 + getResources().getDimension(R.dimen.turbo_png_size) / 2f,
                getMeasuredHeight() / 2 + getResources().getDimension(R.dimen.turbo_png_size) / 2f);
        // Passing the negated sweep draws counterclockwise: with startAngle 270 and sweepAngle 90,
        // the wedge runs from 12 o'clock to 9 o'clock. useCenter true closes it into a pie slice.
        canvas.drawArc(rectF, startAngle, -sweepAngle, true, arcPaint);

        // 绘制中心圆（按下时不显示阴影）
        if (!pressed) {
            // Uses a blur radius of 20 with a 10 px downward offset. The zero-radius call in the
            // pressed case removes the shadow so the circle sits flat.
            shadowPaint.setShadowLayer(20, 0, 10, getResources().getColor(R.color.color_33000000));
        } else {
            shadowPaint.setShadowLayer(0, 0, 0, 0);
        }
        shadowPaint.setColor(getResources().getColor(R.color.colorWhite));

        canvas.drawCircle(ScreenUtils.getScreenWidth(context) / 2,
                getMeasuredHeight() / 2,
                getResources().getDimension(R.dimen.middle_circle_size) / 2f, shadowPaint);

    }

    public void setIsPressed(boolean pressed) {
        this.pressed = pressed;
        invalidate();
    }

    public void setRadarAlpha(int alpha) {
        this.radarAlpha = alpha;
        invalidate();
    }

    public void setRadarColor(int color) {
        radarPaint.setColor(color);
        invalidate();
    }

    public void setRadarRadius(float radius) {
        this.radarRadius = radius;
        invalidate();
    }

    public void setStartAngle(float angle) {
        this.startAngle = angle;
        invalidate();
    }

    public void setSweepAngle(float angle) {
        this.sweepAngle = angle;
        invalidate();
    }
}
