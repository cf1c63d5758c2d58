/*
 * Serializable notification record with id, body, PointDataModel payload, long date, type, title,
 * icon, a read flag and a removed flag, mapped by Gson through SerializedName keys. The
 * constructor fills every field except the removed flag, which stays false until setAsRemoved or
 * JSON sets it. Two instances are equal when their ids match, whatever their other fields hold.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotiDataModel implements Serializable {

    public NotiDataModel(int id, String body, PointDataModel data, long date, int type, String title, boolean readed, String icon) {
        this.id = id;
        this.body = body;
        this.data = data;
        this.date = date;
        this.type = type;
        this.title = title;
        this.readed = readed;
        this.icon = icon;
    }

    @SerializedName("isRemoved")
    private boolean isRemoved;
    @SerializedName("id")
    private int id;
    @SerializedName("body")
    private String body;
    @SerializedName("data")
    private PointDataModel data;
    @SerializedName("date")
    private long date;
    @SerializedName("type")
    private int type;
    @SerializedName("title")
    private String title;
    @SerializedName("readed")
    private boolean readed = false;
    @SerializedName("icon")
    private String icon;

    @Override
    public boolean equals(Object obj) {
        if (obj == null){
            return false;
        }
        if (obj instanceof NotiDataModel){
            return ((NotiDataModel)obj).getId()==this.getId();
        }else{
            return false;
        }
    }



    public boolean isRemoved() {
        return isRemoved;
    }

    /**
     * Named setAsRemoved rather than setRemoved; it only changes the local flag.
     */
    public void setAsRemoved(boolean removed) {
        isRemoved = removed;
    }

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public PointDataModel getData() {
        return data;
    }

    public long getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isReaded() {
        return readed;
    }

    public String getIcon() {
        return icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setData(PointDataModel data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
