/*
 * Request body that names an operator and a mobile number; the constructor hands the token to
 * BaseRequestModel.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class SimChargeInfoRequestModel extends BaseRequestModel
{
    @SerializedName(value = "operator")
    public String operator;

    @SerializedName(value = "mobile")
    public String mobile;

    public SimChargeInfoRequestModel(String token)
    {
        super(token);
    }
}
