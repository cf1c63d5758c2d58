/*
 * Holds the parsed configuration for a SIM charge purchase: the mobile number and operator, the
 * allowed amount range and the fixed valid amounts. It also holds a tree of charge options in
 * which each SimChargeModel carries its own list of SimChargeType entries.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SimChargeConfiguration extends BaseResponseModel
{
    @SerializedName(value = "max_amount")
    public long maximmPriceAmmount;

    @SerializedName(value = "mobile")
    public String simMobileNumber;

    @SerializedName(value = "operator")
    public String operatorCode;

    @SerializedName(value = "operator_title")
    public String simOperatorTitle;

    @SerializedName(value = "simtype")
    public String simCardCreditTypeCode;

    @SerializedName(value = "logo")
    public String operatorLogoURL;

    @SerializedName(value = "min_amount")
    public long minimumPriceAmmount;

    @SerializedName(value = "valid_amounts")
    public ArrayList<Long> validAmmountForCharagePrice;

    /**
     * Starts as an empty string and keeps that value when the reply has no default_model key.
     */
    @SerializedName(value = "default_model")
    public String defaultChargeModelCode = "";

    @SerializedName(value = "charge_models")
    public ArrayList<SimChargeModel> chargeModels;

    @SerializedName(value = "mobile_number")
    public String responseMobileNumber;

}
