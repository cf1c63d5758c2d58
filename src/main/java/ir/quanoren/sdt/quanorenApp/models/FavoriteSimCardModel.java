package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Saved SIM number with a display name. Equality uses only the number.
 */
public class FavoriteSimCardModel implements Serializable {
    @SerializedName("favorite_num")
    public String favorite_num;
    @SerializedName("favorite_name")
    public String favorite_name;

    /**
     * The match trims spaces and ignores case. Both sides need a non-null favorite_num, or trim()
     * throws.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        else if (obj instanceof FavoriteSimCardModel)
            return ((FavoriteSimCardModel) obj).favorite_num.trim().equalsIgnoreCase(this.favorite_num.trim());
        else return false;
    }
}
