/*
 * Holds two strings set through setters, in fields with package access that start as null.
 */
package ir.quanoren.sdt.quanorenApp.utils;

public class TextPair {
     String primary;
     String secondary;

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }
}
