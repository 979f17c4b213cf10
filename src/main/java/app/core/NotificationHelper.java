/*
 * Builds and posts the app's status-bar notifications, and keeps a process-wide map of captured
 * StatusBarNotification objects under hash keys. Each show method fills a RemoteViews layout, puts
 * the real destination Intent as an extra inside an Intent for SplashActivity, and wraps that in a
 * PendingIntent with its own request code. It then creates the channel on Android 8.0+ and posts
 * with a string tag plus an int id. buildBoostNotification instead returns an unposted ongoing
 * builder whose buttons open feature screens or start FlashLightService. The map methods all share
 * one ConcurrentHashMap, so any thread may call them.
 */
package app.core;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Dimension;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.app.booster.R;
import com.app.booster.ui.BatterySaverActivity;
import com.app.booster.ui.CleanActivity;
import com.app.booster.ui.CpuCoolActivity;
import com.app.booster.ui.MainActivity;
import com.app.booster.ui.MemBoostActivity;
import com.app.booster.ui.PingFuncActivity;
import com.app.booster.ui.wifi.security.SecurityScanActivity;
import com.app.booster.ui.SplashActivity;
import com.app.booster.ui.wifi.detect.WifiDetectActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.service.FlashLightService;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every member is static, so the class is used without instances.
 */
public class NotificationHelper {


    /**
     * Request codes for PendingIntents. Every outer Intent here targets SplashActivity and differs
     * only in extras, which Intent.filterEquals ignores. With FLAG_UPDATE_CURRENT, two
     * PendingIntents sharing a code would collapse into one, and the later extras would overwrite
     * the earlier. Each clickable target therefore needs its own code.
     */
    private static final int CPU_GUARD_REQUEST_CODE_LOW = 5000;
    private static final int NOTIFICATION_CLICK_REQUEST_CODE = 5001;
    private static final int MEM_REQUEST_CODE_LOW = 5002;
    //通知点击清理
    private static final int CLEAN_REQUEST_CODE_LOW = 5003;
    //cpu冷却
    private static final int CPU_COOL_REQUEST_CODE = 5004;
    //省电
    private static final int BATTERY_REQUEST_CODE = 5005;
    private static final int UNUSED_REQUEST_CODE = 5006;
    //网络
    private static final int NETWORK_REQUEST_CODE = 5007;
    //小视频
    private static final int TINY_VIDEO_REQUEST_CODE = 5008;
    /**
     * Codes 5009 to 5012 serve the pop-up show methods, apart from the 5000-range codes used by
     * the persistent boost notification, so refreshing one never rewrites the other's click
     * target.
     */
    private static final int CPU_GUARD_REQUEST_CODE = 5009;
    private static final int NOTIFICATION_CLEAN_REQUEST_CODE = 5010;
    private static final int MEM_BOOST_REQUEST_CODE = 5011;
    private static final int CLEAN_REQUEST_CODE = 5012;

    /**
     * Wifi and ping buttons of the boost notification; a new button needs a fresh unused code
     * here.
     */
    private static final int WIFI_REQUEST_CODE = 5013;
    private static final int PING_REQUEST_CODE = 5014;

    /**
     * Starting value of notificationIdCounter.
     */
    public static final int NOTIFICATION_ID_CLEAN_BASE = 100;
    /**
     * 每个通知有一个唯一的id，如果我们需要根据该id进行操作，例如更新通知或取消前景服务，
     * 我们必须参考当初用于创建它的唯一通知id。
     */
    public static final int NOTIFICATION_ID = 10086;
    /**
     * NOTIFICATION_ID is shared by the CPU guard, clean and memory boost pop-ups; they stay
     * separate because each is posted with a different tag.
     */
    public static final int NOTIFICATION_ID_SECONDARY = 10087;
    /**
     * Posted together with a string-resource tag; NotificationManager identifies a notification by
     * the (tag, id) pair, so updating or cancelling it needs both.
     */
    public static final int NOTIFICATION_ID_CLEAN_NOTIFICATIONS = 10088;
    public static final int NOTIFICATION_ID_TINY_VIDEO = 10089;

    /**
     * extra key
     */
    public static final String EXTRA_KEY = StringDecoder.decode("");
    //系统通知服务名，同时作为 EXTRA_KEY 对应的值
    public static final String NOTIFICATION_SERVICE_NAME = StringDecoder.decode("");
    public static final String PRIMARY_CHANNEL_ID_UNUSED = StringDecoder.decode("");
    /**
     * Channel shared by the boost, CPU guard, clean, memory boost and hidden-notification
     * notifications; each of them calls createNotificationChannel with this id before posting.
     */
    static final String CHANNEL_ID = StringDecoder.decode("");
    /**
     * Separate channel so tiny-video notifications can be switched off by the user without
     * affecting the others.
     */
    static final String TINY_VIDEO_CHANNEL_ID = StringDecoder.decode("");
    static final String CHANNEL_NAME = StringDecoder.decode("");
    static final String TINY_VIDEO_CHANNEL_NAME = StringDecoder.decode("");

    /**
     * 隐藏通知数量广播的action
     */
    public static final String HIDDEN_NOTIFICATION_ACTION = StringDecoder.decode("");

    /**
     * 清理action
     */
    public static final String CLEAN_ACTION_SUFFIX = StringDecoder.decode("");

    /**
     * cpu降温
     */
    public static final String CPU_GUARD_ACTION_SUFFIX = StringDecoder.decode("");

    /**
     * Suffixes are appended to the package name to form the action of the inner MainActivity
     * Intent, letting MainActivity tell which notification opened it.
     */
    public static final String MEM_BOOST_ACTION_SUFFIX = StringDecoder.decode("");
    public static final String HIDDEN_NOTIFICATION_ACTION_SUFFIX = StringDecoder.decode("");
    public static final String MAIN_ACTION_SUFFIX = StringDecoder.decode("");

    /**
     * Used as the full action, without the package-name prefix the suffixes get.
     */
    public static final String TINY_VIDEO_ACTION = StringDecoder.decode("");

    private static final String UNUSED_ACTION_SUFFIX = StringDecoder.decode("");

    private static final String TAG = NotificationHelper.class.getSimpleName();
    /**
     * Starts at NOTIFICATION_ID_CLEAN_BASE (100); public and mutable, so all callers read and
     * change one shared value.
     */
    public static int notificationIdCounter = NOTIFICATION_ID_CLEAN_BASE;
    // 记录当前活动通知的map
    private static final ConcurrentHashMap<String, StatusBarNotification> activeNotifications = new ConcurrentHashMap<>();


    /**
     * Returns true only when an entry existed and was removed. A null or empty key returns false
     * without touching the map, which also keeps a null key away from ConcurrentHashMap, since it
     * rejects nulls.
     */
    public static boolean removeNotification(String key) {
        if (TextUtils.isEmpty(key)) return false;
        return activeNotifications.remove(key) == null ? false : true;
    }

    /**
     * Empties only the in-memory map; notifications already shown by the system are not cancelled
     * here.
     */
    public static void clearNotifications() {
        activeNotifications.clear();
    }

    /**
     * 生成包名、通知标题、通知内容的Hash值作为唯一标识符
     */
    public static String buildNotificationKey(String packageName, String title, String text, long time) {
        // The four fields are joined in a fixed order and then hashed, so changing the order or
        // separator changes every key. Because the post time is included, identical text posted by
        // one app at two times yields two keys.
        return StringHasher.hashString(TextUtils.join(StringDecoder.decode(""), new String[]{packageName, title, text, String.valueOf(time)}));
    }

    @Nullable
    public static StatusBarNotification getNotification(String key) {
        // An empty key or a missing entry both give null, so callers cannot tell them apart.
        if (TextUtils.isEmpty(key)) return null;
        return activeNotifications.get(key);
    }


    /**
     * Silently ignores an empty key or a null notification; an existing key is overwritten by the
     * newer notification.
     */
    public static void putNotification(String key, StatusBarNotification sbn) {
        if (!TextUtils.isEmpty(key) && sbn != null) {
            activeNotifications.put(key, sbn);
        }
    }

    /**
     * Returns the builder without posting it, so the caller must build and post it. The
     * notification is ongoing and not auto-cancelled. Calling this also sets up and refreshes
     * channels through NotificationChannelManager and creates CHANNEL_ID on Android 8.0+.
     */
    public static NotificationCompat.Builder buildBoostNotification(Context context) {
        // 指定要显示在通知栏中的远程视图的布局
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.boost_notification_layout);

        //满足配置条件时用小视频入口替换省电入口
        List<String> keySet = PlacementConfigs.getConfigKeys().getKeyList();
        // The short-video and battery entries share one slot: exactly one is VISIBLE. Short video
        // is chosen only when shouldUseOrganConfig() is false, the placement config is enabled,
        // and its key list contains the required key. Any other case, such as an empty list, falls
        // back to battery.
        if (!BoostApplication.shouldUseOrganConfig() && PlacementConfigs.getConfigKeys().isEnabled() && !keySet.isEmpty() && keySet.contains(StringDecoder.decode("")))
        {
            remoteViews.setViewVisibility(R.id.boost_notification_battery_page, View.GONE);
            remoteViews.setViewVisibility(R.id.boost_notification_short_video, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.boost_notification_short_video, View.GONE);
            remoteViews.setViewVisibility(R.id.boost_notification_battery_page, View.VISIBLE);
        }

        // setup runs before refresh, which receives the current notification setting from
        // BoostSettings.
        NotificationChannelManager.setup(context);
        NotificationChannelManager.refresh(context, BoostSettings.getInstance().getNotificationSetting());

        // 手电筒开关状态图标
        if(AppPrefs.getInstance().isMuted()){
            // The icon follows AppPrefs.isMuted(): true shows flashlight_on and false shows
            // flashlight_off. Since the flag is read only here, the icon changes only when this
            // builder is rebuilt and reposted.
            remoteViews.setImageViewResource(R.id.boost_notification_flashlight_page_image, R.drawable.flashlight_on);
        }else{
            remoteViews.setImageViewResource(R.id.boost_notification_flashlight_page_image, R.drawable.flashlight_off);
        }
        Bitmap boostImageBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(boostImageBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        ActivityManager am = ((ActivityManager) context.getSystemService(StringDecoder.decode("")));
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        int normalColor = context.getResources().getColor(R.color.notification_boost_img_green);

        am.getMemoryInfo(outInfo);

        // 查询本应用中匹配该action和category的Activity
        Intent startAnyIntent = new Intent();
        startAnyIntent.setAction(StringDecoder.decode(""));
        startAnyIntent.addCategory(StringDecoder.decode(""));
        startAnyIntent.setPackage(context.getPackageName());
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(startAnyIntent, 0);
        ResolveInfo resolveinfo = null;
        // Takes just the first matching activity: the loop breaks after one element. An empty
        // result leaves resolveinfo null.
        for (Iterator<ResolveInfo> iter = resolveInfoList.iterator(); iter.hasNext(); ) {
            resolveinfo = iter.next();
            break;
        }

        String packageName = context.getPackageName();
        String className = "";
        // With no match, packageName keeps the app's own package and className stays empty.
        if (resolveinfo != null) {
            packageName = resolveinfo.activityInfo.packageName;
            className = resolveinfo.activityInfo.name;
        }

        //点击通知主体时进入主界面
        Intent mainSplash = new Intent(context, SplashActivity.class);
        // MainActivity's Intent travels as a Parcelable extra on the SplashActivity Intent, so a
        // tap launches SplashActivity, which receives the destination Intent to act on.
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setAction(context.getPackageName() + MAIN_ACTION_SUFFIX);
        mainSplash.putExtra(StringDecoder.decode(""), mainIntent);
        // Request code 5000 is for the notification body. FLAG_UPDATE_CURRENT makes a rebuilt
        // notification replace the extras of the existing PendingIntent instead of keeping stale
        // ones.
        PendingIntent contentIntent = PendingIntent.getActivity(context, CPU_GUARD_REQUEST_CODE_LOW, mainSplash, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent shortVideoIntent = new Intent(context, SplashActivity.class);
        Intent shortVideoIntentActivity = new Intent(context, MainActivity.class);
        shortVideoIntentActivity.setAction(context.getPackageName() + MAIN_ACTION_SUFFIX);
        shortVideoIntent.putExtra(StringDecoder.decode(""), shortVideoIntentActivity);
        // Same destination as the body, but code 5001 keeps this button's PendingIntent distinct
        // from the body's.
        remoteViews.setOnClickPendingIntent(R.id.boost_notification_short_video, PendingIntent.getActivity(context, NOTIFICATION_CLICK_REQUEST_CODE, shortVideoIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        //指定内存加速界面的入口
        Intent intentMem = new Intent(context, SplashActivity.class);
        Intent memIntent = new Intent(context, MemBoostActivity.class);
        intentMem.putExtra(StringDecoder.decode(""), memIntent);
        // Memory, clean, CPU and battery buttons repeat the pattern: inner feature-activity
        // Intent, outer SplashActivity Intent, and a PendingIntent with a dedicated request code.
        remoteViews.setOnClickPendingIntent(R.id.boost_notification_boost_page, PendingIntent.getActivity(context, MEM_REQUEST_CODE_LOW, intentMem, PendingIntent.FLAG_UPDATE_CURRENT));

        //指定垃圾清理界面的入口
        Intent intentClean = new Intent(context, SplashActivity.class);
        Intent cleanIntent = new Intent(context, CleanActivity.class);
        intentClean.putExtra(StringDecoder.decode(""), cleanIntent);
        remoteViews.setOnClickPendingIntent(R.id.boost_notification_clean_page, PendingIntent.getActivity(context, CLEAN_REQUEST_CODE_LOW, intentClean, PendingIntent.FLAG_UPDATE_CURRENT));

        //指定cpu降温界面的入口
        Intent intentCpu = new Intent(context, SplashActivity.class);
        Intent cpuIntent = new Intent(context, CpuCoolActivity.class);

        intentCpu.putExtra(StringDecoder.decode(""), cpuIntent);
        remoteViews.setOnClickPendingIntent(R.id.boost_notification_cpucool_page, PendingIntent.getActivity(context, CPU_COOL_REQUEST_CODE, intentCpu, PendingIntent.FLAG_UPDATE_CURRENT));

        //指定省电界面的入口
        Intent intentPower = new Intent(context, SplashActivity.class);
        Intent powerIntent = new Intent(context, BatterySaverActivity.class);
        intentPower.putExtra(StringDecoder.decode(""), powerIntent);
        // The click target is set even when the battery slot is GONE, so switching slots through
        // the config needs no rewiring.
        remoteViews.setOnClickPendingIntent(R.id.boost_notification_battery_page, PendingIntent.getActivity(context, BATTERY_REQUEST_CODE, intentPower, PendingIntent.FLAG_UPDATE_CURRENT));
        //-----服务相关-------
        Intent remoteIntent = new Intent(context, FlashLightService.class);
        // A tap starts FlashLightService instead of opening a screen. Service and activity
        // PendingIntents are distinct by type, so code 0 does not clash with the activity codes.
        PendingIntent intentRemote = PendingIntent.getService(
                context, 0, remoteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.boost_notification_flashlight_page, intentRemote);
        //---------------
        //进入安全扫描的入口
        Intent intentSecurity = new Intent(context, SplashActivity.class);
        Intent securityIntent = new Intent(context, SecurityScanActivity.class);
        Rect rect = new Rect(0,0,90,90);
        // A fixed 90x90 Rect at the origin is passed to SecurityScanActivity as an extra.
        securityIntent.putExtra(StringDecoder.decode(""), rect);

        intentSecurity.putExtra(StringDecoder.decode(""), securityIntent);
        remoteViews.setOnClickPendingIntent(R.id.boost_otification_network, PendingIntent.getActivity(context, NETWORK_REQUEST_CODE, intentSecurity, PendingIntent.FLAG_UPDATE_CURRENT));

        // 点击跳转wifi检测
        Intent wifiSplash = new Intent(context, SplashActivity.class);
        Intent wifiIntent = new Intent(context, WifiDetectActivity.class);
        wifiSplash.putExtra(StringDecoder.decode(""), wifiIntent);
        remoteViews.setOnClickPendingIntent(R.id.boost_notification_self_wifi, PendingIntent.getActivity(context, WIFI_REQUEST_CODE, wifiSplash, PendingIntent.FLAG_UPDATE_CURRENT));

        // 点击跳转ping检测
        Intent pingSplash = new Intent(context, SplashActivity.class);
        Intent pingIntent = new Intent(context, PingFuncActivity.class);
        pingSplash.putExtra(StringDecoder.decode(""), pingIntent);
        remoteViews.setOnClickPendingIntent(R.id.boost_notification_ping_wifi, PendingIntent.getActivity(context, PING_REQUEST_CODE, pingSplash, PendingIntent.FLAG_UPDATE_CURRENT));

        //-----------------
        int priority=NotificationCompat.PRIORITY_MAX;
        // VISIBILITY_SECRET hides the notification completely on the lock screen. Ongoing with
        // auto-cancel off keeps it from being swiped away or dismissed by a tap. PRIORITY_MAX
        // governs only devices before Android 8.0; newer ones use the channel importance.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setContent(remoteViews)
                .setContentIntent(contentIntent)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)//（仅限Android 5.0+）设置此显示在设备的锁定屏幕中时的可见详细信息     1-在所有锁定屏幕上显示此通知的完整内容。   0-在安全锁定屏幕上隐藏此通知的敏感或私人信息。  -1-完全不显示此通知。
                .setAutoCancel(false)
                .setOngoing(true)
                .setPriority(priority);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE_NAME);
        // On 8.0+ a notification whose channel does not exist is not shown, so the channel is
        // created before the builder is used. Creating an existing id again leaves its importance
        // as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上 通知适配
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        return builder;
    }

    /**
     * Posts a dismissible pop-up with title, content and a temperature number and unit. The button
     * and the body share one PendingIntent. Calling again replaces the previous notification,
     * because the tag and id are the same.
     */
    public static void showCpuGuardNotification(Context context,String title,String content,String cpuTempNum,String cpuTempUnit){
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.cpu_guard_notification);
        remoteViews.setTextViewText(R.id.cpu_notification_title_des, title);
        remoteViews.setTextViewText(R.id.cpu_notification_content_des, content);
        remoteViews.setTextViewText(R.id.cpu_notification_temp_num, cpuTempNum);
        remoteViews.setTextViewText(R.id.cpu_notification_temp_unit, cpuTempUnit);

        Intent intentAppLock = new Intent(context, SplashActivity.class);
        Intent intentAppLockActivity = new Intent(context, MainActivity.class);
        intentAppLockActivity.setAction(context.getPackageName() + CPU_GUARD_ACTION_SUFFIX);
        //存入标识，表示从通知进入
        intentAppLockActivity.putExtra(EXTRA_KEY, NOTIFICATION_SERVICE_NAME);
        // Same nesting as the boost notification, with the extra flag set on the inner Intent so
        // MainActivity sees a notification entry.
        intentAppLock.putExtra(StringDecoder.decode(""), intentAppLockActivity);

        // Code 5009 keeps this PendingIntent apart from the clean (5012) and memory boost (5011)
        // ones, which share the same outer target.
        PendingIntent contentIntent = PendingIntent.getActivity(context, CPU_GUARD_REQUEST_CODE, intentAppLock, PendingIntent.FLAG_UPDATE_CURRENT);
        //用于处理点击自定义视图中某些View组件的事件
         remoteViews.setOnClickPendingIntent(R.id.cpu_notification_btn, contentIntent);
        int priority=NotificationCompat.PRIORITY_MAX;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.cpu_notification_small_icon) // 设置状态栏显示的小图标
                .setContentTitle(title) // 设置标题
                .setAutoCancel(true)
                .setContent(remoteViews)
                .setContentIntent(contentIntent)
                .setPriority(priority);
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE_NAME);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        Notification notification = mBuilder.build();
        // The id 10086 is shared with the clean and memory boost pop-ups; the notify_bar_cool tag
        // keeps this one separate from them.
        manager.notify(context.getString(R.string.notify_bar_cool),NOTIFICATION_ID, notification);
    }

    /**
     * Same shape as the CPU guard pop-up, with a different layout, action suffix, icon and tag.
     */
    public static void showCleanNotification(Context context,String title,String content,String cpuTempNum,String cpuTempUnit){
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
        remoteViews.setTextViewText(R.id.cpu_notification_title_des, title);
        remoteViews.setTextViewText(R.id.cpu_notification_content_des, content);
        if (cpuTempNum!=null){
            // Shrinks the number text by length: 3 to 4 characters use 16sp, 5 or more use 12sp,
            // and 0 to 2 keep the layout's size. For example, "85" keeps its size, "100" gets 16sp
            // and "1.2GB" gets 12sp. A null value skips resizing.
            if (cpuTempNum.length()>2&&cpuTempNum.length()<5){
                remoteViews.setTextViewTextSize(R.id.cpu_notification_temp_num, Dimension.SP,16);
            }else if (cpuTempNum.length()>=5){
                remoteViews.setTextViewTextSize(R.id.cpu_notification_temp_num, Dimension.SP,12);
            }
        }
        remoteViews.setTextViewText(R.id.cpu_notification_temp_num, cpuTempNum);
        remoteViews.setTextViewText(R.id.cpu_notification_temp_unit, cpuTempUnit);

        Intent intentAppLock = new Intent(context, SplashActivity.class);
        Intent intentAppLockActivity = new Intent(context, MainActivity.class);
        intentAppLockActivity.setAction(context.getPackageName() + CLEAN_ACTION_SUFFIX);
        //存入标识，表示从通知进入
        intentAppLockActivity.putExtra(EXTRA_KEY, NOTIFICATION_SERVICE_NAME);
        intentAppLock.putExtra(StringDecoder.decode(""), intentAppLockActivity);
        // Code 5012 is distinct from the other pop-ups.
        PendingIntent contentIntent = PendingIntent.getActivity(context, CLEAN_REQUEST_CODE, intentAppLock, PendingIntent.FLAG_UPDATE_CURRENT);
        //用于处理点击自定义视图中某些View组件的事件
         remoteViews.setOnClickPendingIntent(R.id.cpu_notification_btn, contentIntent);
        int priority=NotificationCompat.PRIORITY_MAX;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.qingchu) // 设置状态栏显示的小图标
                .setContentTitle(title) // 设置标题
                .setAutoCancel(true)
                .setContent(remoteViews)
                .setContentIntent(contentIntent)
                .setPriority(priority);
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE_NAME);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        Notification notification = mBuilder.build();
        // The tag notify_bar_clean plus NOTIFICATION_ID identify this notification for later
        // updates or cancellation.
        manager.notify(context.getString(R.string.notify_bar_clean),NOTIFICATION_ID, notification);
    }

    public static void  showMemBoostNotification(Context context,String title,String content,String cpuTempNum,String cpuTempUnit){
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.mem_notification_layout);
        remoteViews.setTextViewText(R.id.cpu_notification_title_des, title);
        // Here cpuTempNum fills the description view, while content fills the number view and is
        // the value the length rule below measures.
        remoteViews.setTextViewText(R.id.cpu_notification_content_des, cpuTempNum);
        if (content!=null){
            // The same size rule as the clean notification: 3 to 4 characters give 16sp, 5 or more
            // give 12sp.
            if (content.length()>2&&content.length()<5){
                remoteViews.setTextViewTextSize(R.id.cpu_notification_temp_num, Dimension.SP,16);
            }else if (content.length()>=5){
                remoteViews.setTextViewTextSize(R.id.cpu_notification_temp_num, Dimension.SP,12);
            }
        }
        remoteViews.setTextViewText(R.id.cpu_notification_temp_num, content);
        remoteViews.setTextViewText(R.id.cpu_notification_temp_unit, cpuTempUnit);

        Intent intentAppLock = new Intent(context, SplashActivity.class);
        Intent intentAppLockActivity = new Intent(context, MainActivity.class);
        intentAppLockActivity.setAction(context.getPackageName() + MEM_BOOST_ACTION_SUFFIX);
        //存入标识，表示从通知进入
        intentAppLockActivity.putExtra(EXTRA_KEY, NOTIFICATION_SERVICE_NAME);
        intentAppLock.putExtra(StringDecoder.decode(""), intentAppLockActivity);
        PendingIntent contentIntent = PendingIntent.getActivity(context, MEM_BOOST_REQUEST_CODE, intentAppLock, PendingIntent.FLAG_UPDATE_CURRENT);
        //用于处理点击自定义视图中某些View组件的事件
         remoteViews.setOnClickPendingIntent(R.id.cpu_notification_btn, contentIntent);
        int priority=NotificationCompat.PRIORITY_MAX;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.mem_notification_small_icon) // 设置状态栏显示的小图标
                .setContentTitle(title) // 设置标题
                .setAutoCancel(true)
                .setContent(remoteViews)
                .setContentIntent(contentIntent)
                .setPriority(priority);
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE_NAME);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        Notification notification = mBuilder.build();
        // Reposting with the notify_bar_mem_boost tag replaces the previous memory boost
        // notification only.
        manager.notify(context.getString(R.string.notify_bar_mem_boost),NOTIFICATION_ID, notification);

    }


    /**
     * Shows an ongoing notification with the hidden-item count and up to seven app icons, and
     * broadcasts the count. If any icon's package lookup throws NameNotFoundException, the whole
     * method stops: no broadcast is sent and nothing is posted.
     */
    public static void showHiddenNotificationsNotification(Context context) {
        try {
            // 指定要显示在隐藏通知中的远程视图的布局
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
            List hiddenNotifications = HiddenNotificationStore.getInstance(context).getItems();
            String notificationsCount = context.getResources().getString(R.string.hidden_notifications);
            String title;
            String buttonText;
            final int appCategoryCount;

            // Scanning runs synchronously on the calling thread each time this notification is
            // shown.
            AppScanner.scan(context);
            List<AppGroup> groupedProcesses = AppScanner.getGroupedProcesses(context);
            appCategoryCount = groupedProcesses.size();
            final PackageManager packageManager = context.getPackageManager();

            // 没有应用时隐藏图标区域
            if (appCategoryCount == 0) {

                // With zero groups, the title comes from no_notifications regardless of how many
                // hidden items the store holds, and the icon row is hidden.
                title = context.getResources().getString(R.string.no_notifications);
                buttonText = context.getResources().getString(R.string.enter);
                remoteViews.setViewVisibility(R.id.notification_icon_layout, View.GONE);

            } else {
                // The count is passed as a String, so the hidden_notifications resource must use a
                // string placeholder such as %s. A %d placeholder would throw
                // IllegalFormatConversionException. Example: 3 stored items give format(resource,
                // "3").
                String format = String.format(notificationsCount, hiddenNotifications.size() + "");
                title = format;
                buttonText = context.getResources().getString(R.string.remove);
                if (appCategoryCount > 0) {
                    // Slot n shows the icon of group n-1, for up to seven slots. With 3 groups,
                    // slots 1 to 3 are set and slots 4 to 8 keep the layout's own visibility.
                    PackageInfo packageInfo = packageManager.getPackageInfo(groupedProcesses.get(0).getPackageName(), 0);
                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    remoteViews.setViewVisibility(R.id.app_icon_1, View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.app_icon_1, AppScanner.drawableToBitmap(icon));
                }

                if (appCategoryCount > 1) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(groupedProcesses.get(1).getPackageName(), 0);
                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    remoteViews.setViewVisibility(R.id.app_icon_2, View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.app_icon_2, AppScanner.drawableToBitmap(icon));
                }
                if (appCategoryCount > 2) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(groupedProcesses.get(2).getPackageName(), 0);
                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    remoteViews.setViewVisibility(R.id.app_icon_3, View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.app_icon_3, AppScanner.drawableToBitmap(icon));
                }
                if (appCategoryCount > 3) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(groupedProcesses.get(3).getPackageName(), 0);
                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    remoteViews.setViewVisibility(R.id.app_icon_4, View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.app_icon_4, AppScanner.drawableToBitmap(icon));
                }
                if (appCategoryCount > 4) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(groupedProcesses.get(4).getPackageName(), 0);
                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    remoteViews.setViewVisibility(R.id.app_icon_5, View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.app_icon_5, AppScanner.drawableToBitmap(icon));
                }
                if (appCategoryCount > 5) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(groupedProcesses.get(5).getPackageName(), 0);
                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    remoteViews.setViewVisibility(R.id.app_icon_6, View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.app_icon_6, AppScanner.drawableToBitmap(icon));
                }
                if (appCategoryCount > 6) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(groupedProcesses.get(6).getPackageName(), 0);
                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    remoteViews.setViewVisibility(R.id.app_icon_7, View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.app_icon_7, AppScanner.drawableToBitmap(icon));
                }
                // More than seven groups only reveals the eighth slot; no icon is loaded for it
                // here, so it shows whatever the layout defines.
                if (appCategoryCount > 7) {
                    remoteViews.setViewVisibility(R.id.app_icon_8, View.VISIBLE);
                }
            }

            remoteViews.setTextViewText(R.id.notification_title, title);
            //广播数据
            Intent intent = new Intent(HIDDEN_NOTIFICATION_ACTION);
            intent.putExtra(StringDecoder.decode(""), hiddenNotifications.size());//通知数
            context.sendBroadcast(intent);
            Intent intentNotificationWeb = new Intent(context, SplashActivity.class);
            Intent webIntent = new Intent(context, MainActivity.class);
            webIntent.setAction(context.getPackageName() + HIDDEN_NOTIFICATION_ACTION_SUFFIX);
            intentNotificationWeb.putExtra(StringDecoder.decode(""), webIntent);
            PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_CLEAN_REQUEST_CODE, intentNotificationWeb, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setTextViewText(R.id.action_button, buttonText);
            // The button and the notification body share one PendingIntent with code 5010.
            remoteViews.setOnClickPendingIntent(R.id.action_button, contentIntent);
            int priority = NotificationCompat.PRIORITY_MAX;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.notice_clean_icon)
                    .setContentTitle(title)
                    .setAutoCancel(false)
                    .setContent(remoteViews)
                    .setContentIntent(contentIntent)
                    .setOngoing(true)
                    .setPriority(priority);
            builder.setOngoing(true);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE_NAME);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            Notification notification = builder.build();
            // Ongoing and not auto-cancelled, so it stays until cancelled with this same tag and
            // NOTIFICATION_ID_CLEAN_NOTIFICATIONS.
            notificationManager.notify(context.getString(R.string.notify_bar_notification_clean),NOTIFICATION_ID_CLEAN_NOTIFICATIONS, notification);
        } catch (PackageManager.NameNotFoundException e) {
            // Only the stack trace is printed; the caller gets no signal that nothing was shown.
            e.printStackTrace();
        }
    }

    /**
     * 展示小视频通知
     */
    public static void showTinyVideoNotification(Context context,String title,String info) {
         // 指定要显示在通知中的远程视图的布局
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.tiny_video_notification_layout);
        // Both texts are shown as given; a null value ends up as empty text in the view.
        remoteViews.setTextViewText(R.id.tx_title, title);
        remoteViews.setTextViewText(R.id.tx_info, info);
        // 点击跳转tiny页面
        //指定小视频界面
        Intent intentForVideo = new Intent(context, SplashActivity.class);
        Intent intentForVideoActivity = new Intent(context, MainActivity.class);
        // The action is used as-is, without the package-name prefix the other notifications add.
        intentForVideoActivity.setAction(TINY_VIDEO_ACTION);
        intentForVideo.putExtra(StringDecoder.decode(""), intentForVideoActivity);

        // Only the whole notification is clickable here; no view inside the layout gets its own
        // click target.
        PendingIntent contentIntent = PendingIntent.getActivity(context, TINY_VIDEO_REQUEST_CODE, intentForVideo, PendingIntent.FLAG_UPDATE_CURRENT);
        int priority = NotificationCompat.PRIORITY_MAX;
        // Uses its own channel, is not ongoing, and cancels itself when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, TINY_VIDEO_CHANNEL_ID)
                .setSmallIcon(R.drawable.notify_ting_video)
                .setAutoCancel(true)
                .setContent(remoteViews)
                .setContentIntent(contentIntent)
                .setOngoing(false)
                .setPriority(priority);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE_NAME);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(TINY_VIDEO_CHANNEL_ID, TINY_VIDEO_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = builder.build();
        // The notify_bar_tiny_video tag with NOTIFICATION_ID_TINY_VIDEO lets a new call replace
        // the previous tiny-video notification.
        notificationManager.notify(context.getString(R.string.notify_bar_tiny_video),NOTIFICATION_ID_TINY_VIDEO, notification);
    }

}
