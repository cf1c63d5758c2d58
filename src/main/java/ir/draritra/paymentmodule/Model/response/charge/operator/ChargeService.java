/*
 * Gson model of one sellable charge service inside a service category, read by
 * TopupOperatorResult.toTopupItems to build TopupItem.TopupService entries.
 */
package ir.draritra.paymentmodule.Model.response.charge.operator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChargeService implements Serializable {
    /**
     * Amount, MinAmount and MaxAmount are boxed Longs, so a missing key leaves null, while the
     * primitive fields fall back to false, 0 or 0.0.
     */
    @SerializedName("Amount")
    private Long amount;
    @SerializedName("Enabled")
    private boolean enabled;
    @SerializedName("IsFixedAmount")
    private boolean isFixedAmount;
    @SerializedName("MaxAmount")
    private Long maxAmount;
    @SerializedName("MinAmount")
    private Long minAmount;
    @SerializedName("ServiceCode")
    private int serviceCode;
    @SerializedName("ServiceName")
    private String serviceName;
    @SerializedName("Vat")
    private double vat;

    public int getServiceCode() {
        return this.serviceCode;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public double getVat() {
        return this.vat;
    }

    /**
     * toTopupItems boxes this flag into a Boolean and passes it to TopupService together with the
     * min, max and fixed amounts.
     */
    public boolean isFixedAmount() {
        return this.isFixedAmount;
    }

    public Long getMinAmount() {
        return this.minAmount;
    }

    public Long getMaxAmount() {
        return this.maxAmount;
    }

    public Long getAmount() {
        return this.amount;
    }
}
