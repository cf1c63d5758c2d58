package ir.draritra.paymentmodule.Model.request;

import a.a.a.a.c_2;

import android.content.Context;

public class InquiryRequest extends BaseRequest {

    @c_2(a = "InquiryToken")
    private String inquiryToken;
    @c_2(a = "RequestUniqueId")
    private String requestUniqueId;
    @c_2(a = "RequestType")
    private int requestType;
    @c_2(a = "Token")
    private String token;
    @c_2(a = "WithToken")
    private Boolean withToken;
    @c_2(a = "WithAdvice")
    private Boolean withAdvice;

    /**
     * Unlike CardRequest, the token is stored as given, so null stays null. withToken and
     * withAdvice are boxed and may be null too.
     */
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
