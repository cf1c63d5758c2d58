package ir.quanoren.sdt.quanorenApp.models;

import com.google.a.a.c_2;

/**
 * Share texts for the app. Every field starts as "", so each stays non-null unless something
 * assigns null.
 */
public class ConfigShareAppModel {

    @c_2(a = "title")
    public String title = "";
    @c_2(a = "message")
    public String message = "";
    @c_2(a = "share_title")
    public String shareTitle = "";
    @c_2(a = "share_message")
    public String shareMessage = "";


}
