/*
 * Login response that adds, to the base response fields, a new-user flag read from is_new_user and
 * an action string.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class LoginResponseModel extends BaseResponseModel {
    @SerializedName("is_new_user")
    public boolean isNewUser;

    @SerializedName("action")
    public String action;
}
