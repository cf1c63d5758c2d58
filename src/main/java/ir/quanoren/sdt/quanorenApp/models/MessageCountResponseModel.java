/*
 * Unread message count from the count key, wrapped as a BaseResponseModel.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class MessageCountResponseModel extends BaseResponseModel {

    @SerializedName("count")
    public int unreadCount;
}
