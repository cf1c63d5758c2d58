package ir.draritra.paymentmodule.Model.request.request;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

import a.a.a.a.c_2;

/**
 * Same shape as TokenInquiryRequest, so either class yields the keys Token and InquiryToken.
 */
public class InquiryTokenRequest extends BaseRequest {
    @c_2(a = "Token")
    String token;
    @c_2(a = "InquiryToken")
    String inquiryToken;

    public InquiryTokenRequest(Context context, String token, String inquiryToken) {
        super(context);
        this.token = token;
        this.inquiryToken = inquiryToken;
    }
}
