package ir.quanoren.sdt.quanorenApp.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;

public class AwardActivity extends AppCompatActivity {

    // The game page is served beside the app's API (the string resource api_base_url).
    public static String baseUrl = QuanorenApplication.getAppContext().getString(R.string.api_base_url) + "game?utm_source=examplepay&utm_medium=app&utm_campaign=gamification&token_id=";
    @BindView(R.id.webview)
    WebView mWebview;
    String url = null;
    String awardUrl;
    private ProgressBar progressBar;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zoom_out_center, R.anim.zoom_exit_center);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        url = null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award);
        // Requests hardware acceleration for the window, which the hardware layer type set below
        // depends on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        ButterKnife.bind(this);

        awardUrl = getIntent().getStringExtra("award_url");

        progressBar = findViewById(R.id.award_progress);
        progressBar.setVisibility(View.VISIBLE);
        // 1 is the smallest scale in percent; with overview mode and a wide viewport, the page
        // starts zoomed out to fit its width.
        mWebview.setInitialScale(1);

        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setUseWideViewPort(true);

        mWebview.getSettings().setJavaScriptEnabled(true);
        // The cache is emptied first, then LOAD_CACHE_ELSE_NETWORK reuses anything fetched during
        // this session without checking for a newer copy.
        mWebview.clearCache(true);
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebview.getSettings().setAppCacheEnabled(false);

        mWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished page, but only onCreate shows the bar, so after the first
                // page it stays hidden.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    // A dialog is not shown on an activity that is already closing, and any
                    // exception from building or showing the dialog is swallowed.
                    if (!isFinishing()) {
                        MessageDialog mdialog = new MessageDialog.Builder(AwardActivity.this)
                                .setTitle("توجه")
                                .setMessage("در حال حاضر برای شما هیچ بازی فعال نشده است.")
                                .setPositiveButton("خروج", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType type) {
                                        AwardActivity.this.finish();
                                    }
                                }).create();


                        mdialog.show();
                    }
                } catch (Exception ex) {
                }
            }

            // On API 23 and later this version is called for every failed resource, not only the
            // main page, and only a main-page failure reaches the dialog above.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                if (req.isForMainFrame()) {
                    // Forwards to the older callback so both API paths share the same dialog.
                    onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("Award", "Url " + url);
                if (!url.contains("http://") && !url.contains("https://")) {
                    try {

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        AwardActivity.this.startActivity(browserIntent);
                    } catch (Exception ex) {
                    }
                    // True tells the WebView the link was handled, even when starting the external
                    // activity failed and the exception was swallowed.
                    return true;
                } else {
                    // False lets the WebView load the page itself.
                    return false;
                }
            }
        });

        mWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // These run after the version check above, so the layer type ends up hardware on every API
        // level.
        mWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        String urlForoosh = Uri.encode(AppPreferences.getInstance().getApiToken());
        mWebview.loadUrl(awardUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key: it steps back in the WebView history when possible, otherwise it
        // finishes. Other keys get the default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

            if (mWebview.canGoBack()) {
                mWebview.goBack();
            } else {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
