/*
 * Mutable item entry holding name, quantity, price and code, all as strings.
 */
package ir.normebex.mpl.pecpayment.model;

public final class ItemInfo {
    private String name;
    /**
     * Quantity and price are kept as text; this class does no numeric parsing or checks on them.
     */
    private String quantity;
    private String price;
    private String code;

    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getQuantity() { return quantity; }
    public void setQuantity(String v) { quantity = v; }
    public String getPrice() { return price; }
    public void setPrice(String v) { price = v; }
    public String getCode() { return code; }
    public void setCode(String v) { code = v; }
}
