/*
 * Mutable invoice record with number, reference, customer, status, due date, item count, notes and
 * a paid flag. It also keeps two lists: an untyped lines list and a typed item list.
 */
package ir.normebex.mpl.pecpayment.model;

import java.util.ArrayList;

public final class InvoiceRecord {
    private String invoiceNumber;
    private String reference;
    private String customerName;
    private String status;
    private String dueDate;
    /**
     * Set on its own through setItemCount; nothing here derives it from the items list size.
     */
    private int itemCount;
    private String notes;
    /**
     * Boxed Boolean, so it stays null until setPaid runs; unboxing it before then throws
     * NullPointerException.
     */
    private Boolean paid;
    /**
     * Raw ArrayList with no initial value, so getLines returns null until setLines stores a list.
     */
    private ArrayList lines;
    /**
     * Created empty at construction; addItem appends to it and getItems hands out this same list.
     */
    private ArrayList<ItemInfo> items = new ArrayList<>();

    public void addItem(ItemInfo item) { items.add(item); }
    public ArrayList<ItemInfo> getItems() { return items; }

    public String getInvoiceNumber() { return invoiceNumber; }
    public void setInvoiceNumber(String v) { invoiceNumber = v; }

    public String getReference() { return reference; }
    public void setReference(String v) { reference = v; }

    public String getCustomerName() { return customerName; }
    public void setCustomerName(String v) { customerName = v; }

    public String getStatus() { return status; }
    public void setStatus(String v) { status = v; }

    public String getDueDate() { return dueDate; }
    public void setDueDate(String v) { dueDate = v; }

    public int getItemCount() { return itemCount; }
    public void setItemCount(int v) { itemCount = v; }

    public void setNotes(String v) { notes = v; }

    public Boolean getPaid() { return paid; }
    public void setPaid(Boolean v) { paid = v; }

    public ArrayList getLines() { return lines; }
    public void setLines(ArrayList v) { lines = v; }
}
