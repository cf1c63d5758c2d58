package ir.draritra.paymentmodule.Model.response.card;

import a.a.a.a.c_2;

/**
 * One card entry: account number, token and a HasExpDate flag that holds false until assigned.
 */
public class CardInfo {
    @c_2(a = "PrimaryAccNo")
    String primaryAccNo;

    @c_2(a = "Token")
    String token;

    @c_2(a = "HasExpDate")
    boolean hasExpDate;

    public String getPrimaryAccNo() {
        return primaryAccNo;
    }

    public String getToken() {
        return token;
    }

    public boolean isHasExpDate() {
        return hasExpDate;
    }
}
