/*
 * Runs a payment identified by a payment code, handled according to the method passed in through
 * startPayment. For "bank", onCreate loads the server's gateway page in a WebView with JavaScript
 * enabled and a bridge object. The server is then asked for the payment state after each page
 * finishes and whenever the page calls the bridge. For "club" or "wallet", no page is shown and
 * the state is requested once. paymentCode and webView are shared by the page client, the bridge
 * and the Retrofit callbacks, which run on the UI thread.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.models.PaymentModel;
import ir.quanoren.sdt.quanorenApp.models.PaymentTrackModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AndroidPayWebViewActivity extends BaseActivity {
    ApiClient serviceManager = ApiClient.getInstance();
    ApiService apiService3 = serviceManager.getApiServiceInstance();
    /**
     * Read from the intent in onCreate and sent in every tracking request.
     */
    private String paymentCode;

    /**
     * Assigned only in the bank branch of onCreate; for club and wallet it stays null.
     */
    public WebView webView;
    @BindView(R.id.toolbar_txt_tittle)
    DPTextView toolbarTxtTittle;


    @Override
    public void onShowCaseClicked() {

    }

    /**
     * The extra keys must match those read in onCreate, which shows an error and finishes if
     * either value is null.
     */
    public static void startPayment(Context context, String payment_method, String code) {
        Intent i = new Intent(context, AndroidPayWebViewActivity.class);
        i.putExtra("payment_code", code);
        i.putExtra("payment_method", payment_method);
        context.startActivity(i);
    }

    @Override
    public void onLayoutReady() {
        this.finish();
    }

    @Override
    public void onLoadFinished() {

    }

    /**
     * Exposed to page scripts under the name "Android". As an inner class, it reaches the
     * activity's paymentCode, webView and API service through the enclosing instance.
     */
    public class JavascriptBridge {
        AndroidPayWebViewActivity activity;

        public JavascriptBridge(AndroidPayWebViewActivity a) {
            this.activity = a;
        }

        /**
         * Called by the gateway page. It blanks the WebView, then asks the server for the result
         * of paymentCode. JavascriptInterface calls arrive on a WebView background thread, not the
         * UI thread, so the work is posted to the UI thread.
         */
        @JavascriptInterface
        public void Send_payment_code_result() {

            AndroidPayWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Blanking the page first removes the gateway content, so it is not visible
                    // while the result is fetched.
                    AndroidPayWebViewActivity.this.webView.loadData("", "text/html", "utf-8");

                    final PaymentModel pay_track_model = new PaymentModel();
                    pay_track_model.paymentCode = AndroidPayWebViewActivity.this.paymentCode;
                    AndroidPayWebViewActivity.this.showProgressDialog("دریافت نتیجه پرداخت ...");
                    AndroidPayWebViewActivity.this.apiService3.trackPayment(pay_track_model).enqueue(new Callback<PaymentTrackModel>() {
                        @Override
                        public void onFailure(Call<PaymentTrackModel> call, Throwable t) {
                            AndroidPayWebViewActivity.this.hideProgressDialog();
                            DialogUtils.showMessage(AndroidPayWebViewActivity.this, "خطا", AndroidPayWebViewActivity.this.getResources().getString(R.string.network_problem));
                        }

                        @Override
                        public void onResponse(Call<PaymentTrackModel> call, Response<PaymentTrackModel> response) {
                            // Any successful HTTP reply opens the result screen, whatever its
                            // paymentState is; unlike onPageFinished, this path does not finish
                            // the activity.
                            if (response.isSuccessful()) {
                                AndroidPayWebViewActivity.this.hideProgressDialog();
                                AndroidPayWebViewActivity.this.webView.loadData("", "text/html", "utf-8");
                                TransactionResultActivity.start(AndroidPayWebViewActivity.this, response.body(), null);
                            } else {
                                AndroidPayWebViewActivity.this.hideProgressDialog();
                                DialogUtils.showMessage(AndroidPayWebViewActivity.this, "خطا", AndroidPayWebViewActivity.this.getResources().getString(R.string.payment_track_fails));
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly, because super is not called; a confirmation
        // dialog is shown instead.
        DialogUtils.showActivityConfirmDialog("خروج از درگاه بانک", "آیا از صفحه پرداخت خارج می شوید ؟", "بلی", "خیر", this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        setTitleResource(R.string.pay);

        Bundle extras = getIntent().getExtras();

        // getString returns null when a key is absent, so a missing bundle or a missing extra ends
        // here. The return stops the rest of onCreate from running on an activity that is
        // finishing.
        if (extras == null || extras.getString("payment_code") == null || extras.getString("payment_method") == null) {
            DialogUtils.showMessage(this, "خطا", "خطا در ارسال کد پرداخت");
            this.finish();
            return;
        }

        this.paymentCode = extras.getString("payment_code");

        // "bank" is matched case-sensitively, while club and wallet are matched ignoring case; any
        // other value loads nothing and sends no request.
        if (extras.getString("payment_method").equals("bank")) {
            // Hidden again in onPageFinished.
            this.showProgressDialog("اتصال به درگاه بانک");

            this.webView = (WebView) this.findViewById(R.id.webview);
            // JavaScript must be enabled for the page to call the bridge registered below.
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.setWebViewClient(new WebViewClient() {
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                // Runs after every page load that finishes, so the state is requested once per
                // page the gateway shows. A failed request is ignored. A successful reply with
                // state "REQUEST" leaves the gateway showing, and any other state opens the result
                // screen and finishes this activity.
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(AndroidPayWebViewActivity.this.webView, url);
                    AndroidPayWebViewActivity.this.hideProgressDialog();
                    AndroidPayWebViewActivity.this.webView.setScrollY(0);
                    for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) AndroidPayWebViewActivity.this.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
                    }

                    // Send A Request To Check Payment Code Request
                    final PaymentModel pay_track_model = new PaymentModel();
                    pay_track_model.paymentCode = AndroidPayWebViewActivity.this.paymentCode;
                    AndroidPayWebViewActivity.this.apiService3.trackPayment(pay_track_model).enqueue(new Callback<PaymentTrackModel>() {
                        @Override
                        public void onFailure(Call<PaymentTrackModel> call, Throwable t) {
                        }

                        @Override
                        public void onResponse(Call<PaymentTrackModel> call, Response<PaymentTrackModel> response) {
                            if (response.isSuccessful()) {
                                if (!response.body().paymentState.equals("REQUEST")) {
                                    TransactionResultActivity.start(AndroidPayWebViewActivity.this, response.body(), null);
                                    AndroidPayWebViewActivity.this.finish();
                                }
                            }

                        }
                    });
                }

                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                // If the activity is not already closing, shows a warning dialog whose confirm
                // button finishes the activity.
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    if (!AndroidPayWebViewActivity.this.isFinishing()) {
                        new MessageDialog.Builder(AndroidPayWebViewActivity.this).setTitle("اخطار").setMessage("درگاه پرداخت امن نیست").setIcon(R.drawable.info_blue_new).setPositiveButton("تایید", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog messageDialog, MessageDialog.ButtonType buttonType) {
                                AndroidPayWebViewActivity.this.finish();
                            }
                        }).create().show();
                    }
                }

                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }

                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                }
            });


            // Registered before loadUrl because an injected object is visible to scripts only from
            // the next page load onward.
            this.webView.addJavascriptInterface(new JavascriptBridge(this), "Android");


            // For a code "A1", this requests the base URL followed by "payment/A1".
            this.webView.loadUrl(getString(R.string.api_base_url) + "payment/" + this.paymentCode);
        } else if (extras.getString("payment_method").equalsIgnoreCase("club") || extras.getString("payment_method").equalsIgnoreCase("wallet")) {
            // The club and wallet path sends one tracking request straight away and uses no
            // WebView.
            PaymentModel p_mdl = new PaymentModel();
            p_mdl.paymentCode = this.paymentCode;
            this.showProgressDialog("دریافت نتیجه پرداخت ...");
            this.apiService3.trackPayment(p_mdl).enqueue(new Callback<PaymentTrackModel>() {
                @Override
                public void onFailure(Call<PaymentTrackModel> call, Throwable t) {
                    AndroidPayWebViewActivity.this.hideProgressDialog();
                    // The failure dialog is shown only if the activity is not finishing.
                    if (!AndroidPayWebViewActivity.this.isFinishing()) {
                        new MessageDialog.Builder(AndroidPayWebViewActivity.this).setTitle("خطا").setMessage(R.string.network_problem).setIcon(R.drawable.info_blue_new).setPositiveButtonText("بستن").create().show();
                    }

                }

                @Override
                public void onResponse(Call<PaymentTrackModel> call, Response<PaymentTrackModel> response) {
                    // A successful reply opens the result screen and returns. An unsuccessful one
                    // falls through and only hides the progress dialog, showing no message.
                    if (response.isSuccessful()) {
                        AndroidPayWebViewActivity.this.hideProgressDialog();
                        TransactionResultActivity.startWithBackFlag(AndroidPayWebViewActivity.this, response.body(), null, true);
                        return;
                    }
                    AndroidPayWebViewActivity.this.hideProgressDialog();
                }
            });
        }
    }
}
