package ir.draritra.paymentmodule.Model.response;

import a.a.a.a.c_2;

public class PaymentTokenResponse extends BaseResponse {

    @c_2(a = "InquiryToken")
    private String inquiryToken;

    @c_2(a = "Token")
    private String token;

    @c_2(a = "ResCode")
    private String resCode;

    @c_2(a = "AddData")
    private String addData;

    @c_2(a = "AllowRetryVerify")
    private boolean allowRetryVerify;

    /**
     * The field name starts with a capital letter. Its getter is getRequestUniqueId.
     */
    @c_2(a = "RequestUniqueId")
    private String RequestUniqueId;


    public String getToken() {
        return token;
    }

    public String getInquiryToken() {
        return inquiryToken;
    }

    /**
     * Returns the same inherited field as BaseResponse.getExternalResCode, so callers see no
     * difference.
     */
    @Override
    public String getExternalResCode() {
        return externalResCode;
    }

    public String getRequestUniqueId() {
        return RequestUniqueId;
    }
}
