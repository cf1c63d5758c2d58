package ir.quanoren.sdt.quanorenApp.models;

import com.google.a.a.c_2;

/**
 * Response that carries a token and a url.
 */
public class GameRegisterResponseModel extends BaseResponseModel {

    @c_2(a = "token")
    public String token;
    @c_2(a = "url")
    public String url;
}
