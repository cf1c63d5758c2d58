/*
 * Response model wrapping one ProfileModel under the profile key.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class ProfileResponseModel extends BaseResponseModel {

    @SerializedName("profile")
    public ProfileModel profile;

}
