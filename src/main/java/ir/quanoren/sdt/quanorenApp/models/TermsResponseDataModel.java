package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

/**
 * The terms and conditions text shown before sign-in.
 */
public class TermsResponseDataModel extends BaseResponseModel {

    @SerializedName("terms_text")
    private String terms_text;

    public String getTerms_text() {
        return terms_text;
    }
}
