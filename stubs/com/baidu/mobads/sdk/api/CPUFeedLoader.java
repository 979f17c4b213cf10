// Stand-in for the Baidu mobads content-feed SDK's loader (not served by any registry): loads the items
// of a feed channel, page by page, as JSON from the URL of the system property booster.news.url (default
// http://localhost:8080/feed): GET <url>?channel=<id>&page=<n>
// answering {"items":[{"type":..,"title":..,"author":..,"updateTime":..,"thumbUrl":..,"imageUrls":[..],
// "smallImageUrls":[..],"url":..,"impressionUrl":..}]}. Results come on the main looper.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CPUFeedLoader {
    public interface Listener {
        void onLoaded(List<IBasicCPUData> items);

        void onError(String message);
    }

    public static final String FEED_URL_PROPERTY = "booster.news.url";
    static final OkHttpClient CLIENT = new OkHttpClient();
    private final Context context;
    private final String feedUrl;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Call call;

    public CPUFeedLoader(Context context) {
        this.context = context.getApplicationContext();
        this.feedUrl = System.getProperty(FEED_URL_PROPERTY, "http://localhost:8080/feed");
    }

    public void load(int channelId, int page, Listener listener) {
        HttpUrl base = HttpUrl.parse(feedUrl);
        if (base == null) {
            main.post(() -> listener.onError("no feed url"));
            return;
        }
        HttpUrl url = base.newBuilder().addQueryParameter("channel", String.valueOf(channelId))
                .addQueryParameter("page", String.valueOf(page)).build();
        call = CLIENT.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    main.post(() -> listener.onError(e.toString()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                List<IBasicCPUData> items = new ArrayList<>();
                String error = null;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        error = "HTTP " + response.code();
                    } else {
                        JSONArray array = new JSONObject(body.string()).getJSONArray("items");
                        for (int i = 0; i < array.length(); i++) {
                            items.add(new CPUFeedItem(context, array.getJSONObject(i)));
                        }
                    }
                } catch (Exception e) {
                    error = e.toString();
                }
                String failure = error;
                if (!call.isCanceled()) {
                    main.post(() -> {
                        if (failure != null) {
                            listener.onError(failure);
                        } else {
                            listener.onLoaded(items);
                        }
                    });
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
