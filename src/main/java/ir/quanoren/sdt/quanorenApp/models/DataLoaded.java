/*
 * Callback that receives a loaded JSON string together with an integer id.
 */
package ir.quanoren.sdt.quanorenApp.models;

public interface DataLoaded {
    void Load(String json, int id);
}
