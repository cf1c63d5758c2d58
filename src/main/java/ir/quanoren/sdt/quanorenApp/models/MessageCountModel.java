/*
 * Gson model for the unread message count, read from the count key.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class MessageCountModel {

    @SerializedName("count")
    public int unreadCount;
}
