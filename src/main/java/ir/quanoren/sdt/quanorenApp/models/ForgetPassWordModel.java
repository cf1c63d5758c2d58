/*
 * Request that adds a national code, empty by default, to the base request fields.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class ForgetPassWordModel extends BaseRequestModel {

    @SerializedName("national_code")
    public String nationalCode = "";
}
