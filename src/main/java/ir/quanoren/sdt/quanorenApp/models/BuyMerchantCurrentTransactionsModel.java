/*
 * Holds one current purchase transaction of a merchant, with every value kept as a String and
 * reached through plain getters and setters.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class BuyMerchantCurrentTransactionsModel {

    /**
     * Amount is a String, so any arithmetic on it needs parsing first.
     */
    private String amount;
    /**
     * This holds a preformatted Jalali date and time text, while timestamp keeps a separate raw
     * value.
     */
    private String jalali_date_time;
    private String merchant_id;
    private String mobile;
    private String timestamp;
    private String trace_no;

    public String getAmount() {
        return amount;
    }

    public String getJalali_date_time() {
        return jalali_date_time;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTrace_no() {
        return trace_no;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setJalali_date_time(String jalali_date_time) {
        this.jalali_date_time = jalali_date_time;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTrace_no(String trace_no) {
        this.trace_no = trace_no;
    }

}
