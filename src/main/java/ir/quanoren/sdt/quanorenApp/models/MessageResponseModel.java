/*
 * One page of messages, with page size, total count and unread count; items is null if the key is
 * absent.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MessageResponseModel extends BaseResponseModel {

    @SerializedName("items")
    public ArrayList<MessageItemModel> allMessageItems;

    @SerializedName("perpage")
    public int perPage;

    @SerializedName("count")
    public int totalCount;

    @SerializedName("unread_count")
    public int unreadCount;
}
