/*
 * Shows an HTML conditions page in a WebView and sets the host activity's title text. Both come
 * from the fragment arguments: the "insurance_title", "insurance_body" and "web_view_mode" keys.
 * In "wide" mode the page uses a wide viewport and the view is scrolled horizontally before the
 * content loads. Tapped links are not loaded in the WebView; each one is sent out as an
 * ACTION_VIEW intent through ConditionsLinkClient.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.models.Insurance;

public class InsuranceConditionsFragment extends BaseFragment {

    String title;
    String body;
    String webViewMode;
    View rootView;
    Insurance insurance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_insurance_geenral_conditions_type_two,
                container, false);
        ButterKnife.bind(this, rootView);
        Bundle args = getArguments();
        // Without arguments, title, body and mode stay null. The activity title is then set to
        // null and the wide-mode branch is skipped.
        if (args != null) {
            title = args.getString("insurance_title");
            body = args.getString("insurance_body");
            webViewMode = args.getString("web_view_mode");
        }
        ((BaseActivity) getActivity()).titleText.setText(title);

        final WebView webView = (WebView) rootView.findViewById(R.id.webview);
        insurance = AppPreferences.getInstance().getInsurance();
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new ConditionsLinkClient());
        // The constant is on the left of equals, so a missing mode simply means normal mode.
        if ("wide".equals(webViewMode)) {
            webView.getSettings().setUseWideViewPort(true);
            webView.scrollTo(100000000, 0);

        }
        // The body is loaded as HTML text with an empty base URL. Relative links therefore have no
        // host to resolve against.
        webView.loadDataWithBaseURL("", body, "text/html", "UTF-8", "");


        return rootView;
    }



    // Opens links from the conditions page in an external viewer
    private class ConditionsLinkClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link URL, whatever its scheme, is handed to the system as a view intent.
            // Returning true keeps the WebView on the conditions page.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        }
    }
}
