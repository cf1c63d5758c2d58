/*
 * Gson model for one row: an IBAN string under "IbanNumber" and a long under "Value", both set by
 * the constructor and changeable through setters.
 */
package ir.draritra.paymentmodule;

import com.google.gson.annotations.SerializedName;

public class MultiplexingRow {
    @SerializedName("IbanNumber")
    String ibanNumber;
    @SerializedName("Value")
    long value;

    public MultiplexingRow(String ibanNumber, long value) {
        this.ibanNumber = ibanNumber;
        this.value = value;
    }

    public String getIbanNumber() {
        return this.ibanNumber;
    }

    public long getValue() {
        return this.value;
    }

    public void setIbanNumber(String ibanNumber) {
        this.ibanNumber = ibanNumber;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
