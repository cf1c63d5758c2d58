/*
 * Holds a periodic merchant report response: a total string plus the public list of report rows.
 */
package ir.quanoren.sdt.quanorenApp.models;

import java.util.List;

public class BuyMerchantPeriodicTransactionsModel extends BaseResponseModel {

    String total;
    /**
     * Public and never initialized here, so it stays null if the response carries no rows.
     */
    public List<BuyMerchantPeriodicReportListModel> data;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
