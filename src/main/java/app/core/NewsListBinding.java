/*
 * Wraps a layout that is already inflated. bind inflates nothing and only looks the views up, so
 * the caller supplies the root view.
 */
package app.core;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

/** The views of fragment_new_list (one news list), found once by id. */
public final class NewsListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final View loadingView;

  @NonNull
  public final LottieAnimationView loadingAnimView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final TextView tipView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * None of these lookups is checked. An id that is absent from the layout leaves its field null
   * with no error, so the layout has to contain all six ids.
   */
  private NewsListBinding(@NonNull View rootView) {
    this.rootView = rootView;
    refreshLayout = rootView.findViewById(R.id.refresh_layout);
    loadingView = rootView.findViewById(R.id.loading_view);
    loadingAnimView = rootView.findViewById(R.id.loading_anim_view);
    emptyView = rootView.findViewById(R.id.emptyDataIvViewNewsListFragment);
    tipView = rootView.findViewById(R.id.tip_view);
    recyclerView = rootView.findViewById(R.id.recycler_view);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsListBinding bind(@NonNull View rootView) {
    return new NewsListBinding(rootView);
  }

  /** The layout's data variable: the layout binds nothing to it. */
  public void setPresenter(NewsPresenter presenter) {
  }
}
