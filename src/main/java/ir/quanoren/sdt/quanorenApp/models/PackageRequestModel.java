/*
 * Request carrying just a mobile number under the mobile key.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class PackageRequestModel extends BaseRequestModel {

    @SerializedName("mobile")
    public String mobileNumber;
}
