/*
 * Holds one taxi passenger purchase as strings: codes, amount, date, time and the driver picture
 * URL. Some fields are private and some package-private, but all are read and written through
 * accessors.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class BuyTaxiPassengerTransactionModel {


    private String acceptanceCode;
    String amount;
    String date;
    /**
     * This is a URL string that the model keeps as given; it does not load the picture.
     */
    String driverPicUrl;
    private String time;
    private String transactionCode;


    public String getAcceptanceCode() {
        return acceptanceCode;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getDriverPicUrl() {
        return driverPicUrl;
    }

    public String getTime() {
        return time;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    public void setAcceptanceCode(String acceptanceCode) {
        this.acceptanceCode = acceptanceCode;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDriverPicUrl(String driverPicUrl) {
        this.driverPicUrl = driverPicUrl;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTransactionCode(String transactionCode) {
        this.transactionCode = transactionCode;
    }


}
