/*
 * A bottom-sheet dialog that shows four balances (wallet, loyalty club, SIM credit and an extra
 * charge) and lets the user refresh each one or jump to the charge and wallet screens.
 * onCreateView inflates the layout and calls setupViews, which binds the rows, wires the tap
 * handlers and does the first load. If a cached balance model exists it paints it and then
 * refreshes each row with its own silent request. Otherwise, when online, it makes one combined
 * request, and when offline it shows a placeholder. Retrofit callbacks write into the static cache
 * that later dialogs reuse, and offline refresh taps build a USSD request from the configured
 * short code once CALL_PHONE is granted.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.ChargeSimActivity;
import ir.quanoren.sdt.quanorenApp.activities.WalletActivity;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.BalancesResponseDataModel;
import ir.quanoren.sdt.quanorenApp.models.CashRequestModel;
import ir.quanoren.sdt.quanorenApp.models.CashResponseModel;
import ir.quanoren.sdt.quanorenApp.models.ConfigTypeBalanceConfigModel;
import ir.quanoren.sdt.quanorenApp.models.USSDActionModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;
import ir.quanoren.sdt.quanorenApp.utils.TextPair;
import ir.quanoren.sdt.quanorenApp.utils.UssdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Silences the lint check that a fragment needs a public no-argument constructor, because the only
 * constructor here takes the item list.
 */
@SuppressLint("ValidFragment")
public class CashBalanceDialogFragment extends AppCompatDialogFragment {

    /**
     * Set in onCreateView before setupViews runs; every findViewById in setupViews reads from it.
     */
    View rootView;
    /**
     * These views are looked up in onCreateView, before setupViews binds the balance rows.
     */
    ViewPager viewPager;
    ProgressBar loadingBar, titleLoadingBar;
    FrameLayout helperLayout;
    ImageView previousImage, nextImage;

    /**
     * Replaces the empty default list that the field initializer assigns, since field initializers
     * run before the constructor body.
     */
    public CashBalanceDialogFragment(List<TextPair> items) {
        this.items = items;
    }


    /**
     * Static, so it is shared by every instance and outlives a dismissed dialog for the life of
     * the process. It stays null until a combined fetch succeeds, and while it is null
     * showCachedBalances returns false. The per-row loaders write into it inside try/catch, so a
     * null cache or sub-object only skips that write.
     */
    static BalancesResponseDataModel balances;

    ApiClient manager;
    ApiService api;

    {
        // Runs in an instance initializer, ahead of the constructor body, so api is ready before
        // any loader can enqueue a call.
        manager = ApiClient.getInstance();
        api = manager.getService();
    }

    /**
     * Tap targets, rows and text views, all bound in setupViews; none can be used before it runs.
     */
    RippleView simRefresh, chargeCoin, scoreRefresh, walletRefresh, walletCoin;
    LinearLayout  simCardLayout,clubLayout, amazingChargeLayout, walletLayout;
    DPTextView simCardText, scoreText, amazingChargeText, walletText;

    RippleView amazingChargeRefresh;

    AVLoadingIndicatorView loadingBarClub, loadingSimCredit, amazingChargeLoadingIndicator, walletLoadingIndicator;
    /**
     * Default empty list; the constructor overwrites it.
     */
    List<TextPair> items = new ArrayList<>();

    /**
     * Picks the config list by index (0 for SIM, 1 for wallet) and returns the short code of the
     * first entry that is both enabled and matches the operator. Any other index leaves the list
     * null and gives "". Example: with entries (op A, disabled, code "x") and (op A, enabled, code
     * "y"), asking for op A returns "y". An empty result is the "no code" signal the refresh
     * handlers test for.
     */
    private String findShortCode(String operator, int balanceIndex){
        List<ConfigTypeBalanceConfigModel> matchingConfigModels = null;
        switch (balanceIndex){
            case 0: // SIM
                matchingConfigModels = AppPreferences.getInstance().getConfiguration().configuration.balanceConfig.simBalanceConfigModel;
                break;
            case 1: // Wallet
                matchingConfigModels = AppPreferences.getInstance().getConfiguration().configuration.balanceConfig.walletBalanceConfigModel;
                break;
        }
        // The empty string is the default when nothing matches or the config list is null.
        String shortCode = "";
        if(matchingConfigModels!= null) {
            for (ConfigTypeBalanceConfigModel model : matchingConfigModels) {
                if (model.operator.equals(operator) && model.isEnabled) {
                    shortCode = model.shortCode;
                    break;
                }
            }
        }
        return shortCode;
    }

    /**
     * The offline refreshes dial their short code, which needs CALL_PHONE. Without it the
     * permission is asked for and false is returned; once it is granted, the next tap dials.
     */
    private boolean callPermitted() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            return true;
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 8811);
        return false;
    }
    /**
     * Shows the club spinner, clears the old hint and enqueues the club request. On "success" it
     * stores the balance in the cache and shows it. On "not-exists" it hides the row, on any other
     * status it shows the server message as a hint, and on an HTTP error or failure it shows the
     * fixed hint. This loader ends the non-silent chains started by the wallet, SIM and
     * extra-charge loaders.
     */
    private void loadClubBalance(boolean silent) {
        loadingBarClub.setVisibility(View.VISIBLE);
        scoreText.setHint("");
        final CashRequestModel cashRequestModel = new CashRequestModel();
        Call<CashResponseModel> call = api.getQuanorenClubBalance(cashRequestModel);
        call.enqueue(new Callback<CashResponseModel>() {
            @Override
            public void onResponse(Call<CashResponseModel> call, Response<CashResponseModel> response) {
                // The spinner is hidden first so it stops on every outcome, including the error
                // branches below.
                loadingBarClub.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        try {
                            // The cache may still be null if no combined fetch has succeeded, so
                            // this write is best-effort and its exception is swallowed.
                            balances.getLoyalty().setBalance("" +
                                    response.body().balance
                            );
                        } catch (Exception ex) {
                        }
                        // The club balance is shown raw, without PriceFormatter, just as
                        // loadAllBalances shows the loyalty value.
                        scoreText.setText("" +
                                response.body().balance
                        );
                    } else if (response.body().responseStatus.equals("not-exists")) {
                        clubLayout.setVisibility(View.GONE);
                    } else {
                        if (response.body().responseMessage != null) {
                            scoreText.setHint(response.body().responseMessage);
                        }
                    }
                } else {
                    scoreText.setHint("موجودی دریافت نشد");
                }
            }

            @Override
            public void onFailure(Call<CashResponseModel> call, Throwable t) {
                loadingBarClub.setVisibility(View.INVISIBLE);
                scoreText.setHint("موجودی دریافت نشد");
            }
        });
    }

    // When not silent, the club balance is requested afterwards.
    private void loadSimBalance(boolean silent) {
        // Same pattern as the club loader: spinner on, old hint cleared, then the SIM balance
        // request.
        loadingSimCredit.setVisibility(View.VISIBLE);
        simCardText.setHint("");

        final CashRequestModel cashRequestModel = new CashRequestModel();

        Call<CashResponseModel> call = api.getMciBalance(cashRequestModel);
        call.enqueue(new Callback<CashResponseModel>() {
            @Override
            public void onResponse(Call<CashResponseModel> call, Response<CashResponseModel> response) {
                loadingSimCredit.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    // Here a success writes the cache and shows the balance formatted through
                    // PriceFormatter.
                    if (response.body().responseStatus.equals("success")) {
                        try {
                            balances.getSim_card().setBalance("" +
                                    response.body().balance
                            );
                        } catch (Exception ex) {
                        }
                        simCardText.setText(PriceFormatter.format(response.body().balance));
                    } else if (response.body().responseStatus.equals("not_exists")) {
                        simCardLayout.setVisibility(View.GONE);
                    } else {
                        if (response.body().responseMessage != null) {
                            simCardText.setHint(response.body().responseMessage);
                        }
                    }
                } else {
                    simCardText.setHint("موجودی دریافت نشد");
                }
                // The chain step runs after both the success and the error branches, so the club
                // request follows even when the SIM request fails.
                if (!silent) {
                    loadClubBalance(false);
                }
            }

            @Override
            public void onFailure(Call<CashResponseModel> call, Throwable t) {

                loadingSimCredit.setVisibility(View.INVISIBLE);
                simCardText.setHint("موجودی دریافت نشد");
                // A network failure continues the chain too, so a later step is never blocked by
                // an earlier one.
                if (!silent) {
                    loadClubBalance(false);
                }

            }
        });
    }


    /**
     * Loads the extra-charge balance on its own. Its non-silent chain goes straight to the club
     * loader.
     */
    private void loadAmazingChargeBalance(boolean silent) {
        amazingChargeLoadingIndicator.setVisibility(View.VISIBLE);
        amazingChargeText.setHint("");

        final CashRequestModel cashRequestModel = new CashRequestModel();

        Call<CashResponseModel> call = api.getMciExtraBalance(cashRequestModel);
        call.enqueue(new Callback<CashResponseModel>() {
            @Override
            public void onResponse(Call<CashResponseModel> call, Response<CashResponseModel> response) {
                amazingChargeLoadingIndicator.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        try {
                            balances.getBalanceExtra().setBalance("" +
                                    response.body().balance
                            );
                        } catch (Exception ex) {
                        }
                        // The row is made visible again because an earlier combined or cached pass
                        // may have set it to GONE.
                        amazingChargeLayout.setVisibility(View.VISIBLE);
                        amazingChargeText.setText(PriceFormatter.format(response.body().balance));
                    } else if (response.body().responseStatus.equals("not_exists")) {
                        amazingChargeLayout.setVisibility(View.GONE);
                    } else {
                        if (response.body().responseMessage != null) {
                            amazingChargeText.setHint(response.body().responseMessage);
                        }
                    }
                } else {
                    amazingChargeText.setHint("موجودی دریافت نشد");
                }
                if (!silent) {
                    loadClubBalance(false);
                }
            }

            @Override
            public void onFailure(Call<CashResponseModel> call, Throwable t) {

                amazingChargeLoadingIndicator.setVisibility(View.INVISIBLE);
                amazingChargeText.setHint("موجودی دریافت نشد");
                if (!silent) {
                    loadClubBalance(false);
                }

            }
        });
    }

    // When not silent, the SIM balance is requested afterwards.
    private void loadWalletBalance(boolean silent) {
        // Wallet loader. When not silent it starts the chain wallet, then SIM, then club, each
        // step firing once the one before has finished.
        walletLoadingIndicator.setVisibility(View.VISIBLE);
        walletText.setHint("");

        final CashRequestModel cashRequestModel = new CashRequestModel();

        Call<CashResponseModel> call = api.getQuanorenBalance(cashRequestModel);
        call.enqueue(new Callback<CashResponseModel>() {
            @Override
            public void onResponse(Call<CashResponseModel> call, Response<CashResponseModel> response) {
                walletLoadingIndicator.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        try {
                            balances.getQuanoren().setBalance("" +
                                    response.body().balance
                            );
                        } catch (Exception ex) {
                        }
                        walletText.setText(PriceFormatter.format(response.body().balance));
                    } else if (response.body().responseStatus.equals("not_exists")) {
                        walletLayout.setVisibility(View.GONE);
                    } else {
                        if (response.body().responseMessage != null) {
                            walletText.setHint(response.body().responseMessage);
                        }
                    }
                } else {
                    walletText.setHint("موجودی دریافت نشد");
                }
                // Hands on to the SIM loader, which in turn hands on to the club loader.
                if (!silent) {
                    loadSimBalance(false);
                }
            }

            @Override
            public void onFailure(Call<CashResponseModel> call, Throwable t) {

                walletLoadingIndicator.setVisibility(View.INVISIBLE);
                walletText.setHint("موجودی دریافت نشد");
                if (!silent) {
                    loadSimBalance(false);
                }

            }
        });
    }

    /**
     * Fetches all four balances with one request. It starts all four spinners, clears the wallet
     * text, then paints each row from its own status. Because the whole body goes into the static
     * cache, later dialogs can paint without waiting. The flag does not change what this method
     * does.
     */
    private void loadAllBalances(boolean silent) {
        loadingBarClub.setVisibility(View.VISIBLE);
        loadingSimCredit.setVisibility(View.VISIBLE);
        amazingChargeLoadingIndicator.setVisibility(View.VISIBLE);
        walletLoadingIndicator.setVisibility(View.VISIBLE);
        walletText.setText("");
        walletText.setHint("");
        // One fade-in Animation, shortened to 300 ms, is shared by every row that loads with a
        // success.
        Animation animation = AnimationUtils.loadAnimation(QuanorenApplication.getAppContext(), R.anim.fadein);
        animation.setDuration(300L);

        final CashRequestModel cashRequestModel = new CashRequestModel();
        Call<BalancesResponseDataModel> call = api.getBalances(cashRequestModel);
        call.enqueue(new Callback<BalancesResponseDataModel>() {
            @Override
            public void onResponse(Call<BalancesResponseDataModel> call, Response<BalancesResponseDataModel> response) {
                loadingBarClub.setVisibility(View.INVISIBLE);
                loadingSimCredit.setVisibility(View.INVISIBLE);
                amazingChargeLoadingIndicator.setVisibility(View.INVISIBLE);
                walletLoadingIndicator.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    // The cache is replaced before any row is painted, so the per-row loaders
                    // update this same object afterwards.
                    balances = response.body();
                    if (response.body().getQuanoren().getStatus().equals("success")) {
                        // Long.valueOf needs the balance string to be a decimal integer. The
                        // formatted value is shown before the row fades in.
                        walletText.setText(PriceFormatter.format(Long.valueOf(response.body().getQuanoren().getBalance())));
                        walletLayout.startAnimation(animation);
                        walletLayout.setVisibility(View.VISIBLE);
                    } else if (response.body().getQuanoren().getStatus().equals("not-exists")) {
                        walletLayout.setVisibility(View.GONE);
                    } else {
                        walletText.setHint(response.body().getQuanoren().getMessage());
                        walletLayout.setVisibility(View.VISIBLE);
                    }
                    // The loyalty balance string goes in as it is, with no parsing.
                    if (response.body().getLoyalty().getStatus().equals("success")) {
                        scoreText.setText(response.body().getLoyalty().getBalance());
                        clubLayout.startAnimation(animation);
                        clubLayout.setVisibility(View.VISIBLE);
                    } else if (response.body().getLoyalty().getStatus().equals("not-exists")) {
                        clubLayout.setVisibility(View.GONE);
                    } else {
                        clubLayout.setVisibility(View.VISIBLE);
                        scoreText.setHint(response.body().getLoyalty().getMessage());
                    }
                    if (response.body().getSim_card().getStatus().equals("success")) {
                        simCardText.setText(PriceFormatter.format(Long.valueOf(response.body().getSim_card().getBalance())));
                        simCardLayout.startAnimation(animation);
                        simCardLayout.setVisibility(View.VISIBLE);
                    } else if (response.body().getSim_card().getStatus().equals("not-exists")) {
                        simCardLayout.setVisibility(View.GONE);
                    } else {
                        simCardLayout.setVisibility(View.VISIBLE);
                        simCardText.setHint(response.body().getSim_card().getMessage());
                    }
                    // Only the extra balance is null-checked. The wallet, loyalty and SIM parts
                    // are dereferenced directly, so the response must contain them. A missing
                    // extra part hides its row.
                    if (response.body().getBalanceExtra() == null) {
                        amazingChargeLayout.setVisibility(View.GONE);
                    } else if (response.body().getBalanceExtra().getStatus().equals("success")) {
                        amazingChargeLayout.startAnimation(animation);
                        amazingChargeLayout.setVisibility(View.VISIBLE);
                        amazingChargeText.setText(PriceFormatter.format(Long.parseLong(response.body().getBalanceExtra().getBalance())));
                    } else if (response.body().getBalanceExtra().getStatus().equals("not-exists")) {
                        amazingChargeLayout.setVisibility(View.GONE);
                    } else {
                        amazingChargeLayout.setVisibility(View.VISIBLE);
                        amazingChargeText.setHint(response.body().getBalanceExtra().getMessage());
                    }
                } else {
                    // An HTTP error hints only the SIM, club and wallet rows; the extra-charge row
                    // keeps what it had.
                    simCardText.setHint("موجودی دریافت نشد");
                    scoreText.setHint("موجودی دریافت نشد");
                    walletText.setHint("موجودی دریافت نشد");
                }
            }

            @Override
            public void onFailure(Call<BalancesResponseDataModel> call, Throwable t) {
                loadingBarClub.setVisibility(View.INVISIBLE);
                loadingSimCredit.setVisibility(View.INVISIBLE);
                amazingChargeLoadingIndicator.setVisibility(View.INVISIBLE);
                walletLoadingIndicator.setVisibility(View.INVISIBLE);
                simCardText.setHint("موجودی دریافت نشد");
                scoreText.setHint("موجودی دریافت نشد");
                walletText.setHint("موجودی دریافت نشد");
            }
        });
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Using a BottomSheetDialog makes the fragment slide up from the bottom, styled with the
        // app's dialog theme.
        return new BottomSheetDialog(getContext(), R.style.FragmentDialogTheme);

    }


    /**
     * Binds views from rootView, attaches the tap handlers, then does the first load. It must run
     * after rootView is inflated.
     */
    void setupViews() {
        simRefresh = (RippleView) rootView.findViewById(R.id.cash_ripple_sim_refresh);
        chargeCoin = (RippleView) rootView.findViewById(R.id.cash_ripple_customer_amazing_charge_coin);
        scoreRefresh = (RippleView) rootView.findViewById(R.id.cash_ripple_customer_score_refresh);

        walletText = (DPTextView) rootView.findViewById(R.id.cash_txt_wallet);
        simCardText = (DPTextView) rootView.findViewById(R.id.cash_txt_sim_card);
        scoreText = (DPTextView) rootView.findViewById(R.id.cash_txt_customer_score);

        loadingSimCredit = (AVLoadingIndicatorView) rootView.findViewById(R.id.avloadingIndicatorView_sim_credit);
        loadingBarClub = (AVLoadingIndicatorView) rootView.findViewById(R.id.avloadingIndicatorView_quanoren_club);
        simCardLayout = (LinearLayout) rootView.findViewById(R.id.layout_cash_sim_card);
        clubLayout = (LinearLayout) rootView.findViewById(R.id.layout_cash_quanoren_club);
        walletLayout = (LinearLayout) rootView.findViewById(R.id.layout_cash_wallet);
        amazingChargeLayout = (LinearLayout) rootView.findViewById(R.id.layout_cash_amazing_charge);
        amazingChargeText = (DPTextView) rootView.findViewById(R.id.cash_txt_customer_amazing_charge_score);
        amazingChargeRefresh = (RippleView) rootView.findViewById(R.id.cash_ripple__amazing_charge_referesh);
        amazingChargeLoadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.avloadingIndicatorView_amazing_charge_club);
        walletLoadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.avloadingIndicatorView_cash_wallet);
        walletRefresh = (RippleView) rootView.findViewById(R.id.cash_ripple_wallet_refresh);
        walletCoin = (RippleView) rootView.findViewById(R.id.cash_ripple_wallet_coin);

        // Opens the SIM charge screen with an empty "from" extra.
        chargeCoin.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(QuanorenApplication.getAppContext(), ChargeSimActivity.class);
                intent.putExtra("from", "");
                startActivity(intent);
            }
        });


        // Offline, the balance is requested through the operator's USSD short code.
        simRefresh.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Online, this is a silent single-row refresh, so it does not chain into the club
                // request.
                if (QuanorenApplication.isOnline()) {
                    loadSimBalance(true);
                } else {

                    // The configured operator with index 0 selects the SIM short-code list.
                    String shortCode = findShortCode(AppPreferences.getInstance().getConfiguration().configuration.operator, 0);
                    // An empty code means no enabled entry for this operator, so an alert is shown
                    // and no permission is asked for.
                    if (shortCode.equals("")) {
                        DialogUtils.showAlert("این خدمت تنها برای مشترکین همراه اول امکان پذیر است.", "اخطار");
                        return;
                    }
                    else {
                        // The permission check comes before parsing, so a first tap without
                        // CALL_PHONE only triggers the permission request.
                        if (!callPermitted())
                            return;
                        try {
                            // The short code is parsed into an action model and its "mobile"
                            // placeholder is filled with the user's SIM number. Any exception here
                            // silently abandons the tap.
                            USSDActionModel model = UssdUtils.parseUssdCode(shortCode);
                            HashMap<String,String> placeHolders = new HashMap<>();
                            placeHolders.put("mobile", AppPreferences.getInstance().getMySimCardNumber());
                            UssdUtils.fillParameters(model,null,placeHolders);
                        }
                        catch (Exception ex){
                            return;
                        }
                    }
                }

            }
        });

        // Online, the club balance is refreshed. Offline, the single quanoren config model must be
        // enabled and carry a non-empty code.
        scoreRefresh.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                if (QuanorenApplication.isOnline()) {
                    loadClubBalance(true);
                } else {
                    // The null check on the short code comes before equals(""), so a missing code
                    // shows the alert rather than throwing.
                    if(!AppPreferences.getInstance().getConfiguration().configuration.balanceConfig.quanorenBalanceConfigModel.isEnabled
                            || AppPreferences.getInstance().getConfiguration().configuration.balanceConfig.quanorenBalanceConfigModel.shortCode == null
                            || AppPreferences.getInstance().getConfiguration().configuration.balanceConfig.quanorenBalanceConfigModel.shortCode.equals("") )
                    {
                        DialogUtils.showAlert("این خدمت در حالت آفلاین فعال نیست.","اخطار");
                        return;
                    }
                    // As in the SIM handler, the permission is requested first and the tap ends if
                    // it is not yet granted.
                    if (!callPermitted())
                        return;
                    try {
                        USSDActionModel model = UssdUtils.parseUssdCode(AppPreferences.getInstance().getConfiguration().configuration.balanceConfig.quanorenBalanceConfigModel.shortCode);
                        HashMap<String,String> placeHolders = new HashMap<>();
                        placeHolders.put("mobile", AppPreferences.getInstance().getMySimCardNumber());
                        UssdUtils.fillParameters(model,null,placeHolders);
                    }
                    catch (Exception ex){
                        return;
                    }

                }

            }
        });
        // Opens the wallet screen.
        walletCoin.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(QuanorenApplication.getAppContext(), WalletActivity.class);
                startActivity(intent);
            }
        });
        // A plain click listener, unlike the ripple handlers. It always makes a network request
        // and has no offline branch.
        amazingChargeRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadAmazingChargeBalance(true);
            }
        });

        // Cached balances are shown first and then refreshed one by one.
        if (!showCachedBalances()) {
            // With no cache the first load depends on connectivity. Online it makes one combined
            // request; offline no request is made.
            if (QuanorenApplication.isOnline()) {
                loadAllBalances(false);
            } else {
                // Offline, a user without a wallet has both the wallet and club rows hidden.
                if (!AppPreferences.getInstance().getConfiguration().configuration.user_has_wallet) {
                    walletLayout.setVisibility(View.GONE);
                    clubLayout.setVisibility(View.GONE);

                }
                // The two spinners are hidden and three rows get placeholder text. The wallet and
                // extra-charge spinners are left as the layout set them.
                loadingBarClub.setVisibility(View.GONE);
                loadingSimCredit.setVisibility(View.GONE);
                walletText.setText("نامشخص");
                scoreText.setText("نامشخص");
                simCardText.setText("نامشخص");

            }
        } else {
            // With a cache already painted, four independent silent requests run side by side.
            // Each updates only its own row and cache entry, and they may finish in any order.
            loadWalletBalance(true);
            loadClubBalance(true);
            loadSimBalance(true);
            loadAmazingChargeBalance(true);
        }
        // The wallet refresh mirrors the SIM handler, but uses index 1 to look up the wallet
        // short-code list.
        walletRefresh.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (QuanorenApplication.isOnline()) {
                    loadWalletBalance(true);

                } else {
                    String shortCode = findShortCode(AppPreferences.getInstance().getConfiguration().configuration.operator, 1);
                    if (shortCode.equals("")) {
                        DialogUtils.showAlert("این خدمت تنها برای مشترکین همراه اول امکان پذیر است.", "اخطار");
                        return;
                    }
                    else {
                        if (!callPermitted())
                            return;
                        try {
                            USSDActionModel model = UssdUtils.parseUssdCode(shortCode);
                            HashMap<String,String> placeHolders = new HashMap<>();
                            placeHolders.put("mobile", AppPreferences.getInstance().getMySimCardNumber());
                            UssdUtils.fillParameters(model,null,placeHolders);
                        }
                        catch (Exception ex){
                            return;
                        }
                    }

                }
            }
        });

    }

    /**
     * Returns false only when there is no cache. Otherwise it paints each row whose status is
     * "success" and returns true, even if no row was painted. Rows without success are neither
     * hidden nor hinted. The wallet, loyalty and SIM parts must be non-null, while the extra part
     * may be null.
     */
    boolean showCachedBalances() {
        if (balances == null) {
            return false;
        }
        if (balances.getQuanoren().getStatus().equals("success")) {
            walletText.setText(PriceFormatter.format(Long.valueOf(balances.getQuanoren().getBalance())));
            walletLayout.setVisibility(View.VISIBLE);
        }
        if (balances.getLoyalty().getStatus().equals("success")) {
            scoreText.setText(balances.getLoyalty().getBalance());
            clubLayout.setVisibility(View.VISIBLE);

        }
        if (balances.getSim_card().getStatus().equals("success")) {
            simCardText.setText(PriceFormatter.format(Long.valueOf(balances.getSim_card().getBalance())));
            simCardLayout.setVisibility(View.VISIBLE);

        }
        // The null test comes before getStatus, so a cache without an extra part skips that row
        // instead of throwing.
        if (balances.getBalanceExtra() != null &&
                balances.getBalanceExtra().getStatus().equals("success")) {
            amazingChargeLayout.setVisibility(View.VISIBLE);
            amazingChargeText.setText(PriceFormatter.format(Long.parseLong(balances.getBalanceExtra().getBalance())));

        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the dialog adds the view itself.
        // setupViews is called last, after every lookup here.
        rootView = inflater.inflate(R.layout.shortcut_menu_cash_layout_2, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.login_view_pager);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.progressBarLoading);
        titleLoadingBar = (ProgressBar) rootView.findViewById(R.id.progressBarLoading_title);
        helperLayout = (FrameLayout) rootView.findViewById(R.id.lnr_helper);
        previousImage = (ImageView) rootView.findViewById(R.id.img_balance_previous);
        nextImage =  (ImageView) rootView.findViewById(R.id.img_balance_next);
        setupViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Window styling is applied once the view exists. The near-transparent background (alpha
        // byte 0x03) lets the dim behind show through.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.parseColor("#03303388")));

        setStyle(STYLE_NO_TITLE, R.style.FragmentDialogTheme);
        // With FLAG_DIM_BEHIND set, a dimAmount of 0.7 darkens the content behind the sheet by
        // 70%, and a touch outside the sheet dismisses it.
        getDialog().getWindow().getAttributes().dimAmount = 0.7f;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }



}
