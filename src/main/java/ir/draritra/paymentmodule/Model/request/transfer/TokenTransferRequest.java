/*
 * Builds the body of a card transfer request in two forms: one names the source by a token, the
 * other by a source card number. Both constructors pass PIN2, CVV2, expiry date and destination
 * card number through the encrypt method of the credentials object from RestClient. They copy the
 * amount, mobile number, doer, device details and status as given. The class also implements
 * Serializable.
 */
package ir.draritra.paymentmodule.Model.request.transfer;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

import java.io.Serializable;

import ir.draritra.paymentmodule.Model.request.BaseRequest;
import ir.draritra.paymentmodule.Rest.RestClient;

public class TokenTransferRequest extends BaseRequest implements Serializable {
    @SerializedName(value = "Token")
    private String token;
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
    @SerializedName(value = "SourcePan")
    private String sourcePan;

    /**
     * Token form: the token is stored as given and sourcePan stays null. The overloads differ in
     * where the int appears. Here doer is the 8th argument, right after mobileNo; in the
     * card-number form it is the 9th, because sourcePan comes first.
     */
    public TokenTransferRequest(Context context, String pin2, String cvv2, String expireDate, String amount, String destinationPan, String mobileNo, int doer, String mobileIP, String mobileIMEI, String mobileOS, String mobileUserAgent, String status, String token) {
        super(context);
        this.token = token;
        // Only PIN2, CVV2, expiry date and destination card number go through encrypt. The amount
        // is kept as a plain String, like the mobile and device details.
        this.pin2 = RestClient.getCredentials().encrypt(pin2);
        this.cvv2 = RestClient.getCredentials().encrypt(cvv2);
        this.expireDate = RestClient.getCredentials().encrypt(expireDate);
        this.amount = amount;
        this.destinationPan = RestClient.getCredentials().encrypt(destinationPan);
        this.mobileNo = mobileNo;
        this.doer = doer;
        this.mobileIP = mobileIP;
        this.mobileIMEI = mobileIMEI;
        this.mobileOS = mobileOS;
        this.mobileUserAgent = mobileUserAgent;
        this.status = status;
    }

    /**
     * Card-number form: sourcePan replaces the token and is encrypted like the other card fields,
     * while token stays null. The same Strings in the same order, with sourcePan added in front,
     * select this constructor.
     */
    public TokenTransferRequest(Context context, String sourcePan, String pin2, String cvv2, String expireDate, String amount, String destinationPan, String mobileNo, int doer, String mobileIP, String mobileIMEI, String mobileOS, String mobileUserAgent, String status) {
        super(context);
        // The source card number is encrypted here, unlike the token, which the other constructor
        // stores as given.
        this.sourcePan = RestClient.getCredentials().encrypt(sourcePan);
        this.pin2 = RestClient.getCredentials().encrypt(pin2);
        this.cvv2 = RestClient.getCredentials().encrypt(cvv2);
        this.expireDate = RestClient.getCredentials().encrypt(expireDate);
        this.amount = amount;
        this.destinationPan = RestClient.getCredentials().encrypt(destinationPan);
        this.mobileNo = mobileNo;
        this.doer = doer;
        this.mobileIP = mobileIP;
        this.mobileIMEI = mobileIMEI;
        this.mobileOS = mobileOS;
        this.mobileUserAgent = mobileUserAgent;
        this.status = status;
    }

}
