package ir.draritra.paymentmodule.Helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Paces the verify retries that the server asks for with code "-3". One budget is shared by the
 * bill, buy, charge and topup verifies; every verify outcome resets it.
 */
public class RetryScheduler {

    private static final int MAX_ATTEMPTS = 5;
    private static final long RETRY_DELAY_MS = 2000;
    private static int attempts = 0;

    /**
     * Runs the retry on the main thread after a pause, or returns false without running it once
     * the budget is spent.
     */
    public static boolean scheduleRetry(Runnable retry) {
        if (attempts >= MAX_ATTEMPTS)
            return false;
        attempts++;
        new Handler(Looper.getMainLooper()).postDelayed(retry, RETRY_DELAY_MS);
        return true;
    }

    public static void resetAttempts() {
        attempts = 0;
    }
}
