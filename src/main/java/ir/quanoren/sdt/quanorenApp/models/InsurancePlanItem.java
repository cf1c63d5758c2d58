/*
 * Describes one configurable item of an insurance plan: a kind code, a title, info text, a chosen
 * value with its default, and a map from integer codes to labels.
 */
package ir.quanoren.sdt.quanorenApp.models;

import java.util.HashMap;

public class InsurancePlanItem {
    /**
     * These three are the codes declared for type. setType does not check its argument against
     * them.
     */
    public final static int TYPE_VALUE = 1;
    public final static int TYPE_CHECK = 2;
    public final static int TYPE_GROUP = 3;

    private int type;
    /**
     * Keyed by integer code. The map is held and returned by reference, so changes made through
     * the getter reach this item.
     */
    private HashMap<Integer,String> code_values;
    /**
     * Both value and defaultValue are longs, so each reads as 0 until it is set.
     */
    private long defaultValue;
    private long value;
    private String info;
    private String title;

    public HashMap<Integer, String> getCode_values() {
        return code_values;
    }

    public long getDefaultValue() {
        return defaultValue;
    }

    public String getInfo() {
        return info;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getValue() {
        return value;
    }

    public void setCode_values(HashMap<Integer, String> code_values) {
        this.code_values = code_values;
    }

    public void setDefaultValue(long defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
