/*
 * Shows a web page in a WebView. The address comes from the launching Intent's data URI and the
 * title from its "title" extra. A back press walks the WebView history before closing the
 * activity. Page-load progress drives a progress bar, which is hidden once progress reaches 100.
 */
package com.dalterix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebViewActivity extends AppCompatActivity {

    private String url;
    private WebView webView;
    private Toolbar toolbar;
    private ProgressBar progressBar;

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_general_activity_web_view);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // With no data URI the activity finishes right away, and the return skips initViews and
        // page loading.
        url = intent.getData() != null ? intent.getData().toString() : null;
        if (url == null) {
            finish();
            return;
        }
        initViews();
        if (url.startsWith("webview://")) {
            url = url.replace("webview://", "http://");
            if (title==null)
                title = "";
        } else if (title == null) {
            title = url;
        }
        setTitle(title);
        loadPage(url);
    }

    private void initViews() {
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBarLoading);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadPage(String URL) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, final int progress) {
                // The progress bar is updated inside runOnUiThread so that its view changes happen
                // on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Below 100 the bar is made visible and set to the current value; at 100
                        // it is removed from the layout with GONE.
                        if (progress < 100) {
                            if (progressBar.getVisibility()!=View.VISIBLE)
                                progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(progress);
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Once the page reports its own title, it replaces the title set in onCreate.
                getSupportActionBar().setTitle(title);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(URL);
    }

}
