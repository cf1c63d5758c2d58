/*
 * One public static mutable string, readable and replaceable by any code in the process.
 */
package ir.draritra.paymentmodule.Helper;

public class GlobalState {
    public static String value = "";
}
