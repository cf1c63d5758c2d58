/*
 * Callback that receives the clicked item as a plain Object, so callers must cast it.
 */
package ir.quanoren.sdt.quanorenApp.models;

public interface OnClickItem {
    void onClick(Object item);
}
