/*
 * Carries a secure token with the old and new wallet passwords. The only constructor requires all
 * three values, and the object is Serializable.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangeWalletPassDataModel implements Serializable {

    /**
     * Sent under the secure_token key together with both passwords.
     */
    @SerializedName("secure_token")
    private String secure_token;
    @SerializedName("old_pass")
    private String old_pass;
    @SerializedName("new_pass")
    private String new_pass;

    /**
     * The arguments are stored in this order: token first, then old password, then new password.
     */
    public ChangeWalletPassDataModel(String secure_token, String old_pass, String new_pass) {
        this.secure_token = secure_token;
        this.old_pass = old_pass;
        this.new_pass = new_pass;
    }

    public String getNew_pass() {
        return new_pass;
    }

    public String getOld_pass() {
        return old_pass;
    }

    public String getSecure_token() {
        return secure_token;
    }

    public void setNew_pass(String new_pass) {
        this.new_pass = new_pass;
    }

    public void setOld_pass(String old_pass) {
        this.old_pass = old_pass;
    }

    public void setSecure_token(String secure_token) {
        this.secure_token = secure_token;
    }
}
