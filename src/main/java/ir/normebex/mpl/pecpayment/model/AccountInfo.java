/*
 * Mutable holder for one account's number, holder name, bank name, IBAN and branch code, plus a
 * growing list of item entries.
 */
package ir.normebex.mpl.pecpayment.model;

import java.util.ArrayList;

public final class AccountInfo {
    private String accountNumber;
    private String accountHolder;
    private String bankName;
    private String iban;
    private String branchCode;
    /**
     * Starts as an empty list, so addItem works without setup; getItems returns this same list, so
     * changes made through it show up here.
     */
    private ArrayList<ItemInfo> items = new ArrayList<>();

    public String getAccountNumber() { return accountNumber; }
    public void setAccountNumber(String v) { accountNumber = v; }
    public String getAccountHolder() { return accountHolder; }
    public void setAccountHolder(String v) { accountHolder = v; }
    public String getBankName() { return bankName; }
    public void setBankName(String v) { bankName = v; }
    public String getIban() { return iban; }
    public void setIban(String v) { iban = v; }
    public ArrayList<ItemInfo> getItems() { return items; }
    public void addItem(ItemInfo item) { items.add(item); }
    public void setBranchCode(String v) { branchCode = v; }
}
