/*
 * Abstract request base that implements PaymentMethodActivity.PaymentProvider and holds a long
 * amount serialized under the key DevID. Concrete subclasses must supply the provider methods.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import ir.quanoren.sdt.quanorenApp.activities.PaymentMethodActivity;

public abstract class BasePaymentCardToCardTransfer extends BaseRequestModel implements PaymentMethodActivity.PaymentProvider {
    @SerializedName("DevID")
    public long amount;
}
