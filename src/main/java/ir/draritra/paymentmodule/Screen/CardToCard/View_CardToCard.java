package ir.draritra.paymentmodule.Screen.CardToCard;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.draritra.paymentmodule.Helper.CardNumberAdapter;
import ir.draritra.paymentmodule.Helper.CardUtils;
import ir.draritra.paymentmodule.Helper.EmulatorDetector;
import ir.draritra.paymentmodule.Helper.FontHelper;
import ir.draritra.paymentmodule.Helper.InstantAutoCompleteTextView;
import ir.draritra.paymentmodule.Helper.Logger;
import ir.draritra.paymentmodule.Helper.MaskedPasswordTransformation;
import ir.draritra.paymentmodule.Helper.PrefsStore;
import ir.draritra.paymentmodule.Helper.RootDetector;
import ir.draritra.paymentmodule.Helper.SuspiciousAppFinder;
import ir.draritra.paymentmodule.R;
import ir.draritra.paymentmodule.Model.request.card.CardDetailsRequest;
import ir.draritra.paymentmodule.Model.request.card.CardRequest;
import ir.draritra.paymentmodule.Model.response.card.CardInfo;
import ir.draritra.paymentmodule.Model.response.transfer.TransferResponse;
import ir.draritra.paymentmodule.Model.response.transfer.TransferStatusResponse;
import ir.draritra.paymentmodule.Model.request.transfer.TokenTransferRequest;
import ir.draritra.paymentmodule.Model.request.transfer.TransferRequest;
import ir.draritra.paymentmodule.Screen.CardToCard.dialog.EstelamDialog;
import ir.draritra.paymentmodule.Screen.CardToCard.dialog.SuccessDialog;
import ir.draritra.paymentmodule.Screen.Main.PaymentPresenter;
import ir.draritra.paymentmodule.Screen.base.PaymentActivity2;
import ir.draritra.paymentmodule.dialogs.CardTextWatcher;
import ir.draritra.paymentmodule.dialogs.CvvInputDialog;
import ir.draritra.paymentmodule.dialogs.ErrorTextBuilder;
import ir.draritra.paymentmodule.dialogs.InfoDialog;
import ir.draritra.paymentmodule.dialogs.LoaderDialog;
import ir.draritra.paymentmodule.dialogs.MessageDialog;
import ir.draritra.paymentmodule.dialogs.PinDialog;
import ir.draritra.paymentmodule.dialogs.ThousandsSeparatorTextWatcher;

import java.util.ArrayList;

public class View_CardToCard extends PaymentActivity2<CardToCardContract.Presenter> implements CardToCardContract.View {

    private Handler timerHandler = new Handler();

    private Activity activity;
    private String appId;
    private String phoneNumber;
    private LoaderDialog loaderDialog;

    private CountDownTimer countDownTimer;

    private LinearLayout backLayout;
    private LinearLayout infoLayout;

    String terminalId;

    String merchantId;

    private LinearLayout cvv2Layout;
    private LinearLayout expireDateLayout;

    private LinearLayout addCardLayout;


    private ir.draritra.paymentmodule.Screen.CardToCard.Gallery_CardToCard gallery;
    private FrameLayout galleryContainer;
    private ImageView galleryLeft;
    private ImageView galleryRight;
    private ImageView clearPanImage;


    private ImageView clearPanToImage;

    private ImageView clearPin2Image;

    private ImageView clearCvv2Image;

    private ImageView addCardCheckbox;

    private TextView toolbarTitle;
    private TextView toolbarSubtitle;
    private TextView addCardText;
    private TextView sourcesText;
    private InstantAutoCompleteTextView panInput;

    private EditText pin2Input;
    private EditText cvv2Input;
    private EditText panToInput;
    private EditText amountInput;
    private EditText expireMonthInput;
    private EditText expireYearInput;
    private Button payButton;
    private Button cancelButton;

    private LinearLayout addCardHolder;
    private LinearLayout cardToCardHolder;

    private ArrayList<CardInfo> cachedCards = new ArrayList<>();
    private MessageDialog messageDialog;
    private InfoDialog infoDialog;

    CardInfo selectedCard = null;
    CardNumberAdapter cardNumberAdapter;
    CardTextWatcher cardTextWatcher;
    ArrayList<CardBinInfo> bankBins;
    ArrayList<CardBinInfo> supportedBins;
    boolean addCardChecked = false;
    boolean binEligible = false;

    Animation shakeAnimation;
    EstelamDialog estelamDialog;

    String fullName;


    /**
     * Null extras mean the screen was started without its parameters, and it ends with
     * FAILED_INIT. Otherwise the first matching check wins, in this order: suspicious app, root,
     * emulator, then USB debugging.
     */
    private void checkEnvironment(Bundle extras) {
        if (extras != null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    getPresenter().finishWithStatus(PaymentPresenter.PaymentStatus.CANCELED, Bundle.EMPTY);
                    finish();
                }
            };

            String blockedApp = SuspiciousAppFinder.findSuspiciousApp(this);
            if (blockedApp != null) {
                Toast.makeText(this, "لطفا ابزار " + blockedApp + " را از دستگاه حذف نمایید", Toast.LENGTH_LONG).show();
                // The cancel is delayed 2 seconds so the toast can be read before the screen
                // closes.
                handler.postDelayed(runnable, 2000);
            } else if (RootDetector.isRooted(this)) {
                Toast.makeText(this, "به دلایل امنیتی، این برنامه روی دستگاه‌های روت‌شده اجرا نمی‌شود", Toast.LENGTH_LONG).show();
                handler.postDelayed(runnable, 2000);
            } else if (EmulatorDetector.isEmulator()) {
                Toast.makeText(this, "به دلایل امنیتی، این برنامه روی دستگاه‌های شبیه‌ساز اجرا نمی‌شود", Toast.LENGTH_LONG).show();
                handler.postDelayed(runnable, 2000);
            } else {
                // When ADB_ENABLED reads 1, a dialog is shown. On dismissal, developer settings
                // are opened in a new task, and the screen ends as CANCELED whether or not that
                // launch succeeds.
                if (Settings.Secure.getInt(this.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1) {
                    MessageDialog messageDialog = new MessageDialog(this, getResources().getString(R.string.initFailed_usbDebugging),
                            "تنظیمات", true, new MessageDialog.OnMessageDismissListener() {
                        @Override
                        public void onDismissed() {
                            try {
                                Intent implicit = new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                                implicit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(implicit);
                                getPresenter().finishWithStatus(PaymentPresenter.PaymentStatus.CANCELED, Bundle.EMPTY);
                                finish();
                            } catch (Exception e) {
                                Toast.makeText(View_CardToCard.this, getResources().getString(R.string.initFailed_usbDebugging_manual), Toast.LENGTH_LONG).show();
                                getPresenter().finishWithStatus(PaymentPresenter.PaymentStatus.CANCELED, Bundle.EMPTY);
                                finish();
                            }
                        }
                    });
                    messageDialog.show();
                } else {
                    getPresenter().start();
                }
            }
        } else {
            getPresenter().finishWithStatus(PaymentPresenter.PaymentStatus.FAILED_INIT, null);
            finish();
        }
    }

    /**
     * Posted with a 50 ms delay so it runs after the caller's focus request has been handled.
     */
    private void showKeyboardDelayed(final View v) {
        v.postDelayed(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(v, 0);
        }, 50); // 50ms
    }

    /**
     * Passing true clears FLAG_SECURE and passing false sets it. onCreate passes false, so the
     * window is kept out of screenshots and the recent-apps preview while card data is on screen.
     * onDestroy passes true.
     */
    private void setSecureFlag(boolean b) {
        if (b) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Returns true when the BIN list is null or empty, meaning no restriction. Otherwise dashes
     * are removed and the first six digits must equal a listed BIN. Fewer than six digits counts
     * as unsupported. Example: "1234-5678-..." gives BIN "123456".
     */
    private boolean isBinSupported(String pan) {
        if (supportedBins != null) {
            if (supportedBins.size() == 0)
                return true;
            pan = pan.replaceAll("-", "");
            String bin = "";
            if (pan.length() >= 6) {
                bin = pan.substring(0, 6);
                boolean supported = false;

                for (CardBinInfo cardBinInfo : supportedBins) {
                    if (cardBinInfo.getBin().equals(bin) == true) {
                        supported = true;
                    }
                }
                return supported;
            }

            return false;
        }else
            return true;
    }

    /**
     * Hiding leaves CVV2 alone because a saved card still needs it. It hides expiry and the
     * add-card option and resets addCardChecked, so isAddCardChecked reports false while a saved
     * card is in use. Showing clears the CVV2 and expiry text and their errors, so values typed
     * for another card are not carried over.
     */
    private void setCardFieldsVisible(boolean show) {
        if (show) {
            cvv2Layout.setVisibility(View.VISIBLE);
            cvv2Input.setText("");
            cvv2Input.setError(null);

            expireDateLayout.setVisibility(View.VISIBLE);
            expireMonthInput.setText("");
            expireYearInput.setText("");
            expireMonthInput.setError(null);
            expireYearInput.setError(null);

            addCardHolder.setVisibility(View.VISIBLE);
        } else {
            expireDateLayout.setVisibility(View.GONE);

            addCardHolder.setVisibility(View.GONE);
            addCardChecked = false;
        }
    }

    /**
     * Any exception, such as a PAN shorter than six characters or a null BIN list, yields false.
     * When several entries share the BIN, the last match wins.
     */
    private boolean isBinEligible(String pan) {
        boolean eligible = false;

        try {
            String bin = pan.substring(0, 6);
            CardBinInfo binInfo = new CardBinInfo();

            // find the entry for this BIN
            for (CardBinInfo cardBin : supportedBins) {
                if (cardBin.getBin().equals(bin) == true) {
                    binInfo = cardBin;
                }
            }

            eligible = binInfo.isEligible();
        } catch (Exception ignored) {
        }
        return eligible;
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.ll_toolbar_back);
        infoLayout = (LinearLayout) findViewById(R.id.ll_toolbar_info);
        toolbarTitle = (TextView) findViewById(R.id.amt_toolbar_title_Tv);
        toolbarSubtitle = (TextView) findViewById(R.id.amt_toolbar_subtitle_Tv);
        toolbarTitle.setTypeface(FontHelper.getTypeface(this));
        toolbarSubtitle.setTypeface(FontHelper.getTypeface(this));
        cardToCardHolder = (LinearLayout) findViewById(R.id.holder_cardtocard);
        gallery = (ir.draritra.paymentmodule.Screen.CardToCard.Gallery_CardToCard) findViewById(R.id.gallery_cardtocard);
        galleryContainer = (FrameLayout) findViewById(R.id.frame_gallery_container);
        galleryLeft = (ImageView) findViewById(R.id.iv_cardtocard_gallery_left);
        galleryRight = (ImageView) findViewById(R.id.iv_cardtocard_gallery_right);
        panInput = (InstantAutoCompleteTextView) findViewById(R.id.am_pan_Et);
        clearPanImage = (ImageView) findViewById(R.id.iv_activity_sadadpay_clear_pan);
        panToInput = (EditText) findViewById(R.id.am_panTo_Et);
        clearPanToImage = (ImageView) findViewById(R.id.iv_activity_sadadpay_clear_panTo);
        pin2Input = (EditText) findViewById(R.id.am_pin2_Et);
        pin2Input.setTransformationMethod(new MaskedPasswordTransformation());
        clearPin2Image = (ImageView) findViewById(R.id.iv_activity_sadadpay_clear_pin2);
        clearCvv2Image = (ImageView) findViewById(R.id.iv_activity_sadadpay_clear_cvv2);
        cvv2Input = (EditText) findViewById(R.id.am_cvv2_Et);
        cvv2Input.setTransformationMethod(new MaskedPasswordTransformation());
        cvv2Layout = (LinearLayout) findViewById(R.id.am_cvv2_Ll);
        amountInput = (EditText) findViewById(R.id.am_amount_Et);
        expireMonthInput = (EditText) findViewById(R.id.am_expireDateMonth_Et);
        expireYearInput = (EditText) findViewById(R.id.am_expireDateYear_Et);
        expireDateLayout = (LinearLayout) findViewById(R.id.am_expireDate_Ll);
        addCardHolder = (LinearLayout) findViewById(R.id.holder_addcard);
        payButton = (Button) findViewById(R.id.am_pay_Bt);
        cancelButton = (Button) findViewById(R.id.am_cancel_Bt);
        addCardLayout = (LinearLayout) findViewById(R.id.am_addCard_Ll);
        addCardCheckbox = (ImageView) findViewById(R.id.iv_addCard_checkbox);
        addCardText = (TextView) findViewById(R.id.am_addCard_Tv);
        sourcesText = (TextView) findViewById(R.id.tv_cardtocard_sources);
        addCardText.setTypeface(FontHelper.getTypeface(activity));
        sourcesText.setTypeface(FontHelper.getTypeface(activity));
        panInput.setTypeface(FontHelper.getTypeface(View_CardToCard.this));
        panToInput.setTypeface(FontHelper.getTypeface(View_CardToCard.this));
        pin2Input.setTypeface(FontHelper.getTypeface(View_CardToCard.this));
        cvv2Input.setTypeface(FontHelper.getTypeface(View_CardToCard.this));
        amountInput.setTypeface(FontHelper.getTypeface(View_CardToCard.this));
        expireMonthInput.setTypeface(FontHelper.getTypeface(View_CardToCard.this));
        expireYearInput.setTypeface(FontHelper.getTypeface(View_CardToCard.this));
        payButton.setTypeface(FontHelper.getTypeface(View_CardToCard.this));
        cancelButton.setTypeface(FontHelper.getTypeface(View_CardToCard.this));

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        TextView am_panTitle_Tv = (TextView) findViewById(R.id.am_panTitle_Tv);
        am_panTitle_Tv.setTypeface(FontHelper.getTypeface(View_CardToCard.this));
        TextView am_panToTitle_Tv = (TextView) findViewById(R.id.am_panToTitle_Tv);
        am_panToTitle_Tv.setTypeface(FontHelper.getTypeface(View_CardToCard.this));
        TextView am_amountTitle_Tv = (TextView) findViewById(R.id.am_amountTitle_Tv);
        am_amountTitle_Tv.setTypeface(FontHelper.getTypeface(View_CardToCard.this));
        TextView am_pin2Title_Tv = (TextView) findViewById(R.id.am_pin2Title_Tv);
        am_pin2Title_Tv.setTypeface(FontHelper.getTypeface(View_CardToCard.this));
        TextView am_cvv2Title_Tv = (TextView) findViewById(R.id.am_cvv2Title_Tv);
        am_cvv2Title_Tv.setTypeface(FontHelper.getTypeface(View_CardToCard.this));
        TextView am_expireDateTitle_Tv = (TextView) findViewById(R.id.am_expireDateTitle_Tv);
        am_expireDateTitle_Tv.setTypeface(FontHelper.getTypeface(View_CardToCard.this));

        panInput.requestFocus();
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        int accentColor = getResources().getColor(R.color.colorPrimary_SadadPay);
        panInput.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        panToInput.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        amountInput.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        cardTextWatcher = new CardTextWatcher(panInput);
        pin2Input.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);

        // On API 21 and later, the system keyboard does not open for PIN2 and CVV2. Their values
        // come from PinDialog and CvvInputDialog instead.
        if (Build.VERSION.SDK_INT >= 21) {
            pin2Input.setShowSoftInputOnFocus(false);
            cvv2Input.setShowSoftInputOnFocus(false);
        }

        cvv2Input.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        expireMonthInput.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        expireYearInput.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);

        loaderDialog = new LoaderDialog(this);

        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A 600000 ms timer with a 1000 ms tick gives a ten-minute limit, shown on the
                // cancel button. For l = 125000 it gives 125 s, minute 2, s 5, shown as "02:05".
                // The timer is built inside a posted runnable, so countDownTimer stays null until
                // that runnable has run. startTimer and stopTimer depend on it being set.
                countDownTimer = new CountDownTimer(600000, 1000) {
                    @Override
                    public void onTick(long l) {
                        Long temp = l / 1000;
                        int minute = (int) (temp / 60);
                        int s = (int) (temp % 60);

                        cancelButton.setText("انصراف (" + (minute > 9 ? minute : "0" + minute) + ":" + (s > 9 ? s : "0" + s) + ")");
                    }

                    @Override
                    public void onFinish() {
                        // When the timer runs out, it goes through the cancel button so the screen
                        // ends the same way a user cancel does: CANCELED status, then finish.
                        cancelButton.performClick();
                    }
                };
            }
        }, 0);
    }

    private void toggleAddCard() {
        addCardChecked = !addCardChecked;
        if (addCardChecked)
            addCardCheckbox.setImageResource(R.drawable.ic_check_on);
        else
            addCardCheckbox.setImageResource(R.drawable.ic_check_off);
    }

    private void validateAndSubmit() {
        // Source-card checks apply only to a typed card. A saved card is sent by its token
        // instead.
        if (selectedCard == null) {
            String dstPANWithoutDash = panInput.getText().toString();
            dstPANWithoutDash = dstPANWithoutDash.replaceAll("-", "");
            // After dashes are removed, the PAN must be exactly 16 digits and pass the Luhn check.
            if (TextUtils.isEmpty(dstPANWithoutDash.trim())) {
                panInput.setError(ErrorTextBuilder.buildErrorText("لطفا کارت مبدا را وارد نمایید", this));
                panInput.requestFocus();
                return;
            } else if (TextUtils.getTrimmedLength(dstPANWithoutDash) != 16
                    || !TextUtils.isDigitsOnly(dstPANWithoutDash)
                    || !CardUtils.passesLuhnCheck(dstPANWithoutDash)) {
                panInput.setError(ErrorTextBuilder.buildErrorText("شماره کارت صحیح نیست", this));
                panInput.requestFocus();
                return;
            }

            // Receives the raw text; isBinSupported strips the dashes itself.
            if (!isBinSupported(panInput.getText().toString())) {
                panInput.setError(ErrorTextBuilder.buildErrorText("این بانک در حال حاضر پشتیبانی نمی‌شود", this));
                panInput.requestFocus();
                return;
            }

            panInput.setError(null);
        }

        // Trimmed PIN2 length must be 5 to 12. The next block requires a CVV2 of 3 to 4
        // characters.
        if (TextUtils.getTrimmedLength(pin2Input.getText()) < 5
                || TextUtils.getTrimmedLength(pin2Input.getText()) > 12) {
            pin2Input.setError(ErrorTextBuilder.buildErrorText("رمز وارد شده صحیح نیست", this));

            return;
        } else
            pin2Input.setError(null);

        if (TextUtils.getTrimmedLength(cvv2Input.getText()) < 3
                || TextUtils.getTrimmedLength(cvv2Input.getText()) > 4) {
            cvv2Input.setError(ErrorTextBuilder.buildErrorText("‏CVV2 وارد شده صحیح نیست", this));

            return;
        } else
            cvv2Input.setError(null);

        // Expiry is required for a typed card and for a saved card stored without one. The year is
        // checked before the month, so a bad year is reported first.
        if (selectedCard == null || (selectedCard != null && !selectedCard.isHasExpDate())) {
            if (TextUtils.isEmpty(expireYearInput.getText())) {
                expireYearInput.setError(ErrorTextBuilder.buildErrorText("لطفا سال انقضای کارت را وارد نمایید", this));
                expireYearInput.requestFocus();
                return;
            } else if (TextUtils.getTrimmedLength(expireYearInput.getText()) != 2) {
                expireYearInput.setError(ErrorTextBuilder.buildErrorText("سال انقضای کارت صحیح نیست", this));
                expireYearInput.requestFocus();
                return;
            } else
                expireYearInput.setError(null);
        }

        if (selectedCard == null || (selectedCard != null && !selectedCard.isHasExpDate())) {
            if (TextUtils.isEmpty(expireMonthInput.getText())) {
                expireMonthInput.setError(ErrorTextBuilder.buildErrorText("لطفا ماه انقضای کارت را وارد نمایید", this));
                expireMonthInput.requestFocus();
                return;
            } else if (TextUtils.getTrimmedLength(expireMonthInput.getText()) == 0
                    || Integer.parseInt(expireMonthInput.getText().toString()) == 0
                    || Integer.parseInt(expireMonthInput.getText().toString()) > 12) {
                expireMonthInput.setError(ErrorTextBuilder.buildErrorText("ماه انقضای کارت صحیح نیست", this));
                expireMonthInput.requestFocus();
                return;
            } else
                expireMonthInput.setError(null);

            // A one-digit month is zero-padded, e.g. "3" becomes "03", so year plus month always
            // forms four characters, year first.
            if (TextUtils.getTrimmedLength(expireMonthInput.getText()) == 1) {
                expireMonthInput.setText("0" + expireMonthInput.getText());
            }
        }

        // The destination card gets the same 16-digit and Luhn checks as the source, but no BIN
        // restriction.
        String dstPANWithoutDash = panToInput.getText().toString();
        dstPANWithoutDash = dstPANWithoutDash.replaceAll("-", "");
        if (TextUtils.isEmpty(dstPANWithoutDash.trim())) {
            panToInput.setError(ErrorTextBuilder.buildErrorText("لطفا کارت مقصد را وارد نمایید", this));
            panToInput.requestFocus();
            return;
        } else if (TextUtils.getTrimmedLength(dstPANWithoutDash) != 16
                || !TextUtils.isDigitsOnly(dstPANWithoutDash)
                || !CardUtils.passesLuhnCheck(dstPANWithoutDash)) {
            panToInput.setError(ErrorTextBuilder.buildErrorText("شماره کارت مقصد صحیح نیست", this));
            panToInput.requestFocus();
            return;
        } else
            panToInput.setError(null);

        String amount = amountInput.getText().toString();
        // Removes the Arabic thousands separator, the comma and the Arabic comma, then requires at
        // least 10000. Example: "12,500" becomes 12500 and passes.
        amount = amount.trim().replaceAll("٬", "").replaceAll(",", "").replaceAll("،", "");
        if (amount.length() == 0) {
            amountInput.setError("لطفا مبلغ را وارد نمایید");
            amountInput.requestFocus();
            return;
        } else if (Long.parseLong(amount) < 10000) {
            amountInput.setError("مبلغ صحیح نیست");
            amountInput.requestFocus();
            return;
        }

        submitPayment();
    }

    private void submitPayment() {
        TokenTransferRequest request;
        // A typed card sends its full PAN and its expiry as year followed by month. A saved card
        // sends its token in place of the PAN and typed expiry.
        if (selectedCard == null) {
            String dstPANWithoutDash = panInput.getText().toString();
            dstPANWithoutDash = dstPANWithoutDash.replaceAll("-", "");
            request = (new TokenTransferRequest(activity, panInput.getText().toString().trim().replaceAll("-", ""),
                    pin2Input.getText().toString().trim(), cvv2Input.getText().toString().trim(),
                    expireYearInput.getText().toString().trim() + expireMonthInput.getText().toString().trim(),
                    amountInput.getText().toString().trim().replaceAll(",", ""),
                    panToInput.getText().toString().trim().replaceAll("-", ""),
                    phoneNumber, 1, PrefsStore.getLocalIpAddress(), PrefsStore.getAndroidId(activity), "Android", System.getProperty("http.agent"), ""));
        } else {
            request = (new TokenTransferRequest(activity, pin2Input.getText().toString().trim(),
                    cvv2Input.getText().toString().trim(), "0012", amountInput.getText().toString().trim().replaceAll(",", ""),
                    panToInput.getText().toString().trim().replaceAll("-", ""),
                    phoneNumber, 1, PrefsStore.getLocalIpAddress(), PrefsStore.getAndroidId(activity), "Android", System.getProperty("http.agent"), "", selectedCard.getToken()));

        }

        // show loading
        setProgressVisible(true);
        getPresenter().submitTransfer(request);
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void setupCardGallery() {
        // Checked before filtering. With no BINs the gallery is hidden and the header shows the
        // plain title.
        if (bankBins.size() == 0) {
            sourcesText.setText("کارت‌ به ‌کارت");
            galleryContainer.setVisibility(View.GONE);
            return;
        }

        filterUniqueBanks();

        CardAdapter galleryAdapter = new CardAdapter(this, bankBins);
        gallery.setAdapter(galleryAdapter);

        // Starts near the middle of the int range, at a multiple of the bank count, so the gallery
        // can scroll far in both directions and still begin on the first bank. With 5 banks,
        // 1073741823 % 5 = 3, so the start position is 1073741820.
        gallery.setSelection((Integer.MAX_VALUE / 2) - ((Integer.MAX_VALUE / 2) % bankBins.size()));

        // More than five banks scroll with the arrow buttons. Five or fewer are shown fixed,
        // centred on the middle item, with the arrows hidden.
        if (bankBins.size() > 5) {
            gallery.setSelection((Integer.MAX_VALUE / 2) - ((Integer.MAX_VALUE / 2) % bankBins.size()));
            galleryLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gallery.scrollLeft();
                }
            });
            galleryRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gallery.scrollRight();
                }
            });
        } else {
            gallery.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch, so the fixed gallery cannot be dragged.
                    return true;
                }
            });
            gallery.setSelection(bankBins.size() / 2);
            gallery.stopAutoScroll();
            galleryRight.setVisibility(View.GONE);
            galleryLeft.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only the first BIN seen for each bank label and drops BINs whose label is the "other"
     * string, so each bank appears once in the gallery. Order of first appearance is kept.
     */
    private void filterUniqueBanks() {
        ArrayList<CardBinInfo> uniqueBanksCards = new ArrayList<>();
        ArrayList<String> banksAdded = new ArrayList<>();
        for (CardBinInfo binInfo : bankBins) {
            CardItem cardItem = CardUtils.getBankInfo(binInfo.getBin(), this);
            if (!banksAdded.contains(cardItem.label) && !cardItem.label.equals(this.getResources().getString(R.string.other))) {
                uniqueBanksCards.add(binInfo);
                banksAdded.add(cardItem.label);
            }
        }
        bankBins = uniqueBanksCards;
    }

    @Override
    public void stopTimer() {
        countDownTimer.cancel();
    }

    public void dismissDialog(Dialog d) {
        if (d != null)
            d.dismiss();
    }

    @Override
    public void showVerificationDialog(TransferResponse tokenResponse, final TransferRequest req) {
        // The holder name is kept for the success dialog shown after confirmation.
        fullName = tokenResponse.getFullName();

        estelamDialog = new EstelamDialog(this, req, tokenResponse, new EstelamDialog.OnCodeEnteredListener() {
            @Override
            public void onConfirm(String pin) {
                // The code entered in the dialog is set on the same request before that request is
                // confirmed.
                req.setVerificationCode(pin);
                getPresenter().confirmTransfer(req);
            }
        }, binEligible);
        estelamDialog.show();
    }

    @Override
    public void showTransferResult(TransferStatusResponse result) {
        // The verification dialog is closed first, so the result is not shown behind it.
        if(estelamDialog!=null && estelamDialog.isShowing()) estelamDialog.dismiss();
        SuccessDialog successDialog = new SuccessDialog(this, result, fullName);
        successDialog.show();
    }

    @Override
    public void onBankListLoaded(BankListResponse response) {
        bankBins = new ArrayList<CardBinInfo>();
        supportedBins = new ArrayList<CardBinInfo>();
        if (response != null) {
            ArrayList<CardBinInfo> temp = new ArrayList<>();
            // Each BIN is copied into a new CardBinInfo that holds only the bin and its
            // eligibility flag.
            for (CardBinInfo binInfo : response.getResults()) {
                temp.add(new CardBinInfo(binInfo.getBin(), binInfo.isEligible()));
            }
            // Both fields point at the same list here. filterUniqueBanks later replaces bankBins
            // with a new list, so supportedBins keeps every BIN while the gallery shows one entry
            // per bank. When the response is null, both stay empty, and isBinSupported treats that
            // as accepting any card.
            bankBins = supportedBins = temp;
        }
        setupCardGallery();
    }

    @Override
    public void showMessage(String message) {
        messageDialog = new MessageDialog(this, message,
                "بازگشت", true, new MessageDialog.OnMessageDismissListener() {
            @Override
            public void onDismissed() {
            }
        });

        showDialog(messageDialog);
    }

    @Override
    public void setSavedCards(ArrayList<CardInfo> cashedCardInfoArrayList) {

        cardNumberAdapter = new CardNumberAdapter(this, panInput, cashedCardInfoArrayList);
        panInput.setAdapter(cardNumberAdapter);
        // A threshold of 1 opens the saved-card suggestions after one typed character.
        panInput.setThreshold(1);
        panInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cursor position is read before the text is re-assigned and put back
                // afterwards. Returning false keeps the default touch handling, so focus and the
                // dropdown still work.
                int inType = panInput.getSelectionStart(); // remember the cursor position

                panInput.setText(panInput.getText());
                // set its location as before
                panInput.setSelection(inType);
                return false;
            }
        });
        panInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // The card text watcher is detached while a saved card is shown. Every path that
                // drops the selection (clear icon, click, focus) attaches it again.
                panInput.removeTextChangedListener(cardTextWatcher);

                InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(panInput.getWindowToken(), 0);
                selectedCard = cardNumberAdapter.getItem(position);
                pin2Input.setText("");
                panInput.setError(null);
                setCardFieldsVisible(false);

                if (selectedCard.isHasExpDate()) {
                    expireDateLayout.setVisibility(View.GONE);
                } else
                    expireDateLayout.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void setProgressVisible(boolean show) {
        if (show)
            showDialog(loaderDialog);
        else
            dismissDialog(loaderDialog);
    }

    @Override
    public void startTimer() {
        countDownTimer.start();
    }

    /**
     * Skips a dialog that is already showing, so repeated calls do not open it twice.
     */
    public void showDialog(Dialog d) {
        if (d != null)
            if (!d.isShowing())
                d.show();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public CardDetailsRequest getCardDetailsRequest() {
        // Expiry is year followed by month, read after validateAndSubmit has zero-padded a
        // one-digit month.
        return (new CardDetailsRequest(activity, PrefsStore.getUserId(activity), cvv2Input.getText().toString().trim(),
                expireYearInput.getText().toString().trim() + expireMonthInput.getText().toString().trim(),
                panInput.getText().toString().trim().replaceAll("-", ""),
                new com.google.gson.Gson().toJson(new CardRequest())));
    }

    @Override
    public boolean isAddCardChecked() {
        return addCardChecked;
    }

    void setListeners() {

        clearPanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the source card returns to typed-card mode. The selection is dropped,
                // the watcher is reattached, PIN2 is cleared, and the CVV2 and expiry fields are
                // shown empty.
                panInput.setText(null);
                panInput.setError(null);
                panInput.addTextChangedListener(cardTextWatcher);
                selectedCard = null;
                panInput.requestFocus();
                pin2Input.setText(null);
                setCardFieldsVisible(true);
            }
        });
        clearPanToImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panToInput.setText(null);
                panToInput.setError(null);
                panToInput.addTextChangedListener(cardTextWatcher);
                panToInput.requestFocus();
            }
        });
        panInput.addTextChangedListener(cardTextWatcher);
        panInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                str = str.replaceAll("-", "");
                ((ImageView) findViewById(R.id.iv_activity_sadadpay_panbank)).setImageResource(CardUtils.getBankInfo(str.toString(), activity).getImageResId());

                // The support check only runs once more than six digits are typed; until then any
                // error is cleared. binEligible is recomputed whenever the card is not flagged,
                // and is later handed to the verification dialog.
                if (str.length() > 6 && !isBinSupported(str.toString())) {
                    if (str.length() != 0)
                        panInput.setError("این بانک در حال حاضر پشتیبانی نمی‌شود");
                } else {
                    panInput.setError(null);

                    binEligible = isBinEligible(str.toString());

                }

                if (str.length() == 0) {
                    clearPanImage.setVisibility(View.INVISIBLE);
                } else {
                    clearPanImage.setVisibility(View.VISIBLE);
                }
            }
        });
        panInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCard != null) {
                    selectedCard = null;
                    panInput.setText("");
                    panInput.addTextChangedListener(cardTextWatcher);
                    setCardFieldsVisible(true);
                }
            }
        });
        panInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (selectedCard != null) {
                        selectedCard = null;
                        panInput.setText("");
                        panInput.addTextChangedListener(cardTextWatcher);
                        setCardFieldsVisible(true);
                    }
                }
            }
        });
        pin2Input.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    clearPin2Image.setVisibility(View.INVISIBLE);
                } else {
                    clearPin2Image.setVisibility(View.VISIBLE);
                }
            }
        });
        cvv2Input.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    clearCvv2Image.setVisibility(View.INVISIBLE);
                } else {
                    clearCvv2Image.setVisibility(View.VISIBLE);
                }
            }
        });
        panToInput.addTextChangedListener(cardTextWatcher);
        panToInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((ImageView) findViewById(R.id.iv_activity_sadadpay_panbankTo)).setImageResource(CardUtils.getBankInfo(s.toString().replaceAll("-", ""), activity).getImageResId());

                if (s.length() == 0) {
                    clearPanToImage.setVisibility(View.INVISIBLE);
                } else {
                    clearPanToImage.setVisibility(View.VISIBLE);
                }
            }
        });

        clearPin2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pin2Input.setText(null);
                pin2Input.requestFocus();
            }
        });
        clearCvv2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvv2Input.setText(null);
                cvv2Input.requestFocus();
            }
        });
        expireMonthInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two month digits move focus to the year field.
                if (s.length() == 2) {
                    expireYearInput.requestFocus();
                }
            }
        });

        // Cancel ends the screen with CANCELED status and no extras. The back button and the
        // countdown both end up here.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPresenter().finishWithStatus(PaymentPresenter.PaymentStatus.CANCELED, null);
                        finish();
                    }
                }, 200);
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        validateAndSubmit();
                    }
                }, 200);
            }
        });

        // Hides any keyboard left open by the previous field when PIN2 takes focus.
        pin2Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    hideKeyboard();
            }
        });
        pin2Input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The dialog opens on ACTION_UP only, so one tap opens one dialog. Returning false
                // lets the field still take focus.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    PinDialog pinDialog = new PinDialog(activity, pin2Input.getText().toString().trim(), new PinDialog.PinListener() {
                        @Override
                        public void onSubmit(String input) {
                            pin2Input.setText(input);
                            pin2Input.setSelection(input.length());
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
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    CvvInputDialog cvvInputDialog = new CvvInputDialog(activity, cvv2Input.getText().toString().trim(), new CvvInputDialog.OnCvvEnteredListener() {
                        @Override
                        public void onCvvEntered(String input) {
                            cvv2Input.setText(input);
                            cvv2Input.setSelection(input.length());
                            // Only a typed card needs an expiry, so focus moves on to the month
                            // only in that case.
                            if (selectedCard == null) {
                                expireMonthInput.requestFocus();
                                showKeyboardDelayed(expireMonthInput);
                            }
                        }
                    });
                    showDialog(cvvInputDialog);
                    hideKeyboard();
                }
                return false;
            }
        });

        amountInput.addTextChangedListener(new ThousandsSeparatorTextWatcher(amountInput));

        addCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAddCard();
            }
        });

    }

    @Override
    public void onBackPressed() {
        cancelButton.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setSecureFlag(false);

        setContentView(R.layout.activity_sadadpay_cardtocard);
        activity = this;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            if (getActionBar() != null)
                getActionBar().hide();
        appId = getIntent().getStringExtra("appId");
        phoneNumber = getIntent().getExtras().getString("phoneNumber");
        terminalId = getIntent().getExtras().getString("terminalId");
        merchantId = getIntent().getExtras().getString("merchantId");

        // The presenter is set before checkEnvironment, which calls getPresenter().
        setPresenter(new CardToCardPresenter(this, this, appId, phoneNumber, terminalId, merchantId));

        initViews();
        checkEnvironment(getIntent().getExtras());

        setListeners();

        getPresenter().start();

    }

    @Override
    protected void onDestroy() {
        // Passing true clears FLAG_SECURE for this window.
        setSecureFlag(true);

        Logger.log("onDestroy()");

        super.onDestroy();

        // Dialogs are released only when the activity is really finishing, not when it is
        // destroyed for a configuration change.
        if (isFinishing()) {
            // destroy dialogs
            dismissDialog(loaderDialog);
            loaderDialog = null;
            dismissDialog(messageDialog);
            messageDialog = null;
            dismissDialog(infoDialog);
            infoDialog = null;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        overridePendingTransition(R.anim.come_out, R.anim.go_in);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.come_in, R.anim.go_out);
        // Moves focus from the source-card field to its container. The field's focus listener then
        // runs only when the user focuses it again, and that listener drops a selected saved card.
        panInput.clearFocus();
        findViewById(R.id.am_pan_rl).requestFocus();

    }
}
