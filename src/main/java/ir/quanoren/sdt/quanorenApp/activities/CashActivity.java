/*
 * Shows the user's wallet balance, SIM credit, club score and an extra-charge balance, each in its
 * own section with a spinner, text field and refresh button. On create, onRefresh may first fetch
 * and show a promotion dialog. If the app is online, onFavoritesRequested wires the buttons and
 * loadAllBalances fills every section from one request. If it is offline, CALL_PHONE permission is
 * requested before the buttons are wired, and the sections show placeholder text. Online refresh
 * buttons reload a single section with isOnce=true. Offline refresh buttons build a USSD action
 * from a short code taken from the stored configuration.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;
import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.BalancesResponseDataModel;
import ir.quanoren.sdt.quanorenApp.models.CashRequestModel;
import ir.quanoren.sdt.quanorenApp.models.CashResponseModel;
import ir.quanoren.sdt.quanorenApp.models.ConfigBaseResponseModel;
import ir.quanoren.sdt.quanorenApp.models.ConfigTypeBalanceConfigModel;
import ir.quanoren.sdt.quanorenApp.models.SimChargePromotionResponseModel;
import ir.quanoren.sdt.quanorenApp.models.USSDActionModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;
import ir.quanoren.sdt.quanorenApp.utils.UssdUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All bound views must be looked up by ButterKnife.bind in onCreate before any loader or listener
 * method touches them.
 */
public class CashActivity extends BaseActivity {

    @BindView(R.id.txt_setting_walletـcoin)
    DPTextView txtWallet;

    @BindView(R.id.txt_setting_simـcardـcredit)
    DPTextView txtSimCard;

    @BindView(R.id.txt_quanoren_club)
    DPTextView txtCustomerScore;

    @BindView(R.id.lay_cash_wallet)
    LinearLayout layCashWallet;

    @BindView(R.id.lay_cash_sim_card)
    LinearLayout layCashSimCard;

    @BindView(R.id.lay_quanoren_club)
    LinearLayout layQuanorenClub;

    @BindView(R.id.rippleـwalletـcoin)
    RippleView rippleWalletCoin;

    @BindView(R.id.rippleـsimـcoin)
    RippleView rippleSimCoin;

    @BindView(R.id.avl_cash)
    AVLoadingIndicatorView avl_cash;

    @BindView(R.id.av_wallet)
    AVLoadingIndicatorView busyWallet;

    @BindView(R.id.av_sim_credit)
    AVLoadingIndicatorView busySimCredit;

    @BindView(R.id.av_quanoren_club)
    AVLoadingIndicatorView busyQuanorenClub;

    @BindView(R.id.avAmazingCharge)
    AVLoadingIndicatorView avAmazingCharge;

    @BindView(R.id.sv_cash)
    ScrollView sv_cash;

    @BindView(R.id.ripple_wallet_refresh)
    RippleView rippleWalletRefresh;

    @BindView(R.id.ripple_sim_refresh)
    RippleView rippleSimRefresh;

    @BindView(R.id.ripple_customerـscore_refresh)
    RippleView rippleCustomerScoreRefresh;

    @BindView(R.id.lay_quanoren_club)
    LinearLayout layAmazingCharge;

    @BindView(R.id.txtAmazingCharge)
    DPTextView txtAmazingCharge;

    @BindView(R.id.ripple_AmazingCharge_refresh)
    RippleView amazingChargeReferesh;

    /**
     * Assigned only in the offline branch of onFavoritesRequested, from the same stored
     * configuration that findShortCode reads.
     */
    private ConfigBaseResponseModel configuration;

    /**
     * Every balance and promotion call in this screen goes through this one service instance,
     * taken from the ApiClient singleton when the activity object is built.
     */
    ApiClient apiManager2 = ApiClient.getInstance();
    ApiService apiService5 = apiManager2.getApiServiceInstance();

    /**
     * Passed to requestPermissions in toggleHelpMenu and matched in onRequestPermissionsResult,
     * which is how the CALL_PHONE answer is told apart from other permission results sent to
     * super.
     */
    int permissionRequestCode = 8811;

    /**
     * Set in initRootView to the cash_root view, the same view onCreate passes to
     * keyboardStateListener.
     */
    View rootView;

    /**
     * Picks the balance list from the stored configuration by type: 0 reads the SIM list and 1
     * reads the wallet list. Any other type leaves the list null and returns the empty string. The
     * result is the short code of the first entry whose operator matches and that is enabled.
     * Callers treat the empty string as "service not available for this operator".
     */
    private String findShortCode(String operator, int type /*0: sim, 1: wallet*/) {
        ArrayList<ConfigTypeBalanceConfigModel> list = null;
        String result = "";

        switch (type) {
            case 0: {
                list = AppPreferences.getInstance().getConfiguration().configuration.balanceConfig.simBalanceConfigModel;
            }
            // Without this break, case 0 would fall through into case 1 and be replaced by the
            // wallet list.
            break;
            case 1: {
                list = AppPreferences.getInstance().getConfiguration().configuration.balanceConfig.walletBalanceConfigModel;
            }
        }

        if (list != null) {
            for (ConfigTypeBalanceConfigModel item : list) {
                // Disabled entries are skipped, so if the same operator appears twice with the
                // first one disabled, the second one's code is returned.
                if (item.operator.equals(operator) && item.isEnabled) {
                    result = item.shortCode;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Shows the club spinner and clears the old text and hint before the request, so a stale value
     * is never left beside a running spinner. Both callbacks hide the spinner with INVISIBLE,
     * which keeps its layout space. This loader never starts another one, so it ends the wallet,
     * SIM, club chain.
     */
    private void loadQuanorenClubBalance(boolean isOnce) {
        busyQuanorenClub.setVisibility(View.VISIBLE);
        txtCustomerScore.setText("");
        txtCustomerScore.setHint("");
        CashRequestModel model = new CashRequestModel();
        apiService5.getQuanorenClubBalance(model).enqueue(new Callback<CashResponseModel>() {
            @Override
            public void onFailure(Call<CashResponseModel> call, Throwable t) {
                busyQuanorenClub.setVisibility(View.INVISIBLE);
                txtCustomerScore.setHint("موجودی دریافت نشد");
            }

            @Override
            public void onResponse(Call<CashResponseModel> call, Response<CashResponseModel> response) {
                busyQuanorenClub.setVisibility(View.INVISIBLE);
                // A non-2xx reply falls to the else branch and shows the fixed failure hint. Only
                // a 2xx reply's body status is examined.
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        // The club score is shown as the raw number turned into a string, without
                        // the PriceFormatter grouping used for the money balances.
                        txtCustomerScore.setText(response.body().balance + "");
                    } else if (response.body().responseStatus.equals("not-exists")) {
                        layQuanorenClub.setVisibility(View.GONE);
                    } else if (response.body().responseMessage == null) {
                        // nothing to show
                    } else {
                        txtCustomerScore.setHint(response.body().responseMessage);
                    }
                } else {
                    txtCustomerScore.setHint("موجودی دریافت نشد");
                }
            }
        });
    }

    /**
     * Same flow as the club loader, but the balance is passed through PriceFormatter. When isOnce
     * is false, both the success and failure paths go on to load the club balance, so the chain
     * continues even if this call fails.
     */
    private void loadSimCardBalance(boolean isOnce) {
        busySimCredit.setVisibility(View.VISIBLE);
        txtSimCard.setText("");
        txtSimCard.setHint("");
        CashRequestModel model = new CashRequestModel();
        apiService5.getMciBalance(model).enqueue(new Callback<CashResponseModel>() {
            @Override
            public void onFailure(Call<CashResponseModel> call, Throwable t) {
                busySimCredit.setVisibility(View.INVISIBLE);
                txtSimCard.setHint("موجودی دریافت نشد");
                // The failure path also continues the chain, so one failed section does not stop
                // later sections from loading.
                if (!isOnce)
                    loadQuanorenClubBalance(false);
            }

            @Override
            public void onResponse(Call<CashResponseModel> call, Response<CashResponseModel> response) {
                busySimCredit.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        txtSimCard.setText(PriceFormatter.format(response.body().balance));
                    } else if (response.body().responseStatus.equals("not_exists")) {
                        layCashSimCard.setVisibility(View.GONE);
                    } else if (response.body().responseMessage == null) {
                        // nothing to show
                    } else {
                        txtSimCard.setHint(response.body().responseMessage);
                    }
                } else {
                    txtSimCard.setHint("موجودی دریافت نشد");
                }
                if (!isOnce)
                    loadQuanorenClubBalance(false);
            }
        });
    }

    /**
     * Loads the extra-charge balance into its own section. When isOnce is false it continues to
     * the club loader, just as the SIM loader does. It is called only from its refresh button,
     * with isOnce=true.
     */
    private void loadAmazingChargeBalance(boolean isOnce) {

        avAmazingCharge.setVisibility(View.VISIBLE);
        txtAmazingCharge.setText("");
        txtAmazingCharge.setHint("");
        CashRequestModel model = new CashRequestModel();
        apiService5.getMciExtraBalance(model).enqueue(new Callback<CashResponseModel>() {
            @Override
            public void onFailure(Call<CashResponseModel> call, Throwable t) {
                avAmazingCharge.setVisibility(View.INVISIBLE);
                txtAmazingCharge.setHint("موجودی دریافت نشد");
                if (!isOnce)
                    loadQuanorenClubBalance(false);
            }

            @Override
            public void onResponse(Call<CashResponseModel> call, Response<CashResponseModel> response) {
                avAmazingCharge.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        // The layout may have been hidden earlier by loadAllBalances when the
                        // extra balance was zero or missing, so a successful reload makes it
                        // visible again. The spinner is then set to GONE, overriding the INVISIBLE
                        // set at the top of the callback.
                        layAmazingCharge.setVisibility(View.VISIBLE);
                        avAmazingCharge.setVisibility(View.GONE);
                        txtAmazingCharge.setText(PriceFormatter.format(response.body().balance));
                    } else if (response.body().responseStatus.equals("not_exists")) {
                        // Both the section and its spinner are removed, so nothing for this
                        // balance stays on screen.
                        layAmazingCharge.setVisibility(View.GONE);
                        avAmazingCharge.setVisibility(View.GONE);
                    } else if (response.body().responseMessage == null) {
                        // nothing to show
                    } else {
                        txtAmazingCharge.setHint(response.body().responseMessage);
                    }
                } else {
                    txtAmazingCharge.setHint("موجودی دریافت نشد");
                }
                if (!isOnce)
                    loadQuanorenClubBalance(false);
            }
        });
    }

    /**
     * Head of the chained reload: with isOnce=false it goes wallet, then SIM
     * (loadSimCardBalance(false)), then club. With isOnce=true only the wallet section is
     * refreshed. Each call goes on to the next only after its own reply or failure, so the
     * requests run one after another, not in parallel.
     */
    private void loadWalletBalance(boolean isOnce) {

        busyWallet.setVisibility(View.VISIBLE);
        txtWallet.setText("");
        txtWallet.setHint("");
        CashRequestModel model = new CashRequestModel();
        apiService5.getQuanorenBalance(model).enqueue(new Callback<CashResponseModel>() {
            @Override
            public void onFailure(Call<CashResponseModel> call, Throwable t) {
                busyWallet.setVisibility(View.INVISIBLE);
                txtWallet.setHint("موجودی دریافت نشد");
                if (!isOnce)
                    loadSimCardBalance(false);
            }

            @Override
            public void onResponse(Call<CashResponseModel> call, Response<CashResponseModel> response) {
                busyWallet.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        txtWallet.setText(PriceFormatter.format(response.body().balance));
                    } else if (response.body().responseStatus.equals("not_exists")) {
                        layCashWallet.setVisibility(View.GONE);
                    } else if (response.body().responseMessage == null) {
                        // nothing to show
                    } else {
                        txtWallet.setHint(response.body().responseMessage);
                    }
                } else {
                    txtWallet.setHint("موجودی دریافت نشد");
                }
                if (!isOnce)
                    loadSimCardBalance(false);
            }
        });
    }

    /**
     * Fetches all sections in one getBalances call and fills each from its own sub-object.
     * Balances arrive as strings and are parsed with Long.valueOf or Long.parseLong before
     * formatting, so they must be decimal integers. The callbacks use GONE rather than INVISIBLE,
     * and they also hide the full-page spinner avl_cash and show the scroll view, so this call
     * reveals the screen in online mode.
     */
    private void loadAllBalances(boolean isOnce) {

        busyQuanorenClub.setVisibility(View.VISIBLE);
        busySimCredit.setVisibility(View.VISIBLE);
        busyWallet.setVisibility(View.VISIBLE);
        txtWallet.setText("");
        txtWallet.setHint("");
        CashRequestModel model = new CashRequestModel();
        // Both the response and failure paths hide the page spinner avl_cash and show sv_cash.
        apiService5.getBalances(model).enqueue(new Callback<BalancesResponseDataModel>() {
            @Override
            public void onFailure(Call<BalancesResponseDataModel> call, Throwable t) {
                busyQuanorenClub.setVisibility(View.GONE);
                avl_cash.setVisibility(View.GONE);
                sv_cash.setVisibility(View.VISIBLE);
                busySimCredit.setVisibility(View.GONE);
                busyWallet.setVisibility(View.GONE);
                txtSimCard.setHint("موجودی دریافت نشد");
                txtCustomerScore.setHint("موجودی دریافت نشد");
                txtWallet.setHint("موجودی دریافت نشد");
            }

            @Override
            public void onResponse(Call<BalancesResponseDataModel> call, Response<BalancesResponseDataModel> response) {
                busyQuanorenClub.setVisibility(View.GONE);
                avl_cash.setVisibility(View.GONE);
                sv_cash.setVisibility(View.VISIBLE);
                busySimCredit.setVisibility(View.GONE);
                busyWallet.setVisibility(View.GONE);
                // On a 2xx reply, each of the three main sections is handled on its own. "success"
                // shows the balance, "not-exists" hides the section, and any other status puts the
                // server's message in the hint.
                if (response.isSuccessful()) {
                    if (response.body().getQuanoren().getStatus().equals("success")) {
                        txtWallet.setText(PriceFormatter.format(Long.valueOf(response.body().getQuanoren().getBalance())));
                    } else if (response.body().getQuanoren().getStatus().equals("not-exists")) {
                        layCashWallet.setVisibility(View.GONE);
                    } else {
                        txtWallet.setHint(response.body().getQuanoren().getMessage());
                    }

                    if (response.body().getLoyalty().getStatus().equals("success")) {
                        // The loyalty balance string is shown as it is, without parsing or price
                        // formatting.
                        txtCustomerScore.setText(response.body().getLoyalty().getBalance());
                    } else if (response.body().getLoyalty().getStatus().equals("not-exists")) {
                        layQuanorenClub.setVisibility(View.GONE);
                    } else {
                        txtCustomerScore.setHint(response.body().getLoyalty().getMessage());
                    }

                    if (response.body().getSim_card().getStatus().equals("success")) {
                        txtSimCard.setText(PriceFormatter.format(Long.valueOf(response.body().getSim_card().getBalance())));
                    } else if (response.body().getSim_card().getStatus().equals("not-exists")) {
                        layCashSimCard.setVisibility(View.GONE);
                    } else {
                        txtSimCard.setHint(response.body().getSim_card().getMessage());
                    }


                    // Extra balance rules: a missing sub-object hides the section. A balance of
                    // "0" hides both the section and its spinner. Any other number, for example
                    // "25000", shows the section and sets the text to
                    // PriceFormatter.format(25000L).
                    if (response.body().getBalanceExtra() == null) {
                        layAmazingCharge.setVisibility(View.GONE);
                    } else if (Long.parseLong(response.body().getBalanceExtra().getBalance()) == 0) {
                        layAmazingCharge.setVisibility(View.GONE);
                        avAmazingCharge.setVisibility(View.GONE);
                    } else {
                        layAmazingCharge.setVisibility(View.VISIBLE);
                        avAmazingCharge.setVisibility(View.GONE);
                        txtAmazingCharge.setText(PriceFormatter.format(Long.parseLong(response.body().getBalanceExtra().getBalance())));
                    }
                } else {
                    // A non-2xx reply gives the three main sections the fixed failure hint. The
                    // extra-charge section is left as it was.
                    txtSimCard.setHint("موجودی دریافت نشد");
                    txtCustomerScore.setHint("موجودی دریافت نشد");
                    txtWallet.setHint("موجودی دریافت نشد");
                }
            }
        });
    }


    /**
     * Gate used only when offline in onCreate. If CALL_PHONE is missing, the request is sent and
     * wiring waits for onRequestPermissionsResult. If it is already granted, the buttons are wired
     * at once.
     */
    private void toggleHelpMenu() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    permissionRequestCode);
        } else {
            // Permission has already been granted
            onFavoritesRequested();
        }
    }

    /**
     * Left empty, so this screen does nothing for this callback.
     */
    @Override
    public void onShowCaseClicked() {
    }

    /**
     * Order matters: the layout must be set and bound before onRefresh, initRootView or
     * onFavoritesRequested touch views. Online mode wires the buttons and loads balances straight
     * away. Offline mode first goes through the CALL_PHONE permission gate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        ButterKnife.bind(this);
        setTitleResource(R.string.cash);
        // Called before the balances load, so a promotion request may be in flight at the same
        // time as the balance request.
        onRefresh();
        keyboardStateListener(findViewById(R.id.cash_root));
        initRootView(savedInstanceState);

        if (!QuanorenApplication.isOnline()) {
            toggleHelpMenu();
        } else {
            onFavoritesRequested();
        }

    }

    /**
     * On a fresh start (no saved state) on Lollipop or later, when both circular-reveal extras are
     * present, this method does not make the root visible. In every other case, including
     * recreation after a configuration change, it shows the root at once.
     */
    void initRootView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        rootView = findViewById(R.id.cash_root);
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                intent.hasExtra("EXTRA_CIRCULAR_REVEAL_X") &&
                intent.hasExtra("EXTRA_CIRCULAR_REVEAL_Y")) {
            // left hidden when started with circular reveal extras
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Handles only the CALL_PHONE request started in toggleHelpMenu. If granted, the screen is
     * wired as usual. If denied, a dialog offers to open the app's settings or to leave the
     * screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        if (grantResults.length <= 0) {
            // If user interaction was interrupted, the permission request is cancelled and you
            // receive empty arrays.
            return;
        }

        // Any other request code is passed to super unchanged.
        if (requestCode == permissionRequestCode) {
            // Request for call permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onFavoritesRequested();
            } else {
                // The dialog's positive button opens this app's system details page. The negative
                // button leaves the screen, because without the permission the offline buttons are
                // never wired.
                final MessageDialog dlg = new MessageDialog.Builder(this)
                        .setTitle("هشدار")
                        .setMessage("برای اجرا در حالت آفلاین، اجازه دسترسی به تماس ها به برنامه داده نشده است." +
                                "برای دسترسی به این قسمت به تنظیمات برنامه مراجعه نمایید.")
                        .setPositiveButton("تنظیمات", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The "package" scheme with this app's package name is what the
                                // application-details settings action expects, so it opens this
                                // app's page rather than a general list.
                                Uri uri = Uri.fromParts("package",
                                        CashActivity.this.getPackageName(), null);
                                intent.setData(uri);
                                CashActivity.this.startActivity(intent);
                            }
                        })
                        .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                // onBackPressed leaves the screen, and dismiss closes the dialog
                                // as well.
                                CashActivity.this.onBackPressed();
                                dialog.dismiss();
                            }
                        }).create();
                // Showing a dialog on an activity that is finishing would fail, so it is skipped
                // in that case.
                if (!isFinishing()) {
                    dlg.show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode,
                    permissions,
                    grantResults);
        }
    }

    /**
     * Reached from onCreate when online, or after CALL_PHONE is granted when offline. It attaches
     * a handler to each button, then either starts the combined online load or fills the offline
     * placeholders and reveals the content.
     */
    void onFavoritesRequested() {


        rippleWalletCoin.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(getApplicationContext(), WalletActivity.class);
                startActivity(intent);
            }
        });

        rippleSimCoin.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(getApplicationContext(), ChargeSimActivity.class);
                // ChargeSimActivity receives an empty "from" value when opened from this screen.
                intent.putExtra("from", "");
                startActivity(intent);
            }
        });

        rippleWalletRefresh.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Offline wallet refresh: the operator saved in the configuration selects a wallet
                // short code. An empty result shows an error dialog and stops. Otherwise the code
                // is parsed into a USSD action and its "mobile" parameter is filled with the
                // stored SIM number. Any exception from parsing or filling is swallowed, so
                // nothing is shown when it fails.
                if (!QuanorenApplication.isOnline()) {
                    String shortCode = findShortCode(AppPreferences.getInstance().getConfiguration().configuration.operator, 1); //1 for wallet balance
                    if (shortCode.equals("")) {
                        DialogUtils.showLoginErrorDialog("این خدمت تنها برای مشترکین همراه اول امکان پذیر است.", "اخطار");
                        return;
                    }
                    try {
                        USSDActionModel action = UssdUtils.parseUssdCode(shortCode);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("mobile", AppPreferences.getInstance().getMySimCardNumber());
                        UssdUtils.fillParameters(action, null, map);
                    } catch (Exception ex) {
                        // ignored
                    }
                } else {
                    loadWalletBalance(true);
                }
            }
        });

        // Uses a plain click listener instead of a ripple-complete listener, so it fires at once.
        // It has no offline branch and always calls the network loader.
        amazingChargeReferesh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadAmazingChargeBalance(true);
            }
        });

        rippleSimRefresh.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Offline SIM refresh follows the same path as the wallet button, but passes type
                // 0 so the SIM list is searched.
                if (!QuanorenApplication.isOnline()) {
                    String shortCode = findShortCode(AppPreferences.getInstance().getConfiguration().configuration.operator, 0); //0 for sim balance
                    if (shortCode.equals("")) {
                        DialogUtils.showLoginErrorDialog("این خدمت تنها برای مشترکین همراه اول امکان پذیر است.", "اخطار");
                        return;
                    }
                    try {
                        USSDActionModel action = UssdUtils.parseUssdCode(shortCode);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("mobile", AppPreferences.getInstance().getMySimCardNumber());
                        UssdUtils.fillParameters(action, null, map);
                    } catch (Exception ex) {
                        // ignored
                    }
                } else {
                    loadSimCardBalance(true);
                }
            }
        });

        rippleCustomerScoreRefresh.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (!QuanorenApplication.isOnline()) {
                    // Offline club refresh does not use findShortCode. It needs the single club
                    // config entry to be enabled with a short code that is neither null nor empty.
                    // The null check comes before equals so a missing code does not throw.
                    if (!AppPreferences.getInstance().getConfiguration().configuration.balanceConfig.quanorenBalanceConfigModel.isEnabled ||
                            AppPreferences.getInstance().getConfiguration().configuration.balanceConfig.quanorenBalanceConfigModel.shortCode == null ||
                            AppPreferences.getInstance().getConfiguration().configuration.balanceConfig.quanorenBalanceConfigModel.shortCode.equals("")) {
                        DialogUtils.showLoginErrorDialog("این خدمت در حالت آفلاین فعال نیست.", "اخطار");
                        return;
                    }
                    try {
                        USSDActionModel action = UssdUtils.parseUssdCode(AppPreferences.getInstance().getConfiguration().configuration.balanceConfig.quanorenBalanceConfigModel.shortCode);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("mobile", AppPreferences.getInstance().getMySimCardNumber());
                        UssdUtils.fillParameters(action, null, map);
                    } catch (Exception ex) {
                        // ignored
                    }
                } else {
                    loadQuanorenClubBalance(true);
                }
            }
        });

        // Online, one combined request fills every section. The false flag has no chaining effect
        // here, because loadAllBalances does not start the per-section loaders.
        if (QuanorenApplication.isOnline()) {
            loadAllBalances(false);
        } else {
            // When the configuration says the user has no wallet, the wallet and club sections are
            // hidden and only SIM credit stays.
            if (!AppPreferences.getInstance().getConfiguration().configuration.user_has_wallet) {
                layCashWallet.setVisibility(View.GONE);
                layQuanorenClub.setVisibility(View.GONE);
            }

            // Offline there is no request to wait for, so the content is shown and every spinner
            // is removed at once. The main fields then get the fixed placeholder text.
            sv_cash.setVisibility(View.VISIBLE);
            avl_cash.setVisibility(View.GONE);
            busyQuanorenClub.setVisibility(View.GONE);
            busySimCredit.setVisibility(View.GONE);
            busyWallet.setVisibility(View.GONE);

            txtWallet.setText("نامشخص");
            txtCustomerScore.setText("نامشخص");
            txtSimCard.setText("نامشخص");
            configuration = AppPreferences.getInstance().getConfiguration().configuration;
        }
    }

    /**
     * The static MainActivity.stateFlagW flag makes the promotion request run at most once while
     * the flag stays true. It is set before the request is sent, so a failed request is not
     * retried on later visits. The chargeSimDialog preference is set to "yes" at the same time.
     */
    protected void onRefresh() {
        if (!MainActivity.stateFlagW) {
            MainActivity.stateFlagW = true;
            AppPreferences.getInstance().setChargeSimDialog("yes");
            apiService5.getBalancePromotion().enqueue(new Callback<SimChargePromotionResponseModel>() {
                @Override
                public void onFailure(Call<SimChargePromotionResponseModel> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<SimChargePromotionResponseModel> call, Response<SimChargePromotionResponseModel> response) {
                    if (response.isSuccessful()) {
                        // Only a 2xx reply with status "success" shows the dialog, which can't be
                        // cancelled and must be closed with its button. Failures and other
                        // statuses are ignored without any message.
                        if (response.body().responseStatus.equals("success")) {
                            MessageDialog dlg = new MessageDialog.Builder(CashActivity.this)
                                    .setTitle(response.body().title)
                                    .setMessage(response.body().promotionMessage)
                                    .setCancelable2(false)
                                    .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            // The reply may arrive after the user has left, so the dialog is shown
                            // only while the activity is not finishing.
                            if (!isFinishing()) {
                                dlg.show();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The transition override comes after super.finish so the zoom animations replace the default
     * exit animation for this screen.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zoom_out1, R.anim.zoom_exit1);
    }
}
