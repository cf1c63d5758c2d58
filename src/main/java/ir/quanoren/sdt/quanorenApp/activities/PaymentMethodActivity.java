/*
 * Lets the user pay for a purchase described by a PaymentProvider, offering online bank gateways,
 * a wallet paid online or through a USSD code, and a club-points option. onCreate takes the
 * provider from a static hand-off field, fills the header and shows or hides the payment rows from
 * the provider flags and the online state, then loads the wallet and club balances. Gateway
 * payments go through startGatewayPayment, which passes the server's token to an in-app payment
 * module, a browser or a web view. Results come back through onActivityResult or onResume and are
 * confirmed by verifyTransaction and trackPayment, which opens the result screen. Wallet payments
 * ask for a password, which can be unlocked by fingerprint with an Android Keystore AES key, and
 * are sent online or through UssdRequestBuilder. The fields paymentCode, paymentReady and
 * resumePending carry state between these asynchronous callbacks.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;

import com.dalterix.ui.dialog.MessageDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.PaymentGatewayAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.CashRequestModel;
import ir.quanoren.sdt.quanorenApp.models.CashResponseModel;
import ir.quanoren.sdt.quanorenApp.models.PaymentCompleteActionRequestModel;
import ir.quanoren.sdt.quanorenApp.models.PaymentGatewayModel;
import ir.quanoren.sdt.quanorenApp.models.PaymentModel;
import ir.quanoren.sdt.quanorenApp.models.PaymentModelPec;
import ir.quanoren.sdt.quanorenApp.models.PaymentResponseModel;
import ir.quanoren.sdt.quanorenApp.models.PaymentTrackModel;
import ir.quanoren.sdt.quanorenApp.models.USSDActionModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DPTextViewNumber;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.FingerprintAuthenticator;
import ir.quanoren.sdt.quanorenApp.utils.KeyboardVisibilityHelper;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;
import ir.quanoren.sdt.quanorenApp.utils.SecurityUtils;
import ir.quanoren.sdt.quanorenApp.utils.UssdUtils;
import ir.quanoren.sdt.quanorenApp.utils.ViewUtils;
import ir.normebex.mpl.pecpayment.view.PaymentInitiator;
import ir.draritra.paymentmodule.Exceptions.AmountException;
import ir.draritra.paymentmodule.Exceptions.BuyTokenException;
import ir.draritra.paymentmodule.Exceptions.MerchantIdException;
import ir.draritra.paymentmodule.Exceptions.NullActivityException;
import ir.draritra.paymentmodule.Exceptions.PhoneNumberException;
import ir.draritra.paymentmodule.Exceptions.TerminalIdException;
import ir.draritra.paymentmodule.SadadPay;

import java.io.IOException;
import java.io.Serializable;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the gateway adapter's click listener, so taps on an item in the gateway carousel
 * arrive in onItemClick2 and can start a payment right away.
 */
public class PaymentMethodActivity extends BaseActivity implements PaymentGatewayAdapter.OnItemClickListener {
    /**
     * The fingerprint listener most recently built by setupFingerprintAuth. It is static, so each
     * new wallet dialog replaces the previous instance, and the dialog's dismiss listener calls
     * stopListening on whatever instance the field holds at that moment.
     */
    public static FingerprintAuthenticator fingerprintCallback;
    /**
     * Static hand-off slot for the provider. onCreate reads it once, copies it into provider and
     * sets it back to null, so a later creation of this activity finds no provider and finishes at
     * once unless a new one has been placed here.
     */
    private static PaymentProvider pendingProvider;
    @BindView(R.id.rl_bank_card)
    RelativeLayout relBankCard;
    @BindView(R.id.rl_wallet)
    RelativeLayout relWallet;
    @BindView(R.id.rl_club_points)
    RelativeLayout relClubPoints;
    @BindView(R.id.txt_wallet_price)
    DPTextView txtWalletPrice;
    @BindView(R.id.txt_club_price)
    DPTextView txtClubPrice;
    @BindView(R.id.busy_indicator_wallet_cash)
    AVLoadingIndicatorView busyIndicatorWalletCash;
    @BindView(R.id.busy_indicator_club)
    AVLoadingIndicatorView busyIndicatorClubPoints;
    @BindView(R.id.busy_indicator_image_header)
    AVLoadingIndicatorView busyIndicatorImageHeader;
    @BindView(R.id.txt_header_payment_title)
    DPTextView textViewHeaderTitle;
    @BindView(R.id.txt_header_payment_subtitle)
    DPTextView textViewHeaderSubtitle;
    @BindView(R.id.txt_header_payment_price)
    DPTextViewNumber textViewHeaderPrice;
    @BindView(R.id.rel_bank_port_sadad)
    RelativeLayout pecPort;
    @BindView(R.id.rel_bank_saman)
    RelativeLayout samanBankPort;
    @BindView(R.id.rel_image_header_holder)
    RelativeLayout relImageHeaderHolder;
    private String paymentTitle;
    private String paymentSubTitle;
    @BindView(R.id.img_header_image)
    CircleImageView imgHeaderImage;
    /**
     * The purchase being paid for. Every payment path reads the price, the calls and the USSD
     * builders from it. It stays null when no provider was handed over, and in that case onCreate
     * finishes before any listener is attached.
     */
    public PaymentProvider provider = null;
    private long paymentPrice;
    private String paymentLogoUrl;
    private int offlineLogoRes;
    private String walletPassword;
    /**
     * These three flags start true and are overwritten in onCreate from the provider. They decide
     * which rows are shown and which rows get click listeners. The online check later in onCreate
     * overrides the bank row's visibility, but not its listener.
     */
    private boolean bankEnabled = true;
    private boolean walletEnabled = true;
    private boolean clubEnabled = true;
    /**
     * Read from preferences in onCreate. startGatewayPayment compares it to "browser", so it must
     * be non-null by the time a gateway response arrives.
     */
    private String paymentChannel;
    private LinearLayout portalPickerParent;
    /**
     * The server's code for the current payment. startGatewayPayment, openPaymentUrl and
     * payWithWallet write it. verifyTransaction uses it as the transaction id, and trackPayment
     * looks it up, including on retry.
     */
    private String paymentCode;
    /**
     * Set when the payment page is opened in an external browser, so that onResume can track the
     * payment once the user comes back. trackPayment clears it on both response and failure, so
     * each return from the browser triggers one lookup.
     */
    private boolean resumePending = false;
    /**
     * One dialog field shared by startGatewayPayment and trackPayment. Each of them replaces it
     * with a new ProgressDialog, and the callbacks dismiss only the instance the field currently
     * holds.
     */
    private ProgressDialog progressDialog;
    private DiscreteScrollView portalPicker;
    private InfiniteScrollAdapter scrollAdapter;
    private DPTextView descriptionText;


    /**
     * Prepares an AES/CBC/PKCS7 cipher in encrypt mode with the keystore key under keyAlias, and
     * returns false when any listed keystore or key exception is thrown. onRefresh must run first,
     * because it assigns keyStore and creates the key this method looks up.
     */
    private boolean initCipher() {
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

        // keyStore.load(null) is required on the AndroidKeyStore provider before getKey can be
        // used. The key was generated with user authentication required, so the initialised cipher
        // is unlocked only through the fingerprint CryptoObject.
        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(keyAlias, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        } catch (CertificateException e) {
            e.printStackTrace();
            return false;
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
            return false;
        } catch (KeyStoreException e) {
            e.printStackTrace();
            return false;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return false;
        }
    }

    private int retryCount = 0;

    /**
     * Contract for a purchase that can be paid on this screen: price, header texts and fonts,
     * logos, which payment types and gateways are allowed, USSD builders for offline payment, and
     * Retrofit calls for online bank and wallet payment. It is Serializable so it can be held in a
     * static field or passed as data.
     */
    public interface PaymentProvider extends Serializable {

        /**
         * Called first in onCreate, before any getter, with the current online state, so the
         * provider can compute its values for that mode.
         */
        void prepare(boolean online);

        long getPaymentPrice();

        String getPaymentTitle();

        Typeface getPaymentTitleTypeface();

        String getPaymentSubTitleKey();

        String getPaymentSubTitle();

        Typeface getPaymentSubTitleTypeface();

        int getPaymentSubTitleColor();

        String getPaymentLogoUrl();

        int getPaymentOfflineLogo();

        String getPaymentServiceName();

        boolean isBankPaymentTypeEnabled();

        boolean isWalletPaymentTypeEnabled();

        boolean isClubPaymentTypeEnabled();

        /**
         * Read by index alongside the configuration's gateway list: entry i decides whether
         * configured gateway i is offered. The list must be at least as long as the configuration
         * list, or onContactsRequested fails with an index error.
         */
        List<Boolean> getActiveGateways();

        /**
         * May return null, or a builder whose canExecute is false. toggleHelpMenu treats both
         * cases as "online only" and shows a dialog instead of running a code.
         */
        UssdRequestBuilder createUSSDModelForBankPayment();

        UssdRequestBuilder createUSSDModelForWalletPayment();

        /**
         * startGatewayPayment calls this right after setGateway, so the returned call must reflect
         * the gateway just set.
         */
        Call<PaymentResponseModel> createBankPaymentCall();

        /**
         * Receives the password already encrypted by SecurityUtils.encryptWithTimestamp, never the
         * plain text.
         */
        Call<PaymentResponseModel> createWalletPaymentCall(String encryptedPassword);

        void setGateway(String gateway);
    }

    /**
     * True only on API 23 or later when the device reports fingerprint hardware.
     * onFavoritesRequested offers the fingerprint path only when this is true.
     */
    private boolean fingerprintAvailable;
    /**
     * Alias shared by onRefresh, which generates the key, and initCipher, which reads it back.
     * Both must use the same value.
     */
    private final String keyAlias = "EDMTDev";
    private KeyStore keyStore;
    private Cipher cipher;
    private FingerprintManager fingerprintManager;
    /**
     * Guards startGatewayPayment against a second tap while a bank call is in flight. onCreate
     * sets it true, the start of a payment sets it false, and both the response and the failure
     * callback set it true again.
     */
    private boolean paymentReady;
    private int attemptCount = 0;

    /**
     * Request code for the CALL_PHONE permission. onRequestPermissionsResult handles only this
     * code itself and passes any other code to the superclass.
     */
    private int permissionRequestCode = 8811;

    /**
     * If CALL_PHONE is already granted, runs the bank USSD flow at once. Otherwise asks for the
     * permission, and onRequestPermissionsResult continues the flow if it is granted.
     */
    private void requestCallPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, permissionRequestCode);
        } else {
            toggleHelpMenu();
        }
    }

    /**
     * Fetches the wallet balance and shows it formatted as a price. On a non-success status the
     * old text stays in place, and the busy indicator is hidden in every case.
     */
    private void loadWalletBalance() {

        busyIndicatorWalletCash.setVisibility(View.VISIBLE);
        // The club indicator is switched on here rather than in loadClubBalance, and only the club
        // callback hides it. onCreate therefore calls this method before loadClubBalance.
        busyIndicatorClubPoints.setVisibility(View.VISIBLE);
        final CashRequestModel body = new CashRequestModel();
        ApiClient.getApiService().getQuanorenBalance(body).enqueue(new Callback<CashResponseModel>() {
            @Override
            public void onResponse(Call<CashResponseModel> call, Response<CashResponseModel> response) {
                busyIndicatorWalletCash.setVisibility(View.INVISIBLE);
                // Checks both the HTTP result and the app-level status in the body before reading
                // balance.
                if (response.isSuccessful() && response.body().hasSuccessStatus()) {
                    long result = response.body().balance;
                    txtWalletPrice.setText(PriceFormatter.formatPrice(result));
                }
            }

            @Override
            public void onFailure(Call<CashResponseModel> call, Throwable t) {
                busyIndicatorWalletCash.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Same request shape as loadWalletBalance, but uses the club endpoint and formats the result
     * as points rather than money. It hides only the club indicator.
     */
    private void loadClubBalance() {

        final CashRequestModel body = new CashRequestModel();
        ApiClient.getApiService().getQuanorenClubBalance(body).enqueue(new Callback<CashResponseModel>() {
            @Override
            public void onResponse(Call<CashResponseModel> call, Response<CashResponseModel> response) {
                busyIndicatorClubPoints.setVisibility(View.INVISIBLE);
                if (response.isSuccessful() && response.body().hasSuccessStatus()) {
                    long result = response.body().balance;
                    txtClubPrice.setText(PriceFormatter.formatPoints(result));
                }
            }

            @Override
            public void onFailure(Call<CashResponseModel> call, Throwable t) {
                busyIndicatorClubPoints.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The bank and USSD paths are open only when the configured operator is exactly "mci". Any
     * other value shows a warning and stops before the permission request.
     */
    private void checkOperatorThenRequestPermission() {
        if (!AppPreferences.getInstance().getConfiguration().configuration.operator.equals("mci")) {
            DialogUtils.showLoginErrorDialog(getString(R.string.mci_users_msg), "اخطار");
            return;
        }

        requestCallPermission();
    }

    /**
     * Shown when the wallet row is tapped online and the provider's price is zero or less. It
     * reuses the layout of another dialog and fills in a fixed message.
     */
    private void showAllowedAmountDialog() {
        try {
            final Dialog dialog = new Dialog(this, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_login_send_username);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            DPTextView description = (DPTextView) dialog.findViewById(R.id.txt_description);
            description.setText("مبالغ مجاز: 10000،20000،50000،100000،200000");
            DPTextView ok = (DPTextView) dialog.findViewById(R.id.txt_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the gateway's completion data to the server and, when the body reports success, goes
     * on to trackPayment for the same code. An app-level failure shows the server's message, a
     * non-2xx response shows a generic error, and a network failure shows a network message.
     */
    private void verifyTransaction(PaymentCompleteActionRequestModel notifyBody) {
        showProgressDialog("در حال استعلام تراکنش");
        // The transaction id comes from the paymentCode field, not from the request model, so
        // startGatewayPayment must have stored the code before the gateway returns.
        notifyBody.setTransactionId(paymentCode);
        final Call<PaymentModelPec> call = ApiClient.getApiService().completePaymentAction(notifyBody);
        Gson g = new Gson();
        Log.e("devlog", g.toJson(call.request()));
        call.enqueue(new Callback<PaymentModelPec>() {
            @Override
            public void onResponse(Call<PaymentModelPec> call, Response<PaymentModelPec> response) {
                busyIndicatorWalletCash.setVisibility(View.INVISIBLE);
                hideProgressDialog();
                String body;
                String naviTitle;
                if (response.isSuccessful()) {
                    // Success does not end the flow here. trackPayment makes the final decision
                    // and opens the result screen.
                    if (response.body().hasSuccessStatus()) {
                        trackPayment(paymentCode);
                        return;
                    } else {
                        body = response.body().getMessage();
                        naviTitle = "اخطار";
                    }
                } else {
                    body = getResources().getString(R.string.error_not200);
                    naviTitle = "خطا";
                }
                DialogUtils.showLoginErrorDialog(body, naviTitle);
            }

            @Override
            public void onFailure(Call<PaymentModelPec> call, Throwable t) {
                hideProgressDialog();
                busyIndicatorWalletCash.setVisibility(View.INVISIBLE);
                DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "اخطار");
            }
        });
    }

    /**
     * Opens the server's payment page in an external app and marks a resume as pending, so
     * onResume runs trackPayment when the user returns. For example, a code of "ABC" gives the
     * base URL resource followed by "payment/ABC".
     */
    private void openPaymentUrl(String code, String channel) {
        resumePending = true;
        paymentCode = code;
        final String url = getString(R.string.api_base_url) + "payment/" + code;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Requests a bank payment for the named gateway and routes the server's answer. With the
     * "browser" channel, "pec" opens the PaymentInitiator activity, "sadad" calls SadadPay with
     * the token, and "bpm" or "saman" open the payment page. With any other channel, the payment
     * code goes to AndroidPayWebViewActivity.
     */
    private void startGatewayPayment(final String gateway) {

        // Drops the call while a previous bank request is still pending. Both callbacks set the
        // flag back to true.
        if (!paymentReady) {
            return;
        }
        paymentReady = false;
        provider.setGateway(gateway);
        final Call<PaymentResponseModel> call = provider.createBankPaymentCall();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا شکیبا باشید...");
        progressDialog.show();

        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, final Response<PaymentResponseModel> response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                paymentReady = true;
                String body;
                if (response.isSuccessful()) {
                    if (response.body().hasSuccessStatus()) {
                        // paymentCode is stored before the gateway branches, so verifyTransaction
                        // and trackPayment can find it when the gateway returns later.
                        if (paymentChannel.equals("browser")) {

                            paymentCode = response.body().paymentCode;
                            Log.e("lastPaymentCode", "lastPaymentCode " + paymentCode);
                            // These gateway checks are independent ifs. A gateway name that
                            // matches none of them, with the "browser" channel, does nothing after
                            // the dialog closes.
                            if (gateway.equals("pec")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            Intent intent = new Intent(PaymentMethodActivity.this,
                                                    PaymentInitiator.class);
                                            intent.putExtra("Type", "1");
                                            intent.putExtra("Token", response.body().token.getData().getToken());
                                            intent.putExtra("OrderID", response.body().orderid);
                                            intent.putExtra("TSPEnabled", 1);
                                            // Request code 1 is not 100, so this result is handled
                                            // in the default branch of onActivityResult. There a
                                            // resultCode of 1 leads to parsing "enData", and any
                                            // other code leads to an error dialog.
                                            startActivityForResult(intent, 1);
                                        } catch (Exception e) {
                                            Toast.makeText(PaymentMethodActivity.this,
                                                    "خطا در اطلاعات درگاه پرداخت موبایلی", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });

                            }
                            if (gateway.equals("sadad")) {
                                try {
                                    // SadadPay validation problems surface as the checked
                                    // exceptions below. Each one is logged and shown as a toast,
                                    // so this method never shows the error dialog for them.
                                    SadadPay.setup_buy_withToken(PaymentMethodActivity.this, response.body().token.getData().getToken(),
                                            "24043113", "000000140329933",
                                            AppPreferences.getInstance().getMySimCardNumber(), provider.getPaymentPrice(), false);
                                } catch (PhoneNumberException | AmountException | NullActivityException | BuyTokenException | MerchantIdException | TerminalIdException e) {
                                    e.printStackTrace();
                                    Toast.makeText(PaymentMethodActivity.this, "خطا در اطلاعات درگاه پرداخت موبایلی", Toast.LENGTH_LONG).show();
                                }
                            }
                            // Only these two gateways use the external-browser page, and therefore
                            // only they rely on onResume for tracking.
                            if (gateway.equals("bpm") || gateway.equals("saman"))
                                openPaymentUrl(response.body().paymentCode, gateway);
                        } else {
                            AndroidPayWebViewActivity.startPayment(PaymentMethodActivity.this, "bank", response.body().paymentCode);
                        }
                        return;
                    } else if (response.body().responseMessage == null) {
                        return;
                    }
                    body = response.body().responseMessage;
                } else {
                    body = getResources().getString(R.string.network_problem);
                }
                DialogUtils.showLoginErrorDialog(body, "اخطار");
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                Gson g = new Gson();
                Log.e("devlog123", g.toJson(call.request().body()));
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                paymentReady = true;
                DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "اخطار");
            }
        });
    }

    /**
     * Pays from the wallet by USSD, available only for the "mci" operator. A null builder or a
     * builder with neither a code nor a message shows the default internet-required text. A
     * builder with its own errorMessage shows that message instead.
     */
    private void payWithUssdWallet(String password) {
        if (!AppPreferences.getInstance().getConfiguration().configuration.operator.equals("mci")) {
            DialogUtils.showLoginErrorDialog(getString(R.string.mci_users_msg), "اخطار");
            return;
        }

        UssdRequestBuilder builder = provider.createUSSDModelForWalletPayment();
        // Starts as the default error and is cleared only when execute runs, so every path that
        // does not execute shows exactly one dialog.
        String errorMessage = "امکان انجام این عملیات نیازمند ارتباط اینترنت است.";
        if (builder != null) {
            if (builder.canExecute()) {
                // The password is added only when it is non-blank and the USSD template contains
                // the wallet_pass placeholder. The offline tap passes null, so that code runs
                // without a password parameter.
                if (!ViewUtils.isBlank(password) && builder.ussdCode.contains("wallet_pass"))
                    builder.addParam("wallet_pass", password);
                builder.execute();
                errorMessage = null;
            } else if (builder.errorMessage != null) {
                errorMessage = builder.errorMessage;
            }
        }
        if (errorMessage != null)
            DialogUtils.showLoginErrorDialog(errorMessage, "اخطار");
    }

    /**
     * Sends the online wallet payment with the encrypted password. On success it stores the
     * returned paymentCode and hands it to trackPayment. As in startGatewayPayment, a failed
     * status with no message returns silently.
     */
    private void payWithWallet(String encryptedPassword) {
        showProgressDialog("عملیات خرید از کیف پول");
        Call<PaymentResponseModel> call = provider.createWalletPaymentCall(encryptedPassword);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                hideProgressDialog();
                String body;
                if (response.isSuccessful()) {
                    if (response.body().hasSuccessStatus()) {

                        Toast.makeText(PaymentMethodActivity.this, "پرداخت شما با موفقیت به انجام رسید.",
                                Toast.LENGTH_SHORT).show();
                        // Overwrites any code left from an earlier bank attempt, so tracking and
                        // any later retry refer to this wallet payment.
                        paymentCode = response.body().paymentCode;
                        trackPayment(paymentCode);
                        return;
                    } else if (response.body().responseMessage == null) {
                        return;
                    }
                    body = response.body().responseMessage;
                } else {
                    body = getResources().getString(R.string.network_problem);
                }
                DialogUtils.showLoginErrorDialog(body, "اخطار");
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                hideProgressDialog();
                DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "اخطار");
            }
        });
    }

    /**
     * The gateways actually offered, which are the configured gateways filtered by the provider's
     * active flags. The carousel shows them, and onItemClick2 and createCircleButtons index into
     * this list.
     */
    private List<PaymentGatewayModel> gatewayList = new ArrayList<>();
    private RelativeLayout dcbLayout;

    /**
     * Builds gatewayList and, if it is not empty, wires the DiscreteScrollView carousel to an
     * infinite-scroll wrapper around the gateway adapter. For example, with three configured
     * gateways and active flags true, false, true, entries 0 and 2 are kept.
     */
    private void onContactsRequested() {
        gatewayList = new ArrayList<>();
        if (AppPreferences.getInstance().getConfiguration().configuration.gateway!=null) {
            for (int i = 0; i < AppPreferences.getInstance().getConfiguration().configuration.gateway.size(); i++) {
                if (provider.getActiveGateways().get(i)) {
                    gatewayList.add(AppPreferences.getInstance().getConfiguration().configuration.gateway.get(i));
                }
            }
        }
        // With no configuration gateways or no active flags, the carousel is never given an
        // adapter or a listener, so onItemClick2 cannot fire.
        if (gatewayList!=null && gatewayList.size()>0) {
            final PaymentGatewayAdapter adapter = new PaymentGatewayAdapter(this, gatewayList);

            portalPicker = (DiscreteScrollView) findViewById(R.id.portal_picker);
            // The infinite wrapper makes adapter positions repeat endlessly, which is why every
            // lookup into gatewayList goes through getRealPosition.
            scrollAdapter = InfiniteScrollAdapter.wrap(adapter);
            portalPicker.setAdapter(scrollAdapter);

            // Scales the centred item up to 1.35 times and shrinks the others towards 0.5 times,
            // pivoting on their centres.
            portalPicker.setItemTransformer(new ScaleTransformer.Builder()
                    .setMaxScale(1.35f)
                    .setMinScale(0.5f)
                    .setPivotX(com.yarolegovich.discretescrollview.transform.Pivot.X.CENTER)
                    .setPivotY(com.yarolegovich.discretescrollview.transform.Pivot.Y.CENTER)
                    .build());

            adapter.setListener(this);
            portalPicker.setOverScrollEnabled(true);
        }
    }

    @Override
    public void onShowCaseClicked() {

    }

    /**
     * A tap both centres the item and starts the payment for that gateway through
     * createCircleButtons. There is no separate confirm step.
     */
    @Override
    public void onItemClick2(View view, int position) {
        portalPicker.smoothScrollToPosition(position);

        if (gatewayList.size() > 0) {
            // Position is a position in the endless adapter. getRealPosition maps it back to an
            // index into gatewayList.
            descriptionText.setText(gatewayList.get(scrollAdapter.getRealPosition(position)).getDescription());
            createCircleButtons(position);
        }
    }

    /**
     * Handles results from the payment modules. Request code 100 has its own table of result
     * codes. Every other request code, including 1 from PaymentInitiator, treats resultCode 1 as
     * success with JSON in "enData" and any other code as failure.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Logs every extra with its class. A null value in the bundle would throw here before the
        // switch runs.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                Iterator<String> it = keys.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    Object object = bundle.get(key);
                    Log.d("EXTRA", String.format("%s %s (%s)", key, object.toString(), object.getClass().getName()));
                }
            }
        }
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    // Result 0 carries the completion fields as separate string extras, which are
                    // copied into a request model for verification. Any exception, such as null
                    // data, becomes a generic error dialog.
                    case 0:
                        try {
                            PaymentCompleteActionRequestModel refRequest = new PaymentCompleteActionRequestModel();
                            refRequest.referenceNumber = data.getStringExtra("referenceNumber");
                            refRequest.token = data.getStringExtra("token");
                            refRequest.traceNo = data.getStringExtra("traceNo");
                            refRequest.orderId = data.getStringExtra("orderId");
                            refRequest.resCode = data.getStringExtra("resCode");

                            verifyTransaction(refRequest);
                        } catch (Exception e) {
                            DialogUtils.showLoginErrorDialog("عملیات با خطا مواجه شد", "اخطار");
                        }
                        break;
                    case 1:
                        new MessageDialog.Builder(this).setTitle("")
                                .setMessage("خطا در راه اندازی ماژول")
                                .setIcon(R.drawable.info_blue_new)
                                .setPositiveButton("بستن", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        break;
                    case 2:
                        new MessageDialog.Builder(this).setTitle("")
                                .setMessage("شماره پذیرنده یا ترمینال معتبر نیست")
                                .setIcon(R.drawable.info_blue_new)
                                .setPositiveButton("بستن", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        break;
                    case 3:
                        new MessageDialog.Builder(this).setTitle("")
                                .setMessage("خطای عملیات پرداخت")
                                .setIcon(R.drawable.info_blue_new)
                                .setPositiveButton("بستن", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        break;
                    // Result -1 means the user cancelled, so only a short toast is shown.
                    case -1:
                        Toast.makeText(this, "انصراف از پرداخت", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        new MessageDialog.Builder(this).setTitle("")
                                .setMessage("خطا")
                                .setIcon(R.drawable.info_blue_new)
                                .setPositiveButton("بستن", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        break;
                }
                break;

            default:
                // Any code other than 1 is treated as failure. The dialog is skipped when the
                // activity is already finishing, to avoid showing a window on a closing screen.
                if (resultCode != 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                new MessageDialog.Builder(PaymentMethodActivity.this).setTitle("")
                                        .setMessage("عملیات با خطا مواجه شد")
                                        .setIcon(R.drawable.info_blue_new)
                                        .setPositiveButton("بستن", new MessageDialog.ButtonClickListener() {
                                            @Override
                                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                            }
                        }
                    });
                    break;
                }
                // Success path: "enData" is a JSON form of PaymentCompleteActionRequestModel. Any
                // parsing or verification exception is swallowed with no message.
                try {
                    String enData = data.getStringExtra("enData");

                    PaymentCompleteActionRequestModel refRequest = new Gson().fromJson(enData, PaymentCompleteActionRequestModel.class);


                    verifyTransaction(refRequest);
                } catch (Exception e) {

                }

                break;
        }
    }

    @Override
    public void onBackPressed() {

        // The base class gets the first chance to consume the back press. If it does not, the
        // screen simply closes.
        if (super.handleBack()) {
            return;
        }

        finish();
    }


    /**
     * Binds the views, takes the provider, fills the header, sets row visibility and click
     * handlers, loads balances, styles the two bank buttons and checks for fingerprint hardware.
     * The provider must be in place before the header code, which is why the method finishes and
     * returns early without one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.paymentMethod));
        hideBottomMenu();
        // Read once here. Changing the preference while this screen is open has no effect until it
        // is created again.
        paymentChannel = AppPreferences.getInstance().getBankPaymentMethod();

        portalPickerParent = (LinearLayout) findViewById(R.id.parent_portal_picker);
        dcbLayout = (RelativeLayout) findViewById(R.id.payment_method_dcb);
        descriptionText = (DPTextView) findViewById(R.id.txt_payment_description);

        paymentReady = true;
        // onContactsRequested runs here, before provider.prepare, so getActiveGateways must work
        // without prepare having been called.
        if (pendingProvider != null) {
            provider = pendingProvider;
            onContactsRequested();

            pendingProvider = null;
        }
        if (provider != null) {
            provider.prepare(QuanorenApplication.isOnline());
            paymentPrice = provider.getPaymentPrice();
            paymentLogoUrl = provider.getPaymentLogoUrl();
            offlineLogoRes = provider.getPaymentOfflineLogo();
            paymentTitle = provider.getPaymentTitle();
            paymentSubTitle = provider.getPaymentSubTitle();
            bankEnabled = provider.isBankPaymentTypeEnabled();
            walletEnabled = provider.isWalletPaymentTypeEnabled();
            clubEnabled = provider.isClubPaymentTypeEnabled();

        } else {
            finish();
            return;
        }

        // Online with a logo path, the logo is loaded remotely. Otherwise the offline resource is
        // used, and a resource id of 0 hides the whole logo holder.
        if (QuanorenApplication.isOnline() && !ViewUtils.isBlank(paymentLogoUrl)) {
            com.bumptech.glide.Glide.with(this).load("https://app.payments.example" + paymentLogoUrl).into(imgHeaderImage);
        } else {
            if (offlineLogoRes == 0) {
                relImageHeaderHolder.setVisibility(View.GONE);
            } else {
                com.bumptech.glide.Glide.with(this).load(offlineLogoRes).into(imgHeaderImage);
            }
        }

        // Typeface lookups are optional. Null keeps the layout font, and any exception leaves both
        // fonts unchanged.
        try {
            Typeface paymentTitleTypeface = provider.getPaymentTitleTypeface();
            if (paymentTitleTypeface != null)
                textViewHeaderTitle.setTypeface(paymentTitleTypeface);
            Typeface paymentSubTypeface = provider.getPaymentSubTitleTypeface();
            if (paymentSubTypeface != null)
                textViewHeaderSubtitle.setTypeface(paymentSubTypeface);
        } catch (Exception e) {
        }
        textViewHeaderTitle.setText(paymentTitle);
        textViewHeaderSubtitle.setText(paymentSubTitle);
        // The provider's colour is applied only when the subtitle contains this specific phrase.
        // Otherwise the layout colour stays.
        if (provider.getPaymentSubTitle().contains("سوپر شارژ")) {
            textViewHeaderSubtitle.setTextColor(getResources().getColor(provider.getPaymentSubTitleColor()));
        }
        // A price of zero or less leaves the price text empty.
        textViewHeaderPrice.setText(paymentPrice > 0 ? PriceFormatter.formatPrice(paymentPrice) : "");
        relBankCard.setVisibility(bankEnabled ? View.VISIBLE : View.GONE);
        relWallet.setVisibility(walletEnabled ? View.VISIBLE : View.GONE);
        relClubPoints.setVisibility(clubEnabled ? View.VISIBLE : View.GONE);

        // This overrides the bank row visibility set just above. Online, the bank row is always
        // hidden and the carousel shown. Offline, the bank row is always shown and the carousel
        // hidden, whatever bankEnabled says.
        if (QuanorenApplication.isOnline()) {
            relBankCard.setVisibility(View.GONE);
            portalPickerParent.setVisibility(View.VISIBLE);
        } else {
            portalPickerParent.setVisibility(View.GONE);
            relBankCard.setVisibility(View.VISIBLE);
        }

        if (bankEnabled) {
            relBankCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (QuanorenApplication.isOnline()) {
                        // Online the row is GONE, so this branch is reached through pecPort's
                        // callOnClick and starts the "pec" gateway. When the row is visible, the
                        // USSD flow starts after the operator and permission checks.
                        if (relBankCard.getVisibility() == View.VISIBLE) {
                            checkOperatorThenRequestPermission();
                        } else {
                            startGatewayPayment("pec");
                        }
                    } else {
                        checkOperatorThenRequestPermission();
                    }

                }
            });
        }
        if (walletEnabled) {
            relWallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (QuanorenApplication.isOnline()) {
                        // Online, a positive price opens the password dialog and a price of zero
                        // or less shows the allowed-amounts dialog. Offline, the wallet works only
                        // for "mci" users who have a wallet, through USSD and without a password.
                        if (provider != null && provider.getPaymentPrice() > 0) {
                            onFavoritesRequested();
                        } else {
                            showAllowedAmountDialog();
                        }
                    } else {
                        if (!AppPreferences.getInstance().getConfiguration().configuration.operator.equals("mci")) {
                            DialogUtils.showLoginErrorDialog(getString(R.string.connect_to_net), "اخطار");
                        } else if (AppPreferences.getInstance().getConfiguration().configuration.user_has_wallet) {
                            payWithUssdWallet(null);
                        } else {
                            DialogUtils.showLoginErrorDialog(getString(R.string.pay_need_net), "اخطار");
                        }
                    }

                }
            });
        }
        if (clubEnabled) {
            relClubPoints.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showLoginErrorDialog("این روش پرداختی بزودی راه اندازی خواهد شد", "اخطار");
                }
            });
        }

        dcbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showLoginErrorDialog("این روش پرداختی بزودی راه اندازی خواهد شد", "اخطار");
            }
        });


        // Balances are fetched only online. Offline, both texts are cleared.
        if (QuanorenApplication.isOnline()) {
            loadWalletBalance();
            loadClubBalance();
        } else {
            txtWalletPrice.setText("");
            txtClubPrice.setText("");
        }
        ((DPTextView) samanBankPort.findViewById(R.id.txt_bank_card_saman)).setTextColor(getResources()
                .getColor(R.color.txt_dark_gray));
        ((DPTextView) (pecPort.findViewById(R.id.txt_bank_card_pec)))
                .setTextColor(getResources().getColor(R.color.white));

        // Initial styling shows the pec button as the selected one. The two click handlers below
        // swap the text colours and backgrounds between the two buttons.
        samanBankPort.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_buttons_light_gray));
        pecPort.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_buttons_red));
        samanBankPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(samanBankPort, View.ALPHA, 0f, 1f);
                fadeAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }

                    // The selection styling is applied when the fade-in starts, so the button
                    // appears with its new colours as it fades from transparent.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        ((DPTextView) samanBankPort.findViewById(R.id.txt_bank_card_saman)).setTextColor(getResources()
                                .getColor(R.color.white));
                        ((DPTextView) (pecPort.findViewById(R.id.txt_bank_card_pec)))
                                .setTextColor(getResources().getColor(R.color.txt_dark_gray));

                        samanBankPort.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_buttons_red));
                        pecPort.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_buttons_light_gray));
                    }
                });
                fadeAnim.setDuration(500);
                fadeAnim.start();
                // The saman button changes only the styling and then shows a not-available dialog.
                // It starts no payment.
                DialogUtils.showLoginErrorDialog("در حال حاضر این بخش برای شما راه اندازی نشده است.", "اخطار");
            }

        });
        pecPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(pecPort, View.ALPHA, 0f, 1f);
                fadeAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        ((DPTextView) samanBankPort.findViewById(R.id.txt_bank_card_saman)).setTextColor(getResources()
                                .getColor(R.color.txt_dark_gray));
                        ((DPTextView) (pecPort.findViewById(R.id.txt_bank_card_pec)))
                                .setTextColor(getResources().getColor(R.color.white));

                        samanBankPort.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_buttons_light_gray));
                        pecPort.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_buttons_red));
                    }
                });
                fadeAnim.setDuration(500);
                fadeAnim.start();
                // Triggers the bank row's listener, which exists only when bankEnabled is true.
                // Online this starts the "pec" gateway, and offline it starts the USSD path.
                relBankCard.callOnClick();
            }

        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        }

        // FingerprintManager exists only from API 23, so both the lookup and this check are gated
        // on SDK_INT.
        if (fingerprintManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                fingerprintManager.isHardwareDetected()) {
            fingerprintAvailable = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // An empty result, which Android delivers when the request was interrupted, returns at
        // once, and the superclass is not called for any request code in that case.
        if (grantResults.length <= 0) {
            return;
        }

        if (requestCode == permissionRequestCode) {
            // When granted, the bank USSD flow continues. When denied, a dialog offers to open
            // this app's settings page so the user can grant the permission there.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toggleHelpMenu();
            } else {
                MessageDialog dialog = new MessageDialog.Builder(this)
                        .setTitle("هشدار")
                        .setMessage("اجازه دسترسی به تماس ها به برنامه داده نشده است.برای دسترسی به این قسمت به تنظیمات برنامه مراجعه نمایید.")
                        .setPositiveButton("تنظیمات", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                final Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(i);
                            }
                        }).setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                dialog.dismiss();
                            }
                        }).create();
                if (!isFinishing())
                    dialog.show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // sFinishOnBack comes from the base class. When it is set, pending tracking is skipped on
        // this resume.
        if (sFinishOnBack) {
            return;
        }
        // Set only by openPaymentUrl, so this resume-time lookup happens only for the browser-page
        // gateways.
        if (resumePending) {
            trackPayment(paymentCode);
        }
    }

    /**
     * Runs the provider's bank USSD code when it can execute. Otherwise shows an online-only
     * dialog, unless the activity is finishing.
     */
    void toggleHelpMenu() {

        UssdRequestBuilder builder = provider.createUSSDModelForBankPayment();
        if (builder != null && builder.canExecute()) {
            builder.execute();
        } else {
            if (!isFinishing())
                new MessageDialog.Builder(this).setIcon(R.drawable.info_blue_new)
                        .setTitle("اخطار")
                        .setMessage("این تراکنش فقط در حالت آنلاین امکان پذیر است.")
                        .setPositiveButtonText("تایید")
                        .create()
                        .show();
        }
    }


    /**
     * Asks the server for the state of the given payment. Any successful response whose
     * paymentState is not "REQUEST" counts as finished, so the result screen opens and this
     * activity closes. A "REQUEST" state or a non-2xx response only shows a toast.
     */
    public void trackPayment(final String paymentCode) {
        // This replaces the shared progress dialog. A failure in show is only logged, so tracking
        // still proceeds.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفاشکیبا باشید...");
        try {
            progressDialog.show();
        } catch (Exception e) {
            Log.d("PaymentActivity", e.getMessage());
        }

        PaymentModel body = new PaymentModel();
        body.paymentCode = paymentCode;
        final Call<PaymentTrackModel> call = ApiClient.getApiService().trackPayment(body);
        Gson g = new Gson();
        Log.e("devlog", g.toJson(call.request()));
        call.enqueue(new Callback<PaymentTrackModel>() {

            @Override
            public void onResponse(Call<PaymentTrackModel> call, Response<PaymentTrackModel> response) {
                resumePending = false;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // For example, paymentState "REQUEST" means nothing was paid yet and the user
                // stays here. Any other state, including failure states, goes to
                // TransactionResultActivity.
                if (response.isSuccessful() && !"REQUEST".equals(response.body().paymentState)) {

                    // Only a password of exactly 4 characters, typed in onFavoritesRequested, is
                    // saved under "hashPassword". That saved value is what enables the fingerprint
                    // shortcut next time.
                    if (walletPassword != null && walletPassword.length() == 4) {
                        AppPreferences.getInstance().saveValue(walletPassword, "hashPassword");
                    }

                    TransactionResultActivity.start(PaymentMethodActivity.this, response.body(), null);
                    finish();
                } else {
                    Toast.makeText(PaymentMethodActivity.this, "پرداختی صورت نگرفته است...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PaymentTrackModel> call, Throwable t) {
                // Cleared on failure too, so a later resume does not repeat the lookup. The retry
                // button is the only way to try again.
                resumePending = false;
                if (isFinishing()) {
                    return;
                }
                new MessageDialog.Builder(PaymentMethodActivity.this)
                        .setMessage("در برقراری ارتباط با سرور مشکلی رخ داده است.")
                        .setTitle("خطا")
                        .setShowToolbarTitle(true)
                        .setIcon(R.drawable.update_red)
                        .setPositiveButton("تلاش مجدد", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                // The retry reads the paymentCode field rather than the parameter.
                                // The two match when the caller passed the field.
                                trackPayment(PaymentMethodActivity.this.paymentCode);
                            }
                        })
                        .setNegativeButtonText("بستن")
                        .create()
                        .show();
            }
        });
    }

    /**
     * Starts listening for a fingerprint to unlock a stored 4-character wallet password. It
     * returns false when no fingerprint is enrolled or the cipher cannot be prepared.
     * fingerprintManager must be non-null, which callers ensure through fingerprintAvailable.
     */
    boolean setupFingerprintAuth(final Dialog dialog, final String password) {
        boolean result = true;
        if (!fingerprintManager.hasEnrolledFingerprints())
            return false;

        // A fresh key is generated under keyAlias before each attempt, and initCipher then binds
        // the cipher to that key.
        onRefresh();
        if (initCipher()) {
            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
            // On error the dialog closes. On success a check mark is shown, and after 1000 ms the
            // stored password is used exactly as a typed one: encrypted with a timestamp for the
            // online wallet call, or sent as plain text to the USSD path offline.
            fingerprintCallback = new FingerprintAuthenticator(this) {

                @Override
                public void onAuthError() {
                    dialog.dismiss();
                }

                @Override
                public void onAuthSuccess() {
                    final ImageView imageView = (ImageView) dialog.findViewById(R.id.finger_print_img);
                    imageView.setImageResource(R.drawable.ic_check_pec);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String encryptedPassword = SecurityUtils.encryptWithTimestamp(password);
                            if (QuanorenApplication.isOnline()) {
                                payWithWallet(encryptedPassword);
                            } else {
                                payWithUssdWallet(password);
                            }
                            dialog.dismiss();
                        }
                    }, 1000);
                }
            };
            // Listening stops whenever the dialog closes, whether through confirm, cancel or the
            // fingerprint handlers, so the sensor is released together with the dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    fingerprintCallback.stopListening();
                }
            });
            fingerprintCallback.startListening(fingerprintManager, cryptoObject);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Shows the wallet password dialog. Confirming pays online or by USSD, and a stored
     * 4-character password can also be used by fingerprint.
     */
    public void onFavoritesRequested() {
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wallet);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Cancelling by back or by touching outside only hides the soft keyboard. No payment is
        // made.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        final DPTextView dialogTitle = (DPTextView) dialog.findViewById(R.id.dialog_title_txt);
        final RippleView dialogConfirmBtn = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_confirmation);
        final RippleView dialogCancelBtn = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_cancel);
        final DpEditTextNumber inputPassword = (DpEditTextNumber) dialog.findViewById(R.id.dialog_entry_info_edit_wallet_password);
        dialogTitle.setText(R.string.enter_your_wallet_password);
        inputPassword.setHint(R.string.wallet_password);

        String passwordHash = (String) AppPreferences.getInstance().getPartConfiguration("hashPassword",
                String.class);

        // The fingerprint layout is shown only when the hardware is present, a 4-character value
        // is stored, and setupFingerprintAuth succeeded. Otherwise the dialog offers typing only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintAvailable) {
            if (passwordHash != null && passwordHash.length() == 4)
                if (setupFingerprintAuth(dialog, passwordHash)) {
                    final View fingerPrintLayout = dialog.findViewById(R.id.finger_print_layout);
                    fingerPrintLayout.setVisibility(View.VISIBLE);
                }
        }

        dialogConfirmBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // Empty or whitespace-only input keeps the dialog open and turns the hint into a
                // prompt, instead of sending an empty password.
                if ((inputPassword.getText() == null) || (inputPassword.getText().toString().trim().equals(""))) {

                    inputPassword.setHintTextColor(getResources().getColor(R.color.colorPrimary));
                    inputPassword.setHint("لطفا رمز کیف پول را وارد نمایید");
                } else {
                    String encryptedPassword = SecurityUtils.encryptWithTimestamp(inputPassword.getText().toString());
                    // The raw password is kept so that trackPayment can store it after a finished
                    // payment. It is saved only if it has exactly 4 characters.
                    walletPassword = inputPassword.getText().toString();
                    if (QuanorenApplication.isOnline()) {
                        payWithWallet(encryptedPassword);
                    } else {
                        payWithUssdWallet(inputPassword.getText().toString());
                    }
                    dialog.dismiss();
                }
            }
        });
        dialogCancelBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                KeyboardVisibilityHelper.hideKeyboard(inputPassword);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * Loads AndroidKeyStore and generates an AES key under keyAlias for encryption and decryption,
     * with CBC and PKCS7 and user authentication required. Each exception is only logged, so a
     * failure shows up later when initCipher returns false.
     */
    void onRefresh() {

        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        KeyGenerator keyGenerator = null;
        try {
            keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        try {
            // The keystore must be loaded before the key is generated. This is also the keyStore
            // instance that initCipher later reads from.
            keyStore.load(null);
            keyGenerator.init(new KeyGenParameterSpec.Builder(keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            // Each call generates a new key under the same alias, so the CryptoObject built in
            // setupFingerprintAuth always uses the key from this call.
            keyGenerator.generateKey();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the tapped carousel item's title to a gateway and starts the payment. Only "pec",
     * "sadad", "bpm" and "saman" do anything, and any other title is ignored. At most one branch
     * fires, since a title equals at most one of them.
     */
    void createCircleButtons(int position) {
        if (gatewayList.get(scrollAdapter.getRealPosition(position)).getTitle().equals("pec")) {
            startGatewayPayment("pec");
        }
        if (gatewayList.get(scrollAdapter.getRealPosition(position)).getTitle().equals("sadad")) {
            startGatewayPayment("sadad");
        }
        if (gatewayList.get(scrollAdapter.getRealPosition(position)).getTitle().equals("bpm")) {
            startGatewayPayment("bpm");
        }
        if (gatewayList.get(scrollAdapter.getRealPosition(position)).getTitle().equals("saman")) {
            startGatewayPayment("saman");
        }
    }

    /**
     * Describes a USSD action: the code template, an optional error that blocks execution, and
     * named parameters to fill into the template. Providers build it, and this activity runs it
     * for offline bank and wallet payment.
     */
    public static class UssdRequestBuilder {
        public String ussdCode;
        public String errorMessage;
        /**
         * Parameter names mapped to values. A repeated name replaces the earlier value, since this
         * is a HashMap.
         */
        private Map<String, String> extraParams;

        public UssdRequestBuilder(String ussdCode) {
            this.ussdCode = ussdCode;
            this.extraParams = new HashMap<>();
        }

        /**
         * Any non-null message makes canExecute return false, and payWithUssdWallet shows the
         * message in place of running the code.
         */
        public UssdRequestBuilder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        /**
         * Stores the number in decimal text, so for example 50000 is stored as "50000".
         */
        public UssdRequestBuilder addLongParam(String name, long value) {
            extraParams.put(name, String.valueOf(value));
            return this;
        }

        public UssdRequestBuilder addParam(String name, String value) {
            extraParams.put(name, value);
            return this;
        }

        /**
         * True only for a non-blank code with no error message. Both callers check this first, and
         * execute checks it again.
         */
        public boolean canExecute() {
            return !ViewUtils.isBlank(ussdCode) && errorMessage == null;
        }

        /**
         * Does nothing when canExecute is false. Otherwise it parses the template into a USSD
         * action, fills the named parameters, and logs both the template and the resulting raw
         * code.
         */
        public void execute() {
            if (!canExecute()) {
                return;
            }
            Log.d("USSD", "exec ussd : " + ussdCode);

            USSDActionModel action = UssdUtils.parseUssdCode(ussdCode);
            // The parameters are filled into the parsed action, so a placeholder such as
            // wallet_pass is replaced only when payWithUssdWallet added it beforehand.
            UssdUtils.fillParameters(action, null, extraParams);
            Log.d("USSD", "exec raw : " + action.rawCode);
        }
    }

}
