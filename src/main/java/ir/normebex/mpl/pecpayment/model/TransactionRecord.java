/*
 * Mutable transaction record: int status code, merchant name, reference number, string amount,
 * currency, description, success flag, a typed item list and a raw audit-trail list.
 */
package ir.normebex.mpl.pecpayment.model;

import java.util.ArrayList;

public final class TransactionRecord {
    private int statusCode;
    private String merchantName;
    private String referenceNo;
    /**
     * Held as a string, unlike BillInfo's int amount, so no arithmetic or range checks happen
     * here.
     */
    private String amount;
    private String currency;
    private String description;
    /**
     * Boxed Boolean, null until setSuccessful runs; unboxing it then throws NullPointerException.
     */
    private Boolean successful;
    /**
     * Created empty; addItem appends and getItems returns this same list.
     */
    private ArrayList<ItemInfo> items = new ArrayList<>();
    /**
     * No initial value, so getAuditTrail returns null until setAuditTrail runs.
     */
    private ArrayList auditTrail;

    public int getStatusCode() { return statusCode; }
    public void setStatusCode(int v) { statusCode = v; }
    public String getMerchantName() { return merchantName; }
    public void setMerchantName(String v) { merchantName = v; }
    public String getReferenceNo() { return referenceNo; }
    public void setReferenceNo(String v) { referenceNo = v; }
    public String getAmount() { return amount; }
    public void setAmount(String v) { amount = v; }
    public String getDescription() { return description; }
    public void setDescription(String v) { description = v; }
    public Boolean getSuccessful() { return successful; }
    public void setSuccessful(Boolean v) { successful = v; }
    public ArrayList<ItemInfo> getItems() { return items; }
    public void addItem(ItemInfo item) { items.add(item); }
    public ArrayList getAuditTrail() { return auditTrail; }
    public void setAuditTrail(ArrayList v) { auditTrail = v; }
    public void setCurrency(String v) { currency = v; }
}
