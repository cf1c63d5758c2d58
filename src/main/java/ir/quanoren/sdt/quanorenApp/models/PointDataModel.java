/*
 * Holds a message, a point count, a total point count and a day point count, read from the JSON
 * keys given by SerializedName. It implements Serializable, so instances can be written with Java
 * serialization.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointDataModel implements Serializable{

    @SerializedName("message")
    private String message;

    @SerializedName("point")
    private int point;

    @SerializedName("total_point")
    private int total_point;

    @SerializedName("day_point")
    private int day_point;

    public String getMessage() {
        return message;
    }

    public int getPoint() {
        return point;
    }

    public int getDay_point() {
        return day_point;
    }

    public int getTotal_point() {
        return total_point;
    }

    public void setDay_point(int day_point) {
        this.day_point = day_point;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setTotal_point(int total_point) {
        this.total_point = total_point;
    }

    /**
     * The only constructor, and it takes all four values. Its argument order is point, message,
     * total, then day, which differs from the order the fields are declared in.
     */
    public PointDataModel(int point, String message,int total_point,int day_point) {
        super();
        this.point = point;
        this.message = message;
        this.total_point=total_point;
        this.day_point=day_point;
    }
}
