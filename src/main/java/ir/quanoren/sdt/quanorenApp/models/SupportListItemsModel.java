/*
 * Describes one support ticket in a listing: its reference code, numeric section and state, title,
 * brief, body, date and payment code.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class SupportListItemsModel extends BaseResponseModel
{
    @SerializedName(value = "refer_code")
    public String refer_code;

    @SerializedName(value = "section")
    public int section;

    @SerializedName(value = "state")
    public int state;

    @SerializedName(value = "title")
    public String title;

    @SerializedName(value = "brief")
    public String brief;

    @SerializedName(value = "body")
    public String body;

    @SerializedName(value = "date")
    public String date;

    /**
     * An int here, while SupportRequestModel and TransactionItemModel carry payment_code as a
     * String.
     */
    @SerializedName(value = "payment_code")
    public int payment_code;
}
