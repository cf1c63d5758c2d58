/*
 * Holds one row from the merchant checkout response: account number, amount, date, fee, tracking
 * code, transaction number and type. Every field is kept as the string that was sent, behind
 * getters and setters. Gson fills the private fields directly through the SerializedName keys, and
 * MerchantCheckoutModel wraps a list of these rows.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class MerchantCheckoutItemsModel extends BaseResponseModel {

    @SerializedName("account_number")
    private String accountNumber;

    /**
     * Amount and fee arrive as strings, so any arithmetic or formatting needs parsing first; an
     * absent key leaves them null.
     */
    @SerializedName("amount")
    private String amount;

    /**
     * The JSON key date maps to dateTime; renaming the field is harmless, but changing the
     * annotation breaks the mapping.
     */
    @SerializedName("date")
    private String dateTime;

    @SerializedName("fee")
    private String fee;

    @SerializedName("tracking_code")
    private String trackingCode;

    @SerializedName("transaction_number")
    private String transactionNumber;

    @SerializedName("transaction_type")
    private String transactionType;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getFee() {
        return fee;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

}
