package ir.quanoren.sdt.quanorenApp.models;

import com.google.a.a.c_2;

/**
 * Wallet action setting. Note that the key "cart_short_code" fills the field cardShortCode.
 */
public class ConfigWalletActionModel {

    @c_2(a = "short_code")
    public String shortCode;

    @c_2(a = "cart_short_code")
    public String cardShortCode;

    @c_2(a = "enable")
    public boolean isEnabled;


}
