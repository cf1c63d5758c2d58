/*
 * Request naming the page to fetch; the no-argument constructor leaves it at 0.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class PagingRequestModel extends BaseRequestModel {

    @SerializedName("page")
    public int pageToRequest;

    public PagingRequestModel() {

    }

    public PagingRequestModel(int pageToRequest) {
        this.pageToRequest = pageToRequest;
    }
}
