package ir.quanoren.sdt.quanorenApp.models;

import com.google.a.a.c_2;

/**
 * Balance setting tied to one operator. isEnabled is false until it is set.
 */
public class ConfigTypeBalanceConfigModel {


    @c_2(a = "short_code")
    public String shortCode;

    @c_2(a = "operator")
    public String operator;

    @c_2(a = "enable")
    public boolean isEnabled;


}
