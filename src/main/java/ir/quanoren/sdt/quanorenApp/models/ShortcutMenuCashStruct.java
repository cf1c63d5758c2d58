/*
 * Pairs a date and an amount, both kept as plain strings.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class ShortcutMenuCashStruct
{
    public String date;
    public String amount;
}
