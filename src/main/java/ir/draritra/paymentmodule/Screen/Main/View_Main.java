/*
 * Runs the card-payment screen and serves as the view half of a PaymentPresenter, which is built
 * in onCreate with a constructor chosen by the integer "type" extra. onCreate must call bindViews,
 * setupFromExtras and bindListeners in that order, because each later step dereferences views and
 * timers the earlier one set up. setupFromExtras checks the device environment, then fills the
 * bill, charge or toll panel for the given type. submitPayment validates the PAN, PIN2, CVV2 and
 * expiry fields before asking getPresenter() to show progress, and the presenter side then pulls
 * getSession, getConfig and buildRequest and pushes results back through showResult, showMerchant,
 * showList and the other overrides. Shared state in selectedCard, addCardChecked, isCardRegistered
 * and isTokenValid decides, through useSavedCard, whether CVV2 and expiry are collected or
 * replaced by the placeholder constants.
 */
package ir.draritra.paymentmodule.Screen.Main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import ir.draritra.paymentmodule.Helper.BillUtils;
import ir.draritra.paymentmodule.Helper.CardNumberAdapter;
import ir.draritra.paymentmodule.Helper.CardUtils;
import ir.draritra.paymentmodule.Helper.EmulatorDetector;
import ir.draritra.paymentmodule.Helper.FontHelper;
import ir.draritra.paymentmodule.Helper.InstantAutoCompleteTextView;
import ir.draritra.paymentmodule.Helper.Logger;
import ir.draritra.paymentmodule.Helper.MaskedPasswordTransformation;
import ir.draritra.paymentmodule.Helper.OperatorHelper;
import ir.draritra.paymentmodule.Helper.PrefsStore;
import ir.draritra.paymentmodule.Helper.RootDetector;
import ir.draritra.paymentmodule.Helper.SuspiciousAppFinder;
import ir.draritra.paymentmodule.Model.ServerConfig;
import ir.draritra.paymentmodule.Model.request.CardRequest;
import ir.draritra.paymentmodule.Model.request.card.CardDetailsRequest;
import ir.draritra.paymentmodule.Model.request.purchase.PurchaseRequest;
import ir.draritra.paymentmodule.Model.response.PaymentResponse;
import ir.draritra.paymentmodule.Model.response.card.CardInfo;
import ir.draritra.paymentmodule.Model.response.merchant.MerchantVerifyResult;
import ir.draritra.paymentmodule.Model.response.organization.TollPaymentResult;
import ir.draritra.paymentmodule.Multiplexing;
import ir.draritra.paymentmodule.R;
import ir.draritra.paymentmodule.Screen.base.PaymentActivity2;
import ir.draritra.paymentmodule.dialogs.CardTextWatcher;
import ir.draritra.paymentmodule.dialogs.ConfirmationDialog;
import ir.draritra.paymentmodule.dialogs.CvvInputDialog;
import ir.draritra.paymentmodule.dialogs.ErrorTextBuilder;
import ir.draritra.paymentmodule.dialogs.LoaderDialog;
import ir.draritra.paymentmodule.dialogs.MessageDialog;
import ir.draritra.paymentmodule.dialogs.PinDialog;
import ir.draritra.paymentmodule.dialogs.SuccessDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Extends PaymentActivity2 typed with MainContract.MainView and also implements
 * MainContract.MainPresenter, so the same object is the screen and the target of the callbacks
 * declared there.
 */
public class View_Main extends PaymentActivity2<MainContract.MainView> implements MainContract.MainPresenter {
    /**
     * Parsed with Gson from the "multiplex" JSON extra in onCreate, and left null when that extra
     * is missing. It goes to the type 1 presenter and into every PurchaseRequest.
     */
    Multiplexing multiplexing;
    Animation shakeAnimation;
    CardNumberAdapter cardSuggestionAdapter;
    /**
     * Created in bindViews and attached in bindListeners. It is detached when a saved card is
     * picked from the suggestions and attached again on each path that clears the selection.
     */
    CardTextWatcher panTextWatcher;
    //region Fields
    private Activity activity;
    private String appId;
    private String terminalId;
    private String merchantId;
    private String payId;
    private String billId;
    private String providerId;
    private String invoiceId;
    private String targetPhoneNumber;
    private Long orderId;
    private String phoneNumber;
    /**
     * Passed to every presenter constructor as read, but buildRequest hands PurchaseRequest its
     * negation.
     */
    private boolean getTokenToAdvice;
    private String nationalCode;
    private int travelTypeCode;
    private TollPaymentResult travelTypes;
    /**
     * Chooses both the presenter constructor and the panels that are shown. 2 shows the bill
     * panel, 3 and 7 the charge panel, 5 the toll panel, and 4 switches on buyToken in
     * buildRequest. For a value outside 1, 2, 3, 4, 5 and 7, no presenter is set in onCreate.
     */
    private int type;
    /**
     * Displayed in rials. It starts as the "amount" extra and is then replaced by chargeAmount, by
     * the bill value parsed from payId, or by showAmount and saveAmount. getSession sends it in
     * the CardRequest.
     */
    private Long amount;
    private Long chargeAmount;
    private boolean saveCardWithSms;
    /**
     * Set by showResult(ServerConfig) when chargePaymentType is 2. For type 3 it makes
     * useSavedCard true.
     */
    private boolean isCardRegistered = false;
    /**
     * Set by showResult(ServerConfig) when billPaymentType is 2, and forced back to false there
     * when the bill amount exceeds 2,000,000.
     */
    private boolean isTokenValid = false;
    /**
     * buildRequest sends it only when type is 4; every other type sends an empty string.
     */
    private String buyToken;
    //endregion
    //region dialogs
    private LoaderDialog progressDialog;
    private ConfirmationDialog infoDialog;
    private MessageDialog messageDialog;
    private SuccessDialog resultDialog;
    /**
     * Both stay null until the runnable posted in bindViews runs. They are only constructed there:
     * timeoutTimer is started in onBack, and resendTimer is never started in the code shown.
     */
    private CountDownTimer resendTimer, timeoutTimer;
    //endregion
    //region Views
    private LinearLayout toolbarBackLayout, cvv2Layout, expireDateLayout, addCardLayout, addCardDescLayout, resendLayout;
    private LinearLayout toolbarInfoLayout, billHolder, chargeHolder, tollHolder, addCardHolder;
    private EditText expireYearInput;
    private Button payButton, cancelButton;
    private ImageView merchantLogoView, clearPanButton, clearPin2Button, clearCvv2Button, addCardCheckbox, billIconView, chargeIconView;
    private TextView merchantTitleView, amountView, toolbarTitleView, toolbarSubtitleView, addCardTextView,
            resendIconView, addCardDescView, resendTextView, billTitleView, chargeTitleView, payIdView, payIdTitleView, billIdView,
            billIdTitleView, tollTitleView;
    private InstantAutoCompleteTextView panInput;
    private EditText pin2Input, cvv2Input, expireMonthInput;
    //endregion
    //region Constants
    public static String placeholderCvv2 = "9999";
    /**
     * getSession sends this in place of the year and month fields whenever useSavedCard is true.
     */
    public static String placeholderExpiry = "9912";
    //endregion
    int receiptLogo = 0;
    String receiptDescription = "";
    /**
     * Stays null when the "topupServiceCode" extra is absent, which onCreate detects through the
     * default -1. While it is null, setupFromExtras writes the fixed charge title and amount;
     * otherwise the title comes later through saveAmount.
     */
    private Integer topupServiceCode = null;

    private String placeholderText = "";
    /**
     * Created during construction on the main thread, so it posts to the main looper. bindViews
     * uses it to build the timers after the current message finishes.
     */
    private Handler mainHandler = new Handler();
    /**
     * Non-null while a suggestion from showList is chosen. In that state submitPayment skips PAN
     * validation, and getSession and the expiry checks read the card's token and isHasExpDate.
     */
    CardInfo selectedCard = null;
    /**
     * Mirrors the add-card checkbox. isValid returns it, and setAddCardVisible(false) resets it.
     */
    boolean addCardChecked = false;

    /**
     * Reads amount, orderId and saveCardWithSms, then runs the environment checks in a fixed
     * order: suspicious app, root, emulator, ADB debugging. The first one that hits shows a
     * message and schedules a CANCELED result plus finish after 2 seconds. Only when all four pass
     * is the progress hidden. The type-specific panel setup at the end runs whatever the outcome
     * of these checks.
     */
    private void setupFromExtras(Bundle extras) {
        if (extras != null) {
            amount = extras.getLong("amount"); //مبلغ خرید
            orderId = extras.getLong("orderId"); //شماره سفارش
            saveCardWithSms = extras.getBoolean("saveCardWithSms"); //وضعیت نمایش ثبت کارت به کاربر

            merchantTitleView.setText("پذیرنده: ");
            // The pattern groups thousands, so 1500000 is shown as "1,500,000" followed by the
            // rial label.
            final DecimalFormat decimalFormat = new DecimalFormat("#,###");
            amountView.setText(decimalFormat.format(amount) + " " + "ریال");

            // The add-card rows are hidden only when SMS saving is on, getPresenter() reports the
            // phone number as registered, and PrefsStore.isTrusted is false for that number.
            if (saveCardWithSms && getPresenter().isPhoneNumberRegistered(this, phoneNumber) && !PrefsStore.isTrusted(this, phoneNumber)) {
                addCardLayout.setVisibility(View.GONE);
                addCardDescLayout.setVisibility(View.GONE);
            }

            // اگر برنامه بر روی شبیه‌ساز اجرایی شود یا برنامه‌های جعل هویت نصب شده باشند
            // یا دستگاه روت شده باشد
            final Handler handler = new Handler(Looper.getMainLooper());
            final Runnable exitRunnable = new Runnable() {
                @Override
                public void run() {
                    // This exit passes Bundle.EMPTY, while the cancel button and the FAILED_INIT
                    // path pass null.
                    getPresenter().sendResult(PaymentPresenter.PaymentStatus.CANCELED, Bundle.EMPTY);
                    finish();
                }
            };

            String maliciousApp = SuspiciousAppFinder.findSuspiciousApp(this);

            if (maliciousApp != null) {
                String message = "لطفا ابزار " + maliciousApp + " را از دستگاه حذف نمایید";
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                // The 2000 ms delay leaves the long toast on screen before the activity closes.
                handler.postDelayed(exitRunnable, 2000);
            } else if (RootDetector.isRooted(this)) {
                String message = "به دلایل امنیتی، این برنامه روی دستگاه‌های روت‌شده اجرا نمی‌شود";
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                handler.postDelayed(exitRunnable, 2000);
            } else {
                if (EmulatorDetector.isEmulator()) {
                    String message = "به دلایل امنیتی، این برنامه روی دستگاه‌های شبیه‌ساز اجرا نمی‌شود";
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    handler.postDelayed(exitRunnable, 2000);
                } else {
                    // The setting is read with the Settings.Global key through Settings.Secure,
                    // with a default of 0. A missing setting therefore counts as debugging off.
                    boolean debuggingEnabled = Settings.Secure.getInt(getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;

                    if (debuggingEnabled) {
                        // Dismissing this dialog opens the developer-options screen in a new task.
                        // If no activity handles that intent, the exception branch shows the
                        // manual-instructions toast instead. Either way the screen schedules a
                        // CANCELED result and finishes.
                        new MessageDialog(this,
                                this.getResources().getString(R.string.initFailed_usbDebugging),
                                "تنظیمات",
                                true,
                                new MessageDialog.OnMessageDismissListener() {
                                    @Override
                                    public void onDismissed() {
                                        try {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            handler.postDelayed(exitRunnable, 2000);
                                            finish();
                                        } catch (Exception noActivityException) {
                                            final String message = View_Main.this.getResources().getString(R.string.initFailed_usbDebugging_manual);
                                            Toast.makeText(View_Main.this, message, Toast.LENGTH_LONG).show();
                                            handler.postDelayed(exitRunnable, 2000);
                                            finish();
                                        }
                                    }
                                }).show();
                    } else {
                        // Progress is hidden only on this branch, where no check has hit.
                        getPresenter().hideProgress();
                    }
                }
            }
        } else {
            // With no extras the result is FAILED_INIT. The type block below still runs after
            // finish().
            getPresenter().sendResult(PaymentPresenter.PaymentStatus.FAILED_INIT, null);
            finish();
        }

        // Types 3 and 7 share the charge panel and the OperatorHelper lookup keyed by providerId.
        if (type == 3 || type == 7) {
            chargeHolder.setVisibility(View.VISIBLE);
            // The returned bundle is read for the "name" and "logo" keys.
            final Bundle operatorInfo = OperatorHelper.getOperatorInfo(providerId);

            if (topupServiceCode == null) {
                DecimalFormat decimalFormat = new DecimalFormat("#,###");
                // For example, a chargeAmount of 50000 gives a title containing "50,000" followed
                // by the operator name.
                chargeTitleView.setText("شارژ " + decimalFormat.format(chargeAmount) + " ریالی " + operatorInfo.getString("name"));
                chargeTitleView.setSelected(true);
                // Replaces the "amount" extra with chargeAmount, so getSession sends the charge
                // value.
                amount = chargeAmount;
                amountView.setText(decimalFormat.format(chargeAmount) + " " + "ریال");
            }

            chargeIconView.setImageResource(operatorInfo.getInt("logo"));
            // Only the generic mobile icon is tinted gray; operator logos keep their own colours.
            if (operatorInfo.getInt("logo") == R.drawable.mobile) {
                chargeIconView.setColorFilter(getResources().getColor(R.color.gray_dolphin_SadadPay), PorterDuff.Mode.SRC_IN);
            }
        } else if (type == 2) {
            billHolder.setVisibility(View.VISIBLE);

            // Takes the single character at index 11 as the bill type. For billId "9174022300146"
            // that character is '4', so billType is 4. A billId shorter than 12 characters makes
            // substring throw, and a non-digit at that index makes parseInt throw.
            int billType = Integer.parseInt(billId.substring(11, 12));
            String title = String.format("%1$s %2$s",
                    this.getResources().getString(R.string.bill),
                    this.getResources().getString((Integer) BillUtils.getBillTypeInfo(billType).get("title")));
            billTitleView.setText(title);

            billIconView.setImageResource((Integer) BillUtils.getBillTypeInfo(billType).get("icon1"));
            billIdView.setText(billId);
            payIdView.setText(payId);

            // The payable amount is derived from payId, not from the "amount" extra. The same call
            // is repeated on the next display line.
            amount = BillUtils.parseBillDate(payId);

            final DecimalFormat decimalFormat = new DecimalFormat("#,###");
            amountView.setText(decimalFormat.format(BillUtils.parseBillDate(payId)) + " " + "ریال");
            chargeHolder.setVisibility(View.GONE);
        } else if (type == 1) {
            billHolder.setVisibility(View.GONE);
            chargeHolder.setVisibility(View.GONE);
        } else if (type == 5) { //تولی

            billHolder.setVisibility(View.GONE);
            chargeHolder.setVisibility(View.GONE);
            tollHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the request 50 ms later on the view's queue, so it runs after the requestFocus the
     * caller has just made.
     */
    private void showKeyboard(final View editText) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
            }
        }, 50);
    }

    // true hides the CVV2 and expiry fields, false shows them together with the add-card holder
    private void setCardFieldsVisible(boolean isVisible) {

        // Neither branch hides addCardHolder; only setAddCardVisible(false) does that.
        if (isVisible) {
            cvv2Layout.setVisibility(View.GONE);
            expireDateLayout.setVisibility(View.GONE);
        } else {
            cvv2Layout.setVisibility(View.VISIBLE);
            expireDateLayout.setVisibility(View.VISIBLE);
            addCardHolder.setVisibility(View.VISIBLE);
        }
    }

    // true allows screenshots, false blocks them
    private void setSecureScreen(boolean isSecure) {
        // onCreate calls this with false, and showResult(PaymentResponse) and onDestroy call it
        // with true.
        if (isSecure)
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        else
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Passing true resets the CVV2 and expiry fields to empty with their errors cleared. If the
     * box is still checked, it re-shows and shakes the add-card description when
     * PrefsStore.isTrusted is false for phoneNumber. Passing false hides the add-card holder and
     * clears addCardChecked.
     */
    private void setAddCardVisible(boolean isCardRegistered) {

        if (isCardRegistered) {
            cvv2Layout.setVisibility(View.VISIBLE);
            cvv2Input.setText("");
            cvv2Input.setError(null);
            expireDateLayout.setVisibility(View.VISIBLE);
            expireMonthInput.setText("");
            expireYearInput.setText("");
            expireMonthInput.setError(null);
            expireYearInput.setError(null);
            if (addCardChecked) {
                if (!PrefsStore.isTrusted(this, phoneNumber)) {
                    addCardDescLayout.setVisibility(View.VISIBLE);
                    addCardDescLayout.startAnimation(shakeAnimation);
                } else {
                    addCardDescLayout.setAnimation(null);
                    addCardDescLayout.setVisibility(View.GONE);
                }
            }
        } else {
            addCardHolder.setVisibility(View.GONE);
            addCardChecked = false;
            addCardDescLayout.setAnimation(null);
        }

    }

    /**
     * Looks up every view, applies the shared typeface, tints the field underlines and creates the
     * loader dialog and both timers. setupFromExtras and bindListeners dereference these fields,
     * so this must run first.
     */
    private void bindViews() {
        // toolbar views :
        toolbarBackLayout = (LinearLayout) findViewById(R.id.ll_toolbar_back);
        toolbarInfoLayout = (LinearLayout) findViewById(R.id.ll_toolbar_info);
        toolbarTitleView = (TextView) findViewById(R.id.amt_toolbar_title_Tv);
        toolbarSubtitleView = (TextView) findViewById(R.id.amt_toolbar_subtitle_Tv);
        addCardDescView = (TextView) findViewById(R.id.am_addCardDesc_Tv);
        toolbarTitleView.setTypeface(FontHelper.getTypeface(this));
        toolbarSubtitleView.setTypeface(FontHelper.getTypeface(this));

        // merchant views :
        merchantLogoView = (ImageView) findViewById(R.id.iv_merchantLogo);
        merchantTitleView = (TextView) findViewById(R.id.am_merchantTitle_Tv);

        // charge views :
        chargeIconView = (ImageView) findViewById(R.id.iv_charge);
        chargeTitleView = (TextView) findViewById(R.id.tv_charge_title);
        chargeTitleView.setTypeface(FontHelper.getTypeface(this));

        // bill views :
        billIconView = (ImageView) findViewById(R.id.iv_bill);
        billTitleView = (TextView) findViewById(R.id.tv_bill_title);
        billTitleView.setTypeface(FontHelper.getTypeface(this));

        payIdView = (TextView) findViewById(R.id.tv_payid);
        payIdView.setTypeface(FontHelper.getTypeface(this));

        payIdTitleView = (TextView) findViewById(R.id.tv_title_payid);
        payIdTitleView.setTypeface(FontHelper.getTypeface(this));

        billIdView = (TextView) findViewById(R.id.tv_billid);
        billIdView.setTypeface(FontHelper.getTypeface(this));

        billIdTitleView = (TextView) findViewById(R.id.tv_title_billid);
        billIdTitleView.setTypeface(FontHelper.getTypeface(this));

        // payment views :
        amountView = (TextView) findViewById(R.id.am_amount_Tv);
        panInput = (InstantAutoCompleteTextView) findViewById(R.id.am_pan_Et);
        clearPanButton = (ImageView) findViewById(R.id.iv_activity_sadadpay_clear_pan);
        pin2Input = (EditText) findViewById(R.id.am_pin2_Et);
        pin2Input.setTransformationMethod(new MaskedPasswordTransformation());
        clearPin2Button = (ImageView) findViewById(R.id.iv_activity_sadadpay_clear_pin2);
        cvv2Input = (EditText) findViewById(R.id.am_cvv2_Et);
        cvv2Input.setTransformationMethod(new MaskedPasswordTransformation());
        cvv2Layout = (LinearLayout) findViewById(R.id.am_cvv2_Ll);
        clearCvv2Button = (ImageView) findViewById(R.id.iv_activity_sadadpay_clear_cvv2);
        expireMonthInput = (EditText) findViewById(R.id.am_expireDateMonth_Et);
        expireYearInput = (EditText) findViewById(R.id.am_expireDateYear_Et);
        expireDateLayout = (LinearLayout) findViewById(R.id.am_expireDate_Ll);
        payButton = (Button) findViewById(R.id.am_pay_Bt);
        cancelButton = (Button) findViewById(R.id.am_cancel_Bt);
        billHolder = (LinearLayout) findViewById(R.id.holder_bill);
        chargeHolder = (LinearLayout) findViewById(R.id.holder_charge);
        addCardHolder = (LinearLayout) findViewById(R.id.holder_addcard);
        addCardLayout = (LinearLayout) findViewById(R.id.am_addCard_Ll);
        addCardDescLayout = (LinearLayout) findViewById(R.id.am_addCardDesc_Ll);
        addCardCheckbox = (ImageView) findViewById(R.id.iv_addCard_checkbox);
        addCardTextView = (TextView) findViewById(R.id.am_addCard_Tv);
        tollTitleView = (TextView) findViewById(R.id.tv_toll_title);
        tollTitleView.setTypeface(FontHelper.getTypeface(this));

        tollHolder = (LinearLayout) findViewById(R.id.holder_toll);
        // Uses the activity field, which onCreate assigns before calling bindViews.
        addCardTextView.setTypeface(FontHelper.getTypeface(activity));

        // apply fonts :
        merchantTitleView.setTypeface(FontHelper.getTypeface(this));
        amountView.setTypeface(FontHelper.getTypeface(this));
        panInput.setTypeface(FontHelper.getTypeface(this));
        pin2Input.setTypeface(FontHelper.getTypeface(this));
        cvv2Input.setTypeface(FontHelper.getTypeface(this));
        expireMonthInput.setTypeface(FontHelper.getTypeface(this));
        expireYearInput.setTypeface(FontHelper.getTypeface(this));
        payButton.setTypeface(FontHelper.getTypeface(this));
        cancelButton.setTypeface(FontHelper.getTypeface(this));
        addCardDescView.setTypeface(FontHelper.getTypeface(this));
        // INVISIBLE keeps the description's space in the layout, so toggling the checkbox does not
        // shift the views below it.
        addCardDescLayout.setVisibility(View.INVISIBLE);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        ((TextView) findViewById(R.id.am_amountTitle_Tv)).setTypeface(FontHelper.getTypeface(this));
        ((TextView) findViewById(R.id.am_panTitle_Tv)).setTypeface(FontHelper.getTypeface(this));
        ((TextView) findViewById(R.id.am_pin2Title_Tv)).setTypeface(FontHelper.getTypeface(this));
        ((TextView) findViewById(R.id.am_cvv2Title_Tv)).setTypeface(FontHelper.getTypeface(this));
        ((TextView) findViewById(R.id.am_expireDateTitle_Tv)).setTypeface(FontHelper.getTypeface(this));

        // The PAN field takes focus first. Its focus listener is only attached later in
        // bindListeners, so this call does not clear any selection.
        panInput.requestFocus();
        toolbarBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final int blue = getResources().getColor(R.color.colorPrimary_SadadPay);
        panInput.getBackground().setColorFilter(blue, PorterDuff.Mode.SRC_IN);
        // Only constructed here; bindListeners attaches it to panInput.
        panTextWatcher = new CardTextWatcher(panInput);
        pin2Input.getBackground().setColorFilter(blue, PorterDuff.Mode.SRC_IN);
        // On Lollipop and later, the soft keyboard is suppressed for PIN2 and CVV2, because their
        // values are entered through PinDialog and CvvInputDialog, which open on touch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pin2Input.setShowSoftInputOnFocus(false);
            cvv2Input.setShowSoftInputOnFocus(false);
        }
        cvv2Input.getBackground().setColorFilter(blue, PorterDuff.Mode.SRC_IN);
        expireMonthInput.getBackground().setColorFilter(blue, PorterDuff.Mode.SRC_IN);
        expireYearInput.getBackground().setColorFilter(blue, PorterDuff.Mode.SRC_IN);
        // Created once and reused by setLoading and onDestroy.
        progressDialog = new LoaderDialog(this);

        // A delay of 0 still defers the timers until after the current main-thread message, so
        // both fields are null during onCreate.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ticks every second for 59 seconds. onTick pads single digits, so 7 seconds left
                // shows "(07)" and 42 shows "(42)".
                resendTimer = new CountDownTimer(59000, 1000) {
                    @Override
                    public void onFinish() {
                        resendTextView.setTypeface(FontHelper.getBoldTypeface(View_Main.this));
                        resendTextView.setText("b");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            resendIconView.setAlpha(1f);
                        }
                        resendLayout.setEnabled(true);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        resendTextView.setTypeface(FontHelper.getTypeface(View_Main.this));
                        Long s = millisUntilFinished / 1000;
                        Object second = s > 9 ? s : "0" + s;
                        resendTextView.setText("(" + second + ")");
                    }
                };

                // Ten minutes. When it expires it clicks cancel, which sends a CANCELED result and
                // finishes.
                timeoutTimer = new CountDownTimer(600000, 1000) {
                    @Override
                    public void onFinish() {
                        cancelButton.performClick();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // With 125000 ms left, t is 125, h is 2 and s is 5, so the button reads
                        // "(02:05)" after the cancel label.
                        Long t = millisUntilFinished / 1000;
                        int h = (int) (t / 60);
                        int s = (int) (t % 60);

                        cancelButton.setText("انصراف (" + (h > 9 ? h : "0" + h) + ":" + (s > 9 ? s : "0" + s) + ")");
                    }
                };

            }
        }, 0);


    }

    /**
     * انجام عملیات پرداخت
     */
    private void submitPayment() {
        // Checks the fields in a fixed order and stops at the first failure with an error on that
        // field: PAN (only with no saved card), PIN2, then CVV2 and expiry (only when useSavedCard
        // is false). Only when every check passes does it call getPresenter().showProgress().
        if (selectedCard == null) {
            // Strips the dashes the formatting watcher inserts, so "1234-5678-9012-3456" becomes
            // 16 digits.
            final String pan = panInput.getText().toString().replaceAll("-", "");
            // The card number must be exactly 16 digits and pass CardUtils.passesLuhnCheck.
            if (TextUtils.getTrimmedLength(pan) != 16 || !TextUtils.isDigitsOnly(pan) || !CardUtils.passesLuhnCheck(pan)) {
                panInput.setError(ErrorTextBuilder.buildErrorText("شماره کارت صحیح نیست", this));
                panInput.requestFocus();
                return;
            }
            panInput.setError(null);
        }

        // PIN2 must be 5 to 12 characters after trimming. Content is not checked here.
        if (TextUtils.getTrimmedLength(pin2Input.getText()) < 5 || TextUtils.getTrimmedLength(pin2Input.getText()) > 12) {
            pin2Input.setError(ErrorTextBuilder.buildErrorText("رمز وارد شده صحیح نیست", this));
            return;
        }

        pin2Input.setError(null);

        if (!useSavedCard()) {
            // CVV2 must be 3 or 4 characters after trimming.
            if (TextUtils.getTrimmedLength(cvv2Input.getText()) < 3 || TextUtils.getTrimmedLength(cvv2Input.getText()) > 4) {
                cvv2Input.setError(ErrorTextBuilder.buildErrorText("\u200fCVV2 وارد شده صحیح نیست", this));
                return;
            }
            cvv2Input.setError(null);
        }
        if (!useSavedCard()) {
            // Expiry is required with no saved card, or when the chosen saved card reports no
            // stored expiry date.
            if (selectedCard == null || (selectedCard != null && !selectedCard.isHasExpDate())) {
                // Rejects an empty month, 0, and anything above 12. The parseInt calls assume the
                // field holds digits only.
                if (TextUtils.getTrimmedLength(expireMonthInput.getText()) == 0 || Integer.parseInt(expireMonthInput.getText().toString()) == 0 || Integer.parseInt(expireMonthInput.getText().toString()) > 12) {
                    expireMonthInput.setError(ErrorTextBuilder.buildErrorText("ماه انقضای کارت صحیح نیست", this));
                    expireMonthInput.requestFocus();
                    return;
                }
                expireMonthInput.setError(null);

                // A single-digit month is padded, so "3" becomes "03". getSession and getConfig
                // then build a four-character year-plus-month string.
                if (TextUtils.getTrimmedLength(expireMonthInput.getText()) == 1) {
                    expireMonthInput.setText("0" + expireMonthInput.getText());
                }
            }
            if (selectedCard == null || (selectedCard != null && !selectedCard.isHasExpDate())) {
                // The year must be exactly two characters.
                if (TextUtils.getTrimmedLength(expireYearInput.getText()) != 2) {
                    expireYearInput.setError(ErrorTextBuilder.buildErrorText("سال انقضای کارت صحیح نیست", this));
                    expireYearInput.requestFocus();
                    return;
                }
                expireYearInput.setError(null);
            }
        }

        getPresenter().showProgress();
    }

    /**
     * بستن کیبورد سیستم
     */
    private void hideKeyboard() {
        // With nothing focused there is no window token to use, so nothing happens.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Flips the checkbox image and addCardChecked. When checking, the shaking description appears
     * only if saveCardWithSms is set and PrefsStore.isTrusted is false for phoneNumber. Unchecking
     * always hides it.
     */
    private void toggleAddCard() {
        if (addCardChecked) {
//            uncheck
            addCardCheckbox.setImageResource(R.drawable.ic_check_off);
            addCardChecked = false;
            addCardDescLayout.setAnimation(null);
            addCardDescLayout.setVisibility(View.INVISIBLE);
        } else {
            addCardCheckbox.setImageResource(R.drawable.ic_check_on);
            addCardChecked = true;
            if (!PrefsStore.isTrusted(this, phoneNumber)) {
                if (saveCardWithSms && !PrefsStore.isTrusted(this, phoneNumber)) {
                    addCardDescLayout.setVisibility(View.VISIBLE);
                    addCardDescLayout.startAnimation(shakeAnimation);
                }
            }
        }
    }

    @Override
    public PurchaseRequest buildRequest(CardRequest x) {
        // A null invoiceId is sent as an empty string. orderId.toString() requires the orderId
        // read in setupFromExtras. The type 4 flag and buyToken travel together, and the last
        // argument is getTokenToAdvice negated.
        return new PurchaseRequest(this, x, terminalId, x.getAmount(), merchantId, orderId.toString(), invoiceId == null ? "" : invoiceId, multiplexing, "",
                4, type == 4, type == 4 ? buyToken : "", !getTokenToAdvice);
    }

    @Override
    public void stopTimeoutTimer() {
        // timeoutTimer is null until the runnable posted in bindViews has run.
        timeoutTimer.cancel();
    }

    /**
     * بستن دیالوگ
     *
     * @param dialog نوع دیالوگ
     */
    public void dismissDialog(Dialog dialog) {
        // Accepts null, so onDestroy can pass dialogs that were never created.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void showResult(ServerConfig serverConfig) {
        // Both flags are recomputed on every call, so a later config can switch useSavedCard off
        // again.
        isCardRegistered = serverConfig.getChargePaymentType() == 2;
        isTokenValid = serverConfig.getBillPaymentType() == 2;
        // Type 3 with a registered card hides the CVV2 and expiry fields. Type 2 hides them only
        // when the token is valid and the amount is at most 2,000,000; for example, 2,500,000
        // clears isTokenValid and shows them. Every other type returns without changing
        // visibility.
        switch (type) {
            case 3:
                if (!isCardRegistered) return;
                break;
            case 2:
                if (amount > 2000000 || !isTokenValid) {
                    isTokenValid = false;
                    setCardFieldsVisible(false);
                    return;
                }
                break;
            default:
                return;
        }
        setCardFieldsVisible(true);
    }

    @Override
    public void showResult(PaymentResponse response) {
        // Stops the ten-minute countdown so it cannot click cancel while the receipt is open.
        stopTimeoutTimer();
        resultDialog = (receiptLogo != 0 && !TextUtils.isEmpty(receiptDescription)) ?
                new SuccessDialog(this, response, type, receiptLogo, receiptDescription) :
                new SuccessDialog(this, response, type);
        // Clears FLAG_SECURE before the receipt dialog appears.
        setSecureScreen(true);
        showDialog(resultDialog);
    }

    @Override
    public void showMerchant(MerchantVerifyResult merchantVerifyResult) {
        // An empty store name hides the merchant title instead of showing only the label.
        if (!TextUtils.isEmpty(merchantVerifyResult.getMerchantVerify().getStoreName())) {
            merchantTitleView.setText(getString(R.string.label_merchant) + " " + merchantVerifyResult.getMerchantVerify().getStoreName());
        } else {
            merchantTitleView.setVisibility(View.GONE);
        }

        if (merchantVerifyResult.getMerchantVerify().getStoreLogo() != null) {
            merchantLogoView.setVisibility(View.VISIBLE);
            // getPresenter().showBitmap turns the logo value into the bitmap shown here.
            merchantLogoView.setImageBitmap(getPresenter().showBitmap(merchantVerifyResult.getMerchantVerify().getStoreLogo()));
        } else {
            merchantLogoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        // Dismissing this dialog sends FAILED_PAYMENT and then closes the screen through
        // clearState.
        messageDialog = new MessageDialog(this, message, "خروج", false, new MessageDialog.OnMessageDismissListener() {
            @Override
            public void onDismissed() {
                getPresenter().sendResult(PaymentPresenter.PaymentStatus.FAILED_PAYMENT, null);
                clearState();
            }
        });
        showDialog(messageDialog);
    }

    @Override
    public void showAmount(String label, long amount) {
        // Used for the toll panel: overwrites the amount that getSession sends and shows the label
        // in the toll title.
        this.amount = amount;
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        amountView.setText(decimalFormat.format(this.amount) + " " + "ریال");
        tollTitleView.setText(label);
    }

    @Override
    public void showList(ArrayList<CardInfo> cards) {
        // A threshold of 1 lets suggestions appear after the first typed character.
        cardSuggestionAdapter = new CardNumberAdapter(this, panInput, cards);
        panInput.setAdapter(cardSuggestionAdapter);
        panInput.setThreshold(1);
        // Re-applies the current text, which runs the text watchers again, then puts the cursor
        // back. Returning false lets the normal touch handling continue.
        panInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int pos = panInput.getSelectionStart();
                panInput.setText(panInput.getText());
                panInput.setSelection(pos);
                return false;
            }
        });
        panInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The formatting watcher stays detached while a saved card is chosen; the
                // clear-PAN button, a click on the PAN field and focus gain each attach it again.
                panInput.removeTextChangedListener(panTextWatcher);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(panInput.getWindowToken(), 0);
                selectedCard = cardSuggestionAdapter.getItem(position);
                pin2Input.setText("");
                panInput.setError(null);
                // In manual-entry mode, the expiry row is hidden when the chosen card already has
                // an expiry date.
                if (!useSavedCard()) {
                    if (selectedCard.isHasExpDate()) {
                        expireDateLayout.setVisibility(View.GONE);
                    } else {
                        expireDateLayout.setVisibility(View.VISIBLE);
                    }
                }

                // Hides the add-card option and clears addCardChecked while a saved card is
                // selected.
                setAddCardVisible(false);
            }
        });
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Reuses the single progressDialog; showDialog skips it if it is already showing.
        if (isLoading) {
            showDialog(progressDialog);
        } else {
            dismissDialog(progressDialog);
        }
    }

    @Override
    public void onBack() {
        // The only place in this class that starts the ten-minute timeout.
        timeoutTimer.start();
    }

    /**
     * نمایش دیالوگ
     *
     * @param dialog نوع دیالوگ
     */
    public void showDialog(Dialog dialog) {
        // Skips a dialog that is null or already showing, so repeated calls do not stack.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void saveText(String text) {
        // The dismiss callback is empty, so closing this dialog leaves the screen as it was.
        messageDialog = new MessageDialog(this, text, "بازگشت", true, new MessageDialog.OnMessageDismissListener() {
            @Override
            public void onDismissed() {

            }
        });
        showDialog(messageDialog);
    }

    @Override
    public void saveAmount(String serviceName, long amount) {
        // Sets the amount that getSession sends and titles the charge panel as operator name, a
        // dash, then serviceName.
        this.amount = amount;
        final Bundle operatorInfo = OperatorHelper.getOperatorInfo(providerId);
        chargeTitleView.setText(operatorInfo.getString("name") + " - " + serviceName);
        chargeTitleView.setSelected(true);
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        amountView.setText(decimalFormat.format(amount) + " " + "ریال");
    }

    @Override
    public void clearState() {
        // Clearing state here only finishes the activity.
        finish();
    }

    @Override
    public CardRequest getSession() {
        // Manual entry sends the typed year and month, the typed CVV2 and the value 4. Saved-card
        // mode sends both placeholders and the value 2. Both forms send the selected card's token,
        // or an empty string with no selection.
        if (!useSavedCard()) {
            return new CardRequest(this,
                    pin2Input.getText().toString().trim(),
                    panInput.getText().toString().trim().replaceAll("-", ""),
                    expireYearInput.getText().toString().trim() + expireMonthInput.getText().toString().trim(),
                    cvv2Input.getText().toString().trim(),
                    amount,
                    PrefsStore.getServerTime(this),
                    selectedCard != null ? selectedCard.getToken() : "",
                    4);
        } else {
            return new CardRequest(this,
                    pin2Input.getText().toString().trim(),
                    panInput.getText().toString().trim().replaceAll("-", ""),
                    placeholderExpiry,
                    placeholderCvv2,
                    amount,
                    PrefsStore.getServerTime(this),
                    selectedCard != null ? selectedCard.getToken() : "",
                    2);
        }
    }

    @Override
    public CardDetailsRequest getConfig() {
        // In saved-card mode the expiry argument is empty. In both branches the third argument is
        // empty and the last is the JSON of a new card-package CardRequest; the fully qualified
        // name keeps it apart from the imported CardRequest.
        if (useSavedCard()) {
            return new CardDetailsRequest(
                    activity,
                    PrefsStore.getUserId(activity),
                    "",
                    "",
                    panInput.getText().toString().trim().replaceAll("-", ""),
                    new Gson().toJson(new ir.draritra.paymentmodule.Model.request.card.CardRequest()));
        } else {
            return new CardDetailsRequest(
                    activity,
                    PrefsStore.getUserId(activity),
                    "",
                    expireYearInput.getText().toString().trim() + expireMonthInput.getText().toString().trim(),
                    panInput.getText().toString().trim().replaceAll("-", ""),
                    new Gson().toJson(new ir.draritra.paymentmodule.Model.request.card.CardRequest()));
        }

    }

    @Override
    public boolean isValid() {
        // Reports only whether the add-card checkbox is checked.
        return addCardChecked;
    }


    /**
     * Wires every input, button and dialog listener. It runs after setupFromExtras, so nothing
     * fires while the panels are being filled.
     */
    void bindListeners() {

        clearPanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the saved-card selection, attaches the formatting watcher again, clears
                // PIN2 and shows the add-card holder. In manual-entry mode it also empties the
                // CVV2 and expiry fields.
                panInput.setText(null);
                panInput.addTextChangedListener(panTextWatcher);
                selectedCard = null;
                panInput.requestFocus();
                pin2Input.setText(null);
                addCardHolder.setVisibility(View.VISIBLE);
                if (!useSavedCard()) {
                    setAddCardVisible(true);
                }
            }
        });

        panInput.addTextChangedListener(panTextWatcher);
        panInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Looks the logo up again on every change from the dash-free text, and hides the
                // clear button when the field is empty.
                ImageView panBank = (ImageView) findViewById(R.id.iv_activity_sadadpay_panbank);
                panBank.setImageResource(CardUtils.getBankInfo(s.toString().replaceAll("-", ""), activity).getLogoResId());
                clearPanButton.setVisibility(
                        s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        pin2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearPin2Button.setVisibility(
                        s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cvv2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearCvv2Button.setVisibility(
                        s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A click while a saved card is shown discards that selection and empties the field for
        // manual entry.
        panInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // just clear if click on full cardView
                if (selectedCard != null) {
                    selectedCard = null;
                    panInput.setText("");
                    panInput.addTextChangedListener(panTextWatcher);
                    if (!useSavedCard()) {
                        setAddCardVisible(true);
                    }

                }
            }
        });

        // Gaining focus discards a selected saved card in the same way as the click listener
        // above.
        panInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (selectedCard != null) {
                        selectedCard = null;
                        panInput.setText("");
                        panInput.addTextChangedListener(panTextWatcher);
                        if (!useSavedCard()) {
                            setAddCardVisible(true);
                        }
                    }
                }
            }
        });

        clearPin2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pin2Input.setText(null);
                pin2Input.requestFocus();
            }
        });

        clearCvv2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvv2Input.setText(null);
                cvv2Input.requestFocus();
            }
        });

        expireMonthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves focus to the year field once the month has two characters.
                if (s.length() == 2)
                    expireYearInput.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel, back and the timeout all end here: after 200 ms a CANCELED result is
                // sent and the screen finishes.
                cancelButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPresenter().sendResult(PaymentPresenter.PaymentStatus.CANCELED, null);
                        finish();
                    }
                }, 200);
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs 200 ms after the tap instead of inside the click callback.
                payButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitPayment();
                    }
                }, 200);
            }
        });

        pin2Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides any open keyboard when PIN2 takes focus, since PIN2 is typed in PinDialog.
                if (hasFocus)
                    hideKeyboard();
            }
        });
        pin2Input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // Opens the dialog on ACTION_UP, seeded with the current PIN2. onSubmit writes the
                // value and puts the cursor at its end. Returning false keeps the default touch
                // handling, including focus.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    PinDialog pinDialog = new PinDialog(activity, pin2Input.getText().toString().trim(), new PinDialog.PinListener() {
                        @Override
                        public void onSubmit(String value) {
                            pin2Input.setText(value);
                            pin2Input.setSelection(value.length());
                        }
                    });
                    showDialog(pinDialog);
                    hideKeyboard();
                }
                return false;
            }
        });

        cvv2Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    hideKeyboard();
            }
        });
        cvv2Input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    CvvInputDialog cvvDialog = new CvvInputDialog(activity, cvv2Input.getText().toString().trim(), new CvvInputDialog.OnCvvEnteredListener() {
                        @Override
                        public void onCvvEntered(String value) {
                            cvv2Input.setText(value);
                            cvv2Input.setSelection(value.length());
                            // Only in manual entry, where no saved card is selected, focus moves
                            // on to the month field with the keyboard shown.
                            if (selectedCard == null) {
                                expireMonthInput.requestFocus();
                                showKeyboard(expireMonthInput);
                            }
                        }
                    });
                    showDialog(cvvDialog);
                    hideKeyboard();
                }
                return false;
            }
        });

        addCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAddCard();
            }
        });
    }

    boolean useSavedCard() {
        // True only for type 2 with isTokenValid set, or type 3 with isCardRegistered set; types
        // 1, 4, 5 and 7 always collect CVV2 and expiry.
        return (type == 2 && isTokenValid) || (type == 3 && isCardRegistered);
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the cancel button, including its 200 ms delay and CANCELED
        // result.
        cancelButton.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE is set before any content is shown.
        setSecureScreen(false);
        setContentView(R.layout.activity_sadadpay);
        // bindViews, the listeners and getConfig read this field, so it must be set before they
        // run.
        activity = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar() != null) {
            getActionBar().hide();
        }

        // appId is read through getStringExtra, while the others go through getExtras(), which is
        // null when the intent carries no extras.
        appId = getIntent().getStringExtra("appId");
        terminalId = getIntent().getExtras().getString("terminalId");
        merchantId = getIntent().getExtras().getString("merchantId");
        payId = getIntent().getExtras().getString("payId");
        billId = getIntent().getExtras().getString("billId");
        providerId = getIntent().getExtras().getString("providerId");
        chargeAmount = getIntent().getExtras().getLong("chargeAmount");
        targetPhoneNumber = getIntent().getExtras().getString("targetPhoneNumber");
        // A default of -1 marks the key as absent and leaves topupServiceCode null. A real -1 is
        // indistinguishable from absence.
        if (getIntent().getExtras().getInt("topupServiceCode", -1) != -1) {
            topupServiceCode = getIntent().getExtras().getInt("topupServiceCode");
        }
        getTokenToAdvice = getIntent().getExtras().getBoolean("getTokenToAdvice");
        invoiceId = getIntent().getExtras().getString("invoiceId");

        multiplexing = new Gson().fromJson(getIntent().getExtras().getString("multiplex"), Multiplexing.class);
        phoneNumber = getIntent().getExtras().getString("phoneNumber");
        type = getIntent().getExtras().getInt("type");
        buyToken = getIntent().getExtras().getString("buyToken");

        nationalCode = getIntent().getExtras().getString("nationalCode");
        travelTypeCode = getIntent().getExtras().getInt("travelTypeCode");

        receiptLogo = getIntent().getExtras().getInt("receiptLogo");
        receiptDescription = getIntent().getExtras().getString("receiptDescription");

        travelTypes = (TollPaymentResult) getIntent().getSerializableExtra("travelTypes");

        // Each type uses a different PaymentPresenter constructor with its own extras: invoice and
        // multiplexing for 1, buyToken for 4, payId and billId for 2, charge data for 3 and 7, and
        // toll data for 5.
        if (type == 1) {
            PaymentPresenter paymentPresenter = new PaymentPresenter(this,
                    this,
                    appId,
                    terminalId,
                    merchantId,
                    phoneNumber,
                    multiplexing,
                    getTokenToAdvice,
                    invoiceId);
            setPresenter(paymentPresenter);
        } else if (type == 4) {
            PaymentPresenter paymentPresenter = new PaymentPresenter(this,
                    this,
                    appId,
                    terminalId,
                    merchantId,
                    buyToken,
                    phoneNumber,
                    getTokenToAdvice);
            setPresenter(paymentPresenter);
        } else if (type == 2) {
            PaymentPresenter paymentPresenter = new PaymentPresenter(this,
                    this,
                    appId,
                    terminalId,
                    merchantId,
                    phoneNumber,
                    getTokenToAdvice,
                    payId,
                    billId);
            setPresenter(paymentPresenter);
        } else if (type == 3) {
            // chargeAmount comes from getLong, which gives 0 when the key is missing, so unboxing
            // it here does not meet null.
            PaymentPresenter paymentPresenter = new PaymentPresenter(this,
                    this,
                    appId,
                    terminalId,
                    merchantId,
                    phoneNumber,
                    getTokenToAdvice,
                    providerId,
                    chargeAmount.longValue(),
                    targetPhoneNumber,
                    topupServiceCode);
            setPresenter(paymentPresenter);
        } else if (type == 5) { //تولی
            PaymentPresenter paymentPresenter = new PaymentPresenter(this,
                    this,
                    appId,
                    terminalId,
                    merchantId,
                    phoneNumber,
                    getTokenToAdvice,
                    nationalCode,
                    travelTypeCode,
                    travelTypes);
            setPresenter(paymentPresenter);
        } else if (type == 7) {
            PaymentPresenter paymentPresenter = new PaymentPresenter(this,
                    this,
                    appId,
                    terminalId,
                    merchantId,
                    phoneNumber,
                    getTokenToAdvice,
                    providerId,
                    targetPhoneNumber,
                    topupServiceCode);
            setPresenter(paymentPresenter);
        }

        // The order matters: setupFromExtras writes into the views bound here, and bindListeners
        // uses them too.
        bindViews();
        setupFromExtras(getIntent().getExtras());
        bindListeners();

    }

    @Override
    protected void onDestroy() {
        // Clears FLAG_SECURE and cancels the timeout first. Dialogs are dismissed and released
        // only when the activity is really finishing, not when it is destroyed for a configuration
        // change.
        setSecureScreen(true);
        Logger.log("onDestroy()");
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        super.onDestroy();
        if (isFinishing()) {
            dismissDialog(progressDialog);
            progressDialog = null;
            dismissDialog(infoDialog);
            infoDialog = null;
            dismissDialog(messageDialog);
            messageDialog = null;
            dismissDialog(resultDialog);
            resultDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the exit transition each time the screen pauses.
        overridePendingTransition(R.anim.come_out, R.anim.go_in);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the entry transition on each resume.
        overridePendingTransition(R.anim.come_in, R.anim.go_out);
        // Moves focus off the PAN field onto its container on every resume. The PAN focus listener
        // clears a selected card only when that field gains focus again.
        panInput.clearFocus();
        findViewById(R.id.am_pan_rl).requestFocus();
    }
}
