/*
 * Card-to-card transfer data mapped by Gson, holding source and destination card numbers, pin2,
 * cvv2, expiry date, amount, mobile number, device details, status, two signature strings and a
 * unique id. Each field is exposed through a getter only. It extends ErrorResponse, so the same
 * Gson mapping also covers the error messages and error code. It implements Serializable while
 * ErrorResponse does not, so Java serialization writes only the fields declared here. On reading,
 * ErrorResponse's no-argument constructor runs and leaves messages and errorCode at null and 0.
 */
package ir.draritra.paymentmodule.Model.response.transfer;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import ir.draritra.paymentmodule.Model.response.ErrorResponse;

public class CardTransferRequest extends ErrorResponse implements Serializable {

    @SerializedName(value = "sourcePan")
    private String sourcePan;

    @SerializedName(value = "pin2")
    private String pin2;

    @SerializedName(value = "cvv2")
    private String cvv2;

    @SerializedName(value = "expireDate")
    private String expireDate;

    @SerializedName(value = "amount")
    private String amount;

    @SerializedName(value = "destinationPan")
    private String destinationPan;

    @SerializedName(value = "mobileNo")
    private String mobileNo;

    /**
     * An int, so it reads as 0 when the doer key is missing from the JSON.
     */
    @SerializedName(value = "doer")
    private int doer;

    /**
     * The Mobile and signature keys start with a capital letter while the card keys do not. Each
     * annotation value must match the server's spelling exactly.
     */
    @SerializedName(value = "MobileIP")
    private String MobileIP;

    @SerializedName(value = "MobileIMEI")
    private String MobileIMEI;

    @SerializedName(value = "MobileOS")
    private String MobileOS;

    @SerializedName(value = "MobileUserAgent")
    private String MobileUserAgent;

    @SerializedName(value = "Status")
    private String Status;

    @SerializedName(value = "AuthorizeSignData")
    private String AuthorizeSignData;

    @SerializedName(value = "TransferSignData")
    private String TransferSignData;

    @SerializedName(value = "uniqueId")
    private String uniqueId;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getSourcePan() {
        return sourcePan;
    }

    public String getPin2() {
        return pin2;
    }

    public String getCvv2() {
        return cvv2;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getDestinationPan() {
        return destinationPan;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public int getDoer() {
        return doer;
    }

    public String getMobileIP() {
        return MobileIP;
    }

    public String getMobileIMEI() {
        return MobileIMEI;
    }

    public String getMobileOS() {
        return MobileOS;
    }

    public String getMobileUserAgent() {
        return MobileUserAgent;
    }

    public String getStatus() {
        return Status;
    }

    public String getAuthorizeSignData() {
        return AuthorizeSignData;
    }

    public String getTransferSignData() {
        return TransferSignData;
    }
}
