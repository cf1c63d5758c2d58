/*
 * Response model that adds the bank list, read from the JSON key "banks", to the fields of
 * BaseResponseModel.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WalletCashoutBanksModel extends BaseResponseModel {

    @SerializedName("banks")
    public ArrayList<BankModel> availableBanks;

}
