package ir.quanoren.sdt.quanorenApp.models;

import com.google.a.a.c_2;

/**
 * Pairs the negative-point entry and the car-offense entry, each as an SmsServiceModel.
 */
public class FineModel {

    @c_2(a = "negative_point")
    public SmsServiceModel negativePointModel;
    @c_2(a = "offense_car")
    public SmsServiceModel offenseCarModel;
}
