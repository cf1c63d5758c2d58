/*
 * Keeps the selected charge amount and charge type as list indexes so a charge screen can restore
 * them.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class ChargeActivitySaveStateModel {

    /**
     * Both indexes default to 0, so an unset state points at the first entry of each list.
     */
    int chargeAmountIndex;
    int chargeTypeIndex;

    public int getChargeAmountIndex() {
        return chargeAmountIndex;
    }

    public int getChargeTypeIndex() {
        return chargeTypeIndex;
    }

    public void setChargeAmountIndex(int chargeAmountIndex) {
        this.chargeAmountIndex = chargeAmountIndex;
    }

    public void setChargeTypeIndex(int chargeTypeIndex) {
        this.chargeTypeIndex = chargeTypeIndex;
    }
}
