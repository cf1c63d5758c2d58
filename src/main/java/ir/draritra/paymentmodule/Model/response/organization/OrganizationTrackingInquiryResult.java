/*
 * Gson target for the organization tracking inquiry reply, carrying messages, token, amount and
 * response code in package-private fields that are read through getters. It is Serializable, so
 * the whole object can be written with Java serialization.
 */
package ir.draritra.paymentmodule.Model.response.organization;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrganizationTrackingInquiryResult implements Serializable {

    @SerializedName("ShortMessage")
    String shortMessage;
    @SerializedName("Token")
    String token;
    /**
     * A primitive long, so a missing "Amount" reads as 0.
     */
    @SerializedName("Amount")
    long amount;
    @SerializedName("ResponseCode")
    String responseCode;
    @SerializedName("Message")
    String message;

    public String getShortMessage() {
        return shortMessage;
    }

    public String getToken() {
        return token;
    }

    public long getAmount() {
        return amount;
    }

    /**
     * The response code is a string, so comparisons must be made on text rather than numbers.
     */
    public String getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }
}
