package ir.quanoren.sdt.quanorenApp.models;

/**
 * One condition document: its title and the URL it opens.
 */
public class InsuranceGeneralConditionChild {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
