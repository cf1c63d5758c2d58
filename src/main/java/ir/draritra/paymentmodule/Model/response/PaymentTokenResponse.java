/*
 * Reply to a token request that adds an inquiry token, a token and a request unique id to the
 * shared reply fields.
 */
package ir.draritra.paymentmodule.Model.response;

import com.google.gson.annotations.SerializedName;

public class PaymentTokenResponse extends BaseResponse {

    @SerializedName(value = "InquiryToken")
    private String inquiryToken;

    @SerializedName(value = "Token")
    private String token;

    @SerializedName(value = "ResCode")
    private String resCode;

    @SerializedName(value = "AddData")
    private String addData;

    @SerializedName(value = "AllowRetryVerify")
    private boolean allowRetryVerify;

    @SerializedName(value = "RequestUniqueId")
    private String RequestUniqueId;


    public String getToken() {
        return token;
    }

    public String getInquiryToken() {
        return inquiryToken;
    }

    /**
     * Returns the same field as the BaseResponse getter. It can read the field because both
     * classes share a package and the field is package-private.
     */
    @Override
    public String getExternalResCode() {
        return externalResCode;
    }

    public String getRequestUniqueId() {
        return RequestUniqueId;
    }
}
