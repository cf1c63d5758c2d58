/*
 * Bill configuration: mobile bill operators and the USSD short codes for bill payment.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfigBillConfigModel {
    @SerializedName("mobile")
    public ArrayList<MCIBillInfoResult> _allBillsOperators;

    /**
     * The cart and wallet short codes used by the bill USSD builders.
     */
    @SerializedName("bill")
    public ConfigBillUSSDConfigModel billUssdModel;

    /**
     * Only the operator list starts empty, and billUssdModel stays null until it is set.
     */
    public ConfigBillConfigModel() {
        _allBillsOperators = new ArrayList<>();
    }
}
