/*
 * Shows a web page in a WebView under a title bar. startWebViewActivity puts the URL and title
 * into intent extras, and onCreate reads them back to set the title and load the page.
 */
package com.app.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

/** Shows a web page (the privacy policy, the user agreement) with its title. */
public class WebViewActivity extends BaseActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added here, unlike DetailSimilarImageActivity.open, so callers
     * pass a context that can start an activity directly, such as an activity.
     */
    public static void startWebViewActivity(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.tv_web_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        WebView web = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link taps loading inside this WebView rather than handing
        // them to another app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
