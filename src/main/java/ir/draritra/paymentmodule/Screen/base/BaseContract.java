package ir.draritra.paymentmodule.Screen.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ir.draritra.paymentmodule.Screen.Main.PaymentPresenter;

/**
 * What every payment screen and its presenter share.
 */
public class BaseContract {

    /**
     * The presenter, as its screen and dialogs see it. The result of the session goes back to the
     * host app through any of the names below; they are one step (BasePresenter.setStatus).
     */
    public interface BaseView {
        void sendResult(PaymentPresenter.PaymentStatus status, Bundle data);

        void deliverResult(PaymentPresenter.PaymentStatus status, Bundle data);

        void onPaymentResult(PaymentPresenter.PaymentStatus status, Bundle data);

        void finishWithStatus(PaymentPresenter.PaymentStatus status, Bundle data);

        boolean isPhoneNumberRegistered(Context context, String phoneNumber);
    }

    /**
     * The screen, as its presenter sees it: an activity, whose result the host app receives.
     */
    public interface BasePresenter {
        void setResult(int resultCode, Intent data);
    }
}
