package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Answer to a contacts check: result maps each mobile number sent to "1" when it is a user.
 */
public class JiringiContactsResponseDataModel {

    @SerializedName("status")
    private String status;
    @SerializedName("result")
    private Map<String, String> result;

    public String getStatus() {
        return status;
    }

    public Map<String, String> getResult() {
        return result;
    }
}
