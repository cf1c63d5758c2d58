/*
 * Groups the balance settings: one entry each for the two loyalty sources and lists for wallets
 * and SIMs.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfigBalanceConfigModel {
    @SerializedName("quanoren_loyalty")
    public ConfigTypeBalanceConfigModel quanorenBalanceConfigModel;
    @SerializedName("mci_loyalty")
    public ConfigTypeBalanceConfigModel mciClubBalanceConfigModel;
    /**
     * Unlike the SIM list, this list is not created by the constructor and stays null unless the
     * JSON supplies it.
     */
    @SerializedName("quanoren_wallet")
    public ArrayList<ConfigTypeBalanceConfigModel> walletBalanceConfigModel;
    @SerializedName("sim")
    public ArrayList<ConfigTypeBalanceConfigModel> simBalanceConfigModel;

    /**
     * Only the SIM list starts empty, so code can iterate it even when the key is absent.
     */
    public ConfigBalanceConfigModel() {
        simBalanceConfigModel = new ArrayList<>();
    }
}
