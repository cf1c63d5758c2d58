/*
 * Extends the shared BaseRequest body with an inquiry token, a request unique id, a request type,
 * a token and two flags. All are copied unchanged from the constructor, and with no setters they
 * cannot change afterwards.
 */
package ir.draritra.paymentmodule.Model.request;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

public class InquiryRequest extends BaseRequest {

    @SerializedName(value = "InquiryToken")
    private String inquiryToken;
    @SerializedName(value = "RequestUniqueId")
    private String requestUniqueId;
    @SerializedName(value = "RequestType")
    private int requestType;
    @SerializedName(value = "Token")
    private String token;
    /**
     * Both flags are boxed, so a null argument is stored as null.
     */
    @SerializedName(value = "WithToken")
    private Boolean withToken;
    @SerializedName(value = "WithAdvice")
    private Boolean withAdvice;

    public InquiryRequest(Context context, String token, String inquiryToken, String requestUniqueId, int requestType, Boolean withToken, Boolean withAdvice) {
        super(context);
        this.token = token;
        this.inquiryToken = inquiryToken;
        this.requestUniqueId = requestUniqueId;
        this.requestType = requestType;
        this.withToken = withToken;
        this.withAdvice = withAdvice;
    }
}
