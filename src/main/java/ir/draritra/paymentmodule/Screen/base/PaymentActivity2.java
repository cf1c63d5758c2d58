package ir.draritra.paymentmodule.Screen.base;

import android.app.Activity;

/**
 * Base of the payment screens: an activity driven by its presenter, which also receives the
 * session's result from the screen's dialogs.
 */
public class PaymentActivity2<P extends BaseContract.BaseView> extends Activity {
    private P presenter;

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public P getPresenter() {
        return presenter;
    }

    public P getPaymentCallback() {
        return presenter;
    }
}
