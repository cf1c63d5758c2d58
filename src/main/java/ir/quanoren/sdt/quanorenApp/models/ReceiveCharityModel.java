/*
 * Holds a status and a message, both strings, taken from the status and message JSON keys.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class ReceiveCharityModel {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;
}
