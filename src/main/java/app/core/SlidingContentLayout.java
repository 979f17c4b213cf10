/*
 * Lays out the side view next to the main content while the content is dragged, moving the side
 * view by a share (ratio) of the drag. calculateSlidingBounds sets the starting rectangle for a
 * direction and records the drag sizes; updateSlidingLayout then turns the current offsets into
 * the side view's bounds and inner scroll; reset returns everything to rest. The bounds, offsets,
 * host size and views are inherited fields, and the setters return this for chaining.
 */
package app.core;

import android.view.View;

import androidx.core.math.MathUtils;

/**
 * 侧滑主内容页
 *
 */
public class SlidingContentLayout extends BaseSlidingLayout {

    public static final float MIN_RATIO = 0f;

    public static final float MAX_RATIO = 1f;

    /**
     * When true, updateSlidingLayout only clamps the outer edge to the host edge and skips the
     * lastDx/lastDy size caps and the rules that follow the content.
     */
    public boolean fixedOffset;

    /**
     * When true, the side view is kept against the host edge on its side: in case 1 its left edge
     * stays at or below 0, and in case 2 its right edge at or beyond width.
     */
    public boolean reversed;

    //侧滑窗口相对拖动距离的移动比例，范围为 MIN_RATIO ~ MAX_RATIO
    public float ratio = 0.5f;

    /**
     * Drag width from the latest calculateSlidingBounds; the non-fixed branches of
     * updateSlidingLayout use it as the side view's largest width. It is 0 until that first call,
     * which caps the width at zero.
     */
    public int lastDx;

    /**
     * Vertical counterpart of lastDx, used for cases 4 and 8.
     */
    public int lastDy;

    public float getRatio() {
        return ratio;
    }

    public boolean isFixedOffset() {
        return fixedOffset;
    }

    public boolean isReversed() {
        return reversed;
    }

    public SlidingContentLayout setFixedOffset(boolean fixedOffset) {
        this.fixedOffset = fixedOffset;
        return this;
    }

    public SlidingContentLayout setReversed(boolean reversed) {
        this.reversed = reversed;
        return this;
    }

    /**
     * Clamped to 0..1: setRatio(1.5f) stores 1 and setRatio(-2f) stores 0; at ratio 0 the drag
     * adds nothing to the side view's start position.
     */
    public SlidingContentLayout setRatio(float ratio) {
        this.ratio = MathUtils.clamp(ratio, MIN_RATIO, MAX_RATIO);
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        //重置时，需要重置侧滑窗口的滚动位置
        for (View view : slidingViews) {
            // Only cases 2 and 8 of updateSlidingLayout scroll the side view, but every non-null
            // entry is reset.
            if (view != null) {
                view.scrollTo(0, 0);
            }
        }
        // Puts the content back over the full host rectangle, undoing any offset left from a drag.
        View contentView = host.getContentView();
        if (contentView != null) {
            contentView.layout(0, 0, width, height);
        }
    }

    @Override
    public void calculateSlidingBounds(int direction, int dx, int dy) {
        lastDx = dx;
        lastDy = dy;
        // Share of openDistance the side view starts out of place, rounded: openDistance 300 and
        // ratio 0.5 give (int) 150.5 = 150; ratio 1 gives 0.
        int partial = (int) (openDistance * (1f - ratio) + .5f);
        switch (direction) {
            // Side view left of the content: dx 300 and partial 150 give left -150 and right 150;
            // with partial 0 it ends exactly at 0, fully off-screen.
            case 1:
                slideLeft = -dx + partial;
                if (reversed && slideLeft > 0) {
                    slideLeft = 0;
                }
                slideRight = slideLeft + dx;
                slideTop = 0;
                slideBottom = dy;
                break;
            // Side view right of the content: width 1080, partial 150 and dx 300 give 930..1230;
            // reversed pins the right edge at width or beyond.
            case 2:
                slideRight = (slideLeft = width - partial) + dx;
                slideTop = 0;
                slideBottom = dy;
                if (reversed && slideRight < width) {
                    slideRight = width;
                    slideLeft = width - dx;
                }
                break;
            // Side view below the content, the vertical mirror of case 2 using height and dy.
            case 8:
                slideLeft = 0;
                slideRight = width;
                slideBottom = height - partial + dy;
                slideTop = height - partial;
                if (reversed && slideBottom < height) {
                    slideBottom = height;
                    slideTop = height - dy;
                }
                break;
            // Side view above the content, the vertical mirror of case 1 using dy.
            case 4:
                slideLeft = 0;
                slideRight = width;
                slideTop = -dy + partial;
                if (reversed && slideTop > 0) {
                    slideTop = 0;
                }
                slideBottom = slideTop + dy;
                break;
        }
    }

    @Override
    public void onHostLayout(int l, int t, int r, int b) {
        layoutChildren();
    }

    @Override
    public void layoutSidingView(View sidingView) {
        //更新侧滑窗口位置与大小
        if (sidingView != null) {
            // Always full host size, shifted by the current offset: offsetX 200 and width 1080
            // give 200..1280.
            sidingView.layout(offsetX, offsetY, offsetX + width, offsetY + height);
        }
    }

    @Override
    public void updateSlidingLayout() {
        View contentView = host.getContentView();
        View siding = slidingView;
        // With no content, no side view or a side view that is not VISIBLE, nothing is laid out
        // and the side view keeps its last bounds.
        if (contentView == null || siding == null || siding.getVisibility() != View.VISIBLE) {
            return;
        }
        int scrollX = 0;
        int scrollY = 0;
        int left = slideLeft;
        int top = slideTop;
        int right = slideRight;
        int bottom = slideBottom;
        //由于计算上的误差，需要进行四舍五入
        int dx = (int) (offsetX * ratio + (offsetX > 0 ? .5f : -.5f));
        int dy = (int) (offsetY * ratio + (offsetY > 0 ? .5f : -.5f));
        switch (direction) {
            case 1:
                left += dx;
                // The side view's right edge follows the content's left edge; e.g. slideLeft -150
                // plus dx 100 gives left -50, and a content left of 200 makes the bounds -50..200,
                // under the lastDx cap of 300.
                right = contentView.getLeft();
                if (fixedOffset) {
                    if (left > 0) {
                        left = 0;
                    }
                } else {
                    if (!reversed) {
                        // Once the content has moved further than the drag width, the left edge
                        // trails the content instead of following the ratio, so the view never
                        // grows past lastDx.
                        if (right > lastDx) {
                            left = right - lastDx;
                        }
                    } else if (left > 0) {
                        left = 0;
                    }
                    if (right - left > lastDx) {
                        right = left + lastDx;
                    }
                }
                break;
            case 2:
                // Mirror of case 1: the left edge follows the content's right edge and the outer
                // right edge moves by the scaled offset.
                left = contentView.getRight();
                right = right + dx;
                if (fixedOffset) {
                    if (right < width) {
                        right = width;
                    }
                } else {
                    if (!reversed) {
                        if (left + lastDx < width) {
                            right = left + lastDx;
                        }
                    } else if (right < width) {
                        right = width;
                    }
                    if (right - left > lastDx) {
                        left = right - lastDx;
                    }
                }
                // Scrolls the side view's contents by the part not yet revealed: openDistance 300,
                // offsetX -100 and ratio 0.5 give 100; any negative result is clamped to 0.
                scrollX = Math.max((int) ((openDistance + offsetX) * (1f - ratio)), 0);
                break;
            case 4:
                // Vertical mirror of case 1, with the bottom edge following the content's top.
                top = top + dy;
                bottom = contentView.getTop();
                if (fixedOffset) {
                    if (top > 0) {
                        top = 0;
                    }
                } else {
                    if (!reversed) {
                        if (bottom > lastDy) {
                            top = bottom - lastDy;
                        }
                    } else if (top > 0) {
                        top = 0;
                    }
                    if (bottom - top > lastDy) {
                        bottom = top + lastDy;
                    }
                }
                break;
            case 8:
                // Vertical mirror of case 2, with the top edge following the content's bottom.
                top = contentView.getBottom();
                bottom = bottom + dy;
                if (fixedOffset) {
                    if (bottom < height) {
                        bottom = height;
                    }
                } else {
                    if (!reversed) {
                        if (top + lastDy < height) {
                            bottom = top + lastDy;
                        }
                    } else if (bottom < height) {
                        bottom = height;
                    }
                    if (bottom - top > lastDy) {
                        top = bottom - lastDy;
                    }
                }
                scrollY = Math.max((int) ((openDistance + offsetY) * (1f - ratio)), 0);
                break;
        }
        // Layout comes first, then the scroll; cases 1 and 4 scroll back to 0, which undoes any
        // earlier scroll.
        siding.layout(left, top, right, bottom);
        siding.scrollTo(scrollX, scrollY);
    }

    @Override
    public void orderChildViews() {
        // bringToFront puts each view on top in call order, so the shadow ends above the content
        // and both end above the side views.
        View contentView = host.getContentView();
        if (contentView != null) {
            contentView.bringToFront();
        }
        View shadow = shadowView;
        if (shadow != null) {
            shadow.bringToFront();
        }
    }
}
