/*
 * View binding for the activity_cpu_cool layout. inflate builds the view tree, and bind looks up
 * the title bar, the scan animation and the result layout, binding the title bar through its own
 * included-layout binding. If any required view is missing, bind throws, so callers get a binding
 * only when all of them are present.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;

public final class CpuCoolBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;
  @NonNull
  public final BoostTitleBarBinding titleBar;
  @NonNull
  public final LottieAnimationView scanAnimation;
  @NonNull
  public final FrameLayout resultLayout;

  private CpuCoolBinding(@NonNull RelativeLayout rootView, @NonNull BoostTitleBarBinding titleBar, @NonNull LottieAnimationView scanAnimation, @NonNull FrameLayout resultLayout) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.scanAnimation = scanAnimation;
    this.resultLayout = resultLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CpuCoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpuCoolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view itself; when attachToParent is true it is added here,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_cpu_cool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CpuCoolBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out of the block leaves the id of the view that was
    // not found.
    missingId: {
      id = R.id.title_bar;
      View titleBarRoot = rootView.findViewById(id);
      if (titleBarRoot == null) {
        break missingId;
      }
      BoostTitleBarBinding titleBar = BoostTitleBarBinding.bind(titleBarRoot);
      id = R.id.scan_animation;
      LottieAnimationView scanAnimation = rootView.findViewById(id);
      if (scanAnimation == null) {
        break missingId;
      }
      id = R.id.result_layout;
      FrameLayout resultLayout = rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }
      // The root view must be a RelativeLayout, or this cast throws.
      return new CpuCoolBinding((RelativeLayout) rootView, titleBar, scanAnimation, resultLayout);
    }
    // The exception names the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
