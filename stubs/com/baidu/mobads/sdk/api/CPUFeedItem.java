// Stand-in for the Baidu mobads content-feed SDK's item (not served by any registry): one item of a feed
// page read from JSON. A click opens the item's "url"; the first impression requests its "impressionUrl".
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class CPUFeedItem implements IBasicCPUData {
    private final Context context;
    private final JSONObject json;
    private boolean impressed;

    public CPUFeedItem(Context context, JSONObject json) {
        this.context = context;
        this.json = json;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    @Override
    public String getType() {
        return json.optString("type");
    }

    @Override
    public String getTitle() {
        return json.optString("title");
    }

    @Override
    public String getAuthor() {
        return json.optString("author");
    }

    @Override
    public String getBrandName() {
        return json.optString("brandName");
    }

    @Override
    public String getUpdateTime() {
        return json.optString("updateTime");
    }

    @Override
    public int getDuration() {
        return json.optInt("duration");
    }

    @Override
    public int getPlayCounts() {
        return json.optInt("playCounts");
    }

    @Override
    public String getThumbUrl() {
        return json.optString("thumbUrl");
    }

    @Override
    public List<String> getImageUrls() {
        return strings(json.optJSONArray("imageUrls"));
    }

    @Override
    public List<String> getSmallImageUrls() {
        return strings(json.optJSONArray("smallImageUrls"));
    }

    @Override
    public String getAdLogoUrl() {
        return json.optString("adLogoUrl");
    }

    @Override
    public void handleClick(View view) {
        String url = json.optString("url");
        if (!url.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onImpression(View view) {
        String url = json.optString("impressionUrl");
        if (impressed || url.isEmpty()) {
            return;
        }
        impressed = true;
        CPUFeedLoader.CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
