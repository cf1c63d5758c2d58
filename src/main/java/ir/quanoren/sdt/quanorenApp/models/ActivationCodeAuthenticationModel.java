/*
 * Request body that pairs a typed captcha code with its captcha token. It is built through the
 * SIM-number base constructor, so the version and OS fields stay unset.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class ActivationCodeAuthenticationModel extends BaseRequestModel {
    @SerializedName("captcha_code")
    public String captchaCode;
    @SerializedName("captcha_token")
    public String captchaToken;

    public ActivationCodeAuthenticationModel(String simNumber) {
        super(simNumber);
    }

}
