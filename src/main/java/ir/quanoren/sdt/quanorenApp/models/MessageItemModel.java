/*
 * One inbox message with id, title, full and brief text, a read flag and a date string; it extends
 * BaseRequestModel.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class MessageItemModel extends BaseRequestModel {

    @SerializedName("id")
    public int messageId;

    @SerializedName("title")
    public String title;

    @SerializedName("message")
    public String content;

    @SerializedName("brief_message")
    public String shortContent;

    @SerializedName("read")
    public boolean isRead;

    @SerializedName("date")
    public String date;
}
