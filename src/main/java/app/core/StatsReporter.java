/*
 * Records analytics events on the device, uploads them in batches and measures how long the app is
 * in use. The static report methods wrap one or two string fields in a JSONObject and pass it,
 * with a url or event name, to the shared instance's postJson. postJson hands the data to
 * CallbackHub.saveEvent and then calls syncIfDue. syncIfDue triggers CallbackHub.upload at most
 * once per two-hour window, tracked through the session start in AppPrefs. tick runs on a Handler
 * every five minutes, adds usage minutes in AppPrefs and stores the total once thirty minutes have
 * passed since the stored install time.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.booster.app.BoostApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {

    /**
     * Every name, key and url below comes from StringDecoder.decode when the class is initialised,
     * so the values exist only at run time; the report methods refer to them by field name.
     */
    private static final String TAG = StringDecoder.decode("");
    private static final String TICK_LOG_TAG = StringDecoder.decode("");
    public static final String EVENT_SAVE = StringDecoder.decode("");
    public static final String KEY_LOGIN = StringDecoder.decode("");
    public static final String STRING_05 = StringDecoder.decode("");
    public static final String STRING_06 = StringDecoder.decode("");
    public static final String STRING_07 = StringDecoder.decode("");
    public static final String STRING_08 = StringDecoder.decode("");
    public static final String STRING_09 = StringDecoder.decode("");
    public static final String STRING_10 = StringDecoder.decode("");
    public static final String LOGIN_REPORT = StringDecoder.decode("");
    public static final String STRING_12 = StringDecoder.decode("");
    public static final String STRING_13 = StringDecoder.decode("");
    public static final String STRING_14 = StringDecoder.decode("");
    public static final String STRING_15 = StringDecoder.decode("");
    public static final String STRING_16 = StringDecoder.decode("");
    public static final String STRING_17 = StringDecoder.decode("");
    public static final String STRING_18 = StringDecoder.decode("");
    public static final String STRING_19 = StringDecoder.decode("");
    public static final String STRING_20 = StringDecoder.decode("");
    public static final String STRING_21 = StringDecoder.decode("");
    public static final String STRING_22 = StringDecoder.decode("");
    public static final String STRING_23 = StringDecoder.decode("");
    public static final String STRING_24 = StringDecoder.decode("");
    public static final String STRING_25 = StringDecoder.decode("");
    public static final String STRING_26 = StringDecoder.decode("");
    public static final String STRING_27 = StringDecoder.decode("");
    public static final String STRING_28 = StringDecoder.decode("");
    public static final String STRING_29 = StringDecoder.decode("");
    public static final String STRING_30 = StringDecoder.decode("");
    public static final String STRING_31 = StringDecoder.decode("");
    public static final String STRING_32 = StringDecoder.decode("");
    public static final String STRING_33 = StringDecoder.decode("");
    public static final String STRING_34 = StringDecoder.decode("");
    public static final String STRING_35 = StringDecoder.decode("");
    public static final String STRING_36 = StringDecoder.decode("");
    public static final String STRING_37 = StringDecoder.decode("");
    public static final String STRING_38 = StringDecoder.decode("");
    public static final String STRING_39 = StringDecoder.decode("");
    public static final String STRING_40 = StringDecoder.decode("");
    public static final String STRING_41 = StringDecoder.decode("");
    public static final String STRING_42 = StringDecoder.decode("");
    public static final String STRING_43 = StringDecoder.decode("");
    public static final String STRING_44 = StringDecoder.decode("");
    public static final String STRING_45 = StringDecoder.decode("");
    public static final String STRING_46 = StringDecoder.decode("");
    public static final String KEY_EVENT_NAME = StringDecoder.decode("");
    public static final String STRING_48 = StringDecoder.decode("");
    public static final String STRING_49 = StringDecoder.decode("");
    public static final String STRING_50 = StringDecoder.decode("");
    public static final String STRING_51 = StringDecoder.decode("");
    public static final String STRING_52 = StringDecoder.decode("");
    public static final String STRING_53 = StringDecoder.decode("");
    public static final String STRING_54 = StringDecoder.decode("");
    public static final String STRING_55 = StringDecoder.decode("");
    public static final String STRING_56 = StringDecoder.decode("");
    public static final String STRING_57 = StringDecoder.decode("");
    public static final String STRING_58 = StringDecoder.decode("");
    public static final String STRING_59 = StringDecoder.decode("");
    public static final String KEY_VALUE = StringDecoder.decode("");
    public static final String PAGE_REPORT = StringDecoder.decode("");
    public static final String KEY_NAME = StringDecoder.decode("");
    public static final String STRING_63 = StringDecoder.decode("");
    public static final String STRING_64 = StringDecoder.decode("");
    public static final String STRING_65 = StringDecoder.decode("");
    public static final String STRING_66 = StringDecoder.decode("");
    public static final String STRING_67 = StringDecoder.decode("");
    public static final String STRING_68 = StringDecoder.decode("");
    public static final String STRING_69 = StringDecoder.decode("");
    public static final String STRING_70 = StringDecoder.decode("");
    public static final String STRING_71 = StringDecoder.decode("");
    public static final String STRING_72 = StringDecoder.decode("");
    public static final String STRING_73 = StringDecoder.decode("");
    public static final String STRING_74 = StringDecoder.decode("");
    public static final String STRING_75 = StringDecoder.decode("");
    public static final String STRING_76 = StringDecoder.decode("");
    public static final String STRING_77 = StringDecoder.decode("");
    public static final String STRING_78 = StringDecoder.decode("");
    public static final String STRING_79 = StringDecoder.decode("");
    public static final String STRING_80 = StringDecoder.decode("");
    public static final String STRING_81 = StringDecoder.decode("");
    public static final String STRING_82 = StringDecoder.decode("");
    public static final String STRING_83 = StringDecoder.decode("");
    public static final String STRING_84 = StringDecoder.decode("");
    public static final String STRING_85 = StringDecoder.decode("");
    public static final String STRING_86 = StringDecoder.decode("");
    public static final String STRING_87 = StringDecoder.decode("");
    public static final String STRING_88 = StringDecoder.decode("");
    public static final String STRING_89 = StringDecoder.decode("");
    public static final String STRING_90 = StringDecoder.decode("");
    public static final String STRING_91 = StringDecoder.decode("");
    public static final String EVENT_REPORT = StringDecoder.decode("");
    public static final String STRING_93 = StringDecoder.decode("");
    public static final String STRING_94 = StringDecoder.decode("");
    public static final String STRING_95 = StringDecoder.decode("");
    public static final String KEY_PAIR_VALUE = StringDecoder.decode("");
    public static final String PAIR_REPORT = StringDecoder.decode("");
    public static final String STRING_98 = StringDecoder.decode("");
    public static final String STRING_99 = StringDecoder.decode("");
    public static final String STRING_100 = StringDecoder.decode("");
    public static final String STRING_101 = StringDecoder.decode("");
    public static final String STRING_102 = StringDecoder.decode("");
    public static final String STRING_103 = StringDecoder.decode("");
    public static final String STRING_104 = StringDecoder.decode("");
    /**
     * Literal url names for reportActive and reportShow, the two reports whose payload is just a
     * timestamp.
     */
    public static final String ACTIVE_REPORT = "active";
    public static final String SHOW_REPORT = "show";
    /**
     * Base unit for every minute conversion in syncIfDue and tick; integer division by it
     * truncates, so 119,999 ms counts as one minute.
     */
    public static final long ONE_MINUTE_MS = 60000L;
    /**
     * Used twice in tick: as the delay before the next tick and, divided by ONE_MINUTE_MS, as the
     * 5-minute cap on a counted gap.
     */
    public static final long FIVE_MINUTES_MS = 300000L;


    /**
     * Message code the timer handler reacts to; any other what value is ignored.
     */
    public static final int MSG_TICK = 0;

    private static final boolean DEBUG = false;

    /**
     * Single shared reporter, created lazily by getInstance and never replaced.
     */
    private static StatsReporter instance;

    /**
     * Creates the instance under the class lock on the first call; later calls return it and
     * ignore their context, so the first caller fixes appContext. The first call must happen on a
     * thread with a Looper, because the Handler field is built then.
     */
    public static StatsReporter getInstance(Context context) {
        synchronized (StatsReporter.class) {
            if (instance == null) {
                instance = new StatsReporter(context);
            }
        }
        return instance;
    }

    /**
     * Application context taken in the constructor, so the reporter holds no Activity; it is
     * passed to every CallbackHub call.
     */
    private Context appContext;
    public static final int TYPE_TIMER = 2;
    /**
     * Built with the Looper of the thread that constructs the reporter, so tick runs on that
     * thread. Returning false lets the Handler's own handleMessage run too, which does nothing by
     * default.
     */
    private Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TICK:
                    tick();
                    break;
            }
            return false;
        }
    });

    private StatsReporter(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Posts to EVENT_REPORT with the name under KEY_EVENT_NAME. A JSONException is swallowed, so
     * the event is still saved, possibly with empty params. It uses the BoostApplication instance
     * rather than a passed context, so it can be called from anywhere once the application exists.
     */
    public static void reportEvent(final String eventName) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_EVENT_NAME, eventName);
        } catch (JSONException ignored) {
        }
        StatsReporter.getInstance(BoostApplication.getInstance())
                .postJson(EVENT_REPORT, params);
    }

    /**
     * Same pattern as reportEvent, but the name goes under KEY_NAME and the url is PAGE_REPORT.
     */
    public static void reportPage(final String pageName) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_NAME, pageName);
        } catch (JSONException ignored) {
        }
        StatsReporter.getInstance(BoostApplication.getInstance())
                .postJson(PAGE_REPORT, params);
    }

    /**
     * Posts to the same PAGE_REPORT url under the same KEY_NAME as reportPage, so the stored
     * record has the same shape.
     */
    public static void reportAction(final String actionName) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_NAME, actionName);
        } catch (JSONException ignored) {
        }
        StatsReporter.getInstance(BoostApplication.getInstance())
                .postJson(PAGE_REPORT, params);
    }

    /**
     * Sends the uid under KEY_LOGIN to LOGIN_REPORT, with the same swallowed-exception handling as
     * the other report methods.
     */
    public static void reportLogin(String uid) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_LOGIN, uid);
        } catch (JSONException ignored) {
        }
        StatsReporter.getInstance(BoostApplication.getInstance())
                .postJson(LOGIN_REPORT, params);
    }

    /**
     * Stores two fields; if the first put throws, the second is skipped and the record is posted
     * with at most one field.
     */
    public static void reportPair(String eventName, String type) {

        JSONObject params = new JSONObject();
        try {
            params.put(KEY_NAME, eventName);
            params.put(KEY_PAIR_VALUE, type);
        } catch (JSONException ignored) {

        }
        StatsReporter.getInstance(BoostApplication.getInstance())
                .postJson(PAIR_REPORT, params);
    }

    /**
     * Here eventName becomes the url itself and is not put into the params; only value is stored,
     * under KEY_VALUE.
     */
    public static void reportValue(String eventName, String value) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_VALUE, value);
        } catch (JSONException ignored) {
        }
        StatsReporter.getInstance(BoostApplication.getInstance())
                .postJson(eventName, params);
    }

    /**
     * Saves an ACTIVE_REPORT record holding the current time; like every post, it may also start a
     * batch upload.
     */
    public void reportActive() {
        postJson(ACTIVE_REPORT, timeParams());
    }

    public void reportShow() {
        postJson(SHOW_REPORT, timeParams());
    }

    /**
     * Builds a fresh object whose KEY_VALUE is the wall-clock time in milliseconds as a decimal
     * string, not a number.
     */
    private static JSONObject timeParams() {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_VALUE, String.valueOf(System.currentTimeMillis()));
        } catch (JSONException ignored) {
        }
        return params;
    }

    // 2 小时触发一次定时上传
    public void syncIfDue() {
        // Whole hours since the stored session start come from integer division by 3,600,000 ms:
        // 7,199,999 ms gives 1 and no upload, while 7,200,000 ms gives 2 and uploads. A session
        // start in the future gives a negative count and never uploads.
        long now = System.currentTimeMillis();
        long elapsed = now - AppPrefs.getInstance().getSessionStart();
        long hours = elapsed / (60 * ONE_MINUTE_MS);
        if (hours >= 2) {
            // The window is reset before uploading, so calls in the next two hours skip the upload
            // even if this one fails.
            AppPrefs.getInstance().markSessionStart();
            CallbackHub.upload(appContext);
        }
    }

    /**
     * Saves first, then checks the window, so the value is recorded whether or not an upload
     * follows.
     */
    public void storeValue(String key, String value) {
        CallbackHub.saveValue(appContext, key, value);
        syncIfDue();
    }

    /**
     * Every report in this class ends here: the JSON is saved through CallbackHub.saveEvent under
     * url, and then syncIfDue may upload.
     */
    public void postJson(String url, JSONObject posted) {
        CallbackHub.saveEvent(appContext, url, posted);
        syncIfDue();
    }

    /**
     * Delegates to CallbackHub.flush without touching the two-hour window.
     */
    public void flush() {
        CallbackHub.flush(appContext);
    }


    /**
     * Runs the five-minute usage timer and reschedules itself at the end, so one call starts a
     * chain; each extra call from outside starts another chain that also runs every five minutes.
     */
    public void tick() {
        long time = System.currentTimeMillis();
        // Compares now with the stored install time, which this method rewrites, so a new day is
        // detected against the last reset rather than a fixed moment.
        boolean isToday = TimeUtils.isSameDay(time, AppPrefs.getInstallTime());
        Logger.log(TICK_LOG_TAG, StringDecoder.decode("") + isToday);
        if (isToday) {
            // The first-open time is set to now at the end of every same-day tick, so onMs is the
            // gap since the previous tick.
            long onMs = time - AppPrefs.getFirstOpenTime();
            long onMin = onMs / ONE_MINUTE_MS;
            Logger.log(TICK_LOG_TAG, StringDecoder.decode("") + onMs);
            Logger.log(TICK_LOG_TAG, StringDecoder.decode(""));
            Logger.log(TICK_LOG_TAG, StringDecoder.decode("") + onMin);

            // Only gaps up to 5 minutes are counted: a 5-minute gap adds 5 to the usage total,
            // while a 6-minute gap adds nothing.
            if (onMin <= FIVE_MINUTES_MS / ONE_MINUTE_MS) {
                long collectMin = AppPrefs.getUseMinutes();
                AppPrefs.setUseMinutes(collectMin + onMin);
                Logger.log(TICK_LOG_TAG, StringDecoder.decode("") + AppPrefs.getUseMinutes());

                AppPrefs.getInstance();
                long realTime = time - AppPrefs.getInstallTime();

                // Minutes since the start of the window; once this reaches 30, the total is stored
                // and the window restarts from now.
                long realMin = realTime / ONE_MINUTE_MS;

                Logger.log(TICK_LOG_TAG, StringDecoder.decode("") + realMin);

                if (realMin >= 30) {
                    // The flag is set before anything is sent, so this block runs at most once
                    // while the flag stays set, even if a later step throws.
                    if (!AppPrefs.isPromoShown()) {

                        AppPrefs.markPromoShown();
                        // Sends the device id twice through MobclickAgent and twice through
                        // postJson, each under its own event name; the postJson calls can also
                        // trigger the upload in syncIfDue.
                        Map<String, String> map = new HashMap<>();
                        map.put(StringDecoder.decode(""), CallbackHub.getDeviceId(BoostApplication
                                .getInstance()));
                        MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), map);
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

                        try {
                            JSONObject param = new JSONObject();
                            param.put(StringDecoder.decode(""), CallbackHub.getDeviceId(BoostApplication.getInstance()));
                            StatsReporter.getInstance(BoostApplication.getInstance()).postJson(StringDecoder.decode(""), param);
                        } catch (JSONException ignored) {

                        }

                        Map<String, String> mapLogin = new HashMap<>();
                        mapLogin.put(StringDecoder.decode(""), CallbackHub.getDeviceId(BoostApplication
                                .getInstance()));

                        MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), mapLogin);
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

                        try {
                            JSONObject p = new JSONObject();
                            p.put(StringDecoder.decode(""), CallbackHub.getDeviceId(BoostApplication.getInstance()));
                            StatsReporter.getInstance(BoostApplication.getInstance()).postJson(StringDecoder.decode(""), p);
                        } catch (JSONException ignored) {
                        }
                    }
                    Logger.log(TICK_LOG_TAG, StringDecoder.decode("") + AppPrefs.getUseMinutes());
                    // Saves the running usage total as a string under EVENT_SAVE; the total is not
                    // reset here, only on a new day.
                    StatsReporter.getInstance(BoostApplication.getInstance()).storeValue(EVENT_SAVE, "" + AppPrefs.getUseMinutes());
                    Logger.log(TICK_LOG_TAG, StringDecoder.decode("") + AppPrefs.getUseMinutes());

                    //安装时间，每次大于 30 分钟则更新
                    AppPrefs.setInstallTime(time);
                }
            }

            //每次记录第一次使用时间
            AppPrefs.setFirstOpenTime(time);
        } else {
            // A different day resets the usage total to 0 and starts both the window and the gap
            // measurement from now.
            AppPrefs.setUseMinutes(0);
            AppPrefs.setInstallTime(time);
            AppPrefs.setFirstOpenTime(time);
        }

        // Reschedules only after all the work above, so an exception earlier in tick stops the
        // chain.
        timerHandler.sendEmptyMessageDelayed(MSG_TICK, FIVE_MINUTES_MS);
    }
}
