/*
 * Single-method callback that receives an untyped response, so implementers must cast it.
 */
package ir.quanoren.sdt.quanorenApp.models;

public interface CallBackListener {
    void callback(Object response);
    
}
