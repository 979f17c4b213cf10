/*
 * Holds the views of the activity_mem_boost layout, looked up once by id so that a screen can
 * reach them as fields. inflate builds the layout with no parent and hands its root to bind. bind
 * finds each required view in a fixed order and throws on the first one that is missing. The
 * private constructor runs only after every lookup has succeeded, so each field of a built binding
 * is non-null. The title bar is an included layout and gets its own BoostTitleBarBinding.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.view.IconBurstView;

public final class MemBoostBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;
  @NonNull
  public final BoostTitleBarBinding titleBar;
  @NonNull
  public final RelativeLayout scanLayout;
  @NonNull
  public final LottieAnimationView scanAnimView;
  @NonNull
  public final TextView percentText;
  @NonNull
  public final TextView unitText;
  @NonNull
  public final RelativeLayout boostLayout;
  @NonNull
  public final LottieAnimationView boostAnimView;
  @NonNull
  public final IconBurstView iconsView;
  @NonNull
  public final TextView closeCountText;
  @NonNull
  public final FrameLayout resultLayout;

  /**
   * Only bind calls this, after all ten lookups have succeeded; the arguments follow the order of
   * the fields.
   */
  private MemBoostBinding(@NonNull RelativeLayout rootView, @NonNull BoostTitleBarBinding titleBar, @NonNull RelativeLayout scanLayout, @NonNull LottieAnimationView scanAnimView, @NonNull TextView percentText, @NonNull TextView unitText, @NonNull RelativeLayout boostLayout, @NonNull LottieAnimationView boostAnimView, @NonNull IconBurstView iconsView, @NonNull TextView closeCountText, @NonNull FrameLayout resultLayout) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.scanLayout = scanLayout;
    this.scanAnimView = scanAnimView;
    this.percentText = percentText;
    this.unitText = unitText;
    this.boostLayout = boostLayout;
    this.boostAnimView = boostAnimView;
    this.iconsView = iconsView;
    this.closeCountText = closeCountText;
    this.resultLayout = resultLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemBoostBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with a null parent and attachToRoot false, so its root is attached
    // nowhere and gets no layout params from a parent. The caller has to attach getRoot() itself,
    // for example as the activity's content view.
    return bind(inflater.inflate(R.layout.activity_mem_boost, null, false));
  }

  @NonNull
  private static MemBoostBinding bind(@NonNull View rootView) {
    // This holds the id currently being looked up, so that after a break it names the view that
    // was missing.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below. The return is
    // reached only when every one of the ten views was found.
    missingId: {
      id = R.id.title_bar;
      View titleBarRoot = rootView.findViewById(id);
      if (titleBarRoot == null) {
        break missingId;
      }
      // The included title bar's root is passed to BoostTitleBarBinding.bind, and the binding that
      // call returns is stored in titleBar.
      BoostTitleBarBinding titleBar = BoostTitleBarBinding.bind(titleBarRoot);
      id = R.id.scan_layout;
      RelativeLayout scanLayout = rootView.findViewById(id);
      if (scanLayout == null) {
        break missingId;
      }
      id = R.id.scan_anim_view;
      LottieAnimationView scanAnimView = rootView.findViewById(id);
      if (scanAnimView == null) {
        break missingId;
      }
      id = R.id.usage_percent;
      TextView percentText = rootView.findViewById(id);
      if (percentText == null) {
        break missingId;
      }
      id = R.id.unit;
      TextView unitText = rootView.findViewById(id);
      if (unitText == null) {
        break missingId;
      }
      id = R.id.boost_layout;
      RelativeLayout boostLayout = rootView.findViewById(id);
      if (boostLayout == null) {
        break missingId;
      }
      id = R.id.boost_anim_view;
      LottieAnimationView boostAnimView = rootView.findViewById(id);
      if (boostAnimView == null) {
        break missingId;
      }
      id = R.id.icons_view;
      IconBurstView iconsView = rootView.findViewById(id);
      if (iconsView == null) {
        break missingId;
      }
      id = R.id.close_count_text;
      TextView closeCountText = rootView.findViewById(id);
      if (closeCountText == null) {
        break missingId;
      }
      id = R.id.result_layout;
      FrameLayout resultLayout = rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a RelativeLayout; any other root type would
      // throw ClassCastException here.
      return new MemBoostBinding((RelativeLayout) rootView, titleBar, scanLayout, scanAnimView, percentText, unitText, boostLayout, boostAnimView, iconsView, closeCountText, resultLayout);
    }
    // getResourceName gives the full name of the missing id, in the form package:id/name, so the
    // message points at the entry in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
