/*
 * Holds an SMS target number and the confirmation message text paired with it.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class SmsServiceModel
{
    @SerializedName(value = "number")
    public String number;
    @SerializedName(value = "confirm_message")
    public String confirmMessage;
}
