package ir.draritra.paymentmodule.Model.response;

import a.a.a.a.c_2;

public class BaseResponse {
    @c_2(a = "Message")
    private String message;
    /**
     * Package-visible rather than private, so PaymentTokenResponse reads this field directly.
     */
    @c_2(a = "ExternalResCode")
    String externalResCode;
    /**
     * Response code is kept as text here. The transfer classes hold theirs as an int.
     */
    @c_2(a = "ResponseCode")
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
