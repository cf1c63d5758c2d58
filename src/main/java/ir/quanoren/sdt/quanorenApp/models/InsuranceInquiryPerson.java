/*
 * Carries the person fields for an insurance inquiry request, a birth year, a national code and a
 * session id, on top of what BaseRequestModel already holds, and exposes them through plain
 * getters and setters.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class InsuranceInquiryPerson extends BaseRequestModel {
    /**
     * An int, so a birth year that is never set reads as 0.
     */
    private int birth_year;
    private String national_code;
    private String session_id;

    public int getBirth_year() {
        return birth_year;
    }

    public String getNational_code() {
        return national_code;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setBirth_year(int birth_year) {
        this.birth_year = birth_year;
    }

    public void setNational_code(String national_code) {
        this.national_code = national_code;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
