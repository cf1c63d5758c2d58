package ir.quanoren.sdt.quanorenApp.models;

/**
 * A coverage period of a plan, with the code the plan's default time refers to.
 */
public class InsuranceTime {

    private int code;
    private String title;

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}
