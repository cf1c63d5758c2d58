/*
 * Gson model of one USSD parameter; key starts null, while value and message start as empty
 * strings.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class USSDParameter {

    @SerializedName("key")
    public String key = null;

    @SerializedName("value")
    public String value = "";


    @SerializedName("message")
    public String message = "";
}
