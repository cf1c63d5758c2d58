/*
 * Groups five offline wallet actions (change password, forgot password, cash-in, cash-out and
 * transfer), each parsed by Gson into a ConfigWalletActionModel. A key absent from the JSON leaves
 * its field null, so callers need a null check.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class ConfigWalletOffLineConfig {


    @SerializedName("change_password")
    public ConfigWalletActionModel changeWalletPasswrodModel;

    @SerializedName("forgot_password")
    public ConfigWalletActionModel forgotWalletPasswrodModel;

    @SerializedName("cashin")
    public ConfigWalletActionModel cashInModel;

    @SerializedName("cashout")
    public ConfigWalletActionModel cashOtModel;

    @SerializedName("transfer")
    public ConfigWalletActionModel transferModel;


}
