/*
 * Configuration request that sends the current configuration version, device model and serial
 * number under snake_case keys.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class ConfigRequestModel extends BaseRequestModel {
    /**
     * The version is sent as a string, not a number.
     */
    @SerializedName("version")
    public String configurationVersion;
    @SerializedName("model")
    public String model;
    @SerializedName("serial_number")
    public String serialNumber;
}
