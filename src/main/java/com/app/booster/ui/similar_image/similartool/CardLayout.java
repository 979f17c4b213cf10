/*
 * Hosts a card list and a one-time animated guide drawn over it. The list starts invisible and
 * disabled, with a clickable header and an empty footer. bindCards attaches a CardAdapter and
 * scroll hooks, and onListReady reveals the list and starts watching scrolls. removeCardAnimated
 * collapses a row and slides it out before its item is removed. showGuide inflates the guide from
 * a stub and chains an entry slide, foot frames, text widening, a hand wiggle, star pulses and a
 * looping sequence. fadeOutGuide clears the guideShowing flag, which the hand and pulse animators
 * check so that they stop themselves.
 */
package com.app.booster.ui.similar_image.similartool;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.similar_image.ResultViewTopLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.IntEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import app.core.AnimationEndListener;
import app.core.AppPrefs;
import app.core.CardItem;
import app.core.CardAdapter;
import app.core.ScreenUtils;
import app.core.FadeAnimations;
import app.core.ScrollHelper;
import app.core.StringDecoder;
import app.core.CardActionListener;

import java.util.List;

public class CardLayout extends LinearLayout {

    /**
     * Used only to derive the 2000 ms length of the last step of each guide sequence pass.
     */
    private static final int AUTO_HIDE_DELAY_MS = 5000;
    private static final int SHORT_ANIM_MS = 500;
    /**
     * Doubled to give 1000 ms for each half of a star pulse.
     */
    private static final int MEDIUM_ANIM_MS = 500;
    private static final String ENCODED_TEXT_1 = StringDecoder.decode("");
    private static final String ENCODED_TEXT_2 = StringDecoder.decode("");
    private static final String ENCODED_TEXT_3 = StringDecoder.decode("");
    private static final boolean DEBUG_ENABLED = false;
    public ListView listView;
    public Context appContext;
    public View rootView;

    private ImageView guideGlass;
    private ImageView guideRightHand;
    private RelativeLayout guideLayout;
    private FrameLayout guideWholeLayout;
    private TextView guideContentText;
    /**
     * Number of guide sequence passes after which the guide hides itself.
     */
    private static final int GUIDE_REPEAT_LIMIT = 3;
    private static final int HAND_REPEAT_LIMIT = 3;
    /**
     * True from showGuide until fadeOutGuide; the hand and pulse animators cancel themselves once
     * it turns false.
     */
    private boolean guideShowing = false;

    /**
     * Set by every fadeOutGuide call, even when no guide is up, and never cleared, so once it is
     * set showGuide returns at once.
     */
    private boolean guideHideRequested = false;

    /**
     * Final width of the guide text box, computed in showGuide and used as the target of the
     * widening animation.
     */
    private int guideContentWidth;
    /**
     * Passes of animateGuideSequence started so far; compared with GUIDE_REPEAT_LIMIT at the end
     * of each pass.
     */
    private int guideLoopCount;

    /**
     * Elapsed-realtime stamp of the last scroll seen while the guide is not shown.
     */
    private long lastScrollTime;
    public ResultViewTopLayout topLayout;
    private ImageView topStart;
    private ImageView bottomStart;
    private ImageView leftFootFire;
    private ImageView rightFootFire;

    public CardAdapter adapter;

    public CardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        // With this layout as root, inflate attaches card_layout's contents here and returns this
        // layout itself.
        rootView = LinearLayout.inflate(context, R.layout.card_layout, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        listView = (ListView) rootView.findViewById(R.id.card_list);
        listView.setItemsCanFocus(false);// 列表项不需要获取焦点
        listView.setVerticalFadingEdgeEnabled(false);// 取消listview上下边框阴影
        listView.setVerticalScrollBarEnabled(false);// 隐藏滚动条

        // The list stays hidden and disabled until onListReady, so it cannot be seen or touched
        // before its content is set.
        listView.setAlpha(0.0F);

        listView.setEnabled(false);

        // 设置头部显示使用的view
        LayoutInflater inflater = LayoutInflater.from(BoostApplication.getInstance());
        // Inflated without a parent, so sizes from the XML root are not applied; the header is
        // given AbsListView.LayoutParams with a fixed height from dimensions instead.
        topLayout = (ResultViewTopLayout) inflater.inflate(R.layout.result_view_top_layout, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.resule_card_top_height));
        topLayout.setLayoutParams(params);
        topLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChildAt takes an index among attached children. The child whose index equals
                // the first visible position is used, and the list scrolls by that child's bottom
                // edge over 1000 ms.
                int topPosition = listView.getFirstVisiblePosition();
                View afterView = listView.getChildAt(topPosition);
                if (afterView != null)
                    listView.smoothScrollBy(afterView.getBottom(), 1000);
            }
        });
        listView.addHeaderView(topLayout);
        // 设置尾部为空的view
        View footerView = new View(getContext());
        listView.addFooterView(footerView);
    }

    public void removeCardAnimated(final int position) {
        if (listView == null)
            return;
        int moveItemCount = listView.getChildCount();
        // 使用前要判断是否可以移动该项，该项是否超过子项个数
        if (position + 1 - listView.getFirstVisiblePosition() > moveItemCount) {
            return;
        }
        ValueAnimator animator = new ValueAnimator();
        final View child = listView.getChildAt(position + 1 - listView.getFirstVisiblePosition());
        if (child == null)
            return;
        final int height = child.getHeight();
        final int width = child.getWidth();
        // Progress runs from 0 to 1 over 500 ms after a 500 ms start delay, so the row starts
        // collapsing half a second after the call.
        animator.setFloatValues(0.0F, 1.0F);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private boolean animated = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 执行动画
                float progress = (Float) animation.getAnimatedValue();
                applyCollapseProgress(child, width, height, progress);
                // At 90 percent the row is taken out of the layout and its item is dropped from
                // both the item list and the adapter. The animated flag limits this to one removal
                // although updates keep arriving until progress reaches 1. An out-of-range
                // position makes each of these frames return early.
                if (progress >= 0.9 && !animated && listView != null && adapter != null) {
                    List<CardItem> items = adapter.getItems();
                    if (position < 0 || position >= items.size()) {
                        return;
                    }
                    listView.removeViewInLayout(child);
                    adapter.remove(items.remove(position));
                    animated = true;
                }
            }
        });
        animator.setStartDelay(500);
        animator.start();
    }

    private void applyCollapseProgress(View child, int width, int height, float progress) {
        if (listView == null || child == null || child.getLayoutParams() == null)
            return;
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // With progress 0.5 on a 200 px row, the height becomes 100, alpha 0.5 and the row shifts
        // left by half its width. At progress 1 the row has zero height, is fully transparent and
        // sits one full width to the left.
        params.height = (int) ((1.0F - progress) * height);
        child.setLayoutParams(params);
        ViewHelper.setAlpha(child, 1.0F - progress);
        ViewHelper.setTranslationX(child, -progress * width);
    }

    public void clearCards() {
        // The guide is hidden and the adapter released only when cards were bound.
        if (adapter != null) {
            fadeOutGuide();
            adapter.release();
        }
        if (topLayout != null) {
            topLayout.release();
            // With topLayout null, later collapseHeader and watchListScroll calls do nothing.
            topLayout = null;
        }
    }

    public void refreshCards() {
        // Skipped while the layout is invisible or gone.
        if (adapter != null && getVisibility() == View.VISIBLE) {
            adapter.refresh();
        }
    }

    public void refreshCardAt(int index) {
        if (adapter != null) {
            adapter.refreshItem(index);
        }
    }

    public void bindCards(Activity activity, List<CardItem> dataList, CardActionListener listener) {
        // Each call builds a new adapter over dataList and replaces any earlier one.
        this.adapter = new CardAdapter(activity, dataList, listener, this);
        listView.setAdapter(adapter);
        adapter.attachListView(listView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
                // Any scroll state change, including the return to idle, hides the guide and tells
                // the adapter the user has scrolled.
                hideGuide(CardLayout.this);
                adapter.setUserScrolled(true);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ScrollHelper.notifyScrolling();
            }
        });
    }

    private void fadeOutGuide() {
        // 标记已经触发过隐藏动画了
        guideHideRequested = true;
        // guideLayout is assigned only in showGuide, so before that there is nothing to stop. The
        // foot frame animations are stopped one by one because clearAnimation does not affect
        // drawable animations.
        if (guideLayout != null && guideShowing) {
            // 取消引导的所有动画，并且将可见性设置为 GONE
            guideLayout.clearAnimation();
            topStart.clearAnimation();
            bottomStart.clearAnimation();
            guideRightHand.clearAnimation();
            Drawable bg = leftFootFire.getBackground();
            if (bg != null && bg instanceof AnimationDrawable)
                ((AnimationDrawable) bg).stop();
            bg = rightFootFire.getBackground();
            if (bg != null && bg instanceof AnimationDrawable)
                ((AnimationDrawable) bg).stop();
            // Clearing the flag before the fade makes the hand and pulse animators cancel on their
            // next frame.
            guideShowing = false;
            Animation fadeOut = FadeAnimations.createAlpha(appContext, 1.0F, 0.0F, 700);
            fadeOut.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    // After the 700 ms fade, the whole guide layer becomes GONE, so it no longer
                    // draws or takes touches.
                    getGuideWholeLayout(CardLayout.this).setVisibility(GONE);
                }
            });
            guideWholeLayout.startAnimation(fadeOut);
        }
    }

    private void watchListScroll() {
        if (topLayout == null)
            return;
        collapseHeader();
        // The callback records the scroll time only while the guide is not shown, and it turns on
        // the scroll bar that onFinishInflate had turned off.
        ScrollHelper.watch(listView, new ScrollHelper.ScrollCallback() {
            @Override
            public void onScrolled() {
                if (!isGuideShown(CardLayout.this)) {
                    // 记录用户滚动列表的操作
                    setLastScrollTime(CardLayout.this, SystemClock.elapsedRealtime());
                }
                listView.setVerticalScrollBarEnabled(true);
            }
        });
    }

    private void collapseHeader() {
        if (topLayout != null)
            topLayout.collapse();
    }

    public void onStatusChanged(int visibility, String text) {};

    public void onListReady() {
        // Posting defers the reveal until work already queued on the list, such as a pending
        // layout, has run. The list is then shown and enabled, and scroll watching starts.
        this.listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setAlpha(1.0F);
                listView.setEnabled(true);
                onListIdle(CardLayout.this);
            }
        });
    }

    private void showGuide() {
        // Together with fadeOutGuide, this lets the code below run at most once per layout:
        // guideShowing stays true until fadeOutGuide, which also sets guideHideRequested. This
        // matters because a ViewStub can be inflated only once.
        if (guideHideRequested || guideShowing)
            return; // 标记有隐藏动画发起过了，不再显示引导
        guideShowing = true; //标记正在使用动画引导
        // 加载引导的布局
        ViewStub stub = (ViewStub) findViewById(R.id.result_page_guide_view_stub);
        stub.inflate();
        guideWholeLayout = (FrameLayout) findViewById(R.id.guide_whole_layout);
        guideWholeLayout.setVisibility(VISIBLE);
        guideLayout = (RelativeLayout) findViewById(R.id.guide_layout);
        guideGlass = (ImageView) findViewById(R.id.guide_glass);
        guideRightHand = (ImageView) findViewById(R.id.guide_right_hand);
        topStart = (ImageView) findViewById(R.id.result_page_top_start);
        bottomStart = (ImageView) findViewById(R.id.result_page_bottom_start);
        leftFootFire = (ImageView) findViewById(R.id.guide_left_foot_fire);
        rightFootFire = (ImageView) findViewById(R.id.guide_right_foot_fire);
        guideContentText = (TextView) findViewById(R.id.guide_content_tx);
        // The box width is the measured text plus padding on both sides, capped at the dimension
        // maximum. For example, 300 px of text with 20 px padding gives 340, which is cut to 320
        // if that is the cap.
        float measureNum = guideContentText.getPaint().measureText(getResources().getString(R.string.guide_more_phone_details));
        int padding = getResources().getDimensionPixelSize(R.dimen.result_page_guide_content_padding_left_right);
        int maxWidth = getResources().getDimensionPixelSize(R.dimen.result_page_guide_content_width);
        guideContentWidth = (int) (padding * 2 + measureNum);
        if (guideContentWidth > maxWidth) {
            guideContentWidth = maxWidth;
        }
        ViewGroup.LayoutParams param = guideContentText.getLayoutParams();
        // The box starts at 20 percent of its final width, matching the 0.2 start value of the
        // widening animation in startFootFireAnimation.
        param.width = (int) (guideContentWidth * 0.2);
        guideContentText.setLayoutParams(param);
        // This left padding centres the box on the screen, and the down arrow below gets the same
        // offset.
        int left = (ScreenUtils.getScreenWidth(BoostApplication.getInstance()) - guideContentWidth) / 2;
        int top = getResources().getDimensionPixelSize(R.dimen.result_page_guide_margin_top);
        guideLayout.setPadding(left, top, 0, 0);

        // 引导界面最下方的向下箭头
        ImageView bottomGuideArrow = (ImageView) findViewById(R.id.guide_down_arrow);
        // Without the arrow the method stops here, before the click listener and entry animation
        // are set, so the foot-fire chain never starts.
        if (bottomGuideArrow == null) {
            return;
        }
        bottomGuideArrow.setPadding(left, 0, 0, 0);
        // 点击引导界面时隐藏引导并向下滚动列表
        guideLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGuide(CardLayout.this);
                // 按可见列表最后一项的位置向下滚动
                int movePosition = listView.getLastVisiblePosition();
                // As in the header click, the last visible position is used as a child index, and
                // the list scrolls by that child's top over 2000 ms.
                View view = listView.getChildAt(movePosition);
                if (view != null) {
                    listView.smoothScrollBy(view.getTop(), 2000);
                }
            }
        });
        // 引导界面整体的上移动画
        Animation guideLayoutAm = AnimationUtils.loadAnimation(appContext, R.anim.slide_bottom_to_top);
        // setAnimation does not start the slide at once; it runs when the view is next drawn, and
        // its end starts the foot-fire step.
        guideLayout.setAnimation(guideLayoutAm);
        // 上移动画结束后开始脚部火焰动画
        guideLayoutAm.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startFootFireAnimationFor(CardLayout.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Counts one guide display in AppPrefs and starts both foot frame animations. It then widens
     * the text box over 250 ms; when that ends, it starts the hand wiggle, the two star pulses and
     * the first sequence pass.
     */
    private void startFootFireAnimation() {
        // 每次引导页面显示时,只应该 +1
        AppPrefs.setGuideShowCount(AppPrefs.getGuideShowCount() + 1);
        // 给左下角设置
        leftFootFire.setBackgroundResource(R.drawable.result_page_guide_foot);
        // 播放动画
        ((AnimationDrawable) leftFootFire.getBackground()).start();
        // Starting the background through a cast works only if result_page_guide_foot is a frame
        // animation, as AnimationDrawable requires.
        rightFootFire.setBackgroundResource(R.drawable.result_page_guide_foot);
        ((AnimationDrawable) rightFootFire.getBackground()).start();

        // 250ms的文字显示动画
        ValueAnimator valueAnim = ValueAnimator.ofFloat(0.2f, 1.0f);
        valueAnim.setDuration(250);
        valueAnim.setInterpolator(new LinearInterpolator());
        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams param = guideContentText.getLayoutParams();
                param.width = (int) (guideContentWidth * value);
                guideContentText.setLayoutParams(param);
                // The text is filled in only on the last frame, once the box has its full width.
                if (value >= 1.0f) {
                    guideContentText.setText(R.string.guide_more_phone_details);
                }
            }
        });
        valueAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // The hand swings through 0, -5 and 5 on an animated property every 500 ms and
                // repeats forever; only the check below ends it, once the guide is no longer
                // shown.
                final ValueAnimator anim = ObjectAnimator.ofFloat(guideRightHand, StringDecoder.decode(""), 0.0f, -5.0f, 5.0f);
                anim.setDuration(SHORT_ANIM_MS);
                anim.setRepeatCount(ValueAnimator.INFINITE);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator a) {
                        if (!isGuideShown(CardLayout.this)) {
                            anim.cancel();
                        }
                    }
                });
                anim.start();

                // 荧光动画
                pulseView(CardLayout.this, topStart, true);
                // The bottom star starts pulsing 300 ms after the top one, so the two stay out of
                // step.
                CardLayout.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pulseView(CardLayout.this, bottomStart, true);
                    }
                }, 300);

                animateGuideSequenceFor(CardLayout.this);
            }
        });
        valueAnim.start();
    }

    private void animateScalePulse(final View view, final boolean scaleUp) {
        float begin = 1.0f;
        float end = 0.8f;
        if (scaleUp) {
            // The top star pulses between scale 0.6 and 1.0 and any other view between 0.3 and
            // 0.8; both branches always overwrite the defaults above. Alpha follows the same
            // value, so a star is dimmest when smallest.
            begin = view == topStart ? 0.6f : 0.3f;
            end = view == topStart ? 1.0f : 0.8f;
        } else {
            begin = view == topStart ? 1.0f : 0.8f;
            end = view == topStart ? 0.6f : 0.3f;
        }

        final ValueAnimator anim = ValueAnimator.ofFloat(begin, end);
        anim.setDuration(MEDIUM_ANIM_MS * 2);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                float scale = (Float) value.getAnimatedValue();
                ViewHelper.setScaleX(view, scale);
                ViewHelper.setScaleY(view, scale);
                ViewHelper.setAlpha(view, scale);
                if (!isGuideShown(CardLayout.this)) {
                    anim.cancel();
                }
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // When a pulse ends while the guide is still shown, it restarts in the opposite
                // direction, giving an endless grow-and-shrink cycle. A cancel from the check
                // above also ends the animator, but since the guide is hidden by then, no restart
                // follows.
                if (isGuideShown(CardLayout.this)) {
                    pulseView(CardLayout.this, view, !scaleUp);
                }
            }
        });
        anim.start();
    }

    private void animateGuideSequence() {
        // Counted at the start of each pass, so at the end of the third pass the check finds 3 and
        // hides the guide.
        guideLoopCount++;

        int moveUp = ScreenUtils.dp2px(BoostApplication.getInstance(), 20);
        int moveLeft = ScreenUtils.dp2px(BoostApplication.getInstance(), 17);
        int moveDown = ScreenUtils.dp2px(BoostApplication.getInstance(), 13);
        int moveRight = ScreenUtils.dp2px(BoostApplication.getInstance(), 11);

        int glassOffset = ScreenUtils.dp2px(BoostApplication.getInstance(), 4);// offsetX_4dp
        int handMoveLeft = ScreenUtils.dp2px(BoostApplication.getInstance(), 9);

        // Moves the guide layout through eleven integer keyframes that reach the largest offset
        // and come back to 0 within 900 ms.
        final ValueAnimator animator = ObjectAnimator.ofObject(guideLayout, StringDecoder.decode(""), new IntEvaluator(),
                0, -glassOffset, -moveRight, -moveDown, -moveLeft, -moveUp, -moveLeft, -moveDown, -moveRight, -glassOffset, 0);
        animator.setDuration(900);
        animator.setInterpolator(new AccelerateInterpolator());

        final ObjectAnimator glassAnim = ObjectAnimator.ofObject(guideGlass, StringDecoder.decode(""), new IntEvaluator(), 0, -glassOffset, -handMoveLeft, -glassOffset, 0);
        glassAnim.setDuration(SHORT_ANIM_MS * 2);
        glassAnim.setInterpolator(new AccelerateInterpolator());

        // Last step of a pass, started when glassAnim ends, lasting 5000 * 2 / 5 = 2000 ms; the
        // first animator and glassAnim start together.
        final ValueAnimator avgAnim = ObjectAnimator.ofObject(guideLayout, StringDecoder.decode(""), new IntEvaluator(), 0, moveDown, 0, handMoveLeft, 0);
        avgAnim.setInterpolator(new DecelerateInterpolator());
        avgAnim.setDuration(AUTO_HIDE_DELAY_MS * 2 / 5);
        // A pass ends by hiding the guide once three passes have run, and otherwise by starting
        // another pass. The loop does not look at guideShowing, and a hideGuide call after the
        // guide is already hidden changes nothing visible.
        avgAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // 循环播放，直到设置的播放次数为止.
                if (getShowCount(CardLayout.this) >= GUIDE_REPEAT_LIMIT) {
                    // 自动隐藏
                    hideGuide(CardLayout.this);
                } else {
                    //重新播放
                    animateGuideSequenceFor(CardLayout.this);
                }
            }
        });
        glassAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                avgAnim.start();
            }
        });
        // 引导入场
        animator.start();
        glassAnim.start();
    }

    /**
     * These static forwarders give the anonymous classes above access to private members through a
     * CardLayout argument.
     */
    public static void pulseView(CardLayout view, final View v, final boolean scaleUp) {
        view.animateScalePulse(v, scaleUp);
    }

    public static TextView getGuideContentText(CardLayout view) {
        return view.guideContentText;
    }

    public static ImageView getBottomStartImage(CardLayout view) {
        return view.bottomStart;
    }

    public static boolean isGuideShown(CardLayout view) {
        return view.guideShowing;
    }

    public static int getShowCount(CardLayout view) {
        return view.guideLoopCount;
    }

    public static FrameLayout getGuideWholeLayout(CardLayout view) {
        return view.guideWholeLayout;
    }

    public static void animateGuideSequenceFor(CardLayout view) {
        view.animateGuideSequence();
    }

    public static void hideGuide(CardLayout view) {
        view.fadeOutGuide();
    }

    public static ImageView getTopStartImage(CardLayout view) {
        return view.topStart;
    }

    public static int getGuideContentWidth(CardLayout view) {
        return view.guideContentWidth;
    }

    /**
     * Returns the value just stored.
     */
    public static long setLastScrollTime(CardLayout view, long time) {
        return view.lastScrollTime = time;
    }

    /**
     * Called from onListReady after the list is revealed, to start scroll watching.
     */
    public static void onListIdle(CardLayout view) {
        view.watchListScroll();
    }

    public static void applyCollapseProgressOf(CardLayout view, View child, int width, int height, float progress) {
        view.applyCollapseProgress(child, width, height, progress);
    }

    public static ImageView getRightHandImage(CardLayout view) {
        return view.guideRightHand;
    }

    public static void startFootFireAnimationFor(CardLayout view) {
        view.startFootFireAnimation();
    }
}
