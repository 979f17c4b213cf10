/*
 * Implements swipe-back for an activity on top of a sliding swipe consumer. When a swipe starts,
 * the window is made translucent and the decor view of the activity returned by
 * ActivityUtil.getLinkedActivity is shifted so it slides along with the gesture. onSwipeMove
 * updates both translations, and onSwipeOpened finishes the activity without animation when no
 * listeners are registered. Closing or detaching restores the opaque window and clears the linked
 * view's translation; while the window is opaque, clamping returns 0 and moves are ignored.
 */
package app.core;

import android.app.Activity;
import android.view.View;

import com.billy.android.swipe.R;
import com.billy.android.swipe.SmartSwipeWrapper;

public class SwipeBackActivityHelper extends SlidingSwipeConsumer {
  public final TranslucentHelper swipeHelper;
  public Activity activity;

  public View contentView;
  /**
   * Base shift of the linked view, set in onSwipeStart to a full relativeMoveFactor of width or
   * height and added to in onSwipeMove.
   */
  public int offset = 0;
  /**
   * True for directions 1 and 2, set in onSwipeStart; selects X or Y translation in applyOffset.
   */
  public boolean horizontal;

  public SwipeBackActivityHelper(Activity activity) {
    this.activity = activity;
    this.swipeHelper = new TranslucentHelper(activity);

    enableSwipe();
    setEdgeMode(Integer.MIN_VALUE);
    setEdgeSize(SizeUtil.dp2px(10, activity));
  }

  private void applyOffset(int offset) {
    // The linked view shifts only while the window is translucent.
    if (contentView != null && swipeHelper.isTranslucent()) {
      if (horizontal) {
        contentView.setTranslationX(offset);
      } else {
        contentView.setTranslationY(offset);
      }
    }
  }

  /**
   * Dropping the reference makes later moves leave that view alone until the next swipe start sets
   * it again.
   */
  private void resetContentView() {
    if (contentView != null) {
      contentView.setTranslationX(0);
      contentView.setTranslationY(0);
      contentView = null;
    }
  }

  @Override
  public boolean canSwipe(int downDirection, float downX, float downY) {
    return false;
  }

  @Override
  public boolean handleTouch(int action, float shiftX, float shiftY, float x, float y) {
    return super.handleTouch(action, shiftX, shiftY, x, y);
  }

  @Override
  public void reset() {

  }

  @Override
  public void onAttach(SmartSwipeWrapper wrapper, SwipeHelper status) {
    super.onAttach(wrapper, status);
    TranslucentHelper.prepareWindow(activity);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    swipeHelper.restoreOpaque();
    resetContentView();
  }

  @Override
  public int clampHorizontal(int left, int dx) {
    // Returning 0 while the window is opaque keeps the view at its origin.
    if (swipeHelper.isTranslucent()) {
      return super.clampHorizontal(left, dx);
    }
    return 0;
  }

  @Override
  public int clampVertical(int top, int dy) {
    if (swipeHelper.isTranslucent()) {
      return super.clampVertical(top, dy);
    }
    return 0;
  }

  @Override
  public void onSwipeClosed() {
    super.onSwipeClosed();
    swipeHelper.restoreOpaque();
    resetContentView();
  }

  @Override
  public void onSwipeOpened() {
    super.onSwipeOpened();

    // With no listeners, the helper finishes the activity itself and uses anim_none for both the
    // enter and exit transitions; with listeners it does not finish the activity.
    if ((listeners == null || listeners.isEmpty()) && activity != null) {
      activity.finish();
      activity.overridePendingTransition(R.anim.anim_none, R.anim.anim_none);
    }

    resetContentView();
  }

  @Override
  public void layoutView(View view) {
    if (view != null) {
      // The view is always laid out at the origin with the consumer's full width and height,
      // whatever the current swipe position.
      view.layout(0, 0, width, height);
    }
  }

  @Override
  public void onSwipeMove(int x, int y, int dx, int dy) {
    if (!swipeHelper.isTranslucent()) {
      return;
    }

    View contentView = this.contentView;

    if (contentView != null) {
      int offset;
      switch (currentDirection) {
        case 1:
          // Base offset plus the swiped share: with width 1000, relativeMoveFactor 0.5 and
          // direction 1, onSwipeStart sets offset to -500, and at progress 0.4 this gives -500 +
          // 200 = -300, reaching 0 at full progress.
          offset = this.offset + (int) (width * progress * relativeMoveFactor);
          break;
        case 2:
          offset = this.offset - (int) (width * progress * relativeMoveFactor);
          break;
        case 4:
          offset = this.offset + (int) (height * progress * relativeMoveFactor);
          break;
        case 8:
          offset = this.offset - (int) (height * progress * relativeMoveFactor);
          break;
        default:
          // Any other direction value resets the shift to 0.
          offset = 0;
          break;
      }

      applyOffset(offset);
    }

    // 方向 1 或 2 为水平滑动
    boolean horizontalSwipe = (currentDirection & 3) > 0;
    // The swiped activity's own content follows the raw x or y position, and only one axis is set
    // per move.
    View wrappedView = wrapper.getContentView();
    if (wrappedView != null) {
      if (horizontalSwipe) {
        wrappedView.setTranslationX(x);
      } else {
        wrappedView.setTranslationY(y);
      }
    }
    notifySwipeProgress();
  }

  @Override
  public void onSwipeStart(int direction, boolean showEdge, float dx, float dy) {
    if (!swipeHelper.isTranslucent()) {
      // Translucency is switched on at the start of a swipe if needed, because clamping and moves
      // do nothing until it is on.
      swipeHelper.makeTranslucent();
    }
    // A zero relativeMoveFactor picks no linked view, so only the swiped content moves.
    if (relativeMoveFactor > 0f) {
      horizontal = (currentDirection & 3) > 0;
      final Activity linkedActivity = ActivityUtil
          .getLinkedActivity(activity);
      if (linkedActivity != null) {
        contentView = linkedActivity.getWindow().getDecorView();

        // 其他方向保持原有偏移
        switch (currentDirection) {
          case 1:
            // Direction 1 starts the linked view a full factor away: width 1000 and factor 0.5
            // give -500; direction 2 gives +500, and directions 4 and 8 do the same with height,
            // negative and positive.
            offset = -(int) (width * relativeMoveFactor);
            break;
          case 2:
            offset = (int) (width * relativeMoveFactor);
            break;
          case 4:
            offset = -(int) (height * relativeMoveFactor);
            break;
          case 8:
            offset = (int) (height * relativeMoveFactor);
            break;
        }

        applyOffset(offset);
      }
    }

    super.onSwipeStart(direction, showEdge, dx, dy);
  }
}
