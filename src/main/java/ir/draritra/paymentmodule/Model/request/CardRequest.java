package ir.draritra.paymentmodule.Model.request;

import a.a.a.a.c_2;

import android.content.Context;

import ir.draritra.paymentmodule.Rest.RestClient;

public class CardRequest extends BaseRequest {

    @c_2(a = "Pin")
    private String pin;
    @c_2(a = "Pan")
    private String pan;
    @c_2(a = "ExpireDate")
    private String expireDate;
    @c_2(a = "Cvv2")
    private String cvv2;
    @c_2(a = "Token")
    private String token;
    @c_2(a = "Amount")
    private Long amount;
    @c_2(a = "CurrentTime")
    private String currentTime;
    @c_2(a = "PaymentType")
    private int paymentType;

    /**
     * pin, pan, expireDate and cvv2 are stored only after passing through encrypt. The token is
     * stored unchanged, with null replaced by an empty string. amount may be null.
     */
    public CardRequest(Context context, String pin, String pan, String expireDate, String cvv2, Long amount, String currentTime, String token, int paymentType) {
        super(context);
        this.pin = RestClient.getCredentials().encrypt(pin);
        this.pan = RestClient.getCredentials().encrypt(pan);
        this.expireDate = RestClient.getCredentials().encrypt(expireDate);
        this.cvv2 = RestClient.getCredentials().encrypt(cvv2);
        this.token = token == null ? "" : token;
        this.amount = amount;
        this.currentTime = currentTime;
        this.paymentType = paymentType;
    }

    public Long getAmount() {
        return amount;
    }
}
