/*
 * Serializable bill entry mapped by Gson, with an id, a company logo as a URL and a bitmap, a
 * name, an amount, a payment id and a company code.
 */
package ir.quanoren.sdt.quanorenApp.models;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IdenticalBillModel implements Serializable {
    @SerializedName("billId")
    public String billId = "";
    @SerializedName("companyLogoURL")
    public String companyLogoURL;
    @SerializedName("billName")
    public String billName;
    /**
     * Because priceAmount is a primitive long, a missing key reads as 0. billId starts as an empty
     * string rather than null.
     */
    @SerializedName("priceAmount")
    public long priceAmount;
   /**
    * Unlike the other fields, billPrice has no SerializedName string.
    */
   public String billPrice;
    @SerializedName("paymentId")
    public String paymentId;
    @SerializedName("comapnyLogoBitmap")
    public Bitmap comapnyLogoBitmap;
    @SerializedName("companyCode")
    public String companyCode;

}
