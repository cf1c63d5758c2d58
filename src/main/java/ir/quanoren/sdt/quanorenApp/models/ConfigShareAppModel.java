/*
 * Gson-mapped texts for sharing the app; every field starts as an empty string, so a key missing
 * from the JSON leaves it non-null.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class ConfigShareAppModel {

    @SerializedName("title")
    public String title = "";
    @SerializedName("message")
    public String message = "";
    @SerializedName("share_title")
    public String shareTitle = "";
    @SerializedName("share_message")
    public String shareMessage = "";


}
