/*
 * Response whose only extra field is a logo URL read from the url key.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class LogoUrlResponseModel extends BaseResponseModel {

    @SerializedName("url")
    public String url;

}
