/*
 * Mutable name/value string pair whose fields stay null until the setters run.
 */
package ir.normebex.mpl.pecpayment.model;

public final class NameValue {
    private String name;
    private String value;

    /**
     * No-argument constructor leaves name and value null for the setters to fill.
     */
    public NameValue() {
    }

    /**
     * Get name
     */
    public String getName() {
        return name;
    }

    /**
     * Set name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set Value
     */
    public void setValue(String vlu) {
        this.value = vlu;
    }

    /**
     * Get value
     */
    public String getValue() {
        return value;
    }
}
