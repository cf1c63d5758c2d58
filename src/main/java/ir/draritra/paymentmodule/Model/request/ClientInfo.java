/*
 * Holds client identification that Gson writes under the keys CardAcqId, TerminalId, PhoneNumber,
 * PhoneNo, ApplicationName, PackageName and Version. It is filled only through setters and has no
 * getters. Every field except applicationName stays null until it is set.
 */
package ir.draritra.paymentmodule.Model.request;

import com.google.gson.annotations.SerializedName;

public class ClientInfo {

    @SerializedName(value = "CardAcqId")
    private String CardAcqId;
    @SerializedName(value = "TerminalId")
    private String TerminalId;
    @SerializedName(value = "PhoneNumber")
    private String PhoneNumber;
    @SerializedName(value = "PhoneNo")
    private String PhoneNo;
    /**
     * The only field with a default value; setApplicationName replaces it.
     */
    @SerializedName(value = "ApplicationName")
    String applicationName = "SDK;Android;2;EXAMPLEPAY_2";
    @SerializedName(value = "PackageName")
    private String PackageName;
    /**
     * Unlike BaseRequest, nothing here is filled from stored preferences, so callers must set each
     * field themselves.
     */
    @SerializedName(value = "Version")
    private String Version;

    public void setCardAcqId(String cardAcqId) {
        CardAcqId = cardAcqId;
    }

    public void setTerminalId(String terminalId) {
        TerminalId = terminalId;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public void setVersion(String version) {
        Version = version;
    }
}
