/*
 * Holds nine string fields: a data signature, order id, pay data, pay info, reference number,
 * result code, token, trace number and transaction id. Each field is mapped to a JSON key by
 * SerializedName and has its own getter and setter. The annotated keys, not the accessor names,
 * decide the JSON names.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class PaymentCompleteActionRequestModel extends BaseRequestModel {

    /**
     * Fields whose names start with a capital letter use the same spelling as their JSON keys; the
     * rest also match their keys exactly.
     */
    @SerializedName("DataSign")
    public String DataSign;

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("PayData")
    public String PayData;

    @SerializedName("PayInfo")
    public String PayInfo;

    @SerializedName("referenceNumber")
    public String referenceNumber;

    @SerializedName("resCode")
    public String resCode;

    @SerializedName("token")
    public String token;

    @SerializedName("traceNo")
    public String traceNo;

    @SerializedName("transactionId")
    public String transactionId;

    public String getDataSign() {
        return DataSign;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayData() {
        return PayData;
    }

    public String getPayInfo() {
        return PayInfo;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getResCode() {
        return resCode;
    }

    public String getToken() {
        return token;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * The parameter starts in lower case, so assigning DataSign without this. does not clash with
     * it; the same holds for PayData and PayInfo below.
     */
    public void setDataSign(String dataSign) {
        DataSign = dataSign;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayData(String payData) {
        PayData = payData;
    }

    public void setPayInfo(String payInfo) {
        PayInfo = payInfo;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
