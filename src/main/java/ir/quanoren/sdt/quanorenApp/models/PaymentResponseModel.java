/*
 * Response model carrying a payment code, a timeout, an order id, a nested PaymentModelPec token
 * and an API token.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import ir.quanoren.sdt.quanorenApp.app.AppPreferences;

public class PaymentResponseModel extends BaseResponseModel {

    @SerializedName("payment_code")
    public String paymentCode;

    @SerializedName("timeout")
    public String timeout;

    /**
     * Filled when the object is built, from the decrypted API token held in app preferences; a
     * value parsed from api_token replaces it, and an absent key leaves it as set.
     */
    @SerializedName("api_token")
    public String tokenToTrack = AppPreferences.getInstance().getDecryptedApiToken();

    @SerializedName("token")
    public PaymentModelPec token;

    @SerializedName("OrderId")
    public String orderid;

    public PaymentResponseModel() {
        super();
    }
    
}
