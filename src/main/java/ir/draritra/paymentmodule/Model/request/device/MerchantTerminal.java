/*
 * Pairs a terminal ID with a merchant number for JSON serialization. It does not extend
 * BaseRequest, so it adds no context-derived fields.
 */
package ir.draritra.paymentmodule.Model.request.device;

import com.google.gson.annotations.SerializedName;

public class MerchantTerminal {
    @SerializedName(value = "TerminalId")
    private String TerminalId;
    @SerializedName(value = "MerchantNo")
    private String MerchantNo;

    public MerchantTerminal(String TerminalId,String MerchantNo){
        this.TerminalId = TerminalId;
        this.MerchantNo = MerchantNo;
    }
}
