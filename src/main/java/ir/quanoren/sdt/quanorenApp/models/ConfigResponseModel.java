package ir.quanoren.sdt.quanorenApp.models;

import com.google.a.a.c_2;

/**
 * Response holding the configuration, the action data and the version fields. forceupdate and
 * version are kept as strings, not parsed to numbers or booleans.
 */
public class ConfigResponseModel extends BaseResponseModel {

    @c_2(a = "configuration")
    public ConfigBaseResponseModel configuration;

    @c_2(a = "action")
    public ConfigActionDataModel action;

    @c_2(a = "version")
    public String configVersion;
    @c_2(a = "forceupdate")
    public String forceupdate;

}
