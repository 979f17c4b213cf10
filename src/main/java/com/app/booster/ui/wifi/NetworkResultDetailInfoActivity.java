/*
 * Shows a detailed network-test result page from values passed in the launching intent, plus
 * network facts gathered on the spot. onCreate reads the intent extras into fields.
 * bindResultViews turns them into a rating percentage, signal bars, smile icon, speed texts and
 * time estimates. loadNetworkInfo then starts two asynchronous lookups: an online-device count on
 * Wi-Fi, and the external IP from an HTTP service. The asynchronous results write into rows of the
 * already-bound layout, each row holding a tv_key and tv_value pair.
 */
package com.app.booster.ui.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.core.DataItem;
import app.core.CountItem;
import app.core.HttpRequestFactory;
import app.core.ItemListener;
import app.core.ItemLoader;
import app.core.ListItem;
import app.core.NetworkUtils;
import app.core.ScreenUtils;
import app.core.SpeedFormatter;
import app.core.SpeedTestManager;
import app.core.StringCipher;
import app.core.WifiSignalUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkResultDetailInfoActivity extends BaseActivity {

    /**
     * Speed values and units arrive as ready-made strings and are shown by concatenating value and
     * unit.
     */
    private String downloadSpeedUnit, downloadSpeedValue, uploadSpeedUnit, uploadSpeedValue;
    private int latencyMs;
    private String jitterMs, packetLossValue;
    /**
     * Numeric speeds that feed the rating, the bandwidth text and the transfer-time estimates.
     */
    private long downloadSpeedBps, uploadSpeedBps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_network_result_detail_info);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
        Intent intent = getIntent();
        // Missing numeric extras fall back to 0; missing string extras leave the fields null.
        downloadSpeedUnit = intent.getStringExtra(StringCipher.decode(""));
        downloadSpeedBps = intent.getLongExtra(StringCipher.decode(""), 0L);
        uploadSpeedBps = intent.getLongExtra(StringCipher.decode(""), 0L);
        downloadSpeedValue = intent.getStringExtra(StringCipher.decode(""));
        uploadSpeedUnit = intent.getStringExtra(StringCipher.decode(""));
        uploadSpeedValue = intent.getStringExtra(StringCipher.decode(""));
        latencyMs = intent.getIntExtra(StringCipher.decode(""), 0);
        jitterMs = intent.getStringExtra(StringCipher.decode(""));
        packetLossValue = intent.getStringExtra(StringCipher.decode(""));
        // The result views are bound first; loadNetworkInfo then fills further rows as its
        // asynchronous results come back.
        bindResultViews();

        loadNetworkInfo();
    }

    private void loadNetworkInfo() {
        // The online-device row gets its label and count only when the connection is Wi-Fi.
        if (WifiSignalUtils.getWifiType() == WifiSignalUtils.TYPE_WIFI) {
            final View onlineView = findViewById(R.id.layout_online_devices);
            TextView tvKey = onlineView.findViewById(R.id.tv_key);
            tvKey.setText(R.string.online_devices);
            final List<ListItem> items = new ArrayList<>();
            // The loader is given one CountItem built with 8, and the listener below reacts only
            // to updates of type 8, so only that item's updates reach the count row.
            items.add(new CountItem(8));
            ItemLoader itemLoader = new ItemLoader(items, new ItemListener() {
                @Override
                public void onItemLoaded(int type, DataItem item) {
                }

                @Override
                public void onLoadStarted(int type) {
                }

                @Override
                public void onLoadFinished(int type) {
                }

                @Override
                public void onItemUpdated(int type, final DataItem item) {
                    if (type == 8) {
                        // Updates may arrive off the main thread, so the view change is posted to
                        // the UI thread.
                        NetworkResultDetailInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final List value = (List) item.value;
                                TextView tvValue = onlineView.findViewById(R.id.tv_value);
                                // The item value is cast to a List and its size is shown as the
                                // device count.
                                tvValue.setText(String.valueOf(value.size()));
                            }
                        });
                    }
                }
            });
            itemLoader.start();
        }
        // Retrofit delivers enqueue callbacks on the Android main thread, so both branches touch
        // views directly.
        HttpRequestFactory.getInstance().getClient().getIpService().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    View layoutExternalIp = findViewById(R.id.layout_external_ip);
                    TextView tv = layoutExternalIp.findViewById(R.id.tv_key);
                    tv.setText(R.string.external_ip);
                    TextView tvValue = layoutExternalIp.findViewById(R.id.tv_value);
                    String ip = StringCipher.decode("");
                    // With no body the value stays at the decoded fallback; reading the body with
                    // string() consumes it and may throw IOException, in which case the exception
                    // is printed and the value text is not set.
                    if (response.body() != null) {
                        ip = response.body().string();
                    }
                    tvValue.setText(ip);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // On failure the row still gets its label and shows the decoded fallback value
                // instead of an address.
                View layoutExternalIp = findViewById(R.id.layout_external_ip);
                TextView tv = layoutExternalIp.findViewById(R.id.tv_key);
                tv.setText(R.string.external_ip);
                TextView tvValue = layoutExternalIp.findViewById(R.id.tv_value);
                tvValue.setText(StringCipher.decode(""));
            }
        });
    }

    private void bindResultViews() {
        findViewById(R.id.expandable_action_bar).findViewById(R.id.back_btn).setOnClickListener(v -> onBackClick(v));
        TextView tvTitle = findViewById(R.id.expandable_action_bar).findViewById(R.id.title_text);
        tvTitle.setText(R.string.network_detect);
        // The rating text from getSpeedTester(3) has its last character dropped, and the rest is
        // parsed as a float and truncated to an int.
        String speedText = SpeedTestManager.getInstance().getSpeedTester(3).getSpeedText(downloadSpeedBps);
        int length = speedText.length() - 1;
        if (null != speedText) {
            int topPercent = (int) Float.parseFloat(speedText
                    .substring(0, length));
            // Scale the rating up into a display percentage, capped below 100
            if (topPercent < 20) {
                topPercent = topPercent * 2;
            } else if (topPercent < 40) {
                topPercent = (int) (topPercent * 1.5f);
            } else {
                topPercent = (int) (topPercent * 1.3f);
            }
            // Worked values: 15 becomes 30, 30 becomes 45, 60 becomes 78, and 80 becomes 104,
            // which is clamped to 98.
            if (topPercent >= 100) {
                topPercent = 98;
            }
            // Exactly one bar level is made visible and resized: below 20 the sixth, 20 to 33 the
            // fifth, 34 to 49 the fourth, 50 to 64 the third, 65 to 83 the second, and 84 or more
            // the first; for example 45 lights the fourth.
            if (topPercent > 19) {
                if (topPercent < 34) {
                    findViewById(R.id.iv_fifth_level).setVisibility(View.VISIBLE);
                    resizeSignalBar(findViewById(R.id.iv_fifth_position));
                } else if (topPercent < 50) {
                    findViewById(R.id.iv_forth_level).setVisibility(View.VISIBLE);
                    resizeSignalBar(findViewById(R.id.iv_fourth_position));
                } else if (topPercent < 65) {
                    findViewById(R.id.iv_third_level).setVisibility(View.VISIBLE);
                    resizeSignalBar(findViewById(R.id.iv_third_position));
                } else if (topPercent < 84){
                    findViewById(R.id.iv_second_level).setVisibility(View.VISIBLE);
                    resizeSignalBar(findViewById(R.id.iv_second_position));
                } else {
                    findViewById(R.id.iv_first_level).setVisibility(View.VISIBLE);
                    resizeSignalBar(findViewById(R.id.iv_first_position));
                }
            } else {
                findViewById(R.id.iv_sixth_level).setVisibility(View.VISIBLE);
                resizeSignalBar(findViewById(R.id.iv_sixth_position));
            }
            updateSmileIcon(topPercent);
            TextView tvTopPercent = findViewById(R.id.tv_top_percent);
            tvTopPercent.setText(getString(R.string.percent_unit, topPercent));
        }

        TextView tvDwnSpeed = findViewById(R.id.tv_download_speed);
        // An empty or null value shows the divider placeholder instead of value plus unit.
        tvDwnSpeed.setText(TextUtils.isEmpty(downloadSpeedValue) ? getString(R.string.none_divider) : (downloadSpeedValue + downloadSpeedUnit));
        TextView tvUpSpeed = findViewById(R.id.tv_upload_speed);
        tvUpSpeed.setText(TextUtils.isEmpty(uploadSpeedValue) ? getString(R.string.none_divider) : (uploadSpeedValue + uploadSpeedUnit));
        TextView tvLatencyVal = findViewById(R.id.tv_latency_num);
        tvLatencyVal.setText(getString(R.string.time_unit_million, String.valueOf(latencyMs)));
        TextView tvJitterVal = findViewById(R.id.tv_std_dev_num);
        // Jitter goes through the same millisecond format as latency, while packet loss is shown
        // as passed in.
        tvJitterVal.setText(getString(R.string.time_unit_million, jitterMs));
        TextView tvPacketLossVal = findViewById(R.id.tv_packets_loss_num);
        tvPacketLossVal.setText(packetLossValue);

        final View layoutBandwidth = findViewById(R.id.layout_bandwidth);
        TextView tvBandwidthKey = layoutBandwidth.findViewById(R.id.tv_key);
        tvBandwidthKey.setText(R.string.bandwidth);
        TextView tvBandwidthValue = layoutBandwidth.findViewById(R.id.tv_value);
        tvBandwidthValue.setText(SpeedFormatter.formatBandwidth(downloadSpeedBps));

        final View layoutIsp = findViewById(R.id.layout_isp);
        TextView tvIspKey = layoutIsp.findViewById(R.id.tv_key);
        tvIspKey.setText(R.string.isp);
        TextView tvIspValue = layoutIsp.findViewById(R.id.tv_value);
        tvIspValue.setText(NetworkUtils.getIspName());

        final View layoutInternalIp = findViewById(R.id.layout_internal_ip);
        TextView tvInternalIpKey = layoutInternalIp.findViewById(R.id.tv_key);
        tvInternalIpKey.setText(R.string.internal_ip);
        TextView tvInternalIpValue = layoutInternalIp.findViewById(R.id.tv_value);
        tvInternalIpValue.setText(NetworkUtils.getInternalIp(NetworkResultDetailInfoActivity.this));

        final View layoutDownload1gb = findViewById(R.id.layout_download_1gb_video);
        TextView tvDownload1gbKey = layoutDownload1gb.findViewById(R.id.tv_key);
        tvDownload1gbKey.setText(R.string.download_1gb_video);
        TextView tvDownload1gbValue = layoutDownload1gb.findViewById(R.id.tv_value);
        // Transfer-time estimates: 1 unit at the download speed and 5 units at the upload speed,
        // each formatted with a decoded pattern.
        String timeEstimate = SpeedFormatter.estimateTime(1L, downloadSpeedBps, StringCipher.decode(""));
        tvDownload1gbValue.setText(timeEstimate);

        final View layoutSend5mbFile = findViewById(R.id.layout_send_5mb_file);
        TextView tvSend5mbFileKey = layoutSend5mbFile.findViewById(R.id.tv_key);
        tvSend5mbFileKey.setText(R.string.send_5mb_file);
        TextView tvSend5mbFileValue = layoutSend5mbFile.findViewById(R.id.tv_value);
        tvSend5mbFileValue.setText(SpeedFormatter.estimateTime(5L, uploadSpeedBps, StringCipher.decode("")));

        final View layoutSignalStrength = findViewById(R.id.layout_signal_strength);
        TextView tvSignalStrengthKey = layoutSignalStrength.findViewById(R.id.tv_key);
        tvSignalStrengthKey.setText(R.string.signal_strength);
        TextView tvSignalStrengthValue = layoutSignalStrength.findViewById(R.id.tv_value);
        tvSignalStrengthValue.setText(NetworkUtils.getSignalStrengthText());

        final View layoutChannelInterference = findViewById(R.id.layout_channel_interference);
        TextView tvChannelInterferenceKey = layoutChannelInterference.findViewById(R.id.tv_key);
        tvChannelInterferenceKey.setText(R.string.channel_interference);
        TextView tvChannelInterferenceValue = layoutChannelInterference.findViewById(R.id.tv_value);
        // The interference figure is shown as its plain string form.
        tvChannelInterferenceValue.setText(String.valueOf(WifiSignalUtils.getChannelInterference()));
    }

    /**
     * The toolbar back button finishes directly, without the result code that onBackPressed sets.
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * The three checks cover disjoint ranges: below 40 the lower face, 40 to 79 the middle face,
     * 80 and above the smile face.
     */
    private void updateSmileIcon(int topPercent) {
        ImageView ivSmileIcon = findViewById(R.id.iv_smile);
        if (topPercent < 40) {
            ivSmileIcon.setBackgroundResource(R.drawable.ic_lower_face);
        }
        if (topPercent >= 40 && topPercent < 80) {
            ivSmileIcon.setBackgroundResource(R.drawable.ic_middle_face);
        }
        if (topPercent >= 80) {
            ivSmileIcon.setBackgroundResource(R.drawable.ic_smile_face);
        }
    }

    /**
     * Enlarges the chosen bar marker to 39 by 7 dp, converted to pixels for this screen.
     */
    private void resizeSignalBar(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ScreenUtils.dpToPx(this,7f);
        layoutParams.width = ScreenUtils.dpToPx(this,39f);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onBackPressed() {
        // Result code 39321 is set before finishing so the launching activity receives it in its
        // result callback.
        setResult(39321);
        finish();
    }
}
