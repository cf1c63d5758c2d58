package ir.draritra.paymentmodule.Model.request.request;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

import a.a.a.a.c_2;

/**
 * Same keys and field types as InquiryTokenRequest: Token and InquiryToken, both text.
 */
public class TokenInquiryRequest extends BaseRequest {
    @c_2(a = "Token")
    String token;
    @c_2(a = "InquiryToken")
    String inquiryToken;

    public TokenInquiryRequest(Context context, String token, String inquiryToken) {
        super(context);
        this.token = token;
        this.inquiryToken = inquiryToken;
    }
}
