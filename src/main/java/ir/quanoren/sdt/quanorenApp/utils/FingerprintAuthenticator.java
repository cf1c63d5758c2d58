package ir.quanoren.sdt.quanorenApp.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.v4.app.ActivityCompat;

/**
 * Listens for one fingerprint. onAuthSuccess runs when a finger is recognised; onAuthError when
 * the sensor gives up (too many tries, hardware error, or the system cancels). A finger that is
 * not recognised only lets the user try again. Stopping the listening from here reports nothing.
 */
@TargetApi(Build.VERSION_CODES.M)
public abstract class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback {

    private final Context context;
    private CancellationSignal cancellationSignal;
    private boolean selfCancelled;

    public FingerprintAuthenticator(Context context) {
        this.context = context;
    }

    public abstract void onAuthError();

    public abstract void onAuthSuccess();

    /**
     * Does nothing without the fingerprint permission.
     */
    public void startListening(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED)
            return;
        cancellationSignal = new CancellationSignal();
        selfCancelled = false;
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            selfCancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public void cancel() {
        stopListening();
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (!selfCancelled)
            onAuthError();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        onAuthSuccess();
    }
}
