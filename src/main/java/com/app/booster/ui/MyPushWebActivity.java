/*
 * Shows a web page whose title and url come from intent extras set by startWebViewActivity.
 * onCreate builds a WebView on the application context, configures it and adds it to a container.
 * onResume reads the url from the current intent and loads it only when the network is up;
 * otherwise it swaps the container for an error image. onNewIntent replaces the intent so the next
 * resume loads the new url. The back key walks WebView history first, and leaving restarts
 * MainActivity in a cleared task.
 */
package com.app.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;

import app.core.Logger;
import app.core.NetworkUtils;
import app.core.StringDecoder;

import java.io.File;

public class MyPushWebActivity extends BaseActivity {

    private static final String TAG = StringDecoder.decode("");
    private static final String TITLE_KEY = StringDecoder.decode("");
    private static final String URL_KEY = StringDecoder.decode("");

    private WebView webView;
    private String pageUrl; // 网页URL地址
    private TextView titleView; // 标题文本视图
    /**
     * errorView and webContainer are always toggled together, one VISIBLE and the other GONE.
     */
    private ImageView errorView;
    private FrameLayout webContainer;

    /**
     * Enables zoom, wide viewport, JavaScript and default caching. DOM storage, database and app
     * cache are turned on only when getCacheDir returns a directory. setSupportMultipleWindows is
     * called twice, and the later false is what remains.
     */
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName(StringDecoder.decode(""));
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        File cacheDir = getCacheDir();
        if (cacheDir != null) {
            String cacheDirPath = cacheDir.getAbsolutePath();
            // 支持HTML5本地存储
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setAppCachePath(cacheDirPath);
        }
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = view;
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                return true;
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Every geolocation request is answered with allow false and retain false, so the
                // origin is denied and will be asked again next time.
                callback.invoke(origin, false, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+ url);
                if (url.startsWith(StringDecoder.decode("")) || url.startsWith(StringDecoder.decode(""))) {
                    if(!NetworkUtils.isNetworkAvailable(BoostApplication.getInstance())) {
                        getEmptyView(MyPushWebActivity.this).setVisibility(View.VISIBLE);
                        getWebContainer(MyPushWebActivity.this).setVisibility(View.GONE);
                    } else {
                        getEmptyView(MyPushWebActivity.this).setVisibility(View.GONE);
                        getWebContainer(MyPushWebActivity.this).setVisibility(View.VISIBLE);
                    }
                    return false;
                } else {
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                return true;
            }

        });

    }

    public static void startWebViewActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, MyPushWebActivity.class);
        // 独立页面打开
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(URL_KEY, url);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Closes this page and relaunches MainActivity with NEW_TASK and CLEAR_TASK, so the
        // existing task is cleared and MainActivity starts fresh with an int extra of 1.
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(StringDecoder.decode(""), 1);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_push_web);
        /* 获取相关视图 */
        ImageView ivBack = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        errorView = findViewById(R.id.iv_empty);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes straight to onBackPressed, so the toolbar button skips WebView history,
                // unlike the hardware back key.
                onBackPressed();
            }
        });

        webContainer = findViewById(R.id.framelayout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The WebView is built on the application context and added in code. It is configured
        // before attaching, and onDestroy removes it by hand.
        webView = new WebView(getApplicationContext());
        configureWebView();
        webView.setLayoutParams(params);
        webContainer.addView(webView);
    }

    /**
     * Static accessors let the anonymous WebViewClient reach this activity's views.
     */
    public static FrameLayout getWebContainer(MyPushWebActivity activity) {
        return activity.webContainer;
    }

    public static ImageView getEmptyView(MyPushWebActivity activity) {
        return activity.errorView;
    }

    @Override
    public void onDestroy() {
        // Blanks the page and clears history, then detaches the WebView from its container before
        // destroy(). Nulling the field makes this block a no-op on any later call.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", StringDecoder.decode(""), StringDecoder.decode(""), null);
            // 清除浏览历史
            webView.clearHistory();
            // 从父容器中移除该WebView
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.log(TAG, StringDecoder.decode("")+ webView.canGoBack());
            // Back steps through WebView history while possible. Otherwise the default key
            // handling proceeds and ends in onBackPressed.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume, which runs after onNewIntent, read the newest
        // url.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The url is read on every resume, so the page reloads each time the activity returns to
        // the foreground.
        pageUrl = getIntent().getStringExtra(URL_KEY);
        getIntent().getStringExtra(TITLE_KEY);
        if (!NetworkUtils.isNetworkAvailable(BoostApplication.getInstance())) {
            errorView.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
            webView.loadUrl(pageUrl);
        }
    }

}
