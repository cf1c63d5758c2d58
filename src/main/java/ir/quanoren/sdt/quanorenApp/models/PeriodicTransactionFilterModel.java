/*
 * Filter holding a type, a start date, an end date and a page number, with a getter and setter for
 * each. The dates are kept as strings.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class PeriodicTransactionFilterModel {

   /**
    * Fields are package-private, so classes in this package can also read and set them without the
    * accessors.
    */
   String type;

   String start_date;

   String end_date;

   int page;


    public String getEnd_date() {
        return end_date;
    }

    public int getPage() {
        return page;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getType() {
        return type;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setType(String type) {
        this.type = type;
    }
}
