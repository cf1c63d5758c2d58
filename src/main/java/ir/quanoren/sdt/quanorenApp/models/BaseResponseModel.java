/*
 * Status, message, avatar and test fields shared by the response models.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponseModel implements Serializable {
    @SerializedName("status")
    public String responseStatus;
    @SerializedName("message")
    public String responseMessage = "";
    @SerializedName("avatar")
    public String avatarURL;
    @SerializedName("test")
    public String test;

    /**
     * Trims the status and ignores case, so " Success " counts as success. A null status returns
     * false.
     */
    public boolean hasSuccessStatus() {
        return responseStatus != null && responseStatus.trim().equalsIgnoreCase("success");
    }
}
