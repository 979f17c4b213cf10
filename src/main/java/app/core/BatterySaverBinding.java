/*
 * Binds the battery saver screen's layout to typed fields. inflate builds the layout with no
 * parent, and bind looks up each required child by id in a fixed order and stops at the first one
 * missing. The title bar is an included layout that gets its own BoostTitleBarBinding from its
 * root view. bind casts the layout's root to RelativeLayout, and any missing view ends in a
 * NullPointerException that names its resource.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;

/**
 * Holds the inflated root and one final reference per required view, all set once in the
 * constructor, so a binding exists only when every view was found.
 */
public final class BatterySaverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;
  @NonNull
  public final BoostTitleBarBinding titleBar;
  @NonNull
  public final LottieAnimationView scanAnimation;
  @NonNull
  public final LottieAnimationView detectAnimation;
  @NonNull
  public final LottieAnimationView cleanAnimation;
  @NonNull
  public final ImageView appIcon1;
  @NonNull
  public final ImageView appIcon2;
  @NonNull
  public final ImageView appIcon3;
  @NonNull
  public final ImageView appIcon4;
  @NonNull
  public final ImageView appIcon5;
  @NonNull
  public final TextView countText;
  @NonNull
  public final FrameLayout resultLayout;

  /**
   * Private, so only bind creates an instance, and only after all of its lookups succeed.
   */
  private BatterySaverBinding(@NonNull RelativeLayout rootView, @NonNull BoostTitleBarBinding titleBar, @NonNull LottieAnimationView scanAnimation, @NonNull LottieAnimationView detectAnimation, @NonNull LottieAnimationView cleanAnimation, @NonNull ImageView appIcon1, @NonNull ImageView appIcon2, @NonNull ImageView appIcon3, @NonNull ImageView appIcon4, @NonNull ImageView appIcon5, @NonNull TextView countText, @NonNull FrameLayout resultLayout) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.scanAnimation = scanAnimation;
    this.detectAnimation = detectAnimation;
    this.cleanAnimation = cleanAnimation;
    this.appIcon1 = appIcon1;
    this.appIcon2 = appIcon2;
    this.appIcon3 = appIcon3;
    this.appIcon4 = appIcon4;
    this.appIcon5 = appIcon5;
    this.countText = countText;
    this.resultLayout = resultLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatterySaverBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent and attachToRoot false mean the root is not added anywhere and gets no
    // layout params from a parent; the caller attaches getRoot itself, for example with
    // setContentView.
    return bind(inflater.inflate(R.layout.activity_battery_saver, null, false));
  }

  @NonNull
  private static BatterySaverBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to one shared error path. id always holds
    // the id looked up last, so the error names exactly the view that was not found.
    missingId: {
      id = R.id.title_bar;
      View titleBarRoot = rootView.findViewById(id);
      if (titleBarRoot == null) {
        break missingId;
      }
      // The included title bar is checked for its own children here; BoostTitleBarBinding.bind
      // throws by itself if its back button or title text is missing.
      BoostTitleBarBinding titleBar = BoostTitleBarBinding.bind(titleBarRoot);
      id = R.id.scan_animation;
      LottieAnimationView scanAnimation = rootView.findViewById(id);
      if (scanAnimation == null) {
        break missingId;
      }
      id = R.id.detect_animation;
      LottieAnimationView detectAnimation = rootView.findViewById(id);
      if (detectAnimation == null) {
        break missingId;
      }
      id = R.id.clean_animation;
      LottieAnimationView cleanAnimation = rootView.findViewById(id);
      if (cleanAnimation == null) {
        break missingId;
      }
      id = R.id.app_icon_1;
      ImageView appIcon1 = rootView.findViewById(id);
      if (appIcon1 == null) {
        break missingId;
      }
      id = R.id.app_icon_2;
      ImageView appIcon2 = rootView.findViewById(id);
      if (appIcon2 == null) {
        break missingId;
      }
      id = R.id.app_icon_3;
      ImageView appIcon3 = rootView.findViewById(id);
      if (appIcon3 == null) {
        break missingId;
      }
      id = R.id.app_icon_4;
      ImageView appIcon4 = rootView.findViewById(id);
      if (appIcon4 == null) {
        break missingId;
      }
      id = R.id.app_icon_5;
      ImageView appIcon5 = rootView.findViewById(id);
      if (appIcon5 == null) {
        break missingId;
      }
      id = R.id.count_text;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }
      id = R.id.result_layout;
      FrameLayout resultLayout = rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }
      // The cast throws ClassCastException when the layout's root is not a RelativeLayout.
      return new BatterySaverBinding((RelativeLayout) rootView, titleBar, scanAnimation, detectAnimation, cleanAnimation, appIcon1, appIcon2, appIcon3, appIcon4, appIcon5, countText, resultLayout);
    }
    // Only reached through a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
