/*
 * Holds a list of recent PersonInsurance entries together with the result code and result
 * description of the response that carried them.
 */
package ir.quanoren.sdt.quanorenApp.models;

import java.util.List;

public class InsuranceRecentPersons {
    List<PersonInsurance> persons;

    /**
     * An int, so an absent result code reads as 0. The persons list stays null when it is never
     * set.
     */
    int resCode;
    String resDesc;

    public List<PersonInsurance> getPersons() {
        return persons;
    }

    public int getResCode() {
        return resCode;
    }

    public String getResDesc() {
        return resDesc;
    }

    public void setPersons(List<PersonInsurance> persons) {
        this.persons = persons;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public void setResDesc(String resDesc) {
        this.resDesc = resDesc;
    }
}
