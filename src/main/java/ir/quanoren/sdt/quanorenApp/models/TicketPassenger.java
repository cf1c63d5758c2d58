/*
 * Describes one passenger: Latin and Persian names, birth details, a travel document and an age
 * type, plus a selected flag.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class TicketPassenger
{
    /**
     * Age-category codes; Type is a plain string that can hold one of them.
     */
    public static final String AGE_ADULT = "ADL";
    public static final String AGE_CHILD = "CHD";
    public static final String AGE_INFANT = "INF";
    public String Gender;
    public String FirstName;
    public String LastName;
    public String PersianFirstName;
    public String PersianLastName;
    public String BirthDate;
    public String BirthPlace;
    public String Type;
    public String DocumentExpiryDate;
    public String DocumentNumber;
    public String DocumentType;
    public boolean selected;
}
