/*
 * Asks for the wallet password in a bottom sheet and passes the entered text to confirmListener,
 * which the caller must set before the sheet is created. A confirmed password of exactly four
 * characters is saved under "hashPassword". On a later showing, if the device has fingerprint
 * hardware with enrolled fingerprints and that stored value is present, a keystore AES key is
 * created and a cipher is initialised for it. FingerprintAuthenticator then listens, and on
 * success the stored value goes to the same listener. An optional "sheet_height" argument pads the
 * sheet to a target height. The remember toggle saves a flag on either path.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.activities.PaymentActivity;
import ir.quanoren.sdt.quanorenApp.activities.WalletSettingsActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.models.MyToggleButton;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.FingerprintAuthenticator;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class WalletPasswordDialogFragment extends BottomSheetDialogFragment {

    private OnClickItem confirmListener;
    private String password;
    /**
     * Static, so it is shared by every instance. It is the activity used for fingerprint setup,
     * with PaymentActivity.instance as the fallback.
     */
    public static BaseActivity hostActivity;
    private DPTextView forgotPasswordText;
    /**
     * -1 means no target height. Without arguments the field stays 0, so the computed margin is
     * negative and no padding is added.
     */
    private int sheetHeight;
    private int layoutHeight;

    private View contentView;
    DpEditTextNumber passwordInput;
    MyToggleButton rememberCheckBox;

    /**
     * Set only once listening starts. onDismiss uses it to stop listening.
     */
    public FingerprintAuthenticator fingerprintHelper;

    /**
     * Each call to createKey generates a key under this same alias, and initCipher reads it back
     * by that alias.
     */
    private final String keyAlias = "EDMTDev";
    private KeyStore keyStore;
    private Cipher cipher;
    private FingerprintManager fingerprintManager;
    private boolean hasFingerprint;

    /**
     * Builds an AES/CBC/PKCS7 cipher and initialises it to encrypt with the key stored under
     * keyAlias. It returns false when loading the keystore, fetching the key or initialising
     * fails. keyStore must already be set by createKey.
     */
    private boolean initCipher() {
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }

        try {
            // An AndroidKeyStore must be loaded, with a null parameter, before entries can be
            // read.
            keyStore.load(null);
            // The password is null because AndroidKeyStore entries are not password-protected.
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

    @Override
    public Dialog onCreateDialog(Bundle i) {
        return new BottomSheetDialog(getContext(), R.style.FragmentDialogTheme);
    }

    /**
     * Fingerprint support is checked only on API 23 and up; below that, fingerprintManager stays
     * null and hasFingerprint stays false. contentView must already be inflated, because the
     * fingerprint layout is made visible through it.
     */
    public void setupFingerprint(BaseActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        }

        if (fingerprintManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fingerprintManager.isHardwareDetected()) {
                hasFingerprint = true;
            }
        }

        // This is the value the confirm button saves. Only a four-character value enables the
        // fingerprint path.
        String passHash = (String) AppPreferences.getInstance().getPartConfiguration("hashPassword", String.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                hasFingerprint &&
                passHash != null &&
                passHash.length() == 4) {

            boolean exists = startFingerprintAuth(activity, passHash);

            // startFingerprintAuth returns true whenever fingerprints are enrolled, so the
            // fingerprint prompt appears in that case.
            if (exists) {
                contentView.findViewById(R.id.finger_print_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Must be called before the sheet's view is created; otherwise onCreateView closes the sheet
     * at once.
     */
    public void setConfirmListener(OnClickItem confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * passwordInput is set in onCreateView, so this only works after the view exists.
     */
    public void setPasswordText(String password) {
        passwordInput.setText(password);
    }

    /**
     * Returns true whenever fingerprints are enrolled, whether or not initCipher succeeded and
     * listening began; returns false when none are enrolled. On success, the given password is
     * what reaches the listener.
     */
    boolean startFingerprintAuth(BaseActivity activity, String password) {
        if (fingerprintManager.hasEnrolledFingerprints()) {
            createKey();

            boolean res = initCipher();
            if (res) {
                // Wraps the cipher whose key needs user authentication, tying the fingerprint
                // check to that key.
                FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);

                fingerprintHelper = new FingerprintAuthenticator(activity) {
                    @Override
                    public void onAuthError() {
                        // Any authentication error simply closes the sheet, which also cancels
                        // listening through onDismiss.
                        WalletPasswordDialogFragment.this.dismiss();

                    }

                    @Override
                    public void onAuthSuccess() {
                        ((ImageView) contentView.findViewById(R.id.finger_print_img)).setImageResource(R.drawable.ic_check_pec);

                        // The 1000 ms delay keeps the check icon on screen for a second before the
                        // listener runs and the sheet closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                confirmListener.onClick(password);

                                // Same remember handling as the manual confirm path.
                                if (rememberCheckBox.getValue()) {
                                    AppPreferences.getInstance().saveValue("true", "remember_wallet_password");
                                    AppPreferences.getInstance().refreshRememberedWalletPassword(true);
                                }

                                WalletPasswordDialogFragment.this.dismiss();
                            }
                        }, 1000);

                    }
                };

                fingerprintHelper.startListening(fingerprintManager, cryptoObject);
            }
            return true;
        }
        return false;
    }

    /**
     * Creates the AES key that initCipher uses, with encrypt and decrypt purposes, CBC mode, PKCS7
     * padding and user authentication required. Failures are only printed, so keyStore or
     * keyGenerator may be left null.
     */
    void createKey() {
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
            // The block mode and padding here must match the transformation string in initCipher,
            // or cipher.init rejects the key.
            keyGenerator.init(new KeyGenParameterSpec.Builder(keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());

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
     * Adds nothing beyond the base class.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.bottom_sheet_wallet_password, container, false);

        // A sheet the system brought back (the screen was turned or restored) has no host listener: it closes, and pay asks again
        if (confirmListener == null) {
            dismiss();
            return contentView;
        }

        rememberCheckBox = (MyToggleButton) contentView.findViewById(R.id.setting_check_box_remember_wallet_password);

        // A tap outside dismisses the sheet, which runs onDismiss.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Removes the dim layer behind the sheet.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        Bundle args = getArguments();
        if (args != null) {
            try {
                // Compared with bottomSheet.getHeight() later, so it is in pixels; -1 if the key
                // is absent.
                sheetHeight = args.getInt("sheet_height", -1);
            } catch (Exception e) {
            }
        }

        // One of these activities must be non-null, since setupFingerprint calls getSystemService
        // on it.
        setupFingerprint(hostActivity != null ? hostActivity : PaymentActivity.instance);

        // Runs once the dialog is shown, when the sheet has been laid out and getHeight returns
        // its real height.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface i) {
                BottomSheetDialog d = (BottomSheetDialog) i;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);

                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);

                if (sheetHeight != -1) {
                    layoutHeight = bottomSheet.getHeight();

                    int circleSize = (int) getResources().getDimension(R.dimen.payment_circle_balance_size);
                    // The spacer fills the gap to the target height, less three fifths of the
                    // balance circle. For example, a target of 1200 px, a sheet of 700 px and a
                    // circle of 200 px give 200*3/5 = 120, so the margin is 1200 - 700 - 120 = 380
                    // px.
                    int margin = sheetHeight - layoutHeight - circleSize * 3 / 5;

                    // Pads the sheet so it reaches the requested height
                    if (margin > 0) {
                        DPTextView spacer = new DPTextView(getContext());
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                margin
                        );
                        spacer.setLayoutParams(lp);

                        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.parent);
                        // Inserted at index 1, directly after the first child of the parent
                        // layout.
                        layout.addView(spacer, 1);
                    }
                }
                // Re-applies the current peek height, then asks the coordinator's parent to lay
                // out again so the added spacer is measured.
                behavior.setPeekHeight(behavior.getPeekHeight());

                coordinatorLayout.getParent().requestLayout();
            }
        });

        final RippleView confirmation = (RippleView) contentView.findViewById(R.id.dialog_entry_info_btn_confirmation);
        final RippleView cancel = (RippleView) contentView.findViewById(R.id.dialog_entry_info_btn_cancel);

        passwordInput = (DpEditTextNumber) contentView.findViewById(R.id.dialog_entry_info_edit_wallet_password);
        forgotPasswordText = (DPTextView) contentView.findViewById(R.id.txt_payment_forgot_password);
        passwordInput.setHint(R.string.wallet_password);

        cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                WalletPasswordDialogFragment.this.dismiss();
            }
        });

        confirmation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Input that is empty or only whitespace leaves the sheet open and turns the hint
                // into a prompt in the primary colour. Non-empty input is passed on untrimmed.
                if (passwordInput.getText() != null &&
                        !passwordInput.getText().toString().trim().equals("")) {

                    password = passwordInput.getText().toString();

                    confirmListener.onClick(password);

                    if (rememberCheckBox.getValue()) {
                        AppPreferences.getInstance().saveValue("true", "remember_wallet_password");
                        AppPreferences.getInstance().refreshRememberedWalletPassword(true);
                    }

                    // Only four-character passwords are stored, matching the check in
                    // setupFingerprint. For example, "1234" is saved, while "12345" is not and
                    // leaves any earlier stored value in place.
                    if (password != null && password.length() == 4) {
                        AppPreferences.getInstance().saveValue(password, "hashPassword");
                    }

                    WalletPasswordDialogFragment.this.dismiss();
                } else {
                    passwordInput.setHintTextColor(getResources().getColor(R.color.colorPrimary));
                    passwordInput.setHint("لطفا رمز کیف پول را وارد نمایید");
                }
            }
        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PaymentActivity's handler runs only when that is the host. The static
                // WalletSettingsActivity handler always runs, and the sheet stays open.
                if (getActivity() instanceof PaymentActivity) ((PaymentActivity) getActivity()).onFavoritesRequested();
                WalletSettingsActivity.onFavoritesRequested();
            }
        });

        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every kind of dismissal (cancel, outside tap, success, error) stops fingerprint
        // listening, but only on API 23 and up and only when a helper was created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintHelper != null)
            fingerprintHelper.cancel();

        super.onDismiss(dialog);
    }

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
