/*
 * Error reply that also carries a block string, read from the Block key and returned by getBlock.
 */
package ir.draritra.paymentmodule.Model.response.block;

import com.google.gson.annotations.SerializedName;

import ir.draritra.paymentmodule.Model.response.ErrorResponse;

public class BlockInfoResponse extends ErrorResponse {
    @SerializedName(value = "Block")
    private String block;

    public String getBlock() {
        return block;
    }
}
