/*
 * Request carrying a new password and an active flag sent as a string.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class PasswordSetModel extends BaseRequestModel {

    @SerializedName("password")
    public String password;

    @SerializedName("active")
    public String active;
}
