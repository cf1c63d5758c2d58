package ir.draritra.paymentmodule.Model.response.transfer;

import java.io.Serializable;

import a.a.a.a.c_2;

import ir.draritra.paymentmodule.Model.response.ErrorResponse;

/**
 * Extends ErrorResponse, so besides the transfer fields it carries Messages and ErrorCode. Java
 * serialization writes only the fields declared here, not those two.
 */
public class CardTransferRequest extends ErrorResponse implements Serializable {

    @c_2(a = "sourcePan")
    private String sourcePan;

    @c_2(a = "pin2")
    private String pin2;

    @c_2(a = "cvv2")
    private String cvv2;

    @c_2(a = "expireDate")
    private String expireDate;

    /**
     * Amount is text here, not a number.
     */
    @c_2(a = "amount")
    private String amount;

    @c_2(a = "destinationPan")
    private String destinationPan;

    @c_2(a = "mobileNo")
    private String mobileNo;

    /**
     * doer is an int and holds 0 until assigned, unlike the text fields around it.
     */
    @c_2(a = "doer")
    private int doer;

    /**
     * Keys from MobileIP to TransferSignData are Pascal case. The earlier keys and uniqueId are
     * camel case.
     */
    @c_2(a = "MobileIP")
    private String MobileIP;

    @c_2(a = "MobileIMEI")
    private String MobileIMEI;

    @c_2(a = "MobileOS")
    private String MobileOS;

    @c_2(a = "MobileUserAgent")
    private String MobileUserAgent;

    @c_2(a = "Status")
    private String Status;

    @c_2(a = "AuthorizeSignData")
    private String AuthorizeSignData;

    @c_2(a = "TransferSignData")
    private String TransferSignData;

    @c_2(a = "uniqueId")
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
