/*
 * Gson model that pairs a type string with a list of MultiplexingRow entries, serialized under the
 * JSON keys "Type" and "MultiplexingRows".
 */
package ir.draritra.paymentmodule;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Multiplexing {
    @SerializedName("Type")
    String type;
    @SerializedName("MultiplexingRows")
    ArrayList<MultiplexingRow> multiplexingRows;

    public Multiplexing(String type, ArrayList<MultiplexingRow> multiplexingRows) {
        this.type = type;
        this.multiplexingRows = multiplexingRows;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public ArrayList<MultiplexingRow> getMultiplexingRows() {
        return this.multiplexingRows;
    }

    public String getType() {
        return this.type;
    }

    public void setMultiplexingRows(ArrayList<MultiplexingRow> multiplexingRows) {
        this.multiplexingRows = multiplexingRows;
    }

    public void setType(String type) {
        this.type = type;
    }
}
