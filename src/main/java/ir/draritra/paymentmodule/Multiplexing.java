package ir.draritra.paymentmodule;

import json.mapping.annotation.naming.SerialKey;

import java.util.ArrayList;

/**
 * Serialized under the keys "Type" and "MultiplexingRows". The row list is stored and returned by
 * reference, so callers share one list.
 */
public class Multiplexing {
    @SerialKey("Type")
    String type;
    @SerialKey("MultiplexingRows")
    ArrayList<MultiplexingRow> multiplexingRows;

    public Multiplexing(String type, ArrayList<MultiplexingRow> multiplexingRows) {
        this.type = type;
        this.multiplexingRows = multiplexingRows;
    }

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
