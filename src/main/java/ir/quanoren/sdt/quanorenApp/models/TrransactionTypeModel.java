package ir.quanoren.sdt.quanorenApp.models;

/**
 * A filter choice: value is sent to the server, title is shown.
 */
public class TrransactionTypeModel {

    public String value;
    public String title;

    public TrransactionTypeModel(String value, String title) {
        this.value = value;
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }
}
