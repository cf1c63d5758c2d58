package ir.quanoren.sdt.quanorenApp.models;

import android.graphics.Bitmap;

import com.google.a.a.c_2;

import java.io.Serializable;

/**
 * Serializable bill entry. billId starts as "", and priceAmount starts as 0.
 */
public class IdenticalBillModel implements Serializable {
    @c_2(a = "billId")
    public String billId = "";
    @c_2(a = "companyLogoURL")
    public String companyLogoURL;
    @c_2(a = "billName")
    public String billName;
    @c_2(a = "priceAmount")
    public long priceAmount;
   /**
    * Unlike the other fields, billPrice has no c_2 string.
    */
   public String billPrice;
    @c_2(a = "paymentId")
    public String paymentId;
    @c_2(a = "comapnyLogoBitmap")
    public Bitmap comapnyLogoBitmap;
    @c_2(a = "companyCode")
    public String companyCode;

}
