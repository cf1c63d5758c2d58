/*
 * Gson target for the organization tracking request reply: a message, a string response code and a
 * token. The fields are package-private, so classes in this package can also set them directly.
 */
package ir.draritra.paymentmodule.Model.response.organization;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrganizationTrackingResult implements Serializable {
    @SerializedName("Message")
    String message;
    @SerializedName("ResponseCode")
    String responseCode;
    @SerializedName("Token")
    String token;

    public String getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}
