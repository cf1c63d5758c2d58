/*
 * Carries a card transfer's source and destination card numbers, card credentials, amount, mobile
 * device details and status as Gson-serialized fields on top of the base request, and is also
 * Serializable. The constructor fills every field but verificationCode, which setVerificationCode
 * supplies afterwards.
 */
package ir.draritra.paymentmodule.Model.request.transfer;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

import java.io.Serializable;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

/**
 * Every value is stored exactly as passed. Nothing here encrypts the card number, PIN2, CVV2 or
 * expiry date.
 */
public class TransferRequest extends BaseRequest implements Serializable {
    /**
     * The keys uniqueId, description and verificationCode are lower camel case, unlike the
     * capitalized keys of the other fields, so each annotation must stay exactly as written.
     */
    @SerializedName(value = "uniqueId")
    private String uniqueId;
    @SerializedName(value = "SourcePan")
    private String sourcePan;
    @SerializedName(value = "Pin2")
    private String pin2;
    @SerializedName(value = "CVV2")
    private String cvv2;
    @SerializedName(value = "ExpireDate")
    private String expireDate;
    @SerializedName(value = "Amount")
    private String amount;
    @SerializedName(value = "DestinationPan")
    private String destinationPan;
    @SerializedName(value = "MobileNo")
    private String mobileNo;
    /**
     * As a primitive int, Doer is always written, while the String fields are skipped by Gson by
     * default when null.
     */
    @SerializedName(value = "Doer")
    private int doer;
    @SerializedName(value = "MobileIP")
    private String mobileIP;
    @SerializedName(value = "MobileIMEI")
    private String mobileIMEI;
    @SerializedName(value = "MobileOS")
    private String mobileOS;
    @SerializedName(value = "MobileUserAgent")
    private String mobileUserAgent;
    @SerializedName(value = "Status")
    private String status;
    @SerializedName(value = "description")
    private String description;
    /**
     * Stays null until setVerificationCode runs, so by default the key is absent from the JSON
     * until then.
     */
    @SerializedName(value = "verificationCode")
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

    /**
     * All parameters but doer are Strings, so swapping two of them, such as cvv2 and expireDate,
     * still compiles and stores the values under the wrong keys.
     */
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
