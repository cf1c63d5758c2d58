package ir.draritra.paymentmodule.Screen.CardToCard;

import com.google.gson.annotations.SerializedName;

/**
 * One bank card prefix (BIN, the first six digits) that card-to-card accepts as a source.
 * eligible marks the banks whose transfers are confirmed with a code sent by SMS.
 */
public class CardBinInfo {
    @SerializedName(value = "Bin")
    String bin;
    @SerializedName(value = "Eligible")
    boolean eligible;

    public CardBinInfo() {
    }

    public CardBinInfo(String bin, boolean eligible) {
        this.bin = bin;
        this.eligible = eligible;
    }

    public String getBin() {
        return bin;
    }

    public boolean isEligible() {
        return eligible;
    }
}
