/*
 * Inflates or wraps the clean tab's layout and looks up each of its views by id once, in the
 * constructor, so callers reach them as final fields. inflate() inflates fragment_clean and hands
 * the result to bind(). bind() is the only way to build a binding, because the constructor is
 * private. getRoot() returns the view that bind received.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;
import com.app.booster.view.CleanAnimView;

/** The views of fragment_clean (the clean tab), found once by id. */
public final class FragmentCleanBinding implements ViewBinding {
  /**
   * The view given to bind(). Every field below is found in it or among its descendants.
   */
  @NonNull
  private final View rootView;

  /**
   * Each field is final, so adding a view means declaring it here and assigning it in the
   * constructor.
   */
  @NonNull
  public final View statusBarSpace;

  @NonNull
  public final ImageView drawerMenu;

  /**
   * Typed as CleanAnimView, so cav_anim in the layout must be that class or a subclass, or binding
   * throws ClassCastException.
   */
  @NonNull
  public final CleanAnimView cavAnim;

  @NonNull
  public final View cleanButtonBg;

  @NonNull
  public final TextView btnClean;

  @NonNull
  public final ImageView permissionTips;

  @NonNull
  public final View permissionBubbleIcon;

  @NonNull
  public final TextView permissionBubbleText;

  /**
   * Entry containers are typed as plain View, so the layout may change their class; only their id
   * must stay the same.
   */
  @NonNull
  public final View llPhoneBoost;

  @NonNull
  public final View llPhoneCool;

  @NonNull
  public final ImageView ivPhoneCool;

  @NonNull
  public final TextView tvPhoneCool;

  @NonNull
  public final TextView temperatureBubble;

  @NonNull
  public final View llBatterySaver;

  @NonNull
  public final ImageView ivBatterySaver;

  @NonNull
  public final TextView tvBatterySaver;

  @NonNull
  public final View batterySaverBadge;

  @NonNull
  public final View llVirusKill;

  @NonNull
  public final ImageView ivVirusKill;

  @NonNull
  public final TextView tvVirusKill;

  /**
   * virusRiskBadge and notificationCountBadge are TextViews that can carry text. batterySaverBadge
   * and appLockBadge are plain Views.
   */
  @NonNull
  public final TextView virusRiskBadge;

  @NonNull
  public final View llNotificationClean;

  @NonNull
  public final ImageView ivNotificationClean;

  @NonNull
  public final TextView tvNotificationClean;

  @NonNull
  public final TextView notificationCountBadge;

  @NonNull
  public final View notificationAccessWarning;

  @NonNull
  public final View llNetworkDetect;

  @NonNull
  public final View llImageSimilar;

  @NonNull
  public final View llImageRecovery;

  @NonNull
  public final View clAppLock;

  @NonNull
  public final View appLockBadge;

  @NonNull
  public final View clAppsManager;

  @NonNull
  public final View clWechatClean;

  @NonNull
  public final View clShortVideoClean;

  /**
   * The layout must contain every id below, because findViewById returns null for a missing id and
   * this constructor stores that null unchecked.
   */
  private FragmentCleanBinding(@NonNull View rootView) {
    this.rootView = rootView;
    statusBarSpace = rootView.findViewById(R.id.status_bar_space);
    drawerMenu = rootView.findViewById(R.id.drawer_menu);
    cavAnim = rootView.findViewById(R.id.cav_anim);
    cleanButtonBg = rootView.findViewById(R.id.clean_button_bg);
    btnClean = rootView.findViewById(R.id.btn_clean);
    permissionTips = rootView.findViewById(R.id.permission_tips);
    permissionBubbleIcon = rootView.findViewById(R.id.permission_bubble_icon);
    permissionBubbleText = rootView.findViewById(R.id.permission_bubble_text);
    llPhoneBoost = rootView.findViewById(R.id.ll_phone_boost);
    llPhoneCool = rootView.findViewById(R.id.ll_phone_cool);
    ivPhoneCool = rootView.findViewById(R.id.iv_phone_cool);
    tvPhoneCool = rootView.findViewById(R.id.tv_phone_cool);
    temperatureBubble = rootView.findViewById(R.id.temperature_bubble);
    llBatterySaver = rootView.findViewById(R.id.ll_battery_saver);
    ivBatterySaver = rootView.findViewById(R.id.iv_battery_saver);
    tvBatterySaver = rootView.findViewById(R.id.tv_battery_saver);
    batterySaverBadge = rootView.findViewById(R.id.battery_saver_badge);
    llVirusKill = rootView.findViewById(R.id.ll_virus_kill);
    ivVirusKill = rootView.findViewById(R.id.iv_virus_kill);
    tvVirusKill = rootView.findViewById(R.id.tv_virus_kill);
    virusRiskBadge = rootView.findViewById(R.id.virus_risk_badge);
    llNotificationClean = rootView.findViewById(R.id.ll_notification_clean);
    ivNotificationClean = rootView.findViewById(R.id.iv_notification_clean);
    tvNotificationClean = rootView.findViewById(R.id.tv_notification_clean);
    notificationCountBadge = rootView.findViewById(R.id.notification_count_badge);
    notificationAccessWarning = rootView.findViewById(R.id.notification_access_warning);
    llNetworkDetect = rootView.findViewById(R.id.ll_network_detect);
    llImageSimilar = rootView.findViewById(R.id.ll_image_similar);
    llImageRecovery = rootView.findViewById(R.id.ll_image_recovery);
    clAppLock = rootView.findViewById(R.id.cl_app_lock);
    appLockBadge = rootView.findViewById(R.id.app_lock_badge);
    clAppsManager = rootView.findViewById(R.id.cl_apps_manager);
    clWechatClean = rootView.findViewById(R.id.cl_wechat_clean);
    clShortVideoClean = rootView.findViewById(R.id.cl_short_video_clean);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, LayoutInflater attaches the views and returns the parent itself,
   * so bind searches the parent and getRoot returns it.
   */
  @NonNull
  public static FragmentCleanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return bind(inflater.inflate(R.layout.fragment_clean, parent, attachToParent));
  }

  /**
   * Use this for a view inflated elsewhere. It must be fragment_clean's root or contain its views.
   */
  @NonNull
  public static FragmentCleanBinding bind(@NonNull View rootView) {
    return new FragmentCleanBinding(rootView);
  }
}
