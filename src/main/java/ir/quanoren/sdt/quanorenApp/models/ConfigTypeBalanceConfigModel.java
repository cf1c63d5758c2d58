/*
 * Gson-mapped balance entry with a short code and an operator; enable is a primitive, so a missing
 * key reads as false.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class ConfigTypeBalanceConfigModel {


    @SerializedName("short_code")
    public String shortCode;

    @SerializedName("operator")
    public String operator;

    @SerializedName("enable")
    public boolean isEnabled;


}
