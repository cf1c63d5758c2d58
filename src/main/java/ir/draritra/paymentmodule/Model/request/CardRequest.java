/*
 * Carries card details for a payment. The constructor passes the PIN, card number, expiry date and
 * CVV2 through RestClient.getCredentials().encrypt, so this object holds only what that call
 * returns. Amount, time, token and payment type are stored as given.
 */
package ir.draritra.paymentmodule.Model.request;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

import ir.draritra.paymentmodule.Rest.RestClient;

public class CardRequest extends BaseRequest {

    @SerializedName(value = "Pin")
    private String pin;
    @SerializedName(value = "Pan")
    private String pan;
    @SerializedName(value = "ExpireDate")
    private String expireDate;
    @SerializedName(value = "Cvv2")
    private String cvv2;
    @SerializedName(value = "Token")
    private String token;
    @SerializedName(value = "Amount")
    private Long amount;
    @SerializedName(value = "CurrentTime")
    private String currentTime;
    @SerializedName(value = "PaymentType")
    private int paymentType;

    public CardRequest(Context context, String pin, String pan, String expireDate, String cvv2, Long amount, String currentTime, String token, int paymentType) {
        super(context);
        // The credentials are looked up once per field, four times on each construction.
        this.pin = RestClient.getCredentials().encrypt(pin);
        this.pan = RestClient.getCredentials().encrypt(pan);
        this.expireDate = RestClient.getCredentials().encrypt(expireDate);
        this.cvv2 = RestClient.getCredentials().encrypt(cvv2);
        // A null token becomes an empty string, and there is no setter, so Token is never null.
        this.token = token == null ? "" : token;
        this.amount = amount;
        this.currentTime = currentTime;
        this.paymentType = paymentType;
    }

    public Long getAmount() {
        return amount;
    }
}
