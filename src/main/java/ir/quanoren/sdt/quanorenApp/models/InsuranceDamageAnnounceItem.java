package ir.quanoren.sdt.quanorenApp.models;

import java.util.List;

/**
 * One field of a damage announcement. id is the key its answer is sent under; type picks the row
 * layout; height is in dp; value is a text or a URL; values are the choices of a list field.
 */
public class InsuranceDamageAnnounceItem {

    private String id;
    private String title;
    private int type;
    private int height;
    private String value;
    private List<String> values;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getHeight() {
        return height;
    }

    public String getValue() {
        return value;
    }

    public List<String> getValues() {
        return values;
    }
}
