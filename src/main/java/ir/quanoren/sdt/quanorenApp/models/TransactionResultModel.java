/*
 * Describes one titled key-value line of a transaction result. The latin and show_to_user flags
 * are false when the data leaves them out.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class TransactionResultModel extends BaseResponseModel
{
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "value")
    public String value;
    @SerializedName(value = "key")
    public String key;
    @SerializedName(value = "latin")
    public boolean isEnglishformat;
    @SerializedName(value = "show_to_user")
    public boolean isVisible;
}
