/*
 * Serializable request body for resetting a wallet password, written by Gson under the keys
 * secure_token, national_code, new_pass and confirm_pass. The constructor fills only the token and
 * the national code. The two password fields stay null until their setters run.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForgotWalletPassDataModel implements Serializable {
    @SerializedName("secure_token")
    private String secure_token;

    @SerializedName("national_code")
    private String national_code;

    @SerializedName("new_pass")
    private String new_pass;

    @SerializedName("confirm_pass")
    private String confirm_pass;

    /**
     * With Gson's default settings, password fields that were never set are left out of the JSON.
     * Nothing here checks that new_pass and confirm_pass match.
     */
    public ForgotWalletPassDataModel(String secure_token, String national_code) {
        this.secure_token = secure_token;
        this.national_code = national_code;
    }

    public String getConfirm_pass() {
        return confirm_pass;
    }

    public String getNational_code() {
        return national_code;
    }

    public String getNew_pass() {
        return new_pass;
    }

    public String getSecure_token() {
        return secure_token;
    }

    public void setConfirm_pass(String confirm_pass) {
        this.confirm_pass = confirm_pass;
    }

    public void setNational_code(String national_code) {
        this.national_code = national_code;
    }

    public void setNew_pass(String new_pass) {
        this.new_pass = new_pass;
    }

    public void setSecure_token(String secure_token) {
        this.secure_token = secure_token;
    }
}
