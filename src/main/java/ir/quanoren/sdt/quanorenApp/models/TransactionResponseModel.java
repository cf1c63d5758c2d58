/*
 * Holds one page of transactions, together with the page number, page size and total count.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TransactionResponseModel extends BaseResponseModel
{
    /**
     * Starts empty, so a reply without transactions still yields an empty list.
     */
    @SerializedName(value = "transactions")
    public ArrayList<TransactionItemModel> allTransaction = new ArrayList<>();
    @SerializedName(value = "page")
    public int currentPage;
    @SerializedName(value = "perpage")
    public int itemsPerPage;
    @SerializedName(value = "total")
    public int totalTransactions;
}
