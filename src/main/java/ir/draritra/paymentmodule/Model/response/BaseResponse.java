/*
 * Reply fields shared by the payment and token responses, which Gson reads from Message,
 * ExternalResCode and ResponseCode.
 */
package ir.draritra.paymentmodule.Model.response;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class BaseResponse implements Serializable {
    @SerializedName(value = "Message")
    private String message;
    /**
     * This field is package-private, unlike the other two, so subclasses in this package, such as
     * PaymentTokenResponse, read it directly.
     */
    @SerializedName(value = "ExternalResCode")
    String externalResCode;
    @SerializedName(value = "ResponseCode")
    private String responseCode;

    public String getExternalResCode() {
        return externalResCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }
}
