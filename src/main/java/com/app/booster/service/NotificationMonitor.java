/*
 * Notification listener that, when notification cleaning is enabled, removes clearable
 * notifications of other launchable apps from the status bar and keeps a record of them. For each
 * posted notification it applies several skip checks, then takes title and text from the extras.
 * If both are empty, it tries the RemoteViews actions read by reflection, then inflates the
 * notification's layout and collects its TextViews. A notification that passes is cancelled,
 * cached in NotificationHelper and saved in HiddenNotificationStore. A JSON summary is then added
 * to AppPrefs' hidden items, ACTION_NOTIFICATION_POSTED is broadcast within the app, and the app's
 * summary notification is refreshed.
 */
package com.app.booster.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.core.AppPrefs;
import app.core.CrashReporter;
import app.core.HiddenNotificationStore;
import app.core.NotificationHelper;
import app.core.StringDecoder;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class NotificationMonitor extends NotificationListenerService {
    /**
     * Action of the broadcast sent, limited to this app's package, after each notification is
     * hidden.
     */
    public static final String ACTION_NOTIFICATION_POSTED = StringDecoder.decode("");

    private static final String TAG = NotificationMonitor.class.getSimpleName();

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationPosted(sbn, rankingMap);
        try {
            Set<String> blacklist = AppPrefs.getInstance().getNotificationWhiteList();
            String packageName = sbn.getPackageName();

            // Checks run in order, and each returns early: cleaning disabled, package in the set
            // from getNotificationWhiteList, this app itself, one more package matched by name,
            // and notifications the user cannot clear.
            if (!AppPrefs.getInstance().isNotificationCleanEnabled()) return;
            if (blacklist.contains(packageName)) return;
            if (packageName.equals(getPackageName())) return;
            if (StringDecoder.decode("").equalsIgnoreCase(sbn.getPackageName())) {
                return;
            }
            if (!sbn.isClearable()) return;

            Notification notification = sbn.getNotification();
            CharSequence ticker = notification.tickerText;
            String category = notification.category;
            Bundle extras = notification.extras;
            // Both default to empty; only when both are empty are the fallbacks below tried.
            String title = extras.getString(StringDecoder.decode(""), "");
            String text = extras.getString(StringDecoder.decode(""), "");
            List<String> texts = new ArrayList<>();

            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
                extractRemoteTexts(notification, texts);
                try {
                    // Second fallback, used only when the reflective read found nothing: the other
                    // app's layout is inflated and walked breadth-first. Each TextView's text is
                    // collected, nested ViewGroups are queued and other views are skipped. A
                    // freshly inflated layout holds only the text set in its resources, not the
                    // values the app applied at runtime.
                    if (texts.isEmpty() && notification.contentView != null) {
                        int layoutResId = notification.contentView.getLayoutId();
                        // CONTEXT_IGNORE_SECURITY allows the other package's resources to be
                        // loaded; any failure in this fallback is reported, and processing
                        // continues with whatever texts were gathered.
                        Context packageContext = createPackageContext(notification.contentView.getPackage(), CONTEXT_IGNORE_SECURITY);
                        View layoutView = LayoutInflater.from(packageContext).inflate(layoutResId, null, false);
                        if (layoutView instanceof ViewGroup) {
                            ViewGroup containerView = (ViewGroup) layoutView;
                            LinkedList<ViewGroup> queue = new LinkedList<>();
                            queue.add(containerView);
                            while (!queue.isEmpty()) {
                                ViewGroup view = queue.poll();
                                if (view == null) break;
                                int childCount = view.getChildCount();
                                for (int i = 0; i < childCount; i++) {
                                    View child = view.getChildAt(i);
                                    if (child instanceof TextView) {
                                        CharSequence viewText = ((TextView) child).getText();
                                        if (viewText != null)
                                            texts.add(viewText.toString());
                                    } else if (child instanceof ViewGroup)
                                        queue.add((ViewGroup) child);
                                }
                            }
                        } else if (layoutView instanceof TextView) {
                            CharSequence viewText = ((TextView) layoutView).getText();
                            if (viewText != null)
                                texts.add(viewText.toString());
                        }
                    }
                } catch (Exception e) {
                    CrashReporter.getInstance().report(e);
                }

            }

            // find out title, content
            if (!texts.isEmpty()) {
                // Sorted shortest first: the shortest string becomes the text and the next one the
                // title. Example: ["Hello there", "Bob", "12:30"] sorts to ["Bob", "12:30", "Hello
                // there"], giving text "Bob" and title "12:30".
                Collections.sort(texts, NotificationMonitor::compareByLength);
                text = texts.get(0);
                if (texts.size() > 1)
                    title = texts.get(1);
            }
            // An empty title falls back to the ticker, and a notification with neither title nor
            // text is left in place.
            if (TextUtils.isEmpty(title))
                title = TextUtils.isEmpty(ticker) ? "" : ticker.toString();
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) return;

            Set<String> blacklistItems = AppPrefs.getInstance().getHiddenItems();
            // 加上消息到达的时间
            Set<String> hiddenNotificationJSONs = (Set<String>) ((HashSet<String>) blacklistItems).clone();
            // Summary of package, title, text and post time, kept as a JSON string in the
            // hidden-items set, where identical strings collapse into one entry.
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), packageName);
            json.put(StringDecoder.decode(""), title);
            json.put(StringDecoder.decode(""), text);
            json.put(StringDecoder.decode(""), sbn.getPostTime());
            if (TextUtils.isEmpty(title)) return;
            if (title.equals(StringDecoder.decode("")))
                return;
            if (TextUtils.isEmpty(text))
                text = "";

            PackageManager packageManager = getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            // Notifications from apps with no launch intent are left alone.
            if (launchIntent == null) return;

            cancelNotificationCompat(sbn);
            // The original notification is cached under a key built from package, title, text and
            // post time, so it can be found again later.
            NotificationHelper.putNotification(NotificationHelper.buildNotificationKey(packageName, title, text, sbn.getPostTime()), sbn);

            HiddenNotificationStore.getInstance(this).save(sbn.getId(), packageName, title, text, sbn.getPostTime());

            // Added only after the cancel and the store save finished without throwing.
            hiddenNotificationJSONs.add(json.toString());
            AppPrefs.getInstance().setHiddenItems(hiddenNotificationJSONs);
            Intent intent = new Intent();
            intent.setAction(ACTION_NOTIFICATION_POSTED);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            NotificationHelper.showHiddenNotificationsNotification(this);
        } catch (Exception e) {
            CrashReporter.getInstance().report(e);
        }
    }

    /**
     * Reads text out of RemoteViews through its private actions list by reflection. Each action is
     * written to a Parcel and read back as a leading int, a method name and a type int, and only
     * two name/type pairs are used. With type 10, a CharSequence read through
     * CHAR_SEQUENCE_CREATOR is trimmed and added to texts. With type 5, a long is formatted as a
     * time, for the first match only. Returns that time or null; a failure is reported and keeps
     * the texts already added.
     */
    private static String extractRemoteTexts(Notification notification, List<String> texts) {
        RemoteViews contentView = notification.contentView;
        String notificationTime = null;
        if (contentView != null && texts != null) {
            try {
                Field actionsField = contentView.getClass().getDeclaredField(StringDecoder.decode(""));
                actionsField.setAccessible(true);
                SimpleDateFormat notificationTimeAdapter = new SimpleDateFormat(StringDecoder.decode(""));

                ArrayList<Parcelable> actions = (ArrayList<Parcelable>) actionsField.get(contentView);
                for (Parcelable action : actions) {
                    // Each action gets its own Parcel, rewound to position 0 before reading and
                    // recycled afterwards.
                    Parcel parcel = Parcel.obtain();
                    action.writeToParcel(parcel, 0);
                    parcel.setDataPosition(0);
                    parcel.readInt();
                    String name = parcel.readString();
                    int type = parcel.readInt();
                    if (StringDecoder.decode("").equals(name) && type == 10) {
                        texts.add(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel).toString().trim());
                    } else if (StringDecoder.decode("").equals(name) && type == 5 && TextUtils.isEmpty(notificationTime)) {
                        notificationTime = notificationTimeAdapter.format(new Date(parcel.readLong()));
                    }
                    parcel.recycle();
                }

            } catch (RuntimeException e) {
                CrashReporter.getInstance().report(e);
            } catch (Exception e) {
                CrashReporter.getInstance().report(e);
            }

        }

        return notificationTime;
    }

    /**
     * Orders strings by ascending length, with no tie-break.
     */
    public static int compareByLength(String o1, String o2) {
        return Integer.compare(o1.length(), o2.length());
    }

    /**
     * Compatible to android api 20.
     * API 20 拥有 cancelNotification(String, String, int)，
     * 但是没有 cancelNotification(String)
     */
    @SuppressWarnings("deprecation")
    public void cancelNotificationCompat(StatusBarNotification sbn) {
        // Cancelling by key needs API 21; older releases cancel by package, tag and id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cancelNotification(sbn.getKey());
        } else {
            cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
        }
    }
}
