package ir.quanoren.sdt.quanorenApp.models;

/**
 * One row of a merchant's periodic report. date reads "yyyy/MM/dd hh:mm".
 */
public class BuyMerchantPeriodicReportListModel {

    private long amount;
    private String username;
    private String date;

    public long getAmount() {
        return amount;
    }

    public String getUsername() {
        return username;
    }

    public String getDate() {
        return date;
    }
}
