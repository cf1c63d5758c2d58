/*
 * Forms the common body of outgoing requests. The constructor copies the stored app id, user id,
 * phone number and device id from PrefsStore and stamps the current server time from TimeUtil.
 * Subclasses add their own fields, and Gson serializes the whole hierarchy. Setters let a caller
 * overwrite some of these values after construction.
 */
package ir.draritra.paymentmodule.Model.request;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

import ir.draritra.paymentmodule.Helper.PrefsStore;
import ir.draritra.paymentmodule.Helper.TimeUtil;

public class BaseRequest {

    @SerializedName(value = "UserId")
    private Long userId;
    /**
     * PhoneNumber and PhoneNo are both filled from the same stored number, so the value goes out
     * under two keys until a setter makes them differ.
     */
    @SerializedName(value = "PhoneNumber")
    private String phoneNumber;
    @SerializedName(value = "PhoneNo")
    private String phoneNo;
    @SerializedName(value = "ServerTimeStamp")
    private long serverTimeStamp;
    @SerializedName(value = "AppId")
    private String appId;
    @SerializedName(value = "DeviceId")
    private String deviceId;
    /**
     * Package-private with a fixed default and no setter here, so every request sends this
     * ApplicationName.
     */
    @SerializedName(value = "ApplicationName")
    String applicationName = "SDK;Android;2;EXAMPLEPAY_2";
    @SerializedName(value = "Version")
    private String version;

    public BaseRequest(Context context) {
        appId = PrefsStore.getAppId(context);
        userId = PrefsStore.getUserId(context);
        phoneNumber = PrefsStore.getPhoneNumber(context);
        phoneNo = PrefsStore.getPhoneNumber(context);
        deviceId = PrefsStore.getDeviceId(context);
        serverTimeStamp = TimeUtil.getServerTimeMillis();
        version = "2";
    }

    public void setServerTimeStamp(long serverTimeStamp) {
        this.serverTimeStamp = serverTimeStamp;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

}
