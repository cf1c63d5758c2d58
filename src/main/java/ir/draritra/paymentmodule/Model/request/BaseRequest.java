package ir.draritra.paymentmodule.Model.request;

import a.a.a.a.c_2;

import android.content.Context;

import ir.draritra.paymentmodule.Helper.PrefsStore;
import ir.draritra.paymentmodule.Helper.TimeUtil;

/**
 * Common fields for every request, filled from stored preferences when the request is built.
 */
public class BaseRequest {

    @c_2(a = "UserId")
    private Long userId;
    @c_2(a = "PhoneNumber")
    private String phoneNumber;
    @c_2(a = "PhoneNo")
    private String phoneNo;
    @c_2(a = "ServerTimeStamp")
    private long serverTimeStamp;
    @c_2(a = "AppId")
    private String appId;
    @c_2(a = "DeviceId")
    private String deviceId;
    @c_2(a = "ApplicationName")
    String applicationName = "SDK;Android;2;EXAMPLEPAY_2";
    @c_2(a = "Version")
    private String version;

    public BaseRequest(Context context) {
        appId = PrefsStore.getAppId(context);
        userId = PrefsStore.getUserId(context);
        phoneNumber = PrefsStore.getPhoneNumber(context);
        // phoneNo repeats phoneNumber, read from the same preference, so both fields hold one
        // value.
        phoneNo = PrefsStore.getPhoneNumber(context);
        deviceId = PrefsStore.getDeviceId(context);
        // The timestamp is taken once, at construction. A request sent later keeps this value
        // unless setServerTimeStamp is called.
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
