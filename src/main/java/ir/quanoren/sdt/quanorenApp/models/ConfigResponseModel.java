/*
 * Gson-mapped configuration response that adds configuration data, an action, a version string and
 * a force-update value to the base response fields.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class ConfigResponseModel extends BaseResponseModel {

    @SerializedName("configuration")
    public ConfigBaseResponseModel configuration;

    @SerializedName("action")
    public ConfigActionDataModel action;

    @SerializedName("version")
    public String configVersion;
    @SerializedName("forceupdate")
    public String forceupdate;

}
