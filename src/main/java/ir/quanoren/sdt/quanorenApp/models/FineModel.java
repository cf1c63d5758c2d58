/*
 * Groups two SMS services, negative points and car offenses, each parsed by Gson into an
 * SmsServiceModel.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class FineModel {

    @SerializedName("negative_point")
    public SmsServiceModel negativePointModel;
    @SerializedName("offense_car")
    public SmsServiceModel offenseCarModel;
}
