/*
 * Binds the title bar layout. bind takes the bar's root view, which must be a RelativeLayout,
 * looks up the back button and title text inside it, and throws a NullPointerException naming the
 * first id it cannot find. BatterySaverBinding calls bind on the bar it finds in its own layout.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.app.booster.R;

public final class BoostTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;
  @NonNull
  public final RelativeLayout titleLayout;
  @NonNull
  public final ImageView backButton;
  @NonNull
  public final TextView titleText;

  private BoostTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout titleLayout, @NonNull ImageView backButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.backButton = backButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoostTitleBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // titleLayout is the same object as rootView, so both fields point at the bar itself; any
      // other root type makes this cast throw ClassCastException.
      RelativeLayout titleLayout = (RelativeLayout) rootView;
      id = R.id.back_btn;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }
      return new BoostTitleBarBinding((RelativeLayout) rootView, titleLayout, backButton, titleText);
    }
    // Reached only through a break, when id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
