/*
 * Request body pairing a list of mobile numbers with a secure token, written under the mobile and
 * secure_token keys. The list is stored and returned by reference, so a caller that changes it
 * after construction also changes the body.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class QuanorenContactsBodyDataModel implements Serializable {


    @SerializedName("mobile")
    private ArrayList<String> mobile;

    @SerializedName("secure_token")
    private String secure_token;

    public QuanorenContactsBodyDataModel(ArrayList<String> mobile, String secure_token) {
        this.mobile = mobile;
        this.secure_token = secure_token;
    }

    public ArrayList<String> getMobile() {
        return mobile;
    }

    public String getSecure_token() {
        return secure_token;
    }

    public void setMobile(ArrayList<String> mobile) {
        this.mobile = mobile;
    }

    public void setSecure_token(String secure_token) {
        this.secure_token = secure_token;
    }
}
