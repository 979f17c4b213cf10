/*
 * View holder for the main screen's layout. The private constructor looks up each named view under
 * the root once and stores it in a final field. bind is the only way to get an instance.
 */
package app.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.booster.R;
import com.app.booster.view.BottomBar;

/** The views of activity_main (the main screen), found once by id; DataBindingUtil makes it. */
public final class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final View bannerLayout;

  @NonNull
  public final BottomBar bottomBar;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final View myDeviceStatus;

  @NonNull
  public final View settingBtn;

  @NonNull
  public final View feedbackBtn;

  @NonNull
  public final View aboutBtn;

  private ActivityMainBinding(@NonNull View rootView) {
    // Passes no binding component and zero observed fields to ViewDataBinding, so this binding
    // tracks no data and only holds views.
    super(null, rootView, 0);
    bannerLayout = rootView.findViewById(R.id.banner_layout);
    bottomBar = rootView.findViewById(R.id.bottom_bar);
    drawerLayout = rootView.findViewById(R.id.drawer_layout);
    viewPager = rootView.findViewById(R.id.view_pager);
    myDeviceStatus = rootView.findViewById(R.id.my_device_status);
    settingBtn = rootView.findViewById(R.id.setting_btn);
    feedbackBtn = rootView.findViewById(R.id.feedback_btn);
    aboutBtn = rootView.findViewById(R.id.about_btn);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each call builds a fresh binding and repeats all eight lookups; nothing is cached per root
    // view.
    return new ActivityMainBinding(rootView);
  }
}
