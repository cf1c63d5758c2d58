/*
 * Describes one social network entry: an image address, a title and a link, each kept as a string.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class SocialNetworkAboutUsModel {

    @SerializedName(value = "image")
    public String image;

    @SerializedName(value = "title")
    public String title;

    @SerializedName(value = "link")
    public String link;
}
