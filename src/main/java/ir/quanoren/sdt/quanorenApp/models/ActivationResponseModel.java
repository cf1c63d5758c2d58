/*
 * Activation reply read by Gson. It holds the API token, flags for a first login and for asking a
 * national code, an introducer number, and an optional captcha.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class ActivationResponseModel extends BaseResponseModel {
    @SerializedName("api_token")
    public String responseAPIToken;
    @SerializedName("complete_profile")
    public String needsToCompleteProfile = "no";
    @SerializedName("captcha")
    public CaptchaModel captcha;
    @SerializedName("first_time")
    public boolean first_time;
    @SerializedName("get_national_code")
    public boolean get_national_code;
    @SerializedName("introducer")
    public int introducer;

    /**
     * Static, so it can be created without an ActivationResponseModel instance. It pairs the
     * captcha image URL with its token.
     */
    public static class CaptchaModel {
        @SerializedName("url")
        public String url;
        @SerializedName("token")
        public String token;

        public CaptchaModel(String url, String token) {
            this.url = url;
            this.token = token;
        }
    }
}
