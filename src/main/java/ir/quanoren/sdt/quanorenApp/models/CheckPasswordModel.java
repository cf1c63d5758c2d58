/*
 * Request that carries a password under the pass key.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class CheckPasswordModel extends BaseRequestModel {
    @SerializedName("pass")
    public String password ;
}
