package ir.draritra.paymentmodule.Screen.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ir.draritra.paymentmodule.Helper.PrefsStore;
import ir.draritra.paymentmodule.Screen.Main.PaymentPresenter;

/**
 * Holds the screen a presenter drives and reports the session's result to the host app.
 */
public class BasePresenter<V extends BaseContract.BasePresenter> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void setView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    /**
     * True when this device holds a working key registered for this phone number.
     */
    public boolean isRegistered(Context context, String phoneNumber) {
        return !TextUtils.isEmpty(PrefsStore.getWorkingKey(context))
                && !TextUtils.isEmpty(phoneNumber)
                && phoneNumber.equals(PrefsStore.getPhoneNumber(context));
    }

    public boolean isPhoneNumberRegistered(Context context, String phoneNumber) {
        return isRegistered(context, phoneNumber);
    }

    /**
     * Sets the screen's activity result: the code the host app tells the outcomes apart by
     * (SUCCESS 0, FAILED_INIT 1, FAILED_MERCHANT 2, FAILED_PAYMENT 3, DISABLED 4, EXPIRED 5,
     * CANCELED -1) and the receipt's values as extras. The screen finishes afterwards.
     */
    public void setStatus(PaymentPresenter.PaymentStatus status, Bundle data) {
        Intent result = new Intent();
        if (data != null)
            result.putExtras(data);
        getView().setResult(resultCode(status), result);
    }

    public void notifyStatus(PaymentPresenter.PaymentStatus status, Bundle data) {
        setStatus(status, data);
    }

    public void sendResult(PaymentPresenter.PaymentStatus status, Bundle data) {
        setStatus(status, data);
    }

    public void deliverResult(PaymentPresenter.PaymentStatus status, Bundle data) {
        setStatus(status, data);
    }

    public void onPaymentResult(PaymentPresenter.PaymentStatus status, Bundle data) {
        setStatus(status, data);
    }

    public void finishWithStatus(PaymentPresenter.PaymentStatus status, Bundle data) {
        setStatus(status, data);
    }

    static int resultCode(PaymentPresenter.PaymentStatus status) {
        switch (status) {
            case SUCCESS:
                return 0;
            case FAILED_INIT:
                return 1;
            case FAILED_MERCHANT:
                return 2;
            case FAILED_PAYMENT:
                return 3;
            case DISABLED:
                return 4;
            case EXPIRED:
                return 5;
            default:
                return -1;
        }
    }
}
