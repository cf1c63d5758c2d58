/*
 * Request body carrying a token and an inquiry token, which Gson writes under the keys Token and
 * InquiryToken next to any fields inherited from BaseRequest.
 */
package ir.draritra.paymentmodule.Model.request.request;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

import com.google.gson.annotations.SerializedName;

public class InquiryTokenRequest extends BaseRequest {
    @SerializedName(value = "Token")
    String token;
    @SerializedName(value = "InquiryToken")
    String inquiryToken;

    public InquiryTokenRequest(Context context, String token, String inquiryToken) {
        super(context);
        this.token = token;
        this.inquiryToken = inquiryToken;
    }
}
