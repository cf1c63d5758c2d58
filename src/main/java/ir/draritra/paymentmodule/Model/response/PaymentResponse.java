/*
 * Result of a payment as Gson decodes it. It adds order, amount, card, bank, terminal and
 * transaction details to the shared reply fields. The JSON-mapped fields are private, and this
 * class offers a setter only for specificData, so Gson fills the object once and callers then read
 * it through getters. The object can also travel through Java serialization, which drops
 * specificData.
 */
package ir.draritra.paymentmodule.Model.response;

import android.os.Bundle;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Java serialization writes the fields declared here and in subclasses, and message, externalResCode
 * and responseCode from BaseResponse, which is Serializable too.
 */
public class PaymentResponse extends BaseResponse implements Serializable {
    @SerializedName(value = "OrderId")
    private String orderId;
    @SerializedName(value = "ClientCode")
    private String clientCode;
    @SerializedName(value = "Status")
    private String status;
    /**
     * Held as a String, so getAmount returns the text as received and this class does no numeric
     * conversion.
     */
    @SerializedName(value = "Amount")
    private String amount;
    /**
     * A second text form of the amount under its own key, and this class derives neither form from
     * the other.
     */
    @SerializedName(value = "AmountSeprated")
    private String amountSeprated;
    @SerializedName(value = "Token")
    private String token;
    @SerializedName(value = "ReturnUrl")
    private String returnUrl;
    @SerializedName(value = "StoreUrl")
    private String storeUrl;
    /**
     * When IsSuccessful is missing from the JSON, the field keeps Java's default of false, so
     * isSuccessful reports failure.
     */
    @SerializedName(value = "IsSuccessful")
    private boolean isSuccessful;
    @SerializedName(value = "RetrivalRefNo")
    private String retrivalRefNo;
    @SerializedName(value = "CardAcqId")
    private String cardAcqId;
    @SerializedName(value = "IssBankName")
    private String issBankName;
    @SerializedName(value = "IssBankCode")
    private String issBankCode;

    @SerializedName(value = "StoreName")
    private String storeName;

    @SerializedName(value = "TerminalId")
    private String terminalId;

    @SerializedName(value = "SystemTraceNo")
    private String systemTraceNo;

    @SerializedName(value = "PrimaryAccNo")
    private String primaryAccNo;

    @SerializedName(value = "TransactionDate")
    private String transactionDate;

    @SerializedName(value = "PersianTransactionDate")
    private String persianTransactionDate;

    @SerializedName(value = "TransactionType")
    private String transactionType;

    @SerializedName(value = "TransactionTypeName")
    private String transactionTypeName;

    @SerializedName(value = "EnableRetryPayment")
    private boolean enableRetryPayment;

    @SerializedName(value = "AdditionalData")
    private String AdditionalData;

    /**
     * This field has no SerializedName key and is left out of the JSON. It is set only through setSpecificData and stays null until then.
     */
    private transient Bundle specificData;

    /**
     * Attaches an Android Bundle after decoding and stores the reference as passed. Because the
     * field is transient, the Bundle is lost when the object is written with Java serialization.
     */
    public void setSpecificData(Bundle specificData) {
        this.specificData = specificData;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public String getRetrivalRefNo() {
        return retrivalRefNo;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getCardAcqId() {
        return cardAcqId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmountSeprated() {
        return amountSeprated;
    }

    public String getIssBankName() {
        return issBankName;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionTypeName() {
        return transactionTypeName;
    }

    public String getSystemTraceNo() {
        return systemTraceNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns null before setSpecificData is called and again after a Java-serialization round
     * trip.
     */
    public Bundle getSpecificData() {
        return specificData;
    }

    public String getAdditionalData() {
        return AdditionalData;
    }


}
