/*
 * Root of the configuration response, with one field per section: operators, packages, gateways,
 * bills, charity, purchase, balance, wallet, support and more. The sim_charge and
 * operator_prefix_numbers lists start empty. Every other section stays null or false until its key
 * arrives.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfigBaseResponseModel {
    /**
     * This field is a String, not a nested object.
     */
    @SerializedName("configuration")
    public String configuration;

    @SerializedName("user_has_wallet")
    public boolean user_has_wallet;

    @SerializedName("bank_payment")
    public String bank_payment;

    @SerializedName("operator")
    public String operator;

    @SerializedName("internet_package")
    public ArrayList<PackagesResponseModel> internetPackageConfig;

    @SerializedName("gateway")
    public ArrayList<PaymentGatewayModel> gateway;

    @SerializedName("about_us")
    public AboutUsResponseModel aboutUsConfig;

    @SerializedName("operator_services")
    public OperatorServiceModel operatorServices;

    @SerializedName("faqs")
    public FAQListModel faqConfig;

    /**
     * Holds the bill short codes that bill payments read for their USSD requests.
     */
    @SerializedName("bills")
    public ConfigBillConfigModel billPaymentConfig;

    /**
     * Holds the charity short codes that CharityItem.prepare reads.
     */
    @SerializedName("charity")
    public CharityResponseModel charityConfig;

    @SerializedName("purchase")
    public ConfigMerchantConfigModel merchantsConfig;

    @SerializedName("balance")
    public ConfigBalanceConfigModel balanceConfig;

    @SerializedName("wallet")
    public ConfigWalletOffLineConfig walletActions;

    @SerializedName("share_app")
    public ConfigShareAppModel shareAppConfig;

    /**
     * Initialised empty so a missing key still leaves a list that can be iterated.
     */
    @SerializedName("sim_charge")
    public ArrayList<SimChargeConfiguration> allSimChargeConfigs = new ArrayList<>();

    @SerializedName("operator_prefix_numbers")
    public ArrayList<OperatorPrefixModel> allPrefixes = new ArrayList<>();

    @SerializedName("ticket")
    public SupportConfig ticketingConfig;

    @SerializedName("micro_payment")
    public MicroPayment microPayment;

    @SerializedName("fine")
    public FineModel fineModel;

}
