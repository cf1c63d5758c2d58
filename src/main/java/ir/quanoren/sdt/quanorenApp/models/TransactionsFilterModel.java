/*
 * Request body for a transaction list query, serialized by Gson under the annotated keys; perPage
 * is 10 unless the caller sets it.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class TransactionsFilterModel extends BaseRequestModel{


    @SerializedName("type")
    public String type;

    @SerializedName("page")
    public int page;

    @SerializedName("amount")
    public String amount;

    @SerializedName("date")
    public String date;

    @SerializedName("status")
    public String status;


    @SerializedName("perPage")
    public int perPage = 10;
}
