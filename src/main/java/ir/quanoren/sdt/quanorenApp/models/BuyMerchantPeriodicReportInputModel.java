/*
 * Holds the input for a periodic merchant report: a time window from start_time to end_time and a
 * page number.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class BuyMerchantPeriodicReportInputModel {
    String end_time;
    /**
     * As an int, page starts at 0 until setPage is called.
     */
    int page;
    String start_time;

    public String getEnd_time() {
        return end_time;
    }

    public int getPage() {
        return page;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
