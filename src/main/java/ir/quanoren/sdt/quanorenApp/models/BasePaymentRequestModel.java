/*
 * Common base for payment requests that the payment method screen drives through the
 * PaymentProvider interface. It reports wallet, bank and club payment as enabled, builds the
 * active-gateway flags from the stored configuration, and exposes amount and serviceName as the
 * price and the service title. The bank and wallet builders each set paymentType and fill orderid
 * or password before they hand off to the subclass's createOnlinePaymentCall, so that method sees
 * the updated fields. setGateway stores the gateway string that is serialized with the request.
 */
package ir.quanoren.sdt.quanorenApp.models;

import android.graphics.Typeface;

import com.google.gson.annotations.SerializedName;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.PaymentMethodActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;

public abstract class BasePaymentRequestModel extends BaseRequestModel implements PaymentMethodActivity.PaymentProvider {
    @SerializedName("amount")
    public long amount;
    @SerializedName("gateway")
    public String gateway;
    @SerializedName("pass")
    public String password;
    /**
     * Has no annotation, so Gson still serializes it under its field name serviceName.
     */
    public String serviceName;
    @SerializedName("orderid")
    public String orderid;
    @SerializedName("payment_type")
    public PaymentType paymentType;

    @Override
    public boolean isWalletPaymentTypeEnabled() {
        return true;
    }

    @Override
    public boolean isBankPaymentTypeEnabled() {
        return true;
    }

    @Override
    public boolean isClubPaymentTypeEnabled() {
        return true;
    }

    /**
     * Returns one active flag per configured gateway, in configuration order, and reads the
     * configuration singleton on every step. An empty gateway list gives an empty result.
     */
    @Override
    public List<Boolean> getActiveGateways() {
        ArrayList<Boolean> list = new ArrayList<>();
        for (int i = 0; i < AppPreferences.getInstance().getConfiguration().configuration.gateway.size(); i++) {
            list.add(AppPreferences.getInstance().getConfiguration().configuration.gateway.get(i).active);
        }
        return list;
    }

    @Override
    public void prepare(boolean flag) {

    }

    @Override
    public int getPaymentSubTitleColor() {
        return R.color.txt_dark_gray;
    }

    @Override
    public void setGateway(String gateway) {
        this.gateway = gateway;
    }
    @Override
    public Typeface getPaymentSubTitleTypeface() {
        return null;
    }

    @Override
    public Typeface getPaymentTitleTypeface() {
        return null;
    }

    @Override
    public long getPaymentPrice() {
        return amount;
    }

    @Override
    public String getPaymentServiceName() {
        return serviceName;
    }

    @Override
    public Call<PaymentResponseModel> createBankPaymentCall() {
        // Setting the type before handing off lets the subclass build its call from a model
        // already marked as a bank payment.
        paymentType = PaymentType.BANK;
        // nextInt(1000000) gives 0 to 999999, so adding 1000000 yields a seven-digit id from
        // 1000000 to 1999999. For example, a draw of 42 becomes "1000042". A new id is drawn on
        // every bank call.
        this.orderid = String.valueOf(new Random().nextInt(1000000) + 1000000);
        return createOnlinePaymentCall();
    }

    @Override
    public PaymentMethodActivity.UssdRequestBuilder createUSSDModelForWalletPayment() {
        return null;
    }

    @Override
    public Call<PaymentResponseModel> createWalletPaymentCall(String password) {
        paymentType = PaymentType.WALLET;
        // The password is stored on the model so that it is serialized into the wallet request.
        this.password = password;
        return createOnlinePaymentCall();
    }

    /**
     * Subclasses build the actual Retrofit call from this model's current fields.
     * createBankPaymentCall and createWalletPaymentCall both end here.
     */
    protected abstract Call<PaymentResponseModel> createOnlinePaymentCall();
}
