/*
 * Request model holding a person's identity and contact details, each with a getter and setter.
 * Several accessor names differ from the fields they use, so the field name must be checked before
 * changing one.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class PersonInsurance extends BaseRequestModel {

    private String msisdn;

    private String nationalcode;

    private String fullName;

    private String birthYearLimit;

    /**
     * Integer rather than int, so the birth year is null until set, while birthYearLimit is kept
     * as a string.
     */
    private Integer birthYear;

    private String phonNumber;

    private String prePhonNumber;

    private String email;

    private String passportNumber;

    private String postalCode;

    public Integer getBirthYear() {
        return birthYear;
    }

    public String getBirthYearLimit() {
        return birthYearLimit;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getNationalcode() {
        return nationalcode;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    /**
     * Reads msisdn; setPersonId writes the same field.
     */
    public String getPersonId() {
        return msisdn;
    }

    /**
     * Reads phonNumber, which setPhoneNumber writes; prePhonNumber has its own separate getter and
     * setter.
     */
    public String getPhoneNumber() {
        return phonNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getPrePhonNumber() {
        return prePhonNumber;
    }

    public void setBirthYear(Integer birthYear) {
        this.birthYear = birthYear;
    }

    public void setBirthYearLimit(String birthYearLimit) {
        this.birthYearLimit = birthYearLimit;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setNationalcode(String nationalcode) {
        this.nationalcode = nationalcode;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    public void setPersonId(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setPhoneNumber(String phonNumber) {
        this.phonNumber = phonNumber;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setPrePhonNumber(String prePhonNumber) {
        this.prePhonNumber = prePhonNumber;
    }
}
