/*
 * Response with the operator, its logo, the default package code, the SIM type, the allowed
 * payment types as one string, and the package list.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PackagesResponseModel extends BaseResponseModel {

    @SerializedName("operator")
    public String operator;

    @SerializedName("logo")
    public String operatorLogoURL = "";

    @SerializedName("default_code")
    public int defaultPackageType;

    @SerializedName("simtype")
    public String kindOfSimType;

    @SerializedName("payment_available_types")
    public String allowedPaymentTypes;

    @SerializedName("packages")
    public ArrayList<PackageItem> packageItems;

    /**
     * Has no annotation, so Gson maps it to a key named name; the one-argument constructor sets it
     * directly.
     */
    public String name;

    public PackagesResponseModel() {
    }

    public PackagesResponseModel(String name) {
        this.name = name;
    }
}
