/*
 * Single-method callback that receives the PanItem that was clicked.
 */
package ir.quanoren.sdt.quanorenApp.models;

public interface CallBackItemClick {
    void clicked(PanItem item);
}
