package ir.quanoren.sdt.quanorenApp.models;

import com.google.a.a.c_2;

/**
 * Groups five wallet actions that share the ConfigWalletActionModel shape. Any of them stays null
 * until assigned, so check each one before use.
 */
public class ConfigWalletOffLineConfig {


    @c_2(a = "change_password")
    public ConfigWalletActionModel changeWalletPasswrodModel;

    @c_2(a = "forgot_password")
    public ConfigWalletActionModel forgotWalletPasswrodModel;

    @c_2(a = "cashin")
    public ConfigWalletActionModel cashInModel;

    @c_2(a = "cashout")
    public ConfigWalletActionModel cashOtModel;

    @c_2(a = "transfer")
    public ConfigWalletActionModel transferModel;


}
