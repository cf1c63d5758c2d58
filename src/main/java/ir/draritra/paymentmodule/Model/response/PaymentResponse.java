package ir.draritra.paymentmodule.Model.response;

import android.os.Bundle;

import java.io.Serializable;

import a.a.a.a.c_2;

/**
 * Java serialization writes only fields declared here and in subclasses. Message, externalResCode
 * and responseCode come from BaseResponse, which is not Serializable, so they come back null after
 * a round trip.
 */
public class PaymentResponse extends BaseResponse implements Serializable {
    @c_2(a = "OrderId")
    private String orderId;
    @c_2(a = "ClientCode")
    private String clientCode;
    @c_2(a = "Status")
    private String status;
    /**
     * Amount is kept as text here, unlike the long amount in the request classes.
     */
    @c_2(a = "Amount")
    private String amount;
    @c_2(a = "AmountSeprated")
    private String amountSeprated;
    @c_2(a = "Token")
    private String token;
    @c_2(a = "ReturnUrl")
    private String returnUrl;
    @c_2(a = "StoreUrl")
    private String storeUrl;
    /**
     * Holds false until assigned, so isSuccessful() reports false for an object never filled in.
     */
    @c_2(a = "IsSuccessful")
    private boolean isSuccessful;
    @c_2(a = "RetrivalRefNo")
    private String retrivalRefNo;
    @c_2(a = "CardAcqId")
    private String cardAcqId;
    @c_2(a = "IssBankName")
    private String issBankName;
    @c_2(a = "IssBankCode")
    private String issBankCode;

    @c_2(a = "StoreName")
    private String storeName;

    @c_2(a = "TerminalId")
    private String terminalId;

    @c_2(a = "SystemTraceNo")
    private String systemTraceNo;

    @c_2(a = "PrimaryAccNo")
    private String primaryAccNo;

    @c_2(a = "TransactionDate")
    private String transactionDate;

    @c_2(a = "PersianTransactionDate")
    private String persianTransactionDate;

    @c_2(a = "TransactionType")
    private String transactionType;

    @c_2(a = "TransactionTypeName")
    private String transactionTypeName;

    @c_2(a = "EnableRetryPayment")
    private boolean enableRetryPayment;

    @c_2(a = "AdditionalData")
    private String AdditionalData;

    /**
     * This field has no c_2 key. It is set only through setSpecificData and stays null until then.
     */
    private Bundle specificData;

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

    public Bundle getSpecificData() {
        return specificData;
    }

    public String getAdditionalData() {
        return AdditionalData;
    }


}
