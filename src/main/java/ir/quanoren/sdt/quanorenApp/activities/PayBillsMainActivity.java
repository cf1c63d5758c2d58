/*
 * Hosts the bill-payment screen as three tabs, each a fragment in its own container layout: mobile
 * bill, fixed phone, and pay-by-id with a barcode scanner. onCreate binds the views and adds the
 * mobile-bill fragment at once; the other two fragments are created the first time their tab
 * opens. All three tab buttons go through one click listener. Which container is VISIBLE is state
 * the methods share: loadMciBill reads it to route the inquiry result, and currentFragment tracks
 * what the show-case action refreshes. Permission results arrive here and are forwarded to the
 * scanner or mobile-bill fragment.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.fragments.BaseFragment;
import ir.quanoren.sdt.quanorenApp.fragments.GhabzinoBillsFragment;
import ir.quanoren.sdt.quanorenApp.fragments.MciBillFragment;
import ir.quanoren.sdt.quanorenApp.fragments.PayBillsWithIdFragment;
import ir.quanoren.sdt.quanorenApp.fragments.SabetPhoneBillsFragment;
import ir.quanoren.sdt.quanorenApp.models.FavoriteSimCardModel;
import ir.quanoren.sdt.quanorenApp.models.MCIBillRequestModel;
import ir.quanoren.sdt.quanorenApp.models.MCIBillResponseModel;
import ir.quanoren.sdt.quanorenApp.models.SimChargePromotionResponseModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.KeyboardVisibilityHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayBillsMainActivity extends BaseActivity {
    @BindView(R.id.ly_mci_fragments)
    LinearLayout ll_mci;
    @BindView(R.id.ly_phone_fragments)
    LinearLayout ll_phone;
    @BindView(R.id.ly_scanner_fragments)
    LinearLayout ll_scanner;
    @BindView(R.id.pay_bills_ripple_pay_bills)
    RippleView rippleId;
    @BindView(R.id.pay_bills_ripple_mci)
    RippleView rippleMci;
    @BindView(R.id.pay_bills_ripple_telephone)
    RippleView ripplePhone;
    @BindView(R.id.pay_bills_txt_bills_with_id)
    DPTextView txtBillsWithId;
    @BindView(R.id.pay_bills_txt_telephone)
    DPTextView txtBillsPhone;
    @BindView(R.id.pay_bills_txt_mci)
    DPTextView txtMci;
    /**
     * Both are obtained from ApiClient.getInstance() during field initialization, before onCreate
     * runs. The same service serves bill inquiries and the promotion request.
     */
    ApiClient apiClient = ApiClient.getInstance();
    ApiService billService = apiClient.getApiServiceInstance();
    private FragmentManager fragmentManager;
    /**
     * These stay null until their tab is first shown. Only mciFragment is created in onCreate;
     * toggleHelpMenu creates the scanner fragment and onFavoritesRequested creates the phone one.
     */
    private MciBillFragment mciFragment = null;
    private SabetPhoneBillsFragment phoneFragment = null;
    private GhabzinoBillsFragment simChargeFragment = null;
    private PayBillsWithIdFragment scannerFragment = null;
    /**
     * This is the fragment onShowCaseClicked refreshes. It is null while the fixed-phone tab is
     * showing, so no refresh happens there.
     */
    private BaseFragment currentFragment = null;
    /**
     * Filled from the launching intent's extras in onCreate. ghabzNumber and paymentNumber are
     * passed to the scanner fragment, and amount is only stored.
     */
    private String amount, ghabzNumber, paymentNumber;
    /**
     * One listener serves all three tab buttons. The mobile-bill button is handled inline, the
     * pay-by-id button calls toggleHelpMenu, and any other view calls onFavoritesRequested; the
     * only other view registered is the fixed-phone button.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == rippleMci) {
                // The containers are switched only when the mobile-bill one is hidden. The
                // highlight, title and current fragment are reset on every click.
                if (ll_mci.getVisibility() == View.GONE) {
                    ll_mci.setVisibility(View.VISIBLE);
                    ll_scanner.setVisibility(View.GONE);
                    ll_phone.setVisibility(View.GONE);
                }
                rippleMci.setBackgroundResource(R.drawable.back_mci_right_select);
                ripplePhone.setBackgroundResource(R.drawable.back_mci_left_unselect);
                rippleId.setBackgroundResource(R.drawable.back_mci_left_unselect);
                txtBillsWithId.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                txtBillsPhone.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                txtMci.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
                setTitleResource(R.string.pay_mci_bills);
                currentFragment = mciFragment;
            } else {
                if (view == rippleId)
                    toggleHelpMenu();
                else
                    onFavoritesRequested();
            }
        }
    };
    /**
     * onRequestPermissionsResult matches these codes to choose between camera handling and
     * contacts handling.
     */
    int scannerRequestCode = 36;
    int contactsRequestCode = 390;

    @Override
    public void onContactSaved(FavoriteSimCardModel selectedFavoriteCard) {
        if (mciFragment != null)
            mciFragment.applyFavorite(selectedFavoriteCard);
    }

    public void loadMciBill(final String _mobileNumber) {
        // The fixed-phone tab asks for its bill here too; its result goes back to that tab.
        final boolean phoneTab = ll_phone.getVisibility() == View.VISIBLE;
        (phoneTab ? phoneFragment.loadingIndicator : mciFragment.loadingIndicator).setVisibility(View.VISIBLE);
        final MCIBillRequestModel req = new MCIBillRequestModel();
        req.mobileNumber = _mobileNumber;
        // The request carries only the mobile number. enqueue runs it off the main thread, and
        // Retrofit on Android delivers the callbacks on the main thread, so they may touch views.
        final Call<MCIBillResponseModel> call = billService.inquireMciBill(req);
        showProgressDialog("در حال دریافت اطلاعات...");
        call.enqueue(new Callback<MCIBillResponseModel>() {
            @Override
            public void onFailure(Call<MCIBillResponseModel> call, Throwable t) {
                // On a transport failure the progress dialog and spinner are hidden, the
                // mobile-bill fragment is reset, and a network-problem dialog is shown.
                hideProgressDialog();
                mciFragment.reset();
                (phoneTab ? phoneFragment.loadingIndicator : mciFragment.loadingIndicator).setVisibility(View.INVISIBLE);
                DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "خطا");
            }

            @Override
            public void onResponse(Call<MCIBillResponseModel> c, Response<MCIBillResponseModel> r) {
                hideProgressDialog();
                (phoneTab ? phoneFragment.loadingIndicator : mciFragment.loadingIndicator).setVisibility(View.INVISIBLE);
                if (r.isSuccessful()) {
                    // A reply counts as a bill only when responseStatus is exactly "success". The
                    // number that was asked for is written into the response before the tab shows
                    // it. For any other status the server's message is shown, and nothing is shown
                    // if that message is null.
                    if (r.body().responseStatus.equals("success")) {
                        MCIBillResponseModel data = r.body();
                        data.mobileNumber = _mobileNumber;
                        if (phoneTab) phoneFragment.showBillResult(data); else mciFragment.showBillResult(data);
                    } else {
                        if (r.body().responseMessage != null) {
                            mciFragment.reset();
                            String message = r.body().responseMessage;
                            DialogUtils.showLoginErrorDialog(message, "خطا");
                        }
                    }
                } else {
                    // A non-2xx HTTP reply is handled the same way as a network problem.
                    mciFragment.reset();
                    String message = getResources().getString(R.string.network_problem);
                    DialogUtils.showLoginErrorDialog(message, "خطا");
                }
                // The logo is handled apart from the outcome. Whenever the body has a non-empty
                // logo URL, the URL goes to the mobile-bill fragment, whichever tab asked.
                if (r.body() != null && r.body().operatorLogoURL != null && !r.body().operatorLogoURL.equals(""))
                    mciFragment.showLogo(r.body().operatorLogoURL);
            }
        });
    }

    /**
     * Requests the bill promotion at most once per process. The static MainActivity.promotionShown
     * flag and the preference are both set before the request is sent, so later calls skip it, and
     * the preference stays set even if the request fails.
     */
    protected void onRefresh() {
        if (!MainActivity.promotionShown) {
            MainActivity.promotionShown = true;
            AppPreferences.getInstance().setChargeSimDialog("yes");
            Call<SimChargePromotionResponseModel> call = billService.getBillPromotion();
            retrofit2.Callback<SimChargePromotionResponseModel> callback = new retrofit2.Callback<SimChargePromotionResponseModel>() {
                @Override
                public void onResponse(Call<SimChargePromotionResponseModel> call, Response<SimChargePromotionResponseModel> response) {
                    // The dialog appears only for a successful reply with status "success".
                    // Failures and other statuses are dropped silently, because onFailure is
                    // empty.
                    if (response.isSuccessful()) {
                        if (response.body().responseStatus.equals("success")) {
                            // The dialog is built with a single close button. It is skipped if the
                            // activity is already finishing when the reply arrives.
                            MessageDialog dialog = new MessageDialog.Builder(PayBillsMainActivity.this)
                                    .setTitle(response.body().title).setMessage(response.body().promotionMessage)
                                    .setCancelable2(false)
                                    .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                            if (!isFinishing())
                                dialog.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SimChargePromotionResponseModel> call, Throwable t) {
                }
            };
            call.enqueue(callback);
        }
    }

    @Override
    public void finish() {
        // The transition is set right after super.finish, so leaving this screen plays the zoom
        // animations.
        super.finish();
        overridePendingTransition(R.anim.zoom_out3, R.anim.zoom_exit3);
    }

    @Override
    public void onShowCaseClicked() {
        if (currentFragment != null)
            currentFragment.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind fills the @BindView fields.
        // fragmentManager must be set before the bundle branch below calls toggleHelpMenu, which
        // adds a fragment through it.
        super.onCreate(savedInstanceState);
        final Bundle bundle = getIntent().getExtras();
        setContentView(R.layout.activity_pay_bills_main);
        ButterKnife.bind(this);
        // onRefresh may start the promotion request here. Its callback runs later, once the layout
        // is in place.
        onRefresh();
        keyboardStateListener(findViewById(R.id.lay_bill_parent));
        setTitleResource(R.string.bill_pay);
        fragmentManager = getSupportFragmentManager();
        mciFragment = new MciBillFragment();
        fragmentManager.beginTransaction().add(R.id.ly_mci_fragments, mciFragment).commit();
        rippleId.setOnClickListener(tabClickListener);
        rippleMci.setOnClickListener(tabClickListener);
        ripplePhone.setOnClickListener(tabClickListener);
        currentFragment = mciFragment;
        // Hides the help menu when the keyboard opens while it is visible. Shows the toolbar again
        // when the keyboard closes while the help menu is gone.
        KeyboardVisibilityHelper.register(this, new KeyboardVisibilityHelper.KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible && helpMenu.getVisibility() == View.VISIBLE) {
                    hideHelpMenu();
                } else if (!visible && helpMenu.getVisibility() == View.GONE)
                    showToolbar();
            }
        });
        // Extras mean the screen was opened with bill ids, so it goes straight to the pay-by-id
        // tab. toggleHelpMenu creates scannerFragment here, which is why the field is non-null
        // when the delayed task later uses it.
        if (bundle != null) {
            amount = bundle.getString("AMOUNT");
            ghabzNumber = bundle.getString("SH_GHABZ");
            paymentNumber = bundle.getString("SH_PARDAKHT");
            toggleHelpMenu();
            // give the scanner fragment time to attach before passing the bill ids
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scannerFragment.setBillIds(ghabzNumber, paymentNumber);
                }
            }, 2000);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which Android delivers when the request is interrupted, is
        // ignored entirely. In that case super is not called either.
        if (grantResults.length > 0) {
            final MessageDialog dlgError;
            if (requestCode == scannerRequestCode) {
                // Only the first grant result is checked. When the camera is granted, the scanner
                // opens. Either way the barcode layout is enabled again, and a denial shows a
                // dialog that can open this app's system settings page, addressed by its package
                // name.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scannerFragment.openScanner();
                    scannerFragment.barcodeLayout.setEnabled(true);
                } else {
                    scannerFragment.barcodeLayout.setEnabled(true);
                    dlgError = new MessageDialog.Builder(this).setTitle("هشدار")
                            .setMessage("برای شناسایی قبوض، اجازه دسترسی به دوربین به برنامه داده نشده است. برای دسترسی به این قسمت به تنظیمات برنامه مراجعه نمایید.")
                            .setPositiveButton("تنظیمات", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    // The dialog is dropped if the activity is finishing.
                    if (isFinishing()) return;
                    dlgError.show();
                }
            } else if (requestCode == contactsRequestCode) {
                // When contacts access is granted, the mobile-bill fragment's number input asks
                // for contacts again. A denial shows the same settings dialog with a contacts
                // message.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mciFragment.mobileInput.requestContacts();
                } else {
                    dlgError = new MessageDialog.Builder(this).setTitle("هشدار")
                            .setMessage("اجازه دسترسی به افراد داده نشده.برای دسترسی به این بخش به تنظیمات برنامه مراجعه نمایید.")
                            .setPositiveButton("تنظیمات", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    if (isFinishing()) return;
                    dlgError.show();
                }
            } else
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Switches to the pay-by-id tab. The first call creates the scanner fragment, adds it and
     * shows its container. Later calls switch containers only when the mobile-bill or fixed-phone
     * container is showing. The pay-by-id highlight and title are applied on every call.
     */
    void toggleHelpMenu() {
        if (scannerFragment == null) {
            scannerFragment = PayBillsWithIdFragment.newInstance("");
            fragmentManager.beginTransaction().add(R.id.ly_scanner_fragments, scannerFragment).commit();
            ll_mci.setVisibility(View.GONE);
            ll_phone.setVisibility(View.GONE);
            ll_scanner.setVisibility(View.VISIBLE);
            currentFragment = scannerFragment;
        } else if (ll_mci.getVisibility() == View.VISIBLE || ll_phone.getVisibility() == View.VISIBLE) {
            ll_mci.setVisibility(View.GONE);
            ll_phone.setVisibility(View.GONE);
            ll_scanner.setVisibility(View.VISIBLE);
            currentFragment = scannerFragment;
        }
        txtBillsWithId.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
        txtBillsPhone.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
        txtMci.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
        rippleId.setBackgroundResource(R.drawable.back_mci_left_select);
        ripplePhone.setBackgroundResource(R.drawable.back_mci_left_unselect);
        rippleMci.setBackgroundResource(R.drawable.back_mci_right_unselect);
        setTitleResource(R.string.pay_bills_with_id);
    }

    /**
     * Shows the fixed-phone tab and adds its fragment only on first use. It clears
     * currentFragment, so onShowCaseClicked refreshes nothing on this tab. Unlike the other tabs,
     * its selected button gets a plain primary color rather than a drawable.
     */
    void onFavoritesRequested() {
        if (phoneFragment == null) {
            phoneFragment = SabetPhoneBillsFragment.newInstance("");
            fragmentManager.beginTransaction().add(R.id.ly_phone_fragments, phoneFragment).commit();
        }
        ll_mci.setVisibility(View.GONE);
        ll_phone.setVisibility(View.VISIBLE);
        ll_scanner.setVisibility(View.GONE);
        currentFragment = null;
        txtBillsWithId.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
        txtBillsPhone.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
        txtMci.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
        rippleId.setBackgroundResource(R.drawable.back_mci_left_unselect);
        ripplePhone.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        rippleMci.setBackgroundResource(R.drawable.back_mci_right_unselect);
    }
}
