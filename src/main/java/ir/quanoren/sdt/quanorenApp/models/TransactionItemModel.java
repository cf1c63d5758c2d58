/*
 * Describes one transaction entry: payment type and its title, code, date, status code and its
 * title, amount and description. It also nests the related support ticket and the payment tracking
 * details.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class TransactionItemModel
{
    @SerializedName(value = "payment_type_title")
    public String paymentTypeTitle;
    @SerializedName(value = "ticket")
    public SupportListItemsModel ticket;
    @SerializedName(value = "payment_code")
    public String paymentCode;
    @SerializedName(value = "payment_type")
    public String paymentType;
    @SerializedName(value = "date")
    public String transactionDate;
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "status")
    public String status;
    @SerializedName(value = "status_title")
    public String statusTitle;
    /**
     * A primitive long, so an absent amount reads as 0.
     */
    @SerializedName(value = "amount")
    public long priceAmount;
    @SerializedName(value = "details")
    public PaymentTrackModel details;
    @SerializedName(value = "description")
    public String description;
}
