/*
 * Holds the parsed reply to a captcha refresh: an image address in url and a token string, next to
 * the base response fields.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class RefreshCaptchaResponseModel extends BaseResponseModel {

    //عکس کد
    @SerializedName(value = "url")
    public String url;
    @SerializedName(value = "token")
    public String token;
}
