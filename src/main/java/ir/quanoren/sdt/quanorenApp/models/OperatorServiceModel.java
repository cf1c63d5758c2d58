/*
 * Response listing operators, each carrying its own service categories.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OperatorServiceModel extends BaseResponseModel {

    @SerializedName("operators")
    public ArrayList<OperatorModel> operators;
}
