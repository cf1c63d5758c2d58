/*
 * Minimal bank record with a name and a logo string and no JSON annotations.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class Banks {
    public String name;
    public String logo;
}
