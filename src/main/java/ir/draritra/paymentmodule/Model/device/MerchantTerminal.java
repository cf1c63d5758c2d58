package ir.draritra.paymentmodule.Model.device;

import a.a.a.a.c_2;

/**
 * Unlike the other requests here, this does not extend BaseRequest and needs no Context.
 */
public class MerchantTerminal {
    @c_2(a = "TerminalId")
    private String TerminalId;
    @c_2(a = "MerchantNo")
    private String MerchantNo;

    public MerchantTerminal(String TerminalId,String MerchantNo){
        this.TerminalId = TerminalId;
        this.MerchantNo = MerchantNo;
    }
}
