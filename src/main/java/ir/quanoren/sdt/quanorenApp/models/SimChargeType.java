/*
 * Describes one charge type: its title and code, short codes for wallet and bank-card payment,
 * allowed and default amounts, and lists of description and extra-amount text. Because it is
 * Serializable, it can be put into a Bundle or Intent.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SimChargeType implements Serializable
{
    /**
     * False unless the data sets custom_amount to true.
     */
    @SerializedName(value = "custom_amount")
    public boolean isCustomAmmountEnabled = false;
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "code")
    public String code;
    @SerializedName(value = "wallet_short_code")
    public String ussdByWalletShortCode;
    @SerializedName(value = "cart_short_code")
    public String ussdByBankCardShortCode;
    @SerializedName(value = "valid_amounts")
    public ArrayList<Long> validAmounts;
    /**
     * A primitive long, so it reads 0 when default_amount is absent.
     */
    @SerializedName(value = "default_amount")
    public long defaultPriceAmmount;
    @SerializedName(value = "description")
    public ArrayList<String> description;
    @SerializedName(value = "extra_amount")
    public ArrayList<String> extraAmount;

    /**
     * Returns title so the type shows by its title wherever toString is used.
     */
    @Override
    public String toString()
    {
        return title;
    }
}
