/*
 * Wraps the list of support tickets returned by the server.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SupportResponseModel extends BaseResponseModel
{

    /**
     * Starts as an empty list, so a reply without items still yields an empty list.
     */
    @SerializedName(value = "items")
    public ArrayList<SupportListItemsModel> items = new ArrayList<>();
}
