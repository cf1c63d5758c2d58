package ir.draritra.paymentmodule.Model.request;

import a.a.a.a.c_2;

/**
 * Has no constructor of its own. Every field starts null except applicationName, whose fixed
 * default the setter can replace. There are no getters.
 */
public class ClientInfo {

    @c_2(a = "CardAcqId")
    private String CardAcqId;
    @c_2(a = "TerminalId")
    private String TerminalId;
    @c_2(a = "PhoneNumber")
    private String PhoneNumber;
    @c_2(a = "PhoneNo")
    private String PhoneNo;
    @c_2(a = "ApplicationName")
    String applicationName = "SDK;Android;2;EXAMPLEPAY_2";
    @c_2(a = "PackageName")
    private String PackageName;
    @c_2(a = "Version")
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
