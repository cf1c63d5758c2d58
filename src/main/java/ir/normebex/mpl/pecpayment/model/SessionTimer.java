/*
 * Holds a label, with getter and setter, and a last-updated time that reset sets to zero.
 */
package ir.normebex.mpl.pecpayment.model;

public final class SessionTimer {
    private String label;
    private long lastUpdated;

    public void reset() { lastUpdated = 0; }
    public void setLabel(String v) { label = v; }
    public String getLabel() { return label; }
}
