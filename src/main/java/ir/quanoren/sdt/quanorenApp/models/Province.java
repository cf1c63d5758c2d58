/*
 * A province name together with its cities, where each city is a map from string keys to untyped
 * values.
 */
package ir.quanoren.sdt.quanorenApp.models;

import java.util.HashMap;
import java.util.List;

public class Province {

    public String name;
    public List<HashMap<String, Object>> cities;
}
