package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

/**
 * Request body that registers this device's push token.
 */
public class FcmTokenBodyDataModel {

    @SerializedName("fcm_token")
    private String fcmToken;

    public FcmTokenBodyDataModel(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public String getFcmToken() {
        return fcmToken;
    }
}
