/*
 * Plain bank entry holding code, title and image text, plus a selection flag that starts as false.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class BankModel {
    public String code;
    public String tittle;
    public String image;
    public boolean isSelectged = false;
}
