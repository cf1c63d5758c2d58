/*
 * Request body for creating a support ticket: type, section, priority, title, body and payment
 * code, all strings. The base fields come from BaseRequestModel through its no-argument
 * constructor.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class SupportRequestModel extends  BaseRequestModel
{
    @SerializedName(value = "type")
    public String type;
    @SerializedName(value = "section")
    public String section;
    @SerializedName(value = "priority")
    public String priority;
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "body")
    public String body;
    @SerializedName(value = "payment_code")
    public String payment_code;
}
