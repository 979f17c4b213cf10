/*
 * Collects the views of the hot-news fragment layout into final fields, each looked up once by id
 * under a root view that has already been inflated. A caller inflates the layout, passes the root
 * to bind, and then reads the fields directly instead of searching the view tree again. getRoot
 * hands back that same root, which is the view to attach or return to the host. The binding keeps
 * no other state and changes nothing in the views it holds.
 */
package app.core;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

/** The views of fragment_hot_news (the hot-news tab), found once by id. */
public final class FragmentHotNewsBinding implements ViewBinding {
  /**
   * The view given to bind; every other field is a descendant found under it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TextView tipView;

  @NonNull
  public final TextView tvEntryTitle;

  @NonNull
  public final TextView tvEntryDesc;

  @NonNull
  public final TextView tvEntryButton;

  @NonNull
  public final ImageView ivEntryIcon;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvWeekday;

  @NonNull
  public final View topBlockLayout;

  @NonNull
  public final View headerLayout;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final View contentCard;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final ImageView moreButton;

  /**
   * Private, so bind is the only way to make a binding, and each lookup happens once here rather
   * than at every later use.
   */
  private FragmentHotNewsBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // findViewById searches the root and all its descendants, so these views may sit at any depth
    // of the layout.
    tvExit = rootView.findViewById(R.id.tv_exit);
    adContainer = rootView.findViewById(R.id.ad_container);
    tabLayout = rootView.findViewById(R.id.tab_layout);
    viewPager = rootView.findViewById(R.id.view_pager);
    tipView = rootView.findViewById(R.id.tip_view);
    tvEntryTitle = rootView.findViewById(R.id.tv_entry_title);
    tvEntryDesc = rootView.findViewById(R.id.tv_entry_desc);
    tvEntryButton = rootView.findViewById(R.id.tv_entry_button);
    ivEntryIcon = rootView.findViewById(R.id.iv_entry_icon);
    tvTime = rootView.findViewById(R.id.tv_time);
    tvDate = rootView.findViewById(R.id.tv_date);
    tvWeekday = rootView.findViewById(R.id.tv_weekday);
    topBlockLayout = rootView.findViewById(R.id.top_block_layout);
    headerLayout = rootView.findViewById(R.id.header_layout);
    statusBarView = rootView.findViewById(R.id.status_bar_view);
    contentCard = rootView.findViewById(R.id.content_card);
    tvTitle = rootView.findViewById(R.id.tv_title);
    tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
    moreButton = rootView.findViewById(R.id.more_button);
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the exact object passed to bind, not a copy or a newly inflated view.
    return rootView;
  }

  /**
   * Wraps a view that has already been inflated and does no inflation itself, so the caller must
   * inflate fragment_hot_news first and pass its root here.
   */
  @NonNull
  public static FragmentHotNewsBinding bind(@NonNull View rootView) {
    return new FragmentHotNewsBinding(rootView);
  }
}
