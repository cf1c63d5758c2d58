package ir.draritra.paymentmodule.Model.transfer;

import a.a.a.a.c_2;

import android.content.Context;

import java.io.Serializable;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

/**
 * Every value is stored exactly as passed. Nothing here encrypts the card number, PIN2, CVV2 or
 * expiry date.
 */
public class TransferRequest extends BaseRequest implements Serializable {
    @c_2(a = "uniqueId")
    private String uniqueId;
    @c_2(a = "SourcePan")
    private String sourcePan;
    @c_2(a = "Pin2")
    private String pin2;
    @c_2(a = "CVV2")
    private String cvv2;
    @c_2(a = "ExpireDate")
    private String expireDate;
    @c_2(a = "Amount")
    private String amount;
    @c_2(a = "DestinationPan")
    private String destinationPan;
    @c_2(a = "MobileNo")
    private String mobileNo;
    @c_2(a = "Doer")
    private int doer;
    @c_2(a = "MobileIP")
    private String mobileIP;
    @c_2(a = "MobileIMEI")
    private String mobileIMEI;
    @c_2(a = "MobileOS")
    private String mobileOS;
    @c_2(a = "MobileUserAgent")
    private String mobileUserAgent;
    @c_2(a = "Status")
    private String status;
    @c_2(a = "description")
    private String description;
    @c_2(a = "verificationCode")
    private String verificationCode;

    /**
     * The amount is held as a string, so no numeric check happens here.
     */
    public String getAmount() {
        return amount;
    }

    /**
     * The verification code is the only field that can change after construction, and it is not a
     * constructor parameter.
     */
    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public TransferRequest(Context context, String uniqueId, String sourcePan, String pin2, String cvv2, String expireDate, String amount, String destinationPan, String mobileNo, int doer, String mobileIP, String mobileIMEI, String mobileOS, String mobileUserAgent, String status, String description) {
        super(context);
        this.uniqueId = uniqueId;
        this.sourcePan = sourcePan;
        this.pin2 = pin2;
        this.cvv2 = cvv2;
        this.expireDate = expireDate;
        this.amount = amount;
        this.destinationPan = destinationPan;
        this.mobileNo = mobileNo;
        this.doer = doer;
        this.mobileIP = mobileIP;
        this.mobileIMEI = mobileIMEI;
        this.mobileOS = mobileOS;
        this.mobileUserAgent = mobileUserAgent;
        this.status = status;
        this.description = description;
    }

}
