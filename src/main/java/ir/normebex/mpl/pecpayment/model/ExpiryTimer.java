/*
 * Holds a label and a last-updated time that reset sets back to zero.
 */
package ir.normebex.mpl.pecpayment.model;

public final class ExpiryTimer {
    private String label;
    private long lastUpdated;

    public void reset() { lastUpdated = 0; }
    public void setLabel(String v) { label = v; }
}
