/*
 * Transfer response that adds the JSON code key as rescode.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class CardToCardTransferResponseModel extends BaseResponseModel{

    @SerializedName("code")
    public String rescode ;
}
