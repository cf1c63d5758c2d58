/*
 * Response that adds a token and a URL, read from the keys token and url, to the base response.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class GameRegisterResponseModel extends BaseResponseModel {

    @SerializedName("token")
    public String token;
    @SerializedName("url")
    public String url;
}
