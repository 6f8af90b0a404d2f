package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Shows an attachment. attachment_url is either a plain URL or an HTML snippet that embeds the
 * document (ActivityStudyBin sends the latter).
 */
public class ActivityShowAttachment extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        String attachment_url = getIntent().getStringExtra("attachment_url");
        WebView web_view = findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient());
        if (attachment_url.trim().startsWith("<")) {
            web_view.loadDataWithBaseURL(null, attachment_url, "text/html", "UTF-8", null);
        } else {
            web_view.loadUrl(attachment_url);
        }
    }
}
