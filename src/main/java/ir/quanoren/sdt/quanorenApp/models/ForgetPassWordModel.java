package ir.quanoren.sdt.quanorenApp.models;

import com.google.a.a.c_2;

/**
 * Request that carries a national code. It starts as "", not null.
 */
public class ForgetPassWordModel extends BaseRequestModel {

    @c_2(a = "national_code")
    public String nationalCode = "";
}
