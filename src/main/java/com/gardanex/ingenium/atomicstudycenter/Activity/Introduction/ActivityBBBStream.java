/*
 * Shows a single full-screen web view with JavaScript enabled; the plain WebViewClient makes links
 * open inside the view rather than being handed off to a browser app.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Introduction;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Plays a video stream by opening the player page given as serverUrl.
 */
public class ActivityBBBStream extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        WebView web_view = findViewById(R.id.web_view);
        // Without this, scripts on the loaded player page do not run.
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getIntent().getStringExtra("serverUrl"));
    }
}
