/*
 * Password login request with a captcha code and token; the constructor passes authToken to the
 * BaseRequestModel constructor.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class PasswordAuthenticationModel extends BaseRequestModel {

    @SerializedName("password")
    public String password;

    @SerializedName("captcha_code")
    public String captchaCode;

    @SerializedName("captcha_token")
    public String captchaToken;

    public PasswordAuthenticationModel(String authToken) {
        super(authToken);
    }
}
