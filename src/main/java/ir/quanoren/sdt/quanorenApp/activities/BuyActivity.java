/*
 * Runs the buy screen, which has a passenger panel and a merchant panel; a toggle switches between
 * them. The passenger panel holds an embedded continuous barcode scanner and tabs that swap
 * fragments in a shared container. The merchant panel has three tabs that swap report and checkout
 * fragments in a second container. setupView builds or rebuilds every view reference and listener,
 * either by inflating the layout or by removing the full-screen ZXing overlay that startScanner
 * adds on top. Merchant QR JSON, from the embedded scanner or a merchant_info intent extra, is
 * parsed into MicroPayment and its merchant id is passed to currentFragment through
 * DataLoaded.Load, after which the scanner is paused behind a cover view.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.zcw.togglebutton.ToggleButton;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.fragments.BarcodeFragment;
import ir.quanoren.sdt.quanorenApp.fragments.BuyEntryInfoFragment;
import ir.quanoren.sdt.quanorenApp.fragments.BuyMerchantCheckoutFragment;
import ir.quanoren.sdt.quanorenApp.fragments.BuyMerchantReportsFragment;
import ir.quanoren.sdt.quanorenApp.fragments.MerchantPeriodicReportsFragment;
import ir.quanoren.sdt.quanorenApp.fragments.TransactionListFragment;
import ir.quanoren.sdt.quanorenApp.models.DataLoaded;
import ir.quanoren.sdt.quanorenApp.models.MerchantModel;
import ir.quanoren.sdt.quanorenApp.models.MicroPayment;
import ir.quanoren.sdt.quanorenApp.models.SimChargePromotionResponseModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.dalterix.ui.dialog.MessageDialog;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements listeners for the light sensor, the torch, the BarcodeFragment QR button and
 * ZXingScannerView results. The torch, show-case and accuracy callbacks do nothing.
 */
public class BuyActivity extends BaseActivity implements SensorEventListener, DecoratedBarcodeView.TorchListener, BarcodeFragment.QRButtonListener, ZXingScannerView.ResultHandler {

    /**
     * This view and the view fields below are looked up again on every setupView call, so they
     * stay null until onCreate has run setupView once.
     */
    private RippleView barcodeRipple;

    private RippleView entryInfoRipple;

    private DPTextView barcodeText;

    private DPTextView entryInfoText;

    /**
     * Embedded scanner that decodes continuously; onResume, onPause, the cover view and the
     * permission result pause or resume it.
     */
    private DecoratedBarcodeView barcodeScanner;

    /**
     * Overlay shown while the embedded scanner is paused; tapping it hides it, resumes scanning
     * and schedules the next timed pause.
     */
    private RelativeLayout scannerCover;

    /**
     * Only one of this panel and merchantParent is made visible at a time, by the toggle listener
     * and by the agent check in setupView.
     */
    private RelativeLayout passengerParent;

    private RelativeLayout merchantParent;

    private ImageView flashLight;

    private LinearLayout merchantModeParent;

    private ToggleButton fastChargeToggle;

    private DPTextView merchantModeText;

    private DPTextView pauseScannerText;

    private ImageView pauseScannerImage;

    private RippleView merchantNowRipple;

    private RippleView merchantTransactionsRipple;

    private RippleView checkoutRipple;

    private DPTextView merchantNowText;

    private DPTextView merchantTransactionsText;

    private DPTextView checkoutText;

    /**
     * Bound by ButterKnife only in the inflating branch of setupView; startScanner adds the
     * overlay scanner to this layout and setupView removes it.
     */
    @BindView(R.id.rl_parent)
    RelativeLayout rl_parent;

    // Handles merchant QR codes read by the embedded scanner
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // An empty or null decode is ignored, so the scanner keeps decoding and the screen
            // stays unchanged.
            if (result.getText() == null || result.getText().equals(""))
                return;

            // The result's string form is parsed as MicroPayment JSON; a syntax error returns
            // early, so non-JSON codes leave the scanner running.
            MicroPayment qr = new MicroPayment();
            Gson gson = new Gson();
            try {
                qr = gson.fromJson(result.toString(), MicroPayment.class);
            } catch (com.google.gson.JsonSyntaxException e) {
                return;
            }

            // Restarts the inactivity countdown, then hands the merchant id to the current
            // fragment with 10000, where handleMerchantQr passes 0. currentFragment must implement
            // DataLoaded or the cast throws.
            inactivityTimer.activity();
            ((DataLoaded) currentFragment).Load(qr.getMerchant_id(), 10000);

            // Scrolls the main scroll view to its bottom.
            ScrollView sv = (ScrollView) findViewById(R.id.sv_buy_main);
            sv.fullScroll(View.FOCUS_DOWN);

            // The cover shows the pause image and hides the pause text; the timed pause in
            // toggleHelpMenu shows the reverse pair.
            scannerCover.setVisibility(View.VISIBLE);

            pauseScannerImage.setVisibility(View.VISIBLE);
            pauseScannerText.setVisibility(View.GONE);

            barcodeScanner.pause();
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };
    /**
     * Created with finish as its callback, so the activity closes when the countdown runs out;
     * each activity() call restarts it.
     */
    private com.google.zxing.client.android.InactivityTimer inactivityTimer;
    /**
     * The fragment last put into ly_parent_for_fragments: a BuyEntryInfoFragment from the barcode
     * tab, or a TransactionListFragment from the entry tab. QR handling casts it to DataLoaded.
     */
    private Fragment currentFragment;

    /**
     * Torch state flipped by the flash button; the icon shows the opposite action, so
     * flashlight_off appears while the torch is on.
     */
    private boolean flashOn;

    private ProgressDialog progressDialog2;
    /**
     * Read from the intent extras at the end of setupView; onResume uses it once and then clears
     * it.
     */
    private String merchantInfo;

    /**
     * Instance state from onCreate, kept so that setupView can pass it to configureBarcodeView.
     */
    private Bundle savedState;

    public ArrayList<MerchantModel> merchants = null;

    /**
     * Shared ApiClient; its service is used only by onRefresh for the promotion request.
     */
    private ApiClient dataManager = ApiClient.getInstance();

    private ApiService apiService4 = dataManager.getApiServiceInstance();

    /**
     * Full-screen camera view that startScanner creates on each call. scanning is true from
     * startScanner until the next setupView, and onBackPressed uses it to tell whether the overlay
     * is open.
     */
    private ZXingScannerView zxingScanner;
    private boolean scanning = false;

    /**
     * Request code used by requestCameraPermission; onRequestPermissionsResult reacts only to this
     * code.
     */
    private int permissionRequestCode = 17732;

    /**
     * Plays the zoom exit animation as the activity closes, both on back press and on inactivity
     * timeout.
     */
    @Override
    public void finish(){
       super.finish();
        overridePendingTransition(ir.quanoren.sdt.quanorenApp.R.anim.zoom_out4, ir.quanoren.sdt.quanorenApp.R.anim.zoom_exit4);
    }

    /**
     * Hides the divider line and slides the barcode layout up by its own height over 1000 ms. A
     * post delayed by 100 ms then sets the layout GONE.
     */
    void hideBarcodeLayout() {
        LinearLayout line = (LinearLayout) findViewById(ir.quanoren.sdt.quanorenApp.R.id.line);
        line.setVisibility(View.GONE);

        final RelativeLayout barcodeLayout = (RelativeLayout) findViewById(ir.quanoren.sdt.quanorenApp.R.id.layout_barcode);
        barcodeLayout.animate().setDuration(1000).translationY(-barcodeLayout.getHeight());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                barcodeLayout.setVisibility(View.GONE);
            }
        }, 100);
    }

    /**
     * Moves the barcode layout back to translation 0 over 400 ms, undoing the offset from
     * hideBarcodeLayout, and makes it visible after 100 ms.
     */
    void showBarcodeLayout() {

        LinearLayout line = (LinearLayout) findViewById(ir.quanoren.sdt.quanorenApp.R.id.line);
        line.setVisibility(View.VISIBLE);

        final RelativeLayout barcodeLayout = (RelativeLayout) findViewById(ir.quanoren.sdt.quanorenApp.R.id.layout_barcode);
        barcodeLayout.animate().setDuration(400).translationY(0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                barcodeLayout.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    /**
     * Selects the barcode tab and loads a fresh BuyEntryInfoFragment into the shared container. It
     * does the same as barcodeTabListener and also hides the help menu.
     */
    void showBarcodeFragment() {

        // Hides the soft keyboard only if some view has focus, because its window token is needed.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }

        //show barcode tab
        barcodeText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
        entryInfoText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
        barcodeRipple.setBackgroundResource(R.drawable.back_mci_right_select);
        entryInfoRipple.setBackgroundResource(R.drawable.back_mci_left_unselect);

        helpMenu.setVisibility(View.INVISIBLE);
        showBarcodeLayout();
        helpMenu.setVisibility(View.INVISIBLE);
        currentFragment = new BuyEntryInfoFragment();
        FragmentTransaction transactionbody = getFragmentManager().beginTransaction();
        transactionbody.replace(ir.quanoren.sdt.quanorenApp.R.id.ly_parent_for_fragments, currentFragment);
        // Every call adds a back stack entry, so repeated tab switches stack up entries.
        transactionbody.addToBackStack(null);
        transactionbody.commit();
    }

    @Override
    public void onTorchOn() {

    }

    @Override
    public void onTorchOff() {

    }

    @Override
    public void onShowCaseClicked() {

    }

    /**
     * Accepts only codes that start with * and end with #. For example, "*12#" is passed on to the
     * rebuilt BarcodeFragment, while "12#" rebuilds the view with an empty code and shows an error
     * dialog.
     */
    @Override
    public void handleResult(Result result) {
        String code = result.getText();
        if (code.startsWith("*") && code.endsWith("#"))
            setupView(code, true);
        else {
            setupView("", true);

            DialogUtils.showLoginErrorDialog("بارکد اسکن شده نامعتبر است.", "خطا");
        }
        // Stops the overlay camera after setupView has already removed the overlay from the
        // layout.
        zxingScanner.stopCamera();
    }

    /**
     * With oneScan true the activity is returning from the overlay scanner, and the existing
     * layout is reused. With false the layout is inflated fresh; only onCreate uses this case.
     * Both cases rewire all views, listeners and fragments, and clear scanning.
     */
    public void setupView(String code, boolean oneScan) {
        scanning = false;
        if (oneScan) {
            showToolbar();
            // Removes only the overlay; the views under it and their state are kept.
            rl_parent.removeView(zxingScanner);
        } else {
            // Inflating replaces every view, so the ButterKnife bind must follow to rebind
            // rl_parent before startScanner can use it.
            this.setContentView(ir.quanoren.sdt.quanorenApp.R.layout.activity_buy);
            ButterKnife.bind(this);
        }

        setTitleText(getResources().getString(ir.quanoren.sdt.quanorenApp.R.string.buy_toolbar_title));

        helpMenu.setVisibility(View.GONE);
        helpTitle.setText("");

        keyboardStateListener(findViewById(R.id.rl_buy_parent));

        barcodeRipple = (RippleView) findViewById(ir.quanoren.sdt.quanorenApp.R.id.buy_ripple_barcode);
        entryInfoRipple = (RippleView) findViewById(ir.quanoren.sdt.quanorenApp.R.id.buy_ripple_entry_information);
        barcodeText = (DPTextView) findViewById(ir.quanoren.sdt.quanorenApp.R.id.buy_txt_barcode);
        barcodeScanner = (DecoratedBarcodeView) findViewById(ir.quanoren.sdt.quanorenApp.R.id.barcode_scanner);
        scannerCover = (RelativeLayout) findViewById(ir.quanoren.sdt.quanorenApp.R.id.barcode_scanner_cover);
        passengerParent = (RelativeLayout) findViewById(R.id.layout_passenger_parent);
        entryInfoText = (DPTextView) findViewById(ir.quanoren.sdt.quanorenApp.R.id.buy_txt_entry_information);

        merchantParent = (RelativeLayout) findViewById(R.id.layout_merchant_parent);
        merchantNowRipple = (RippleView) findViewById(R.id.buy_ripple_merchant_now);
        merchantTransactionsRipple = (RippleView) findViewById(R.id.buy_ripple_merchant_transactions);
        checkoutRipple = (RippleView) findViewById(R.id.buy_ripple_checkout);
        merchantNowText = (DPTextView) findViewById(R.id.buy_txt_merchant_now);
        merchantTransactionsText = (DPTextView) findViewById(R.id.buy_txt_merchant_transactions);

        flashLight = (ImageView) findViewById(R.id.flash_light);
        merchantModeParent = (LinearLayout) findViewById(R.id.lnr_merchant_mode_parent);
        fastChargeToggle = (ToggleButton) findViewById(R.id.fast_charge_checkBox);
        merchantModeText = (DPTextView) findViewById(R.id.txt_merchant_mode_on_off);
        pauseScannerText = (DPTextView) findViewById(R.id.txt_pause_scanner);
        pauseScannerImage = (ImageView) findViewById(R.id.img_pause_scanner);

        checkoutText = (DPTextView) findViewById(R.id.buy_txt_checkout);

        // A new progress dialog is created on each setupView.
        progressDialog2 = new ProgressDialog(this);

        // Hides the scanner's viewfinder, then passes the saved instance state to the
        // configuration hook.
        barcodeScanner.getViewFinder().setVisibility(View.GONE);
        configureBarcodeView(barcodeScanner, savedState);

        passengerParent.setVisibility(View.VISIBLE);
        merchantParent.setVisibility(View.GONE);

        showToolbar();
        shortcutMenuMain.setVisibility(View.GONE);
        bottomMenuArrow.setVisibility(View.GONE);

        scannerCover.setVisibility(View.GONE);

        // Each tap posts another ten second pause through toggleHelpMenu, so taps in quick
        // succession queue several pauses.
        scannerCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                barcodeScanner.resume();
                toggleHelpMenu();
            }
        });

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // On the first build the container is empty, so the fragment is added. On a rebuild it
        // replaces whatever the container holds.
        BarcodeFragment frag = BarcodeFragment.newInstance(code);
        if (oneScan)
            transaction.replace(R.id.ly_parent_for_fragments, frag);
        else
            transaction.add(R.id.ly_parent_for_fragments, frag);
        transaction.commit();

        // Turns the torch on or off according to flashOn and flips that flag.
        flashLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flashOn) {
                    barcodeScanner.setTorchOff();
                    flashLight.setImageResource(R.drawable.flashlight_on);
                    flashOn = false;
                } else {
                    barcodeScanner.setTorchOn();
                    flashLight.setImageResource(R.drawable.flashlight_off);
                    flashOn = true;
                }
            }
        });

        // The toggle listener is attached after this line, so forcing the toggle off here runs no
        // listener code.
        fastChargeToggle.toggleOff();
        merchantModeText.setText("حالت پذیرندگی");

        // Turning the toggle on shows the merchant panel and shows an error dialog when the
        // configuration has no merchant QR code. Turning it off shows the passenger panel again.
        fastChargeToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    passengerParent.setVisibility(View.GONE);
                    merchantParent.setVisibility(View.VISIBLE);
                    if (AppPreferences.getInstance().getConfiguration().configuration.microPayment.getQrcode() == null)
                        DialogUtils.showLoginErrorDialog(getResources().getString(R.string.barcode_is_null), "خطا");

                } else {
                    passengerParent.setVisibility(View.VISIBLE);
                    merchantParent.setVisibility(View.GONE);
                }

                merchantModeText.setText("حالت پذیرندگی");
            }
        });


        merchantModeParent.setVisibility(View.GONE);

        // For an agent, a click is simulated on the toggle, and both panels are then set
        // explicitly so the merchant panel shows either way. Other users get the passenger panel,
        // and only in that case does onFavoritesRequested start the embedded scanner.
        if (AppPreferences.getInstance().getConfiguration().configuration.microPayment.isAgent()) {
            fastChargeToggle.callOnClick();
            passengerParent.setVisibility(View.GONE);
            merchantParent.setVisibility(View.VISIBLE);
        } else {
            passengerParent.setVisibility(View.VISIBLE);
            merchantParent.setVisibility(View.GONE);
            onFavoritesRequested();
        }


        barcodeRipple.setOnClickListener(barcodeTabListener);

        entryInfoRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContactsRequested();
            }
        });

        // Merchant tabs load their fragments into layout_frame, not into the passenger container.
        merchantNowRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                merchantNowRipple.setBackgroundResource(R.drawable.back_mci_right_select);
                merchantNowText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
                merchantTransactionsRipple.setBackgroundResource(R.drawable.back_mci_left_unselect);
                merchantTransactionsText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                checkoutRipple.setBackgroundResource(R.drawable.back_mci_left_unselect);
                checkoutText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));

                BuyMerchantReportsFragment reportsFragment = new BuyMerchantReportsFragment();
                FragmentTransaction transactionbody = getFragmentManager().beginTransaction();
                transactionbody.replace(R.id.layout_frame, reportsFragment);
                transactionbody.addToBackStack(null);
                transactionbody.commit();
            }
        });
        // Must come after the listener is set: it selects the first merchant tab and loads
        // BuyMerchantReportsFragment on every build.
        merchantNowRipple.callOnClick();

        merchantTransactionsRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                merchantNowRipple.setBackgroundResource(R.drawable.back_mci_right_unselect);
                merchantNowText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                merchantTransactionsRipple.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                merchantTransactionsText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
                checkoutRipple.setBackgroundResource(R.drawable.back_mci_left_unselect);
                checkoutText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));

                MerchantPeriodicReportsFragment periodicFragment = new MerchantPeriodicReportsFragment();
                FragmentTransaction transactionbody = getFragmentManager().beginTransaction();
                transactionbody.replace(R.id.layout_frame, periodicFragment);
                transactionbody.addToBackStack(null);
                transactionbody.commit();
            }
        });

        checkoutRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkoutRipple.setBackgroundResource(R.drawable.back_mci_left_select);
                checkoutText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
                merchantNowRipple.setBackgroundResource(R.drawable.back_mci_right_unselect);
                merchantNowText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                merchantTransactionsRipple.setBackgroundResource(R.drawable.back_mci_left_unselect);
                merchantTransactionsText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                BuyMerchantCheckoutFragment checkoutFragment = new BuyMerchantCheckoutFragment();
                FragmentTransaction transactionbody = getFragmentManager().beginTransaction();
                transactionbody.replace(R.id.layout_frame, checkoutFragment);
                transactionbody.addToBackStack(null);
                transactionbody.commit();
            }
        });
        // Runs last, so currentFragment is a DataLoaded fragment before any scan or merchant_info
        // can call Load on it.
        showBarcodeFragment();

        // If there are no extras the lookup throws; the exception is swallowed and merchantInfo
        // keeps its previous value.
        try {
            merchantInfo = getIntent().getExtras().getString("merchant_info");
        } catch (Exception x) {
        }

    }

    /**
     * Order matters: savedState is stored before setupView reads it. The OPEN_TAB_1 check needs
     * fastChargeToggle, which exists only after setupView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.savedState = savedInstanceState;
        // The merchants the entry fragment's picker offers, from the configuration.
        merchants = AppPreferences.getInstance().getConfiguration().configuration.merchantsConfig._allMerchantsList;

        onRefresh();
        setupView("", false);

        if (getIntent() != null && "OPEN_TAB_1".equals(getIntent().getAction())) {
            // Forces passenger mode by switching the toggle off once its listener is attached.
            fastChargeToggle.toggleOff();
        }
    }

    /**
     * Selects the barcode tab and loads a new BuyEntryInfoFragment. It does what
     * showBarcodeFragment does, except hide the help menu.
     */
    View.OnClickListener barcodeTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        0);
            }

            //show barcode tab
            barcodeText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
            entryInfoText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
            barcodeRipple.setBackgroundResource(R.drawable.back_mci_right_select);
            entryInfoRipple.setBackgroundResource(R.drawable.back_mci_left_unselect);

            showBarcodeLayout();
            currentFragment = new BuyEntryInfoFragment();
            FragmentTransaction transactionbody = getFragmentManager().beginTransaction();
            transactionbody.replace(R.id.ly_parent_for_fragments, currentFragment);
            transactionbody.addToBackStack(null);
            transactionbody.commit();
        }
    };

    /**
     * Request code used by startScanner. onRequestPermissionsResult matches only
     * permissionRequestCode, so results with this code go to the superclass.
     */
    int cameraRequestCode = 36;

    // Hook for custom scanner configuration; does nothing here.
    void configureBarcodeView(DecoratedBarcodeView barcodeView, Bundle savedInstanceState) {
    }

    /**
     * Resumes the embedded scanner first; handleMerchantQr may pause it again just after, so that
     * pause stands.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (barcodeScanner != null)
            barcodeScanner.resume();


        // A merchant_info extra is handled once, on the first resume after setupView, and then
        // cleared so later resumes do not reload it.
        if (merchantInfo != null) {
            hideBarcodeLayout();
            handleMerchantQr(merchantInfo);
            merchantInfo = null;
        }
    }

    /**
     * Returns false on a JSON syntax error and true otherwise. Each call creates a new inactivity
     * timer. Unlike the scanner callback, it passes 0 to Load and does not scroll or switch the
     * pause image and text.
     */
    boolean handleMerchantQr(String s) {
        MicroPayment qr = new MicroPayment();
        Gson gson = new Gson();
        try {
            qr = gson.fromJson(s, MicroPayment.class);
        } catch (com.google.gson.JsonSyntaxException e) {
            return false;
        }

        inactivityTimer = new com.google.zxing.client.android.InactivityTimer(this, this::finish);
        inactivityTimer.activity();

        inactivityTimer.activity();
        ((DataLoaded) currentFragment).Load(qr.getMerchant_id(), 0);

        // Covers and pauses the scanner so that no other code replaces the loaded merchant while
        // the fragment shows it.
        scannerCover.setVisibility(View.VISIBLE);
        barcodeScanner.pause();

        return true;
    }

    /**
     * The static MainActivity.stateFlagT lets this run once per process, so later BuyActivity
     * instances skip the request. The preference is set before the response arrives, whatever its
     * outcome.
     */
    protected void onRefresh() {
        if (!MainActivity.stateFlagT) {
            MainActivity.stateFlagT = true;
            AppPreferences.getInstance().setChargeSimDialog("yes");
            apiService4.getBuyPromotion().enqueue(new Callback<SimChargePromotionResponseModel>() {
                @Override
                public void onResponse(Call<SimChargePromotionResponseModel> call, final Response<SimChargePromotionResponseModel> response) {
                    // The dialog is built only for a successful HTTP response whose body status is
                    // "success"; any other result and network failures show nothing.
                    if (response.isSuccessful()) {
                        if (response.body().responseStatus.equals("success")) {
                            MessageDialog md = new MessageDialog.Builder(BuyActivity.this)
                                    .setTitle(response.body().title)
                                    .setMessage(response.body().promotionMessage)
                                    .setCancelable2(false)
                                    .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(MessageDialog dialog, MessageDialog.ButtonType type) {
                                            dialog.dismiss();
                                        }

                                    }).create();
                            // The response can arrive after the activity has closed, so the dialog
                            // is shown only while it is not finishing.
                            if (!isFinishing()) {
                                md.show();

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SimChargePromotionResponseModel> call, Throwable t) {
                }
            });
        }
    }

    /**
     * The base class handles back first. If the overlay scanner is open, back closes the camera
     * and restores the view instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if (super.handleBack())
            return;

        if (zxingScanner != null && scanning) {
            zxingScanner.stopCamera();
            this.setupView("", true);
        } else
            finish();
    }


    /**
     * Lets the embedded scanner consume the key first; the default handling runs only if it
     * returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return barcodeScanner.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }


    /**
     * Public methods taking a View, the form used for click handlers declared in layouts.
     * decodeSingle delivers at most one result to callback.
     */
    public void triggerScan(View view) {
        barcodeScanner.decodeSingle(callback);
    }

    public void pause(View view) {
        barcodeScanner.pause();
    }

    public void resume(View view) {
        barcodeScanner.resume();
    }


    /**
     * Logs the type and first value of each sensor event.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        Log.d("Sensor", "hello " + event.sensor.getType() + ":::" + event.values[0]);
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            float currentValue = event.values[0]/*light sensor only have one value*/;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //Do nothing
    }

    /**
     * BarcodeFragment calls this when its QR button is pressed, which opens the full-screen
     * scanner.
     */
    @Override
    public void onQRButtonClicked(View view) {
        startScanner();
    }

    /**
     * Without camera permission it only asks for it and opens nothing. With permission it stacks a
     * new ZXingScannerView over rl_parent, starts its camera and marks scanning. Its results
     * arrive in handleResult.
     */
    private void startScanner() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    cameraRequestCode);
        } else {
            zxingScanner = new ZXingScannerView(this);
            zxingScanner.setResultHandler(this);
            rl_parent.addView(zxingScanner);
            hideHelpMenu();
            zxingScanner.startCamera();
            scanning = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // An empty results array, as when the request is interrupted, is ignored.
        if (grantResults.length <= 0) return;
        if (requestCode == permissionRequestCode) {
            // On a grant the embedded scanner is resumed. On a denial a dialog offers the app's
            // system settings page, reached through a package: URI built from this package name.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                barcodeScanner.resume();

            } else {
                MessageDialog md = new MessageDialog.Builder(BuyActivity.this)
                        .setTitle("هشدار")
                        .setMessage("اجازه دسترسی به دوربین به برنامه داده نشده است.برای دسترسی به این قسمت به تنظیمات برنامه مراجعه نمایید.")
                        .setPositiveButton("تنظیمات", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType type) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType type) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                if (!isFinishing())
                    md.show();
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks for camera permission only when it is not granted yet; the answer arrives in
     * onRequestPermissionsResult under permissionRequestCode.
     */
    void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    permissionRequestCode);
        }
    }

    /**
     * zxingScanner is null until startScanner runs, so stopping it can throw; the exception is
     * swallowed.
     */
    @Override
    public void onPause() {
        super.onPause();
        barcodeScanner.pause();
        try {
            zxingScanner.stopCamera();
        } catch (Exception x) {
        }

    }

    // Pauses the scanner and shows the cover again after ten seconds
    void toggleHelpMenu() {
        // After 10000 ms the cover returns with the pause text instead of the image, and scanning
        // stops until the next tap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scannerCover.setVisibility(View.VISIBLE);
                pauseScannerText.setVisibility(View.VISIBLE);
                pauseScannerImage.setVisibility(View.GONE);
                barcodeScanner.pause();
            }
        }, 10000);
    }

    /**
     * Starts passenger scanning: it asks for the camera, limits decoding to QR_CODE and CODE_39,
     * and sets callback as the continuous handler. It also starts the inactivity timer and
     * schedules the first timed pause.
     */
    void onFavoritesRequested() {
        barcodeScanner.setStatusText("");
        Typeface typeface = QuanorenApplication.typeface;

        requestCameraPermission();

        // This empty handler is replaced by the later decodeContinuous(callback) call, which sets
        // the scanner's callback again.
        barcodeScanner.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {

            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {

            }
        });

        List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
        barcodeScanner.getBarcodeView().setDecoderFactory(new com.journeyapps.barcodescanner.DefaultDecoderFactory(formats));

        barcodeScanner.decodeContinuous(callback);
        barcodeScanner.resume();


        // Finishes the activity once the timer runs out without an activity() call.
        inactivityTimer = new com.google.zxing.client.android.InactivityTimer(this, this::finish);
        inactivityTimer.activity();

        toggleHelpMenu();


    }

    /**
     * Selects the entry tab, hides the barcode layout and loads a TransactionListFragment. It also
     * becomes currentFragment, so a later QR result casts it to DataLoaded.
     */
    void onContactsRequested() {
        currentFragment = new TransactionListFragment();
        entryInfoRipple.setBackgroundResource(R.drawable.back_mci_left_select);
        barcodeRipple.setBackgroundResource(R.drawable.back_mci_right_unselect);

        barcodeText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
        entryInfoText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
        hideBarcodeLayout();


        FragmentTransaction transactionbody = getFragmentManager().beginTransaction();
        transactionbody.replace(R.id.ly_parent_for_fragments, currentFragment);
        transactionbody.addToBackStack(null);
        transactionbody.commit();
    }


}
