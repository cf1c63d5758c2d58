/*
 * Mutable record of one bill: its number, biller code, payer name and an int amount.
 */
package ir.normebex.mpl.pecpayment.model;

public final class BillInfo {
    private String billNumber;
    private String billerCode;
    private String payerName;
    /**
     * A plain int, so it is 0 until setAmount runs and cannot exceed Integer.MAX_VALUE.
     */
    private int amount;

    public String getPayerName() { return payerName; }
    public int getAmount() { return amount; }
    public void setPayerName(String v) { payerName = v; }
    public String getBillNumber() { return billNumber; }
    public void setBillNumber(String v) { billNumber = v; }
    public String getBillerCode() { return billerCode; }
    public void setBillerCode(String v) { billerCode = v; }
    public void setAmount(int v) { amount = v; }
}
