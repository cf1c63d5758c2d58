/*
 * Holds support search parameters, with the caller's token sent as secure_token. It does not
 * extend BaseRequestModel, and its only constructor requires the token.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SupportSearchDataModel implements Serializable
{
    @SerializedName(value = "secure_token")
    public String apiToken;
    @SerializedName(value = "username")
    public String userName;
    @SerializedName(value = "code")
    public String code;
    @SerializedName(value = "introducer")
    public String introducer;
    @SerializedName(value = "q")
    public String q;

    public SupportSearchDataModel(String apiToken)
    {
        this.apiToken = apiToken;
    }
}
