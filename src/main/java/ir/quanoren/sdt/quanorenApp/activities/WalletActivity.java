/*
 * Runs a wallet screen with three tabs: charging the user's own wallet, transferring money to
 * another number, and cash-out. Each tab restyles the screen and sets walletMode. The pay button
 * sends the entered number and amount through submitPayment. Depending on the mode, that either
 * launches PaymentActivity, shows a password dialog whose confirmation calls the transfer API or
 * dials a USSD string, or first asks for CALL_PHONE when a dial is needed. A separate checkout
 * section holds four card-number groups, a bounded amount field and a masked account-number field
 * whose checksum and prefix drive its background and bank logo. onCreate sets these up in a fixed
 * order, and walletMode, modeChosen and passwordDialog are shared between the tab listener,
 * submitPayment and the permission callbacks.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;
import com.github.pinball83.maskededittext.MaskedEditText;
import com.orhanobut.logger.Logger;
import com.zcw.togglebutton.ToggleButton;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.BankSelectionAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.fragments.WalletPasswordDialogFragment;
import ir.quanoren.sdt.quanorenApp.models.BankModel;
import ir.quanoren.sdt.quanorenApp.models.CallBackListener;
import ir.quanoren.sdt.quanorenApp.models.FavoriteSimCardModel;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.models.PayWalletModel;
import ir.quanoren.sdt.quanorenApp.models.PaymentModel;
import ir.quanoren.sdt.quanorenApp.models.PaymentTrackModel;
import ir.quanoren.sdt.quanorenApp.models.RectanglePromptBackgroundRoundedCorners;
import ir.quanoren.sdt.quanorenApp.models.SimChargePromotionResponseModel;
import ir.quanoren.sdt.quanorenApp.models.WalletModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextPrice;
import ir.quanoren.sdt.quanorenApp.ui.FavoriteNumber;
import ir.quanoren.sdt.quanorenApp.ui.MobileInputControllerView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.BankCardUtils;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.KeyboardVisibilityHelper;
import ir.quanoren.sdt.quanorenApp.utils.ConfigManager;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;
import ir.quanoren.sdt.quanorenApp.utils.SecurityUtils;

import it.sephiroth.android.library.widget.HListView;

import java.math.BigDecimal;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Implements MobileInputListener so the mobile number widget can report typing, clearing,
 * submission, source changes and favorites or contacts requests back here. It also relies on state
 * inherited from BaseActivity, such as cashBalance, helpMenu, tapTargetView and tapTargetPrompt.
 */
public class WalletActivity extends BaseActivity implements MobileInputControllerView.MobileInputListener {

    /**
     * Phone number widget. Its current number is what the pay button passes to submitPayment, and
     * both USSD builders read it again when dialing.
     */
    @BindView(R.id.mobilecontroller)
    MobileInputControllerView mobilecontroller;
    /**
     * Clears editPrice when tapped, as wired in initMobileInput.
     */
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    /**
     * Only the ripple wrapper triggers payment. The inner button below is a label whose text
     * modeClickListener swaps for each mode.
     */
    @BindView(R.id.btn_pay)
    RippleView btnPay;
    @BindView(R.id.btn_pay_button)
    DpButton btnPayButton;
    @BindView(R.id.layWidth)
    LinearLayout layWidth;
    @BindView(R.id.listView_banks)
    HListView hListViewBanks;
    /**
     * Amount for the three wallet modes. submitPayment rejects a price of 0 in every mode, and
     * finish() persists its raw text.
     */
    @BindView(R.id.edit_price)
    DpEditTextPrice editPrice;
    /**
     * Each tab is a text and ripple pair. modeClickListener recolours the text and swaps the
     * ripple backgrounds so exactly one tab looks selected.
     */
    @BindView(R.id.txt_charge_wallet)
    DPTextView txtWalletCharge;
    @BindView(R.id.ripple_charge_wallet)
    RippleView rippleWalletCharge;
    @BindView(R.id.txt_deposit)
    DPTextView txtDeposit;
    @BindView(R.id.ripple_deposit)
    RippleView rippleDeposit;
    @BindView(R.id.txt_cashout)
    DPTextView txtCashout;
    @BindView(R.id.ripple_cashout)
    RippleView rippleCashout;
    /**
     * Handed to editPrice in initMobileInput as the layout it uses for its clear control.
     */
    @BindView(R.id.rl_delete)
    RelativeLayout rl_delete;
    /**
     * Scrolled to its bottom shortly after editPrice gains focus, so the amount field is not left
     * under the keyboard.
     */
    @BindView(R.id.sv_wallet)
    ScrollView sv_wallet;
    /**
     * Walked by selectBank to clear every selection flag. initMobileInput resets it to an empty
     * list.
     */
    public ArrayList<BankModel> banks = new ArrayList();
    /**
     * Created anew on each Deposit or CashOut submit. It must be assigned before
     * requestCallPhonePermissionForPassword runs, because both that method and the permission
     * result handler call show on it.
     */
    WalletPasswordDialogFragment passwordDialog;
    /**
     * Concatenation of the four card-number groups, refreshed after every edit in any group.
     */
    private String cardNumber;
    /**
     * Set to false by the charge and deposit tabs and to true by the cash-out tab.
     * onShowCaseClicked only starts the showcase chain while it is false.
     */
    private boolean modeChosen;
    /**
     * The four card-number groups in order, index 0 to 3, each meant to hold four digits. The
     * shared watcher in initCardNumberInputs moves overflow and focus between them.
     */
    private DpEditTextNumber[] cardNumberEditors;
    private DpEditTextPrice priceInput;
    private MaskedEditText shabaEditor;
    private RippleView chargeSimButton;
    private CircleImageView bankLogo;
    private LinearLayout shabaParent;
    private DPTextView shabaRegisterText;
    private ToggleButton shabaCheckBox;
    /**
     * selectBank calls notifyDataSetChanged on this after it changes the selection flags.
     */
    private BankSelectionAdapter bankAdapter = null;
    private BankModel selectedBank = null;
    private ir.quanoren.sdt.quanorenApp.api.ApiClient apiManager7 = ApiClient.getInstance();
    /**
     * Retrofit service used for the wallet transfer, payment tracking and the promotion request.
     */
    private ApiService paymentApi = apiManager7.getApiServiceInstance();
    /**
     * Starts in ChargeWallet, which matches the charge tab the screen opens on.
     */
    private WalletMode walletMode = WalletMode.ChargeWallet;
    private RelativeLayout priceDeleteLayout;
    private ImageView priceClearIcon;
    /**
     * Three request codes that onRequestPermissionsResult tells apart. The first resumes screen
     * setup, the second resumes the password dialog and the third refreshes the contact source.
     */
    private int callPhoneRequestCode = 8811;
    private int callPhonePasswordRequestCode = 8812;
    private int contactsRequestCode = 390;
    private final String logTag = "EDMTDev";

    /**
     * One listener is shared by all three tabs and tells them apart by view identity. Any view
     * other than the charge or deposit ripple falls through to the cash-out handling.
     */
    View.OnClickListener modeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the number and amount first, so values typed for one mode do not carry into
            // another mode's submit.
            clearInputs();
            modeChosen = false;

            if (v == rippleWalletCharge) {
                findViewById(R.id.checkout_merchant).setVisibility(View.GONE);
                mobilecontroller.setVisibility(View.VISIBLE);
                findViewById(R.id.cashout_paretn).setVisibility(View.VISIBLE);
                btnPay.setVisibility(View.VISIBLE);
                walletMode = WalletMode.ChargeWallet;

                // The recipient hint differs per mode. Charge asks for the user's own number,
                // while deposit asks for the receiver.
                mobilecontroller.setMobileHint("شماره همراه");

                // The selected tab's text turns white and the other two turn light gray. The same
                // pattern repeats in each branch.
                txtCashout.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                txtDeposit.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                txtWalletCharge.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));

                rippleWalletCharge.setBackgroundResource(R.drawable.back_mci_right_select);
                rippleDeposit.setBackgroundColor(getResources().getColor(R.color.transparent));
                rippleCashout.setBackgroundResource(R.drawable.back_mci_left_unselect);

                // The own-number shortcut is shown only in charge mode. Deposit hides it, and
                // onNumberChanged also rejects the own number there.
                mobilecontroller.setMyNumberVisible(true);

                btnPayButton.setText(getResources().getString(R.string.pay));
                mobilecontroller.setVisibility(View.VISIBLE);
                return;
            }

            if (v == rippleDeposit) {
                // With no number entered, the operator logo is cleared so no stale logo stays next
                // to an empty field.
                if (mobilecontroller.getMobileNumberEditor().getText().toString().equals("")) {
                    mobilecontroller.setImageLogo(null);
                }
                findViewById(R.id.checkout_merchant).setVisibility(View.GONE);
                mobilecontroller.setVisibility(View.VISIBLE);
                findViewById(R.id.cashout_paretn).setVisibility(View.VISIBLE);
                btnPay.setVisibility(View.VISIBLE);
                walletMode = WalletMode.Deposit;

                mobilecontroller.setMobileHint("شماره گیرنده وجه");

                txtCashout.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                txtDeposit.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
                txtWalletCharge.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));

                rippleWalletCharge.setBackgroundResource(R.drawable.back_mci_right_unselect);
                rippleDeposit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                rippleCashout.setBackgroundResource(R.drawable.back_mci_left_unselect);

                mobilecontroller.setMyNumberVisible(false);

                btnPayButton.setText(getResources().getString(R.string.translate_payment));
                mobilecontroller.setVisibility(View.VISIBLE);
                return;
            }

            // Cash-out path. modeChosen is set before the feature checks, so even a rejected tap
            // suppresses the showcase chain.
            modeChosen = true;
            // Cash-out is gated by a flag in the stored configuration. When it is off, an error
            // dialog appears and the tabs keep their previous styling and mode.
            if (!AppPreferences.getInstance().getConfiguration().configuration.walletActions.cashOtModel.isEnabled) {
                DialogUtils.showLoginErrorDialog("این بخش برای شما غیرفعال است", "اخطار");
                return;
            }
            // With merchants enabled, the merchant checkout panel replaces the normal flow. The
            // mobile widget, the cash-out parent and the pay button are hidden, so submitPayment
            // cannot be reached from this tab.
            if (AppPreferences.getInstance().getConfiguration().configuration.merchantsConfig.isEnabled) {
                rippleCashout.setBackgroundResource(R.drawable.back_mci_left_select);
                rippleDeposit.setBackgroundColor(getResources().getColor(R.color.transparent));
                rippleWalletCharge.setBackgroundResource(R.drawable.back_mci_right_unselect);

                txtCashout.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
                txtDeposit.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                txtWalletCharge.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));

                findViewById(R.id.checkout_merchant).setVisibility(View.VISIBLE);
                mobilecontroller.setVisibility(View.GONE);
                findViewById(R.id.cashout_paretn).setVisibility(View.GONE);
                btnPay.setVisibility(View.GONE);
            } else
            if (AppPreferences.getInstance().getConfiguration().configuration.walletActions.cashOtModel.isEnabled) {
                findViewById(R.id.checkout_merchant).setVisibility(View.GONE);
                mobilecontroller.setVisibility(View.VISIBLE);
                findViewById(R.id.cashout_paretn).setVisibility(View.VISIBLE);
                btnPay.setVisibility(View.VISIBLE);
                rippleCashout.setBackgroundResource(R.drawable.back_mci_left_select);
                rippleDeposit.setBackgroundColor(getResources().getColor(R.color.transparent));
                rippleWalletCharge.setBackgroundResource(R.drawable.back_mci_right_unselect);

                txtCashout.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
                txtDeposit.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                txtWalletCharge.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));

                walletMode = WalletMode.CashOut;
                btnPayButton.setText(getResources().getString(R.string.cashout));
                mobilecontroller.setVisibility(View.GONE);
            } else
                DialogUtils.showLoginErrorDialog("در حال حاضر این بخش برای شما غیر فعال می باشد.", "اخطار");
        }
    };

    /**
     * Offline operation dials USSD codes, so CALL_PHONE is needed before the input is wired. If it
     * is already granted, setup continues here; if not, the grant arrives under
     * callPhoneRequestCode and initMobileInput is called from the result handler.
     */
    private void requestCallPhonePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE}, callPhoneRequestCode);
        } else {
            initMobileInput();
        }
    }

    /**
     * Same permission gate for the password step, because confirming the dialog may dial. On
     * grant, the result handler shows the dialog that submitPayment already prepared.
     */
    private void requestCallPhonePermissionForPassword() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE}, callPhonePasswordRequestCode);
        } else {
            passwordDialog.show(getSupportFragmentManager(), "wallet_password");
        }
    }

    private void clearInputs() {
        mobilecontroller.setMobileNumber("");
        editPrice.setText("");
    }

    /**
     * Shows the spinner and any cached balance right away, then refreshes through
     * BaseActivity.fetchCashBalance. A negative cashBalance is treated as no value and is never
     * displayed. The currency word is stripped from the formatted price before display.
     */
    private void loadBalance() {

        findViewById(R.id.progressBarLoading).setVisibility(View.VISIBLE);
        if (cashBalance >= 0)
            ((DPTextView) findViewById(R.id.txt_bottom_sheet_balance)).setText(PriceFormatter.format(cashBalance).replace("ریال", ""));
        fetchCashBalance(false, new CallBackListener() {
            @Override
            public void callback(Object object) {
                findViewById(R.id.progressBarLoading).setVisibility(View.GONE);
                if (cashBalance < 0)
                    return;

                // Fades the balance out over 200 ms. fillAfter keeps it invisible until the
                // replacement text fades back in.
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setInterpolator(new AccelerateInterpolator());
                anim.setDuration(200);
                anim.setFillAfter(true);
                findViewById(R.id.txt_bottom_sheet_balance).findViewById(R.id.txt_bottom_sheet_balance).startAnimation(anim);

                // The 200 ms delay equals the fade-out duration, so the text swap happens while
                // the view is fully transparent and then fades in.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation anim2 = new AlphaAnimation(0.0f, 1.0f);
                        anim2.setInterpolator(new AccelerateInterpolator());
                        anim2.setDuration(200);
                        findViewById(R.id.txt_bottom_sheet_balance).findViewById(R.id.txt_bottom_sheet_balance).startAnimation(anim2);
                        ((DPTextView) findViewById(R.id.txt_bottom_sheet_balance)).setText(PriceFormatter.format(BaseActivity.cashBalance).replace("ریال", ""));

                    }
                }, 200);
            }
        });
    }

    /**
     * Checksum test: the digit string is read as a BigDecimal, because with its suffix it is far
     * longer than a long can hold. Its remainder mod 97 is taken, and 98 minus that remainder must
     * equal the two check digits. For example, a remainder of 95 requires code "03", which
     * Integer.valueOf reads as 3. Both arguments must be all digits, or parsing throws
     * NumberFormatException.
     */
    private boolean checkIban(String code, String shaba) {

        BigDecimal bd = new BigDecimal(shaba);
        BigDecimal rem = bd.remainder(BigDecimal.valueOf(97));
        return (98 - rem.intValueExact()) == Integer.valueOf(code).intValue();
    }

    /**
     * Common validation runs before the per-mode branches. The number must pass
     * ConfigManager.isValid except in CashOut, and the amount must be non-zero in every mode. Each
     * failure shows one error dialog and returns.
     */
    private void submitPayment(String chargedNumber) {

        if (!ConfigManager.isValid(chargedNumber) && !walletMode.equals(WalletMode.CashOut)) {
            DialogUtils.showLoginErrorDialog("یک شماره تلفن معتبر وارد نمایید", "اخطار");
            return;
        } else if (editPrice.getPrice() == 0) {
            DialogUtils.showLoginErrorDialog("لطفا مبلغ را به ریال وارد نمایید", "اخطار");
            return;
        }

        switch (walletMode) {
            case ChargeWallet:
                // Charge proceeds when online or when the configured operator equals the literal
                // checked here. It then hands PaymentActivity a model with an empty password and
                // logo URL.
                if (QuanorenApplication.isOnline() ||
                        "mci".equals(AppPreferences.getInstance().getConfiguration().configuration.operator)) {
                    PayWalletModel payWallet = new PayWalletModel();
                    payWallet.mobileNumber = chargedNumber;
                    payWallet.amount = editPrice.getPrice();
                    payWallet.password = "";
                    payWallet.operatorLogoUrl = "";
                    PaymentActivity.launch(this, payWallet);
                } else
                    DialogUtils.showLoginErrorDialog(getString(R.string.pay_need_net), "اخطار");

                break;
            case Deposit:
                // The trimmed number is compared with the stored own SIM number, so transferring
                // to yourself is refused before any network or dial step.
                if (chargedNumber != null && chargedNumber.trim().equals(AppPreferences.getInstance().getMySimCardNumber())) {
                    DialogUtils.showLoginErrorDialog("عملیات انتقال وجه به کیف پول خودتان امکان پذیر نیست", "اخطار");
                } else {
                    if (QuanorenApplication.isOnline() || "mci".equals(AppPreferences.getInstance().getConfiguration().configuration.operator)) {
                        // Users without a wallet get a dialog whose positive button opens
                        // EditUserProfileActivity. The inner break then skips the password step
                        // completely.
                        if (!AppPreferences.getInstance().getConfiguration().configuration.user_has_wallet) {
                            if (!this.isFinishing()) {
                                MessageDialog dialog = new MessageDialog.Builder(this).setTitle("توجه").setMessage("برای استفاده از خدمات کیف پول در بخش پروفایل کاربری کد ملی خود را وارد نمایید").setIcon(R.drawable.info_blue_new).setPositiveButton("پروفایل کاربری", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                        Intent enableGpsIntent = new Intent(QuanorenApplication.getCurrentActivity(), EditUserProfileActivity.class);
                                        startActivity(enableGpsIntent);
                                    }
                                }).setNegativeButtonText("لغو").create();
                                dialog.show();
                            }
                            break;
                        }
                        // The confirm listener checks connectivity and walletMode when the
                        // password is confirmed, not when the dialog is built. Offline Deposit
                        // dials dialDepositUssd, online Deposit calls submitWalletTransfer, and
                        // CashOut dials dialChargeUssd in both cases.
                        passwordDialog = new WalletPasswordDialogFragment();
                        passwordDialog.setConfirmListener(new OnClickItem() {
                            @Override
                            public void onClick(Object object) {
                                String password = (String) object;
                                if (!QuanorenApplication.isOnline()) {
                                    if (walletMode.equals(WalletMode.Deposit)) {
                                        dialDepositUssd(password);
                                    } else if (walletMode.equals(WalletMode.CashOut)) {
                                        dialChargeUssd(password);
                                    }
                                } else {
                                    if (walletMode.equals(WalletMode.Deposit)) {
                                        submitWalletTransfer(password);
                                    } else if (walletMode.equals(WalletMode.CashOut)) {
                                        dialChargeUssd(password);
                                    }
                                }
                            }
                        });
                        // Online, the dialog can be shown directly. Offline, the confirm will
                        // dial, so CALL_PHONE is ensured first.
                        if (QuanorenApplication.isOnline())
                            passwordDialog.show(getSupportFragmentManager(), "wallet_password");
                        else
                            requestCallPhonePermissionForPassword();
                    } else
                        DialogUtils.showLoginErrorDialog(getString(R.string.pay_need_net), "اخطار");
                }
                break;
            case CashOut:
                // Cash-out has no online or operator check. Once the user has a wallet, it goes
                // straight to the password dialog.
                if (!AppPreferences.getInstance().getConfiguration().configuration.user_has_wallet) {
                    if (!this.isFinishing()) {
                        MessageDialog dialog = new MessageDialog.Builder(this).setTitle("توجه").setMessage("برای استفاده از خدمات کیف پول در بخش پروفایل کاربری کد ملی خود را وارد نمایید").setIcon(R.drawable.info_blue_new).setPositiveButton("پروفایل کاربری", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                Intent enableGpsIntent = new Intent(QuanorenApplication.getCurrentActivity(), EditUserProfileActivity.class);
                                startActivity(enableGpsIntent);
                            }
                        }).setNegativeButtonText("لغو").create();
                        dialog.show();
                    }
                } else {
                    passwordDialog = new WalletPasswordDialogFragment();
                    passwordDialog.setConfirmListener(new OnClickItem() {
                        @Override
                        public void onClick(Object object) {
                            String password = (String) object;
                            if (!QuanorenApplication.isOnline()) {
                                if (walletMode.equals(WalletMode.Deposit)) {
                                    dialDepositUssd(password);
                                } else if (walletMode.equals(WalletMode.CashOut)) {
                                    dialChargeUssd(password);
                                }

                            } else {
                                if (walletMode.equals(WalletMode.Deposit)) {
                                    submitWalletTransfer(password);
                                } else if (walletMode.equals(WalletMode.CashOut)) {
                                    dialChargeUssd(password);
                                }
                            }
                        }
                    });
                    // Because a CashOut confirm dials in both connectivity branches, the
                    // permission gate is used here even when online.
                    requestCallPhonePermissionForPassword();
                }
                break;
        }
    }

    /**
     * Builds a tel: URI from a fixed prefix, then number, "*", amount, "*", pin and an encoded
     * "#". Uri.encode turns "#" into "%23" so the URI parser does not read it as a fragment. For
     * example, number N, price 50000 and pin P give the prefix followed by N*50000*P%23.
     * ACTION_CALL needs CALL_PHONE, which the password path requests first.
     */
    private void dialChargeUssd(String pin) {

        String simCode = "*7*8*";
        String toCall = simCode + mobilecontroller.getMobileNumber() + "*" + String.valueOf(editPrice.getPrice()) + "*" + pin + Uri.encode("#");

        // The wallet pin is masked in the log
        Log.d("USSDCodes", "callUSSDCode: tel: " + simCode + mobilecontroller.getMobileNumber() + "*" + String.valueOf(editPrice.getPrice()) + "*" + "****" + Uri.encode("#"));
        QuanorenApplication.getCurrentActivity().startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + toCall)));
    }

    /**
     * Same layout as dialChargeUssd, but this prefix has no trailing star, so an explicit "*" is
     * inserted before the number.
     */
    private void dialDepositUssd(String pin) {

        String simCode = "*123*2";
        String toCall = simCode + "*" + mobilecontroller.getMobileNumber() + "*" + String.valueOf(editPrice.getPrice()) + "*" + pin + Uri.encode("#");

        // The wallet pin is masked in the log
        Log.d("USSDCodes", "callUSSDCode: tel: " + simCode + "*" + mobilecontroller.getMobileNumber() + "*" + String.valueOf(editPrice.getPrice()) + "*" + "****" + Uri.encode("#"));
        QuanorenApplication.getCurrentActivity().startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + toCall)));
    }

    @Override
    public void onNumberCleared() {

    }

    /**
     * Contact access needs both READ and WRITE. Both are requested if either is missing, and the
     * grant is handled under contactsRequestCode by refreshing the widget's source. If both are
     * already granted, nothing happens here.
     */
    @Override
    public void onSourceChanged() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, contactsRequestCode);
        }
    }

    /**
     * Wires every listener for the wallet tabs and the pay flow. onCreate calls it directly when
     * online, or it runs after CALL_PHONE is granted; until then, the tabs and pay button have no
     * listeners.
     */
    void initMobileInput() {

        mobilecontroller.setOperatorLogoEnabled(false);

        // While the help menu is visible, a rising keyboard hides it. When the keyboard closes
        // with the help menu gone, the toolbar is shown again.
        KeyboardVisibilityHelper.register(this, new KeyboardVisibilityHelper.KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible && helpMenu.getVisibility() == View.VISIBLE)
                    hideHelpMenu();
                else if (!visible && helpMenu.getVisibility() == View.GONE)
                    showToolbar();
            }
        });

        // Gives editPrice its clear-control layout and the mobile number editor view.
        editPrice.setRelativeLayout(rl_delete);
        editPrice.setView(mobilecontroller.getMobileNumberEditor());

        // On focus, waits 350 ms for the keyboard to change the layout, then scrolls by the gap
        // between the last child's bottom plus padding and the visible bottom. For example, bottom
        // 1500, padding 20, scrollY 300 and height 900 give a 320 px scroll.
        editPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int heightDiff = sv_wallet.getChildAt(sv_wallet.getChildCount() - 1).getBottom() + sv_wallet.getPaddingBottom() - (sv_wallet.getScrollY() + sv_wallet.getHeight());
                                    sv_wallet.smoothScrollBy(0, heightDiff);
                                }
                            });
                        }
                    }, 350);
                }
            }
        });

        // Runs on ripple completion rather than on the raw click. It reads the number at that
        // moment and passes it to submitPayment.
        btnPay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                submitPayment(mobilecontroller.getMobileNumber());
            }
        });

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editPrice.setText("");
            }
        });

        rippleWalletCharge.setOnClickListener(modeClickListener);
        rippleDeposit.setOnClickListener(modeClickListener);
        rippleCashout.setOnClickListener(modeClickListener);

        // Starts with an empty bank list. The number widget is bound to this activity with the
        // WalletCharge favorites type and prefilled with the user's own SIM number.
        banks = new ArrayList();
        mobilecontroller.setOnMobileInputActionListener(this);
        mobilecontroller.setFavoriteType(AppPreferences.FavoriteType.WalletCharge);
        mobilecontroller.setMobileNumber(AppPreferences.getInstance().getMySimCardNumber());
        mobilecontroller.setImageLogo("");
    }

    /**
     * First of three chained tap-target prompts: number field, then source buttons, then amount.
     * Each step reads its part-configuration key and jumps to the next step when it finds the done
     * marker. Otherwise it records the step through saveValue and shows its prompt.
     */
    void showWalletShowcase() {

        Object showCaseInfo = AppPreferences.getInstance().getPartConfiguration("showcase_wallet_phone", String.class);
        if ("showcase_done_info".equals(showCaseInfo)) {
            showOptionsShowcase();
            return;
        }

        AppPreferences.getInstance().saveValue("showcase_done", "showcase_wallet_phone");
        // The inherited tapTargetView and tapTargetPrompt hold whichever prompt is current. The
        // last step sets both to null when the chain ends.
        tapTargetView = findViewById(R.id.mobile_controller_edit_number_mobile_layout);

        tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.mobile_controller_edit_number_mobile_layout)
                .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                .setPrimaryText("شماره موبایل مورد نظر را وارد نمایید")
                .setBackButtonDismissEnabled(true)
                .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                .setPrimaryTextTypeface(QuanorenApplication.typeface)
                .setSecondaryTextTypeface(QuanorenApplication.typeface)
                .setBackButtonDismissEnabled(true)
                .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                .setCaptureTouchEventOutsidePrompt(true)
                .setAnimationInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        // Only prompt states 3 and 6 advance the chain. Every other state change
                        // is ignored.
                        if (state == 3 || state == 6) {
                            showOptionsShowcase();
                        }
                    }
                })
                .show();
    }

    /**
     * Second step of the showcase chain. It has the same skip-or-record logic and targets the
     * favorites and contacts buttons of the number widget.
     */
    void showOptionsShowcase() {

        Object showCaseInfo = AppPreferences.getInstance().getPartConfiguration("showcase_wallet_options", String.class);
        if ("showcase_done_info".equals(showCaseInfo)) {
            showAmountShowcase();
            return;
        }

        AppPreferences.getInstance().saveValue("showcase_done", "showcase_wallet_options");
        tapTargetView = findViewById(R.id.mobile_controller_main_butons_layout);

        tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.mobile_controller_main_butons_layout)
                .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                .setBackButtonDismissEnabled(true)
                .setPrimaryText("انتخاب شماره")
                .setSecondaryText("می توانید شماره مورد نظر خود را از دفترچه تلفن و یا شماره هایی که به لیست علاقه مندی اضافه کرده اید، انتخاب نمایید.")
                .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                .setPrimaryTextTypeface(QuanorenApplication.typeface)
                .setSecondaryTextTypeface(QuanorenApplication.typeface)
                .setBackButtonDismissEnabled(true)
                .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                .setCaptureTouchEventOutsidePrompt(true)
                .setAnimationInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == 3 || state == 6) {
                            showAmountShowcase();
                        }
                    }
                })
                .show();
    }

    /**
     * Last step of the showcase chain. If it was already done, it just clears the current prompt
     * references.
     */
    void showAmountShowcase() {

        Object showCaseInfo = AppPreferences.getInstance().getPartConfiguration("showcase_wallet_amount", String.class);
        if ("showcase_done_info".equals(showCaseInfo)) {
            tapTargetView = null;
            tapTargetPrompt = null;
            return;
        }

        // Only charge and deposit set a title, so in CashOut the prompt appears with empty primary
        // text.
        String title = "";
        if (walletMode == WalletMode.ChargeWallet) {
            title = "مبلغ مورد نظر جهت شارژ کیف پول را وارد نمایید";
        } else if (walletMode == WalletMode.Deposit) {
            title = "مبلغ مورد نظر جهت انتقال به کیف پول دیگری را وارد نمایید";
        }

        AppPreferences.getInstance().saveValue("showcase_done", "showcase_wallet_amount");
        tapTargetView = findViewById(R.id.price_layout);

        tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.price_layout)
                .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                .setPrimaryText(title)
                .setBackButtonDismissEnabled(true)
                .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                .setPrimaryTextTypeface(QuanorenApplication.typeface)
                .setSecondaryTextTypeface(QuanorenApplication.typeface)
                .setBackButtonDismissEnabled(true)
                .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                .setCaptureTouchEventOutsidePrompt(true)
                .setAnimationInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        // Ends the chain by dropping the references to the prompt and its target.
                        if (state == 3 || state == 6) {
                            tapTargetView = null;
                            tapTargetPrompt = null;
                        }
                    }
                })
                .show();
    }

    /**
     * Finds the checkout views and wires the account-number toggle, checksum and logo watcher,
     * clear icon and card-payment button. It also builds the card inputs and starts the balance
     * load, so it must run after setContentView.
     */
    void initCheckoutViews() {

        priceDeleteLayout = (RelativeLayout) findViewById(R.id.layout_checkout_price).findViewById(R.id.rl_price_delete);
        priceClearIcon = (ImageView) findViewById(R.id.layout_checkout_price).findViewById(R.id.iv_price_clear);
        priceInput = (DpEditTextPrice) findViewById(R.id.layout_checkout_price).findViewById(R.id.et_price_amount);
        shabaEditor = (MaskedEditText) findViewById(R.id.edt_checkout_shaba);
        chargeSimButton = (RippleView) findViewById(R.id.charge_sim_btn_test);
        bankLogo = (CircleImageView) findViewById(R.id.img_bank_logo);
        shabaParent = (LinearLayout) findViewById(R.id.shaba_parent);
        shabaRegisterText = (DPTextView) findViewById(R.id.txt_shaba_register);
        shabaCheckBox = (ToggleButton) findViewById(R.id.shaba_checkout_checkBox);
        shabaCheckBox.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // On enables the account-number container and editor, focuses the editor and uses
                // the enabled background. Off disables both and uses the disabled background.
                if (on) {
                    shabaParent.setEnabled(true);
                    shabaEditor.setEnabled(true);
                    shabaEditor.requestFocus();
                    shabaParent.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_enable));
                } else {
                    shabaParent.setEnabled(false);
                    shabaEditor.setEnabled(false);
                    shabaParent.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_disable));
                }
            }
        });

        priceInput.setRelativeLayout(priceDeleteLayout);

        // The card inputs must exist before the checkout button listener below reads
        // cardNumberEditors.
        initCardNumberInputs();
        loadBalance();
        shabaEditor.setTypeface(QuanorenApplication.typeface);
        chargeSimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fewer than 24 unmasked characters is an error. If the toggle is off, the code
                // turns it on and repeats the enabling steps of the toggle listener, so the user
                // can fix the field.
                String shaba = shabaEditor.getUnmaskedText();
                if (shaba.length() < 24) {
                    DialogUtils.showLoginErrorDialog("شماره شبا نا معتبر است.", "خطا");
                    if (!shabaCheckBox.isToggleOn()) {
                        shabaCheckBox.toggleOn();
                        shabaParent.setEnabled(true);
                        shabaEditor.setEnabled(true);
                        shabaEditor.requestFocus();
                        shabaParent.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_enable));
                    }

                    return;
                }

                // Requires digits only before checkIban, so BigDecimal parsing cannot fail. The
                // first two characters are the check digits, and the rest plus the fixed suffix is
                // the number tested. A valid entry passes with no further action here.
                boolean isIbanCorrect = shaba.matches("[0-9]+") &&
                        checkIban(shaba.substring(0, 2), shaba.substring(2, shaba.length()) + "182700");

                if (!isIbanCorrect) {
                    DialogUtils.showLoginErrorDialog("شماره شبا نا معتبر است.", "خطا");
                    return;
                }
            }
        });
        shabaEditor.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces and dashes from the mask are stripped before counting. Below 5 characters
                // there is no bank prefix to read, so the logo is cleared.
                if (s.toString().replace(" ", "").replace("-", "").length() >= 5) {
                    // At exactly 24 characters, the checksum chooses between the ticket background
                    // (pass) and the light gray background (fail). The checksum reads
                    // getUnmaskedText rather than the edited text.
                    if (s.toString().replace(" ", "").replace("-", "").length() == 24 &&
                            checkIban(shabaEditor.getUnmaskedText().substring(0, 2), shabaEditor.getUnmaskedText().substring(2, shabaEditor.getUnmaskedText().length()) + "182700")) {
                        shabaParent.setBackground(getResources().getDrawable(R.drawable.shape_transaction_ticket));
                    } else {
                        shabaParent.setBackground(getResources().getDrawable(R.drawable.back_buttons_light_gray));
                    }

                    // Characters 2 to 4 of the stripped text pick a bank logo. The codes are
                    // distinct, so at most one branch matches, and an unknown code leaves the
                    // previous logo in place.
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("055")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.bank_eghtesad_novin));
                    }
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("054")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_parsian));
                    }
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("057")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_pasargad));
                    }
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("021")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_post));
                    }
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("018")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_tejarat));
                    }
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("051")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.bank_etebarie_tosee_pec));
                    }
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("020")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_toseesaderat));
                    }
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("013")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_refah));
                    }
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("056")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_saman));
                    }
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("015")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.bank_sepah));
                    }
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("058")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_sarmayeh));
                    }
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("019")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_saderat));
                    }
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("011")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_sanaatomadan));
                    }
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("053")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_karafarin));
                    }
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("016")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_keshavarzi));
                    }
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("010")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.bank_markazi));
                    }
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("014")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_maskan));
                    }
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("012")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_mellat));
                    }
                    if (s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("017")) {
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_melli));
                    }
                } else {
                    bankLogo.setImageDrawable(null);
                }

            }
        });
        // Clears only the checkout amount, not the wallet amount in editPrice.
        priceClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceInput.setText("");
            }
        });

        // Resets the account-number field to an empty mask in the light gray text colour.
        shabaEditor.setMaskedText("");
        shabaEditor.setTextColor(getResources().getColor(R.color.txt_light_gray));
        ((RippleView) findViewById(R.id.btn_checkout_with_card_number)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The button does nothing unless a card number is configured. The amount must then
                // be non-empty, lie within the configured min and max inclusive, and be a multiple
                // of the step. For example, with min 10000, max 500000 and step 1000, 25500 fails
                // the step test and 25000 passes.
                if (AppPreferences.getInstance().getConfiguration().configuration.microPayment.getCardNum() != null &&
                        !"".equals(AppPreferences.getInstance().getConfiguration().configuration.microPayment.getCardNum())) {

                    String errorMSg = "";
                    if (priceInput.getText().toString().equals("")) {
                        errorMSg = "لطفا مبلغ را وارد نمایید.";
                    } else {
                        // The limits are stored as strings and parsed on each tap. A non-numeric
                        // value makes Long.parseLong throw.
                        long maxPrice = Long.parseLong(AppPreferences.getInstance().getConfiguration().configuration.microPayment.getMaxPrice());
                        long minPrice = Long.parseLong(AppPreferences.getInstance().getConfiguration().configuration.microPayment.getMinPrice());
                        long stepPrice = Long.parseLong(AppPreferences.getInstance().getConfiguration().configuration.microPayment.getStepPrice());
                        if (priceInput.getPrice() <= maxPrice && priceInput.getPrice() >= minPrice) {
                            if (priceInput.getPrice() % stepPrice == 0) {

                                String pansourcewitis;
                                // The four groups are joined in order and passed with the unmasked
                                // account number. The return skips the error dialog below.
                                pansourcewitis = (cardNumberEditors[0].getText().toString() + cardNumberEditors[1].getText().toString() + cardNumberEditors[2].getText().toString() + cardNumberEditors[3].getText().toString());
                                handleCardPayment(pansourcewitis, shabaEditor.getUnmaskedText());
                                return;
                            } else {
                                errorMSg = "مبلغ وارد شده مجاز نمی باشد.";
                            }
                        } else {
                            errorMSg = "لطفا محدوده ی مبلغ را رعایت نمایید.";
                        }
                    }
                    // Shows whichever message the failed check set.
                    DialogUtils.showLoginErrorDialog(errorMSg, "خطا");

                }
            }
        });
    }

    /**
     * Builds the four card-number groups, prefills them from configuration and attaches one shared
     * watcher. The watcher pushes overflow forward, moves focus back on backspace and refreshes
     * the bank logo and cardNumber.
     */
    void initCardNumberInputs() {

        final ImageView deleteCardButton = (ImageView) findViewById(R.id.img_delete_card_entry);
        final ImageView bankCardView = (ImageView) findViewById(R.id.img_bank_card);
        cardNumberEditors = new DpEditTextNumber[]{
                (DpEditTextNumber) findViewById(R.id.rejistre_new_card_edit_one),
                (DpEditTextNumber) findViewById(R.id.rejistre_new_card_edit_two),
                (DpEditTextNumber) findViewById(R.id.rejistre_new_card_edit_three),
                (DpEditTextNumber) findViewById(R.id.rejistre_new_card_edit_four)
        };

        /*
         * Prefill the card number from the configuration
         */
        String defaultCardNumber = AppPreferences.getInstance().getConfiguration().configuration.microPayment.getCardNum();
        // The length check runs before dashes are removed. For example, "1234-5678-9012-3456" (19
        // characters) becomes 16 digits and is split into groups of four.
        if (defaultCardNumber != null && defaultCardNumber.length() > 15) {
            defaultCardNumber = defaultCardNumber.replace("-", "");
            cardNumberEditors[0].setText(defaultCardNumber.substring(0, 4));
            cardNumberEditors[1].setText(defaultCardNumber.substring(4, 8));
            cardNumberEditors[2].setText(defaultCardNumber.substring(8, 12));
            cardNumberEditors[3].setText(defaultCardNumber.substring(12, 16));
        }
        // Clears all four groups and returns focus to the first.
        deleteCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                for (int i = 0; i < 4; i++) {
                    cardNumberEditors[i].setText("");
                }

                cardNumberEditors[0].requestFocus();
            }
        });

        // One watcher instance serves all four fields. onTextChanged compares s with each field's
        // Editable to tell which field was just edited.
        TextWatcher t =
                new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // The watcher detaches from all fields while it rewrites text, so its own
                        // setText calls do not re-enter onTextChanged. It reattaches at the end.
                        for (int i = 0; i < 4; i++) {
                            cardNumberEditors[i].removeTextChangedListener(this);
                        }

                        // Look for any jumpers
                        for (int i = 0; i < 4; i++) {
                            int len = cardNumberEditors[i].getText().toString().length();

                            // Overflow keeps four digits and pushes the rest into the next field,
                            // which the same loop then checks. For example, pasting 16 digits into
                            // field 0 cascades to "1234", "5678", "9012" and "3456". Anything past
                            // field 3's four digits is dropped.
                            if (len > 4) {
                                String text = cardNumberEditors[i].getText().toString();
                                cardNumberEditors[i].setText(text.substring(0, 4));
                                if (i != 3) {
                                    cardNumberEditors[i + 1].setText(text.substring(4));
                                    cardNumberEditors[i + 1].requestFocus();
                                    cardNumberEditors[i + 1].setSelection(cardNumberEditors[i + 1].getText().toString().length());
                                }
                            }

                            // An emptied field that was just edited hands focus back to the
                            // previous field when that one still has text, so backspacing carries
                            // on across the groups.
                            if (len == 0 && i != 0 && cardNumberEditors[i].getText() == s && cardNumberEditors[i - 1].getText().toString().length() != 0) {
                                cardNumberEditors[i - 1].requestFocus();
                                cardNumberEditors[i - 1].setSelection(cardNumberEditors[i - 1].getText().toString().length());
                            }
                        }

                        for (int i = 0; i < 4; i++) {
                            cardNumberEditors[i].addTextChangedListener(this);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Posting with zero delay lets the logo and cardNumber update run after
                        // the current edit, including any cascade, has finished.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Needs the first full group and at least two digits of the second
                                // before asking BankCardUtils for a logo. A positive resource id
                                // is applied, and any other result leaves the image as it was.
                                if (cardNumberEditors[0].getText().toString().length() == 4 && cardNumberEditors[1].getText().toString().length() >= 2) {

                                    String cardPan = cardNumberEditors[0].getText().toString() + cardNumberEditors[1].getText().toString();
                                    int cardLogo = BankCardUtils.getBankLogo(cardPan);
                                    Log.d("CardToCard", "Pan: " + cardPan + ", " + cardLogo);
                                    if (cardLogo > 0) {
                                        bankCardView.setImageResource(cardLogo);
                                    }
                                }

                                // With fewer than six leading digits, the image goes back to the
                                // generic card.
                                if (cardNumberEditors[0].getText().toString().length() < 4 || cardNumberEditors[1].getText().toString().length() < 2) {
                                    bankCardView.setImageResource(R.drawable.banck_card);
                                }

                                cardNumber = cardNumberEditors[0].getText().toString() + cardNumberEditors[1].getText().toString() +
                                        cardNumberEditors[2].getText().toString() + cardNumberEditors[3].getText().toString();

                            }
                        }, 0);
                    }
                };

        for (int i = 0; i < 4; i++) {
            cardNumberEditors[i].addTextChangedListener(t);
        }
    }

    /**
     * Keeps at most one bank flagged as selected. It clears every flag, sets the chosen one,
     * refreshes the adapter and remembers the choice.
     */
    public void selectBank(BankModel selected) {
        for (BankModel bank : banks)
            bank.isSelectged = false;

        selected.isSelectged = true;
        bankAdapter.notifyDataSetChanged();

        selectedBank = selected;
    }

    /**
     * Called after a number is saved as a contact, so the widget can update that number's state.
     */
    @Override
    public void onContactSaved(FavoriteSimCardModel item) {
        mobilecontroller.updateNumberState(item.favorite_num);
    }

    /**
     * Sends the transfer with the number and amount read when it is called, and the password
     * passed through SecurityUtils.encryptWithTimestamp. A "success" status shows a toast and
     * opens the payment result. Any other status shows the server message when there is one and
     * otherwise nothing.
     */
    public void submitWalletTransfer(String password) {

        final WalletModel req = new WalletModel();
        req.mobileNumber = mobilecontroller.getMobileNumber();
        req.priceAmmount = editPrice.getPrice();
        req.walletPassword = SecurityUtils.encryptWithTimestamp(password);
        showProgressDialog("انتقال وجه");
        paymentApi.transferWallet(req).enqueue(new Callback<PaymentTrackModel>() {
            @Override
            public void onResponse(Call<PaymentTrackModel> call, Response<PaymentTrackModel> response) {

                if (response.isSuccessful()) {
                    hideProgressDialog();
                    // A successful HTTP response is assumed to carry a body.
                    if ("success".equals(response.body().responseStatus)) {

                        PaymentTrackModel payTrackResp = response.body();
                        Toast.makeText(WalletActivity.this, "انتقال وجه با موفقیت به انجام رسید.", Toast.LENGTH_SHORT).show();
                        openPaymentResult(payTrackResp.paymentCode);
                    } else if (response.body().responseMessage != null) {
                        DialogUtils.showLoginErrorDialog(response.body().responseMessage, "اخطار");
                    }
                } else {

                    // HTTP errors show the generic network message. Any exception while showing
                    // it, for example during teardown, is logged instead of thrown.
                    try {
                        hideProgressDialog();
                        DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "اخطار");
                    } catch (Exception e) {
                        Logger.e(e, "getOperatorByPrefix: ");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentTrackModel> call, Throwable t) {

                hideProgressDialog();
                DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "اخطار");
            }
        });
    }

    void handleCardPayment(String cardToCardPan, String iban) {
    }

    /**
     * Submits with the current number, the same call the pay button makes.
     */
    @Override
    public void onLayoutReady() {

        submitPayment(mobilecontroller.getMobileNumber());
    }

    @Override
    public void onLoadFinished() {

    }

    /**
     * The static flag on MainActivity limits the promotion request to once per process. It is set
     * before the request, so a failed request is not retried. A successful "success" response
     * shows a non-cancelable dialog with a close button, and only if this screen is not finishing.
     */
    protected void onRefresh() {
        if (!MainActivity.promotionDialogShown) {
            MainActivity.promotionDialogShown = true;
            AppPreferences.getInstance().setChargeSimDialog("yes");
            paymentApi.getWalletPromotion().enqueue(new Callback<SimChargePromotionResponseModel>() {
                @Override
                public void onResponse(Call<SimChargePromotionResponseModel> call, Response<SimChargePromotionResponseModel> response) {

                    if (response.isSuccessful() && response.body().responseStatus.equals("success")) {

                        MessageDialog dialog = new MessageDialog.Builder(WalletActivity.this).setTitle(response.body().title).setMessage(response.body().promotionMessage).setCancelable2(false).setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                dialog.dismiss();
                            }
                        }).create();
                        if (!isFinishing())
                            dialog.show();
                    }
                }

                @Override
                public void onFailure(Call<SimChargePromotionResponseModel> call, Throwable t) {

                }
            });
        }
    }

    /**
     * A blank or whitespace-only number is ignored. Otherwise the add-contact dialog opens with
     * the WalletCharge favorites type.
     */
    @Override
    public void onNumberSubmitted(String number) {

        if (!"".equals(number.trim())) {
            DialogUtils.showAddContactDialog(number, AppPreferences.FavoriteType.WalletCharge, this);
        }
    }

    /**
     * In Deposit mode, entering the own SIM number shows an error and clears the field.
     * setMobileNumberWithoutEvent clears it without firing another change event. This compares the
     * number exactly, while submitPayment trims first.
     */
    @Override
    public void onNumberChanged(String number) {
        if (number.equals(AppPreferences.getInstance().getMySimCardNumber()) &&
                walletMode.equals(WalletMode.Deposit)) {
            DialogUtils.showLoginErrorDialog("نمی توانید از شماره خودتان در این جا استفاده نمایید", "اخطار");
            mobilecontroller.setMobileNumberWithoutEvent("");

        }
    }

    @Override
    public void finish() {

        // The amount text is saved before the activity finishes. The transition is set after
        // super.finish so it applies to this exit.
        AppPreferences.getInstance().saveChargeWalletState(editPrice.getText().toString());
        super.finish();
        overridePendingTransition(R.anim.zoom_out2, R.anim.zoom_exit2);
    }

    @Override
    public void onNumberTyped(String number) {
        mobilecontroller.setImageLogo("");
    }

    /**
     * Looks up the payment by code and opens TransactionResultActivity with the response body. A
     * non-2xx response only hides the progress dialog, and a network failure shows a message.
     */
    void openPaymentResult(String paymentCode) {

        final PaymentModel req = new PaymentModel();
        req.paymentCode = paymentCode;
        showProgressDialog("دریافت نتیجه پرداخت ...");
        paymentApi.trackPayment(req).enqueue(new Callback<PaymentTrackModel>() {
            @Override
            public void onResponse(Call<PaymentTrackModel> call, Response<PaymentTrackModel> response) {

                if (response.isSuccessful()) {
                    hideProgressDialog();
                    TransactionResultActivity.start(WalletActivity.this, response.body(), null);
                } else {
                    hideProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<PaymentTrackModel> call, Throwable t) {

                hideProgressDialog();
                DialogUtils.showMessage(WalletActivity.this, "خطا", getResources().getString(R.string.network_problem));
            }
        });
    }

    /**
     * Posted with zero delay so it runs after the current event. It only starts the chain if the
     * cash-out tab has not been pressed.
     */
    @Override
    public void onShowCaseClicked() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!modeChosen) {
                    showWalletShowcase();
                }
            }
        }, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 123 matches onFavoritesRequested and 6985 matches onContactsRequested. Only
        // RESULT_OK with a non-null selection changes the number, and a contact pick also marks
        // the contacts icon active.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == RESULT_OK) {

            FavoriteSimCardModel selectedNumber = FavoriteListActivity.getSelectedFavorite(data);
            if (selectedNumber != null) {

                mobilecontroller.setMobileNumber(selectedNumber.favorite_num);
            }
        } else if (requestCode == 6985 && resultCode == RESULT_OK) {

            FavoriteNumber selectedContact = ContactListActivity.getSelectedContact(data);
            if (selectedContact != null) {

                mobilecontroller.setMobileNumber(selectedContact.getNumber());
                mobilecontroller.setContactsIconActive();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because binding looks up the inflated
        // views by id.
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        setTitleResource(R.string.wallet);
        setShowCaseVisible(true);
        modeChosen = false;
        showToolbar();

        onRefresh();

        // Publishes this activity in a static field for the password dialog fragment. onDestroy
        // clears it only if it still points here, so a newer instance's registration survives.
        WalletPasswordDialogFragment.hostActivity = this;

        keyboardStateListener(findViewById(R.id.sv_wallet));

        // Offline needs CALL_PHONE before the input is wired. Online, it is wired at once.
        if (!QuanorenApplication.isOnline()) {
            requestCallPhonePermission();
        } else {
            initMobileInput();
        }

        toggleHelpMenu();
        // Runs last. It also starts the balance load, which needs the views bound above.
        initCheckoutViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, is ignored.
        if (grantResults.length <= 0) {
            return;
        }

        MessageDialog dialog;

        if (requestCode == contactsRequestCode) {

            // The contacts request asks for two permissions, but only the first result,
            // READ_CONTACTS, decides.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mobilecontroller.refreshSource();
            } else {
                dialog = new MessageDialog.Builder(this).setTitle("هشدار").setMessage("اجازه دسترسی به افراد داده نشده.برای دسترسی به این بخش به تنظیمات برنامه مراجعه نمایید.").setPositiveButton("تنظیمات", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                        // Opens this app's system details page through a package URI, where the
                        // user can grant the permission by hand.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                        dialog.dismiss();
                    }
                }).create();
                if (!this.isFinishing()) {

                    dialog.show();
                }
            }
        } else if (requestCode == callPhoneRequestCode) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                initMobileInput();
            } else {
                // Without CALL_PHONE, offline mode has no input wiring. The close button therefore
                // leaves the screen through onBackPressed.
                dialog = new MessageDialog.Builder(this).setTitle("هشدار").setMessage("برای اجرا در حالت آفلاین، اجازه دسترسی به تماس ها به برنامه داده نشده است.برای دسترسی به این قسمت به تنظیمات برنامه مراجعه نمایید.").setPositiveButton("تنظیمات", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                        WalletActivity.this.onBackPressed();
                        dialog.dismiss();
                    }
                }).create();
                if (!this.isFinishing()) {

                    dialog.show();
                }
            }
        } else if (requestCode == callPhonePasswordRequestCode) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Shows the dialog that submitPayment prepared before asking for the permission.
                passwordDialog.show(getSupportFragmentManager(), "wallet_password");
            } else {
                dialog = new MessageDialog.Builder(this).setTitle("هشدار").setMessage("برای اجرا در حالت آفلاین، اجازه دسترسی به تماس ها به برنامه داده نشده است.برای دسترسی به این قسمت به تنظیمات برنامه مراجعه نمایید.").setPositiveButton("تنظیمات", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                        WalletActivity.this.onBackPressed();
                        dialog.dismiss();
                    }
                }).create();
                if (!this.isFinishing()) {

                    dialog.show();
                }
            }
        } else {
            // Codes this screen did not request go to BaseActivity.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        toggleHelpMenu();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (WalletPasswordDialogFragment.hostActivity == this) {
            WalletPasswordDialogFragment.hostActivity = null;
        }
        super.onDestroy();
    }

    void toggleHelpMenu() {
    }

    @Override
    public void onFavoritesRequested() {
        // Request code 123 is matched in onActivityResult to read the chosen favorite.
        FavoriteListActivity.startFromActivity(this, 123, AppPreferences.FavoriteType.WalletCharge);
    }

    @Override
    public void onContactsRequested() {
        // Request code 6985 is matched in onActivityResult to read the chosen contact.
        ContactListActivity.startForResult(this, 6985, AppPreferences.FavoriteType.WalletCharge);
    }

    /**
     * The three wallet operations. modeClickListener sets the value, and submitPayment and the
     * password confirm branch on it.
     */
    public enum WalletMode {
        ChargeWallet,
        Deposit,
        CashOut,
    }
}
