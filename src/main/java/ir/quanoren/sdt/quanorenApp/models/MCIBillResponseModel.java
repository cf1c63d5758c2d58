/*
 * Bill inquiry response for one mobile number. It holds the period type and titles, the amount as
 * a long, the nested midterm and fullterm result, and the operator logo URL read from the logo
 * key.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class MCIBillResponseModel extends BaseResponseModel {


    @SerializedName("type")
    public String billPeriodType;

    @SerializedName("billTitle")
    public String billTitle;

    @SerializedName("priceAmount")
    public long priceAmount;

    @SerializedName("billPeriodTypeTitle")
    public String billPeriodTypeTitle;

    @SerializedName("mobileNumber")
    public String mobileNumber;

    @SerializedName("result")
    public MCIBillInfoResult result;

    @SerializedName("logo")
    public String operatorLogoURL;

}
