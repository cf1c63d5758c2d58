/*
 * Mutable order record with merchant reference, customer ID, product code, currency, note,
 * creation time and description. It also holds a cancelled flag, a raw tags list and a typed event
 * list.
 */
package ir.normebex.mpl.pecpayment.model;

import java.util.ArrayList;

public final class OrderRecord {
    private String merchantRef;
    private String customerId;
    private String productCode;
    private String currency;
    /**
     * Starts empty and holds ItemInfo entries; addEvent appends and getEvents returns the same
     * list object.
     */
    private ArrayList<ItemInfo> events = new ArrayList<>();
    /**
     * Raw list with no initial value, so getTags returns null until setTags is called.
     */
    private ArrayList tags;
    /**
     * Boxed Boolean where null means not yet set; unboxing it in that state throws
     * NullPointerException.
     */
    private Boolean cancelled;
    private String note;
    /**
     * Kept as a plain string; no date format is checked here.
     */
    private String createdAt;
    private String description;

    public String getDescription() { return description; }
    public void setDescription(String v) { description = v; }
    public String getCreatedAt() { return createdAt; }
    public void setCreatedAt(String v) { createdAt = v; }
    public void setCustomerId(String v) { customerId = v; }
    public String getCustomerId() { return customerId; }
    public void setProductCode(String v) { productCode = v; }
    public void addEvent(ItemInfo i) { events.add(i); }
    public ArrayList<ItemInfo> getEvents() { return events; }
    public String getNote() { return note; }
    public void setNote(String v) { note = v; }
    public void setTags(ArrayList v) { tags = v; }
    public Boolean getCancelled() { return cancelled; }
    public void setCancelled(Boolean v) { cancelled = v; }
    public String getCurrency() { return currency; }
    public void setCurrency(String v) { currency = v; }
    public ArrayList getTags() { return tags; }
    public String getProductCode() { return productCode; }
    public void setMerchantRef(String v) { merchantRef = v; }
}
