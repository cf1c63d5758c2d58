/*
 * Pairs the midterm and fullterm bill models. MCIBillRequestModel reads its USSD short codes from
 * the first such entry in the configuration.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class MCIBillInfoResult {

    @SerializedName("midterm")
    public MCIMidTermModel midtermModel;

    @SerializedName("fullterm")
    public MCIFullTermModel fulltermModel;

}
