/*
 * Holds the person details returned by an insurance inquiry, on top of BaseResponseModel, through
 * getters and setters only.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class InsuranceInquiryPersonResponse extends BaseResponseModel {

    private String BirthDate;
    private String Family;
    private String Gender;
    private String Name;
    private String Nin;
    /**
     * An int, so a response without this code reads as 0 rather than null.
     */
    private int response_code;
    private String Zipcode;

    public String getBirthDate() {
        return BirthDate;
    }

    public String getFamily() {
        return Family;
    }

    public String getGender() {
        return Gender;
    }

    public String getName() {
        return Name;
    }

    public String getNin() {
        return Nin;
    }

    public int getResponse_code() {
        return response_code;
    }

    public String getZipcode() {
        return Zipcode;
    }

    public void setBirthDate(String birthDate) {
        BirthDate = birthDate;
    }

    public void setFamily(String family) {
        Family = family;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNin(String nin) {
        Nin = nin;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public void setZipcode(String zipcode) {
        Zipcode = zipcode;
    }
}
