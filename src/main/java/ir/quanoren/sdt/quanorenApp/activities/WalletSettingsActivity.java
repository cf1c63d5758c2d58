/*
 * Runs the wallet settings screen, with rows for changing the wallet password, enabling
 * fingerprint use, recovering a forgotten password, entering a sheba number and a card-number
 * notice, plus a switch that remembers the wallet password. Most flows build a dialog in code,
 * validate its input, show a progress dialog and send a Retrofit request through ApiService, then
 * report the result with MessageDialog or DialogUtils. When offline, password change and recovery
 * can instead send a USSD short code taken from the stored wallet configuration.
 * showWalletPasswordDialog checks the typed password with the server and reports back through a
 * CallBackListener, and both the fingerprint row and the remember switch build on it. Fingerprint
 * setup needs onContactsRequested to have run from onCreate, then calls createFingerprintKey,
 * initCipher and authenticateFingerprint in that order, sharing the keyStore and cipher fields.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.BankingCheckoutRequestModel;
import ir.quanoren.sdt.quanorenApp.models.BaseResponseModel;
import ir.quanoren.sdt.quanorenApp.models.CallBackListener;
import ir.quanoren.sdt.quanorenApp.models.ChangeWalletPassDataModel;
import ir.quanoren.sdt.quanorenApp.models.CheckPasswordModel;
import ir.quanoren.sdt.quanorenApp.models.ConfigWalletOffLineConfig;
import ir.quanoren.sdt.quanorenApp.models.ForgotWalletPassDataModel;
import ir.quanoren.sdt.quanorenApp.models.MyToggleButton;
import ir.quanoren.sdt.quanorenApp.models.USSDActionModel;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.FingerprintAuthenticator;
import ir.quanoren.sdt.quanorenApp.utils.KeyboardVisibilityHelper;
import ir.quanoren.sdt.quanorenApp.utils.SecurityUtils;
import ir.quanoren.sdt.quanorenApp.utils.UssdUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends BaseActivity, whose progress dialog, menu hiding and shortcutMenuMain/bottomMenuArrow
 * fields are used throughout; each row click builds a fresh Dialog, and the fields below carry
 * state between dialogs and their callbacks.
 */
public class WalletSettingsActivity extends BaseActivity {

    /**
     * Assigned by authenticateFingerprint each time a fingerprint dialog starts listening, so it
     * holds the authenticator for the most recent dialog.
     */
    public FingerprintAuthenticator fingerprintCallback;
    /**
     * Stays null below Android M or when getSystemService returns null; authenticateFingerprint is
     * reached only through showFingerprintDialog, whose fingerprintAvailable check implies this
     * field was set.
     */
    private FingerprintManager fingerprintManager;
    /**
     * Assigned in createFingerprintKey and read in initCipher, so the key must be created before
     * the cipher is initialised.
     */
    private KeyStore keyStore;
    // Variable used for storing the key in the Android Keystore container
    private final String keyAlias = "EDMTDev";
    /**
     * AES/CBC/PKCS7 cipher prepared by initCipher and wrapped in the CryptoObject passed to
     * fingerprint listening.
     */
    private Cipher cipher;
    /**
     * Retrofit service used by the password check and the sheba update; it is obtained when the
     * activity instance is constructed, before onCreate runs.
     */
    ApiClient serviceFactory = ApiClient.getInstance();
    ApiService apiService13 = serviceFactory.getApiServiceInstance();
    /**
     * Row views bound by ButterKnife.bind in onCreate; the click listeners attached there need
     * these to be non-null, so binding must come before any setOnClickListener call.
     */
    @BindView(R.id.relChangeWalletPassword)
    RelativeLayout relChangeWalletPassword;
    @BindView(R.id.relFingerPrint)
    RelativeLayout relFingerPrint;
    @BindView(R.id.relForgetPassword)
    RelativeLayout relForgetPassword;
    @BindView(R.id.relSetCardNumber)
    RelativeLayout relSetCardNumber;
    @BindView(R.id.relSetSheba)
    RelativeLayout relSetSheba;
    /**
     * Remember-password switch; its state is written to preferences only after the callback flow
     * set up in onCreate accepts the change.
     */
    @BindView(R.id.remember_password_toggle)
    MyToggleButton remember_password_toggle;
    @BindView(R.id.busyPassword)
    AVLoadingIndicatorView busyPassword;
    /**
     * Set true by onContactsRequested when fingerprint hardware is detected; whether any
     * fingerprint is enrolled is checked separately in authenticateFingerprint.
     */
    private boolean fingerprintAvailable;
    /**
     * Last password typed into showWalletPasswordDialog; assigned before the four-character check,
     * so it can hold a rejected value. The fingerprint row reads it after a successful server
     * check.
     */
    String walletPassword;
    /**
     * True while a password dialog is open without an accepted submit; the dialog's dismiss
     * listener reports null to its caller only while this is true.
     */
    boolean passwordPending;
    /**
     * When true, the next onToggle call is skipped and the flag cleared. It starts as the
     * remembered preference, assigned before setValue runs at the end of onCreate.
     */
    boolean ignoreToggle;

    /**
     * Reads the walletActions section of the stored configuration; it may be null, and callers
     * treat null as having no offline settings.
     */
    private ConfigWalletOffLineConfig getWalletConfig() {
        ConfigWalletOffLineConfig wallet = AppPreferences.getInstance().getConfiguration().configuration.walletActions;
        return wallet;
    }

    /**
     * Prepares cipher for encryption with the key stored under keyAlias and returns false when the
     * keystore or key cannot be used. keyStore must already be assigned by createFingerprintKey.
     */
    private boolean initCipher() {

        try {
            // The transformation becomes "AES/CBC/PKCS7Padding", matching the block mode and
            // padding the key was generated with; a keystore key rejects a cipher that asks for
            // other modes at init.
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            e.printStackTrace();

        }

        try {
            // AndroidKeyStore has to be loaded before getKey, and it takes no stream or password,
            // hence load(null).
            keyStore.load(null);
            // A null password is passed because AndroidKeyStore entries are protected by the
            // system, not by a per-key password.
            SecretKey key = (SecretKey) keyStore.getKey(keyAlias,
                    null);
            // The key was generated with user authentication required, so this initialised cipher
            // becomes usable only once a fingerprint authenticates it through the CryptoObject.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            //Return true if the cipher has been initialized successfully
            return true;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
            // A false result makes authenticateFingerprint skip listening and return false.
            return false;
        }
    }

    /**
     * Leaves this screen for MainActivity with the ACTIVITY extra set to edit_profile, then
     * finishes, which also runs this class's finish override.
     */
    @Override
    public void onLayoutReady() {
        Bundle bundle = new Bundle();
        bundle.putString("ACTIVITY", "edit_profile");
        Log.d("exit app", "exit: 5");
        // The intent is built from the application's current activity rather than from this
        // instance.
        Intent i = new Intent(QuanorenApplication.getCurrentActivity(), MainActivity.class);
        i.putExtras(bundle);
        startActivity(i);
        finish();
    }

    /**
     * Empty override; this screen takes no action when loading finishes.
     */
    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onShowCaseClicked() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_settings);
        // ButterKnife.bind must follow setContentView so the @BindView fields resolve against the
        // inflated layout.
        ButterKnife.bind(this);

        setTitleResource(R.string.wallet_settings);
        // Hides the bottom menu, the application's root layout and the shortcut menu while this
        // screen is up; finish makes shortcutMenuMain and bottomMenuArrow visible again.
        hideBottomMenu();
        QuanorenApplication.getInstance().rootLayout.setVisibility(View.GONE);
        hideShortcutMenu();
        // Detects fingerprint hardware and sets fingerprintManager and fingerprintAvailable, which
        // showFingerprintDialog reads later.
        onContactsRequested();

        relChangeWalletPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null config whose change model is disabled blocks the flow before any
                // connectivity check.
                ConfigWalletOffLineConfig config = getWalletConfig();
                if (config != null && !config.changeWalletPasswrodModel.isEnabled) {
                    DialogUtils.showLoginErrorDialog("در حال حاضر تغییر رمز کیف پول امکان پذیر نیست.", "اخطار");
                    return;
                }
                // Opens the change dialog when online, or when the operator is mci and either no
                // wallet config exists or its change short code is non-empty. Example: offline,
                // operator mci, shortCode "" gives the error dialog; the same with a non-empty
                // shortCode opens the dialog in USSD mode.
                if (QuanorenApplication.isOnline() || ((AppPreferences.getInstance().getConfiguration().configuration.operator.equals("mci")) && (config == null || !config.changeWalletPasswrodModel.shortCode.equals(""))))
                    toggleHelpMenu();
                else
                    DialogUtils.showLoginErrorDialog("برای تغییر رمز کیف پول نیاز به اتصال اینترنت دارید.", "اخطار");
            }
        });
        relFingerPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (QuanorenApplication.isOnline()) {
                    // Verifies the wallet password first; a non-null result means the server
                    // accepted it, and walletPassword then holds what was typed.
                    showWalletPasswordDialog(new CallBackListener() {
                        @Override
                        public void callback(Object result) {
                            if (result != null)
                                showFingerprintDialog(walletPassword);
                        }
                    });
                } else if (!AppPreferences.getInstance().getConfiguration().configuration.operator.equals("mci")) {
                    DialogUtils.showLoginErrorDialog(getString(R.string.connect_to_net), "اخطار");
                }
            }
        });
        relForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the forgot-password dialog built by the static onFavoritesRequested.
                onFavoritesRequested();
            }
        });
        relSetCardNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card-number row only shows a notice; no request is made.
                DialogUtils.showLoginErrorDialog("این سرویس به زودی راه اندازی خواهد شد", "اخطار");
            }
        });
        relSetSheba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sheba entry dialog built by onRefresh.
                onRefresh();
            }
        });
        // If setValue below reports through onToggle, this flag makes that first call, which
        // restores an on state, be ignored instead of asking for a password.
        ignoreToggle = AppPreferences.getInstance().getRememberedWalletPassword();
        remember_password_toggle.setOnToggleChanged(new MyToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(final boolean on) {
                if (ignoreToggle) {
                    ignoreToggle = false;
                    return;
                }
                // Shared by both directions: a non-null result saves the new state, a null result
                // flips the switch back.
                CallBackListener listener = new CallBackListener() {
                    @Override
                    public void callback(Object result) {
                        if (result != null) {
                            // Saved as the string "true" or "false" under
                            // remember_wallet_password, then the remembered value is refreshed in
                            // AppPreferences.
                            AppPreferences.getInstance().saveValue(on + "", "remember_wallet_password");
                            AppPreferences.getInstance().refreshRememberedWalletPassword(true);
                            // The confirmation dialog appears only when turning on, and not on a
                            // finishing activity, where a new dialog may fail to attach to its
                            // window.
                            if (on && !isFinishing()) {
                                new MessageDialog.Builder(WalletSettingsActivity.this)
                                        .setTitle("ذخیر رمز")
                                        .setMessage("ذخیره رمز با موفقیت انجام شد. از این پس در هیچ کدام از پرداخت ها، نیاز به ورود رمز نمی باشد")
                                        .setIcon(R.drawable.tick)
                                        .setPositiveButtonText("تایید")
                                        .create()
                                        .show();
                            }
                        } else remember_password_toggle.toggle();// get back to previous state
                    }
                };
                // Turning on requires a verified password through showWalletPasswordDialog; a
                // cancelled or rejected entry reaches the listener as null and the switch reverts.
                if (on) {
                    showWalletPasswordDialog(listener);
                } else {
                    // turning it off needs no password check
                    listener.callback("some_thing_not_null");
                }
            }
        });
        remember_password_toggle.setValue(AppPreferences.getInstance().getRememberedWalletPassword());// set it to needed value

    }

    /**
     * Besides the exit animation, restores the shortcut menu and bottom arrow that onCreate hid;
     * overridePendingTransition is called right after super.finish so it applies to this exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zoom_out_center, R.anim.zoom_exit_center);
        shortcutMenuMain.setVisibility(View.VISIBLE);
        bottomMenuArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the change-password dialog. Online it sends the old and new passwords to the server;
     * offline it sends the old password through a configured USSD short code. The dialog is
     * attached to the application's current activity, not directly to this one.
     */
    public void toggleHelpMenu() {

        final Dialog dialog = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_entry_wallet_password);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // pass1 holds the old password, pass2 the new one and pass3 its confirmation, as the
        // validation below uses them.
        final DPTextView title = (DPTextView) dialog.findViewById(R.id.dialog_title_txt);
        final DpEditTextNumber pass1 = (DpEditTextNumber) dialog.findViewById(R.id.dialog_entry_info_edit_wallet_password);
        final DpEditTextNumber pass2 = (DpEditTextNumber) dialog.findViewById(R.id.dialog_entry_info_edit_wallet_password_new);
        final DpEditTextNumber pass3 = (DpEditTextNumber) dialog.findViewById(R.id.dialog_entry_info_edit_wallet_confirm_password_new);

        final LinearLayout llwallet_pass = (LinearLayout) dialog.findViewById(R.id.ll_wallet_pass);
        final LinearLayout llwallet_confirm = (LinearLayout) dialog.findViewById(R.id.ll_wallet_confirm_pass);
        pass1.setTypeface(QuanorenApplication.typeface);
        pass2.setTypeface(QuanorenApplication.typeface);
        pass3.setTypeface(QuanorenApplication.typeface);
        // Only the old-password field is forced to masked text input; the other two keep the input
        // type from the layout.
        pass1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        llwallet_confirm.setVisibility(View.VISIBLE);

        // Each clear icon empties its field and hides itself; the watchers below show it again
        // whenever the field has text.
        final ImageView iv_pass_clear_1 = (ImageView) dialog.findViewById(R.id.iv_pass_clear_1);
        final ImageView iv_pass_clear_2 = (ImageView) dialog.findViewById(R.id.iv_pass_clear_2);
        final ImageView iv_pass_clear_3 = (ImageView) dialog.findViewById(R.id.iv_pass_clear_3);

        iv_pass_clear_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pass1.setText("");
                iv_pass_clear_1.setVisibility(View.INVISIBLE);
            }
        });
        iv_pass_clear_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pass2.setText("");
                iv_pass_clear_2.setVisibility(View.INVISIBLE);
            }
        });
        iv_pass_clear_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pass3.setText("");
                iv_pass_clear_3.setVisibility(View.INVISIBLE);
            }
        });

        pass1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The icon is hidden for empty text and shown otherwise, so it also reacts to a
                // programmatic setText("").
                iv_pass_clear_1.setVisibility((editable.toString().equals("") ? View.INVISIBLE : View.VISIBLE));
            }
        });
        pass2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                iv_pass_clear_2.setVisibility((editable.toString().equals("") ? View.INVISIBLE : View.VISIBLE));
            }
        });
        pass3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                iv_pass_clear_3.setVisibility((editable.toString().equals("") ? View.INVISIBLE : View.VISIBLE));
            }
        });

        // Replaces the earlier visible setting: both sections are shown only when the device is
        // online, and the offline branch reads only pass1.
        llwallet_pass.setVisibility((QuanorenApplication.isOnline() ? View.VISIBLE : View.GONE));
        llwallet_confirm.setVisibility((QuanorenApplication.isOnline() ? View.VISIBLE : View.GONE));
        final RippleView info_btnConfirmation = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_confirmation);
        title.setText("تغییر رمز کیف پول");
        info_btnConfirmation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Connectivity is rechecked on submit, so the branch follows the state at confirm
                // time, not when the dialog opened.
                ConfigWalletOffLineConfig config = getWalletConfig();
                String oldPass = pass1.getText().toString().trim();
                if (QuanorenApplication.isOnline()) {


                    // Checks run in order: new password present, confirmation equal to it, then
                    // old password present; the first failure shows a toast and keeps the dialog
                    // open. Only the old password is trimmed. Example: new "1234", confirm "1243"
                    // shows the mismatch toast even when the old field is empty.
                    if (pass2.getText().toString().equals("")) {
                        Toast.makeText(WalletSettingsActivity.this, "لطفا رمز جدید را وارد نمایید.", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!pass2.getText().toString().equals(pass3.getText().toString())) {
                        Toast.makeText(WalletSettingsActivity.this, "تکرار رمز مطابقت ندارد.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (oldPass.equals("")) {
                        Toast.makeText(WalletSettingsActivity.this, "لطفا رمز قبلی خود را وارد نمایید.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The progress dialog is hidden by changeWalletPassword's callbacks, and this
                    // dialog stays open until a success response dismisses it.
                    showProgressDialog("لطفا شکیبا باشید...");
                    // Both passwords go through SecurityUtils.encryptWithTimestamp before being
                    // put in the request together with the decrypted API token.
                    changeWalletPassword(new ChangeWalletPassDataModel(AppPreferences.getInstance().getDecryptedApiToken(), SecurityUtils.encryptWithTimestamp(oldPass), SecurityUtils.encryptWithTimestamp(pass2.getText().toString())), dialog);
                    KeyboardVisibilityHelper.hideKeyboard(pass2);
                    KeyboardVisibilityHelper.hideKeyboard(pass1);
                } else {

                    // The USSD fallback runs only with a non-null config whose change model is
                    // enabled and has a non-empty short code.
                    if (config != null && config.changeWalletPasswrodModel.isEnabled && !config.changeWalletPasswrodModel.shortCode.equals("")) {

                        if (oldPass.equals("")) {
                            DialogUtils.showLoginErrorDialog("لطفا رمز قبلی خود را وارد نمایید.", "خطا");
                            return;
                        }
                        // The short code is parsed into an action and filled with the old_password
                        // parameter; no progress dialog or server reply is involved.
                        USSDActionModel ussdAction = UssdUtils.parseUssdCode(config.changeWalletPasswrodModel.shortCode);
                        HashMap<String, String> parmas = new HashMap<>();
                        parmas.put("old_password", oldPass);
                        UssdUtils.fillParameters(ussdAction, null, parmas);
                    }
                    // Offline, the dialog closes after submit whether or not a USSD action was
                    // sent.
                    dialog.dismiss();
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling keeps the soft keyboard hidden on this activity's window.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        dialog.show();
    }

    /**
     * Creates or replaces the AES key under keyAlias in AndroidKeyStore, usable for encryption and
     * decryption with CBC and PKCS7 only. It also assigns keyStore, which initCipher needs, so
     * authenticateFingerprint calls this first.
     */
    void createFingerprintKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        KeyGenerator keyGenerator = null;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        try {
            keyStore.load(null);
// Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            keyGenerator.init(new KeyGenParameterSpec.Builder(keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            // Because the spec requires user authentication, operations with this key succeed only
            // after the fingerprint callback authenticates the cipher.
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the wallet password, checks it with the server and reports to listener: the entered
     * password on success, null on cancel, on dismissal without submit, on rejection, on an HTTP
     * error or on network failure.
     */
    public void showWalletPasswordDialog(final CallBackListener listener) {
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wallet);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        DPTextView title = (DPTextView) dialog
                .findViewById(R.id.dialog_title_txt);
        final RippleView info_btnConfirmation = (RippleView) dialog
                .findViewById(R.id.dialog_entry_info_btn_confirmation);
        RippleView info_btnCancel = (RippleView) dialog
                .findViewById(R.id.dialog_entry_info_btn_cancel);
        final DpEditTextNumber passwordInput = (DpEditTextNumber) dialog
                .findViewById(R.id.dialog_entry_info_edit_wallet_password);
        title.setText(R.string.enter_your_wallet_password);
        // Set before any listener is attached; only a submit that passes both input checks clears
        // it.
        passwordPending = true;
        passwordInput.setHint(R.string.wallet_password);

        // Any dismissal while still pending, including the cancel button, back press or outside
        // touch, reports null so callers such as the remember switch can undo their change.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (passwordPending) {
                    listener.callback(null);
                }
            }
        });
        info_btnConfirmation
                .setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        // Empty input changes the hint text and colour instead of showing a toast,
                        // and leaves the dialog open.
                        if (passwordInput.getText() == null || passwordInput.getText().toString().trim().equals("")) {
                            passwordInput.setHintTextColor(getResources()
                                    .getColor(R.color.colorPrimary));
                            passwordInput
                                    .setHint("لطفا رمز کیف پول را وارد نمایید");
                            return;
                        }
                        walletPassword = passwordInput.getText().toString();
                        // The password must be exactly four characters; "123" or "12345" shows a
                        // toast and keeps the dialog open, though walletPassword already holds the
                        // typed text.
                        if (passwordInput.getText().toString().length() != 4) {
                            Toast.makeText(QuanorenApplication.getAppContext(), "لطفا رمز را به درستی وارد نمایید.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Must be cleared before dismiss, otherwise the dismiss listener would
                        // report null before the server answers.
                        passwordPending = false;
                        dialog.dismiss();
                        showProgressDialog("در حال اعتبار سنجی رمز");

                        // Only the SecurityUtils.encryptWithTimestamp form of the password goes
                        // into the CheckPasswordModel request.
                        String hashPassword = SecurityUtils.encryptWithTimestamp(walletPassword);
                        CheckPasswordModel request = new CheckPasswordModel();
                        request.password = hashPassword;
                        apiService13.checkWalletPassword(request).enqueue(new Callback<BaseResponseModel>() {
                            @Override
                            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                                // Progress is hidden before any branch, so every response outcome
                                // removes it.
                                hideProgressDialog();
                                if (response.isSuccessful()) {
                                    // A successful HTTP response is expected to carry a body; only
                                    // responseStatus "success" counts as a correct password.
                                    if (response.body().responseStatus.equals("success")) {
                                        AppPreferences.getInstance().saveValue(walletPassword, "hashPassword");
                                        listener.callback(walletPassword);
                                    } else {
                                        listener.callback(null);
                                        String message;
                                        String title;
                                        // Server messages longer than three characters are shown
                                        // with an error title; shorter or null ones are replaced
                                        // by the generic wrong-password text. Example:
                                        // responseMessage "ok" shows the generic text.
                                        if (response.body().responseMessage != null && response.body().responseMessage.length() > 3) {
                                            message = response.body().responseMessage;
                                            title = "خطا";

                                        } else {
                                            message = "رمز نادرست است، لطفا دوباره تلاش نمایید";
                                            title = "اخطار";
                                        }

                                        DialogUtils.showLoginErrorDialog(message, title);
                                    }

                                } else {
                                    // Non-2xx responses also report null, then show the
                                    // network-problem string.
                                    listener.callback(null);
                                    DialogUtils.showLoginErrorDialog(getString(R.string.network_problem), "اخطار");
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                                // The listener hears null before the warning dialog is shown and
                                // the progress dialog hidden.
                                listener.callback(null);
                                new MessageDialog.Builder(WalletSettingsActivity.this)
                                        .setTitle("اخطار")
                                        .setMessage(R.string.network_problem)
                                        .setIcon(R.drawable.info_blue_new)
                                        .setPositiveButtonText("تایید")
                                        .create()
                                        .show();
                                hideProgressDialog();
                            }
                        });

                    }
                });

        info_btnCancel
                .setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        // Cancel dismisses with passwordPending still true, so the listener
                        // receives null.
                        KeyboardVisibilityHelper.hideKeyboard(passwordInput);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    /**
     * Builds the forgot-password dialog, reusing the change-password layout with the first field
     * taken as a national code. Being static, it uses QuanorenApplication.getCurrentActivity() for
     * the dialog, toasts, progress and keyboard handling, and the online path casts that activity
     * to BaseActivity.
     */
    public static void onFavoritesRequested() {
        final Dialog dialog = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_entry_wallet_password);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        final DPTextView title = (DPTextView) dialog.findViewById(R.id.dialog_title_txt);
        final DpEditTextNumber pass1 = (DpEditTextNumber) dialog.findViewById(R.id.dialog_entry_info_edit_wallet_password);
        // pass2 only gets a clear icon and keyboard hiding here; its value is not read.
        final DpEditTextNumber pass2 = (DpEditTextNumber) dialog.findViewById(R.id.dialog_entry_info_edit_wallet_password_new);

        final LinearLayout llwallet_pass = (LinearLayout) dialog.findViewById(R.id.ll_wallet_pass);
        final ImageView iv_pass_clear_1 = (ImageView) dialog.findViewById(R.id.iv_pass_clear_1);
        final ImageView iv_pass_clear_2 = (ImageView) dialog.findViewById(R.id.iv_pass_clear_2);

        iv_pass_clear_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pass1.setText("");
                iv_pass_clear_1.setVisibility(View.INVISIBLE);
            }
        });
        iv_pass_clear_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pass2.setText("");
                iv_pass_clear_2.setVisibility(View.INVISIBLE);
            }
        });

        pass1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                iv_pass_clear_1.setVisibility((editable.toString().equals("") ? View.INVISIBLE : View.VISIBLE));
            }
        });

        pass2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                iv_pass_clear_2.setVisibility((editable.toString().equals("") ? View.INVISIBLE : View.VISIBLE));
            }
        });

        // The ll_wallet_pass section is hidden for this flow regardless of connectivity.
        llwallet_pass.setVisibility(View.GONE);
        final RippleView info_btnConfirmation = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_confirmation);
        title.setText("فراموشی رمز کیف پول");
        // The first field is reused for the national code, so its hint is replaced.
        pass1.setHint("کد ملی");
        info_btnConfirmation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Reads walletActions directly, the same value getWalletConfig returns, since that
                // instance method is not reachable from this static context.
                ConfigWalletOffLineConfig config = AppPreferences.getInstance().getConfiguration().configuration.walletActions;
                String nationalCode = pass1.getText().toString().trim();
                // Online needs a non-empty trimmed national code before the request; the progress
                // dialog is shown on the current activity and hidden by forgotWalletPassword's
                // callbacks.
                if (QuanorenApplication.isOnline()) {
                    if (nationalCode.equals("")) {
                        Toast.makeText(QuanorenApplication.getCurrentActivity(), "لطفا کد ملی خود را وارد نمایید.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ((BaseActivity) QuanorenApplication.getCurrentActivity()).showProgressDialog("لطفا شکیبا باشید...");
                    forgotWalletPassword(new ForgotWalletPassDataModel(AppPreferences.getInstance().getDecryptedApiToken(), nationalCode), dialog);
                    KeyboardVisibilityHelper.hideKeyboard(pass2);
                    KeyboardVisibilityHelper.hideKeyboard(pass1);
                } else {
                    // Offline recovery runs only with an enabled forgot model and a non-empty
                    // short code; the national code is passed as national_code to the parsed USSD
                    // action.
                    if (config != null && config.forgotWalletPasswrodModel.isEnabled && !config.forgotWalletPasswrodModel.shortCode.equals("")) {
                        if (nationalCode.equals("")) {
                            DialogUtils.showLoginErrorDialog("لطفا کدملی خود را وارد نمایید.", "خطا");
                            return;
                        }
                        USSDActionModel ussdAction = UssdUtils.parseUssdCode(config.forgotWalletPasswrodModel.shortCode);
                        HashMap<String, String> parmas = new HashMap<>();
                        parmas.put("national_code", nationalCode);
                        UssdUtils.fillParameters(ussdAction, null, parmas);
                    }
                    // Offline, the dialog closes after submit whether or not anything was sent.
                    dialog.dismiss();
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                QuanorenApplication.getCurrentActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        dialog.show();
    }

    /**
     * Shows the fingerprint view of the wallet dialog and starts fingerprint listening on Android
     * M and newer when hardware was detected. An older Android, missing hardware, no enrolled
     * fingerprint or a cipher failure shows an error dialog, and this dialog still opens with only
     * its cancel button.
     */
    public void showFingerprintDialog(final String hashPassword) {
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wallet);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        DPTextView title = (DPTextView) dialog
                .findViewById(R.id.dialog_title_txt);
        final RippleView info_btnConfirmation = (RippleView) dialog
                .findViewById(R.id.dialog_entry_info_btn_confirmation);
        RippleView info_btnCancel = (RippleView) dialog
                .findViewById(R.id.dialog_entry_info_btn_cancel);
        final DpEditTextNumber passwordInput = (DpEditTextNumber) dialog
                .findViewById(R.id.dialog_entry_info_edit_wallet_password);
        title.setText(R.string.enter_your_wallet_password);
        passwordInput.setHint(R.string.wallet_password);
        // The SDK check comes first, so authenticateFingerprint and its FingerprintManager calls
        // run only on M and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintAvailable) {
            boolean can_use = authenticateFingerprint(dialog, hashPassword);
            if (!can_use)
                DialogUtils.showLoginErrorDialog("استفاده از اثر انگشت در دستگاه شما فعال نیست", "خطا");
        } else {
            DialogUtils.showLoginErrorDialog("اثر انگشت در دستگاه شما فعال نیست", "خطا");
        }
        // The password editor and confirm button are hidden; the dialog is closed by cancel or by
        // the fingerprint callbacks.
        dialog.findViewById(R.id.finger_print_layout).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.lay_text_editor_wallet_password).setVisibility(View.GONE);
        info_btnConfirmation.setVisibility(View.GONE);
        info_btnCancel
                .setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        KeyboardVisibilityHelper.hideKeyboard(passwordInput);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    /**
     * Builds the sheba entry dialog on the wallet layout: input is formatted by applyPasswordMask,
     * dashes are stripped, the result must be 24 characters, and it is then sent with updateSheba.
     */
    public void onRefresh() {
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wallet);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        DPTextView title = (DPTextView) dialog
                .findViewById(R.id.dialog_title_txt);
        final RippleView info_btnConfirmation = (RippleView) dialog
                .findViewById(R.id.dialog_entry_info_btn_confirmation);
        RippleView info_btnCancel = (RippleView) dialog
                .findViewById(R.id.dialog_entry_info_btn_cancel);
        final DPEditText shebaInput = (DPEditText) dialog
                .findViewById(R.id.txt_input_sheba);

        title.setText("لطفا شماره شبا خود را وارد کنید");
        shebaInput.setHint("شماره شبا");
        // The pattern has 24 '*' slots in groups of 2, 4, 4, 4, 4, 4 and 2, matching the
        // 24-character check on submit.
        applyPasswordMask("**-****-****-****-****-****-**", shebaInput);
        dialog.findViewById(R.id.layout_input_sheba).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.lay_text_editor_wallet_password).setVisibility(View.GONE);

        info_btnConfirmation
                .setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        // Empty or blank input recolours and rewrites the hint and keeps the
                        // dialog open.
                        if (shebaInput.getText() == null || shebaInput.getText().toString().trim().equals("")) {
                            shebaInput.setHintTextColor(getResources()
                                    .getColor(R.color.colorPrimary));
                            shebaInput
                                    .setHint("لطفا شماره شبا خود را وارد کنید");
                            return;
                        }
                        BankingCheckoutRequestModel request = new BankingCheckoutRequestModel();
                        // Only dashes are removed, so the mask's separators add nothing to the
                        // length; 23 typed characters give a toast and no request.
                        request.sheba = shebaInput.getText().toString().replace("-", "");

                        if (request.sheba.length() != 24) {
                            Toast.makeText(QuanorenApplication.getAppContext(), "لطفا شماره شبا را به درستی وارد نمایید.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The dialog is dismissed before the request is sent, so after a failed
                        // update the sheba has to be entered again.
                        dialog.dismiss();
                        showProgressDialog("در حال ارسال اطلاعات");
                        apiService13.updateSheba(request).enqueue(new Callback<BaseResponseModel>() {
                            @Override
                            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                                hideProgressDialog();
                                // Only 2xx responses produce a dialog; other HTTP codes just hide
                                // the progress dialog.
                                if (response.isSuccessful()) {
                                    String message, title;
                                    // On success the server's own message is shown under the
                                    // registration title; on error, messages longer than three
                                    // characters are shown, otherwise a generic retry message.
                                    if (response.body().responseStatus.equals("success")) {
                                        message = response.body().responseMessage;
                                        title = "ثبت";

                                    } else if (response.body().responseMessage != null && response.body().responseMessage.length() > 3) {
                                        message = response.body().responseMessage;
                                        title = "خطا";

                                    } else {
                                        message = "خطا در ثبت اطلاعات، لطفا دوباره تلاش کنید";
                                        title = "اخطار";
                                    }

                                    DialogUtils.showLoginErrorDialog(message, title);
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                                new MessageDialog.Builder(WalletSettingsActivity.this)
                                        .setTitle("اخطار")
                                        .setMessage(R.string.network_problem)
                                        .setIcon(R.drawable.info_blue_new)
                                        .setPositiveButtonText("تایید")
                                        .create()
                                        .show();
                                hideProgressDialog();
                            }
                        });

                    }
                });

        info_btnCancel
                .setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        KeyboardVisibilityHelper.hideKeyboard(shebaInput);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    // Formats the input to the pattern, each '*' standing for one typed character
    public void applyPasswordMask(final String pattern, final EditText editText) {
        // The watcher removes itself while rewriting the text, because setText would otherwise
        // call afterTextChanged again and recurse.
        editText.addTextChangedListener(new TextWatcher() {
            // Count of pattern separators before the cursor, taken in beforeTextChanged and
            // compared after the rewrite to move the cursor.
            int codelenBeforeCursor = 0;

            public void afterTextChanged(Editable s) {
                editText.removeTextChangedListener(this);
                String txt = s.toString();
                // mask holds only the separators; each is removed from the text so the raw
                // characters can be laid back into the pattern. A separator character typed by the
                // user is dropped too.
                String mask = pattern.replace("*", "");
                for (int i = 0; i < mask.length(); i++)
                    txt = txt.replace(mask.substring(i, i + 1), "");
                String finalText = "";
                String lastChar = "";
                int textCounter = 0;
                int selPos = editText.getSelectionStart();
                int codeLenBeforeChange = 0;

                // Walks the pattern: '*' takes the next raw character, and a separator is copied
                // and counted when it lies before the cursor. The loop stops right after the last
                // raw character, so no trailing separator is added. Example: raw "1234" becomes
                // "12-34"; raw "12" stays "12".
                for (int i = 0; i < pattern.length(); i++) {
                    lastChar = pattern.substring(i, i + 1);
                    if (lastChar.equals("*")) {
                        try {
                            finalText += txt.substring(textCounter, textCounter + 1);
                        } catch (Exception e) {
                            break;
                        }
                        textCounter++;
                        try {
                            // Probes for a following raw character; when none exists the loop ends
                            // here rather than emitting the next separator.
                            txt.substring(textCounter, textCounter + 1);
                        } catch (Exception e) {
                            break;
                        }
                    } else {
                        if (i < selPos)
                            codeLenBeforeChange++;
                        finalText += lastChar;
                    }
                }
                // Drops a trailing separator if the walk ended on one; with the sheba pattern,
                // which ends in '*', the walk always ends on '*'.
                if (!lastChar.equals("") && !lastChar.equals("*"))
                    finalText = finalText.substring(0, finalText.length() - 1);

                editText.setText(finalText);
                try {
                    // Shifts the cursor by the separators gained before it. Example: "12" with
                    // cursor 2, type "3": the count before is 0, after is 1 for the dash, so
                    // cursor 3 becomes 4, just after "12-3". An out-of-range position falls back
                    // to the end of the text.
                    editText.setSelection(selPos + (codeLenBeforeChange - codelenBeforeCursor));
                } catch (Exception e) {
                    editText.setSelection(finalText.length());
                }
                editText.addTextChangedListener(this);
            }

            // Counts non-'*' pattern characters before the current cursor, measured in pattern
            // positions.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                codelenBeforeCursor = 0;
                for (int i = 0; i < editText.getSelectionStart(); i++) {
                    String str = pattern.substring(i, i + 1);
                    if (!str.equals("*"))
                        codelenBeforeCursor++;
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * On M and newer, fetches FingerprintManager and sets fingerprintAvailable when hardware is
     * detected; below M, fingerprintManager stays null and the method returns early.
     */
    public void onContactsRequested() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        }

        // The SDK check inside the condition guards isHardwareDetected, which exists only from M.
        if (fingerprintManager == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !fingerprintManager.isHardwareDetected()))
            return;
        fingerprintAvailable = true;

    }

    /**
     * Returns false when no fingerprint is enrolled or the cipher cannot be initialised; otherwise
     * it starts listening and returns true. Each call regenerates the keystore key before
     * initialising the cipher.
     */
    boolean authenticateFingerprint(final Dialog dialog, final String hashPassword) {
        // Fingerprint authentication needs at least one enrolled fingerprint
        if (!fingerprintManager.hasEnrolledFingerprints())
            return false;
        createFingerprintKey();
        if (initCipher()) {
            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);

            // On error the fingerprint dialog closes; on success the image turns to a check mark
            // and, a second later, a success message appears and the dialog closes. The success
            // path shown here changes only the UI.
            fingerprintCallback = new FingerprintAuthenticator(WalletSettingsActivity.this) {
                @Override
                public void onAuthError() {
                    dialog.dismiss();
                }

                @Override
                public void onAuthSuccess() {
                    ImageView image = (ImageView) dialog.findViewById(R.id.finger_print_img);
                    image.setImageResource(R.drawable.ic_check_pec);
                    // The 1000 ms delay keeps the check mark visible before the dialog is
                    // dismissed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new MessageDialog.Builder(WalletSettingsActivity.this)
                                    .setTitle("عملیات موفق")
                                    .setMessage("اثر انگشت با موفقیت فعال شد.")
                                    .setIcon(R.drawable.tick)
                                    .setPositiveButton(R.string.ok, new MessageDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                            dialog.dismiss();
                        }
                    }, 1000);

                }
            };
            // Listening starts only after the CryptoObject wraps the initialised cipher.
            fingerprintCallback.startListening(fingerprintManager, cryptoObject);
            return true;
        }
        return false;
    }

    /**
     * Sends the national-code reset request and reports on whichever activity is current when the
     * reply arrives. Success shows the server message and closes the recovery dialog; an error
     * status or HTTP 500 shows a warning and keeps it open; other codes only hide the progress
     * dialog.
     */
    private static void forgotWalletPassword(ForgotWalletPassDataModel request, final Dialog dialog) {
        ApiService apiService13;
        ApiClient serviceFactory = ApiClient.getInstance();
        apiService13 = serviceFactory.getApiServiceInstance();
        Logger.d(new Gson().toJson(request));
        apiService13.resetWalletPassword(request).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                // Progress is hidden first, on the current activity, which is cast to
                // BaseActivity.
                Logger.d(response.raw());
                ((BaseActivity) QuanorenApplication.getCurrentActivity()).hideProgressDialog();
                // Each result dialog is skipped while the current activity is finishing; on
                // success the recovery dialog is still dismissed.
                if (response.isSuccessful() && response.body().hasSuccessStatus()) {
                    if (!QuanorenApplication.getCurrentActivity().isFinishing()) {
                        new MessageDialog.Builder(QuanorenApplication.getCurrentActivity())
                                .setMessage(response.body().responseMessage)
                                .setIcon(R.drawable.result_success)
                                .setPositiveButtonText("تایید")
                                .create()
                                .show();
                    }
                    dialog.dismiss();
                    Logger.d(new Gson().toJson(response.body()));


                } else if (response.isSuccessful() && response.body().responseStatus.equals("error")) {
                    if (QuanorenApplication.getCurrentActivity().isFinishing()) {
                        return;
                    }
                    new MessageDialog.Builder(QuanorenApplication.getCurrentActivity())
                            .setTitle("اخطار")
                            .setMessage(response.body().responseMessage)
                            .setIcon(R.drawable.info_blue_new)
                            .setPositiveButtonText("تایید")
                            .create()
                            .show();

                } else if (response.code() == 500) {
                    if (QuanorenApplication.getCurrentActivity().isFinishing()) {
                        return;
                    }
                    new MessageDialog.Builder(QuanorenApplication.getCurrentActivity())
                            .setTitle("اخطار")
                            .setMessage("خطایی در ارتباط با سرور اتفاق افتاده است.")
                            .setIcon(R.drawable.info_blue_new)
                            .setPositiveButtonText("تایید")
                            .create()
                            .show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                if (!QuanorenApplication.getCurrentActivity().isFinishing()) {
                    new MessageDialog.Builder(QuanorenApplication.getCurrentActivity())
                            .setTitle("اخطار")
                            .setMessage(R.string.network_problem)
                            .setIcon(R.drawable.info_blue_new)
                            .setPositiveButtonText("تایید")
                            .create()
                            .show();
                }
                ((BaseActivity) QuanorenApplication.getCurrentActivity()).hideProgressDialog();
                Logger.e(t, "forgotWalletPass");
            }
        });
    }

    /**
     * Same response handling as forgotWalletPassword but bound to this activity: success shows the
     * server message and dismisses the change dialog, an error status or HTTP 500 shows a warning
     * and leaves it open for another try, and other HTTP codes only hide progress.
     */
    private void changeWalletPassword(ChangeWalletPassDataModel request, final Dialog dialog) {
        ApiService apiService13 = ApiClient.getInstance().getApiServiceInstance();
        Logger.d(new Gson().toJson(request));
        apiService13.changeWalletPassword(request).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                Logger.d(response.raw());
                // Hidden before branching, so the progress dialog shown on submit is removed for
                // every response.
                hideProgressDialog();
                if (response.isSuccessful() && response.body().hasSuccessStatus()) {
                    if (!isFinishing()) {
                        new MessageDialog.Builder(WalletSettingsActivity.this)
                                .setMessage(response.body().responseMessage)
                                .setIcon(R.drawable.result_success)
                                .setPositiveButtonText("تایید")
                                .create()
                                .show();
                    }
                    dialog.dismiss();
                    Logger.d(new Gson().toJson(response.body()));


                } else if (response.isSuccessful() && response.body().responseStatus.equals("error")) {
                    // No dialog is shown on a finishing activity; the change dialog then stays as
                    // it is.
                    if (isFinishing()) {
                        return;
                    }
                    new MessageDialog.Builder(WalletSettingsActivity.this)
                            .setTitle("اخطار")
                            .setMessage(response.body().responseMessage)
                            .setIcon(R.drawable.info_blue_new)
                            .setPositiveButtonText("تایید")
                            .create()
                            .show();

                } else if (response.code() == 500) {
                    if (isFinishing()) {
                        return;
                    }
                    new MessageDialog.Builder(WalletSettingsActivity.this)
                            .setTitle("اخطار")
                            .setMessage("خطایی در ارتباط با سرور اتفاق افتاده است.")
                            .setIcon(R.drawable.info_blue_new)
                            .setPositiveButtonText("تایید")
                            .create()
                            .show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                // A network failure leaves the change dialog open; the warning is skipped if the
                // activity is finishing, but progress is always hidden.
                if (!isFinishing()) {
                    new MessageDialog.Builder(WalletSettingsActivity.this)
                            .setTitle("اخطار")
                            .setMessage(R.string.network_problem)
                            .setIcon(R.drawable.info_blue_new)
                            .setPositiveButtonText("تایید")
                            .create()
                            .show();
                }
                hideProgressDialog();
                Logger.e(t, "forgotWalletPass");
            }
        });
    }


}
