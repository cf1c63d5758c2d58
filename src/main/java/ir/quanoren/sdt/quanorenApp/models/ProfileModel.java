/*
 * Profile data sent and received as JSON: national code, name, family name, email, avatar URL,
 * city, province, birthday, province and city ids, a status, a message and a wallet flag.
 */
package ir.quanoren.sdt.quanorenApp.models;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class ProfileModel extends BaseRequestModel {

    @SerializedName("national_code")
    public String nationalCode;

    @SerializedName("name")
    public String name;

    @SerializedName("family")
    public String familyName;

    @SerializedName("email")
    public String email;

    @SerializedName("avatar")
    public String avatarURL;

    /**
     * Holds an avatar image in memory; it has no SerializedName key and starts as null.
     */
    public Bitmap bitmapAvatar = null;

    @SerializedName("city")
    public String cityName;

    @SerializedName("province")
    public String provinceName;

    @SerializedName("birthday")
    public String birthDate;

    /**
     * The province id, the city id and the response message start as empty strings rather than
     * null.
     */
    @SerializedName("province_id")
    public String provinceId = "";

    @SerializedName("city_id")
    public String cityId = "";

    @SerializedName("status")
    public String responseStatus;

    @SerializedName("message")
    public String responseMessage = "";

    @SerializedName("has_wallet")
    public int has_wallet;

}
