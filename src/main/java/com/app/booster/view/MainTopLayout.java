/*
 * Draws a collapsing header on top of the layout's child views. It paints a large main title with
 * a sub-title beside it, a centered status line, a centered bottom caption and a progress bar
 * along the bottom edge. Callers push state in through updateProgress, setTexts, setScroll and
 * setProgressAlpha; each stores fields and invalidates, and draw() reads all of them on the next
 * frame. The scroll value shrinks and slides the titles and status line in steps of n/62, so they
 * reach their full offsets at a scroll of 62. A progress of exactly 1 switches to a completed
 * look: the found-trash status, a full-width bar, and paints faded by progressAlpha.
 */
package com.app.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.app.booster.R;

import app.core.ScreenUtils;
import app.core.StringCipher;

public class MainTopLayout extends RelativeLayout {
    private Context context;
    private Paint mainTextPaint;
    private Paint subTextPaint;
    private Paint statusTextPaint;
    private Paint bottomTextPaint;

    private Paint trackPaint;
    private Paint progressPaint;

    /**
     * Fraction of the bar to fill, expected 0 to 1. draw multiplies it by the view width, and only
     * an exact 1 selects the completed branch.
     */
    private float progress = 0f;
    private Rect mainTextBounds;
    private Rect subTextBounds;
    private Rect statusTextBounds;
    private Rect bottomTextBounds;
    private int mainTextWidth;
    private int screenWidth;
    /**
     * Current scroll offset; draw clamps it to scrollLimit before using it in the n/62
     * interpolations.
     */
    private int scrollAmount;
    private int scrollLimit;
    /**
     * Alpha (0 to 255, as Paint takes it) applied to the track, bar and bottom caption only in the
     * completed state; 255 leaves them opaque.
     */
    private int progressAlpha = 255;
    private String mainText = StringCipher.decrypt("");
    private String emptyText = StringCipher.decrypt("");
    private String subText = StringCipher.decrypt("");
    private String statusText = " ";
    private String bottomText = "";

    public MainTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        // 主标题画笔
        mainTextPaint = new Paint();
        mainTextPaint.setTextSize(ScreenUtils.spToPx(context, 72));
        // Loaded once from assets and reused for the sub-title paint below, so both titles share
        // one typeface.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), StringCipher.decrypt(""));
        mainTextPaint.setTypeface(tf);
        mainTextPaint.setColor(getResources().getColor(R.color.colorWhite));
        mainTextPaint.setTextAlign(Paint.Align.LEFT);
        mainTextPaint.setAntiAlias(true);

        // 副标题画笔
        subTextPaint = new Paint();
        subTextPaint.setColor(getResources().getColor(R.color.colorWhite));
        subTextPaint.setTextSize(ScreenUtils.spToPx(context, 18));
        subTextPaint.setAntiAlias(true);
        subTextPaint.setTypeface(tf);

        // 状态文本画笔
        statusTextPaint = new Paint();
        statusTextPaint.setTextSize(ScreenUtils.spToPx(context, 16));
        statusTextPaint.setColor(getResources().getColor(R.color.colorWhite));
        statusTextPaint.setAntiAlias(true);

        // 底部文本画笔
        bottomTextPaint = new Paint();
        bottomTextPaint.setTextSize(ScreenUtils.spToPx(context, 10));
        bottomTextPaint.setColor(getResources().getColor(R.color.colorBlack));

        // 进度条轨道画笔
        trackPaint = new Paint();
        trackPaint.setColor(getResources().getColor(R.color.colorProgressOld));

        // 进度条填充画笔
        progressPaint = new Paint();

        // 测量文本边界
        mainTextBounds = new Rect();
        subTextBounds = new Rect();
        statusTextBounds = new Rect();
        bottomTextBounds = new Rect();

        mainTextPaint.getTextBounds(StringCipher.decrypt(""), 0, StringCipher.decrypt("").length(), mainTextBounds);
        mainTextWidth = mainTextBounds.width();
        // Taken once here. draw centers text against this screen width, not the view's own width,
        // and does not re-read it after later size changes.
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    /**
     * Called with progress in 0..1; a null allProgressSize keeps the previous bottom caption.
     * scanName becomes the status line whenever progress is not exactly 1, and draw measures it,
     * so it must not be null then. requestLayout is issued along with invalidate so the header is
     * laid out again as well as repainted.
     */
    public void updateProgress(float progress, String allProgressSize, String scanName) {
        this.progress = progress;

        if (allProgressSize != null) {
            bottomText = "" + allProgressSize;
        }
        if (progress == 1) {
            statusText = getResources().getString(R.string.trash_found);
        } else {
            statusText = scanName;
        }

        invalidate();
        requestLayout();
    }

    /**
     * Stores the raw values only. Clamping scroll to page happens in draw, which writes the
     * clamped value back into scrollAmount.
     */
    public void setScroll(int scroll, int page) {
        this.scrollAmount = scroll;
        this.scrollLimit = page;
        invalidate();
    }

    /**
     * String concatenation turns a null argument into the text "null" rather than failing. The
     * sub-title is always replaced, while the main title keeps its current value when the argument
     * equals the decrypted constant.
     */
    public void setTexts(String mainText, String subText) {
        String newMainText = "" + mainText;
        String newSubText = "" + subText;

        this.subText = newSubText;

        if (!newMainText.equals(StringCipher.decrypt(""))) {
            this.mainText = "" + newMainText;
        }

        invalidate();
        requestLayout();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Example: scroll 100 with limit 62 becomes 62, the point at which every n/62 offset below
        // reaches its full n.
        if (scrollAmount > scrollLimit) {
            scrollAmount = scrollLimit;
        }

        // 绘制主标题
        float mainTextSize = ScreenUtils.dpToPx(context, 72) - 38 * scrollAmount / 62;
        // The main title shrinks by up to 38 px using integer math: at scroll 31 it is 38*31/62 =
        // 19 px smaller than 72 dp.
        mainTextPaint.setTextSize(mainTextSize);
        Paint.FontMetrics mainTextFm = mainTextPaint.getFontMetrics();
        mainTextPaint.getTextBounds(mainText, 0, mainText.length(), mainTextBounds);

        // 原始字号时重新测量主标题和副标题
        if (mainTextPaint.getTextSize() == ScreenUtils.spToPx(context, 72)) {
            mainTextPaint.getTextBounds(mainText, 0, mainText.length(), mainTextBounds);
            // The sub-title is measured only here, when the computed size still equals spToPx(72),
            // which needs scroll 0 with dpToPx(72) equal to spToPx(72). At other sizes the last
            // measured sub-title width is reused.
            subTextPaint.getTextBounds(subText, 0, subText.length(), subTextBounds);
        }

        // Centers the main title, the sub-title and a 12 dp gap as one block. With a 1080 px
        // screen, a 300 px title, a 100 px sub-title and a 36 px gap, startX = (1080 - 300 - 100 -
        // 36) / 2 = 322.
        float startX = (screenWidth - mainTextBounds.width() - subTextBounds.width()
                - ScreenUtils.dpToPx(context, 12)) / 2;
        // Slides left by up to 120 px; at scroll 31 the shift is 120*31/62 = 60 px.
        float mainTextX = startX - 120 * scrollAmount / 62;
        // FontMetrics.top is negative, so subtracting it puts the top of the tallest glyphs 2 dp
        // below the view top. Collapsing then moves the baseline down by up to 10 px.
        float mainTextY = ScreenUtils.dpToPx(context, 2) - mainTextFm.top + 10 * scrollAmount / 62;
        canvas.drawText(mainText, mainTextX, mainTextY, mainTextPaint);

        // 绘制副标题
        Paint.FontMetrics subTextFm = subTextPaint.getFontMetrics();
        // Places the sub-title 14 dp after the main title's current measured width. It then slides
        // left by up to 125 px, 5 px more than the title's 120, narrowing the gap at full
        // collapse.
        float subTextX = startX + mainTextBounds.width() +
                ScreenUtils.dpToPx(context, 14) - 125 * scrollAmount / 62;
        // Starts 48 dp down and rises by up to 21 px as the header collapses.
        float subTextY = ScreenUtils.dpToPx(context, 48) - subTextFm.top - 21 * scrollAmount / 62;
        canvas.drawText(subText, subTextX, subTextY, subTextPaint);

        // 绘制状态文本
        Paint.FontMetrics statusTextFm = statusTextPaint.getFontMetrics();
        // Text grows by 2*scroll/62 px with integer math, so it is 1 px larger from scroll 31 and
        // 2 px larger at 62.
        statusTextPaint.setTextSize(ScreenUtils.dpToPx(context, 16) + 2 * scrollAmount / 62);
        statusTextPaint.getTextBounds(statusText, 0, statusText.length(), statusTextBounds);
        // Centered on the screen width using the freshly measured bounds. It is then slid left by
        // up to 22 px and up by up to 54 px from its 80 dp start.
        float statusLeft = (screenWidth - statusTextBounds.width()) / 2;
        float statusTextX = statusLeft - 22 * scrollAmount / 62;
        float statusTextY = ScreenUtils.dpToPx(context, 80) - statusTextFm.top - 54 * scrollAmount / 62;
        canvas.drawText(statusText, statusTextX, statusTextY, statusTextPaint);

        // 绘制底部文本
        Paint.FontMetrics bottomTextFm = bottomTextPaint.getFontMetrics();
        bottomTextPaint.getTextBounds(bottomText, 0, bottomText.length(), bottomTextBounds);
        float bottomTextX = (screenWidth - bottomTextBounds.width()) / 2;
        // The bottom caption is centered and fixed at 132 dp from the top; scroll does not move
        // it.
        float bottomTextY = ScreenUtils.dpToPx(context, 132) - bottomTextFm.top;

        // The bar occupies a 16 dp band ending 1 dp above the bottom edge. While in progress, the
        // track spans the full width and the fill spans width*progress; for example, 0.5 on a 1080
        // px view fills 0 to 540.
        if (progress != 1) {
            // 绘制进度条轨道
            canvas.drawRect(0, getHeight() - ScreenUtils.dpToPx(context, 17),
                    getWidth(),
                    getHeight() - ScreenUtils.dpToPx(context, 1), trackPaint);

            // 创建渐变画笔
            LinearGradient gradient = new LinearGradient(0,
                    getHeight() - ScreenUtils.dpToPx(context, 17),
                    getWidth() * progress,
                    getHeight() - ScreenUtils.dpToPx(context, 1),
                    getResources().getColor(R.color.colorWhite),
                    getResources().getColor(R.color.color_scan_progress_end_color),
                    Shader.TileMode.MIRROR);
            // A new gradient is built every frame with its end x at the filled width, so the full
            // white-to-end-colour ramp always fits inside the filled part, however short it is.
            // MIRROR covers anything beyond that.
            progressPaint.setShader(gradient);

            // 绘制进度条
            canvas.drawRect(0, getHeight() - ScreenUtils.dpToPx(context, 17),
                    getWidth() * progress, getHeight() -
                            ScreenUtils.dpToPx(context, 1), progressPaint);

            // 绘制底部文本
            new PorterDuffXfermode(PorterDuff.Mode.ADD);
            // The caption is drawn after the bar so it sits over it.
            canvas.drawText(bottomText, bottomTextX, bottomTextY, bottomTextPaint);

        } else {

            // 绘制进度条轨道
            trackPaint.setAlpha(progressAlpha);
            // In the completed state the paints take progressAlpha before drawing, so calling
            // setProgressAlpha with falling values fades out the track, bar and caption. setAlpha
            // on a Paint persists until it is changed again.
            progressPaint.setAlpha(progressAlpha);
            bottomTextPaint.setAlpha(progressAlpha);
            canvas.drawRect(0, getHeight() - ScreenUtils.dpToPx(context, 17),
                    getWidth(),
                    getHeight() - ScreenUtils.dpToPx(context, 1), trackPaint);

            // 创建渐变画笔
            LinearGradient gradient = new LinearGradient(0,
                    getHeight() - ScreenUtils.dpToPx(context, 17),
                    getWidth() * progress,
                    getHeight() - ScreenUtils.dpToPx(context, 1),
                    getResources().getColor(R.color.colorWhite),
                    getResources().getColor(R.color.color_scan_progress_end_color),
                    Shader.TileMode.MIRROR);
            // Here progress is 1, so the gradient and the fill both span the whole width.
            progressPaint.setShader(gradient);


            // 绘制进度条
            canvas.drawRect(0, getHeight() - ScreenUtils.dpToPx(context, 17),
                    getWidth(), getHeight() - ScreenUtils.dpToPx(context, 1), progressPaint);

            new PorterDuffXfermode(PorterDuff.Mode.ADD);
            canvas.drawText(bottomText, bottomTextX, bottomTextY, bottomTextPaint);

        }

    }

    public void setProgressAlpha(int progressAlpha) {
        this.progressAlpha = progressAlpha;
        invalidate();
    }
}
