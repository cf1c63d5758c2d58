package ir.draritra.paymentmodule.Model.response.block;

import a.a.a.a.c_2;

import ir.draritra.paymentmodule.Model.response.ErrorResponse;

/**
 * Builds on ErrorResponse, not BaseResponse, so it has Messages and ErrorCode but no ResponseCode.
 */
public class BlockInfoResponse extends ErrorResponse {
    @c_2(a = "Block")
    private String block;

    public String getBlock() {
        return block;
    }
}
