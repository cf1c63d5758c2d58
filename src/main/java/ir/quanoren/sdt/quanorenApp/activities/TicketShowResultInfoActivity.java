/*
 * Shows an HTML ticket result, passed in the launching intent, inside a zoomable WebView.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.sdt.quanorenApp.R;

public class TicketShowResultInfoActivity extends BaseActivity {
    @BindView(R.id.img_result_ticket)
    WebView webView;


    @Override
    public void finish() {
        super.finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_show_info_result);

        ButterKnife.bind(this);
        setTitleResource(R.string.ticket_show_result_info);


        // Starts the page at 150 percent scale and turns on WebView's built-in pinch and zoom
        // controls so the user can read small ticket text.
        webView.setInitialScale(150);
        webView.getSettings().setBuiltInZoomControls(true);

        // The launching intent must carry extras with an "html" string; without any extras
        // getExtras returns null and this lookup cannot proceed.
        Bundle bundle = getIntent().getExtras();
        String content = bundle.getString("html");
        webView.loadData(content, "text/html; charset=utf-8", "UTF-8");


    }

    @Override
    public void onShowCaseClicked() {

    }

}
