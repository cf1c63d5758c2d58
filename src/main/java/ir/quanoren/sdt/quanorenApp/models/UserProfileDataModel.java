/*
 * Serializable Gson model of a profile response, which pairs a status and a message with the
 * ProfileModel payload.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfileDataModel implements Serializable {
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("profile")
    public ProfileModel profile;
}
