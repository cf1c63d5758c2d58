/*
 * Saved SIM card number with a display name. Two entries are equal when their trimmed numbers
 * match ignoring case, and the name plays no part.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FavoriteSimCardModel implements Serializable {
    @SerializedName("favorite_num")
    public String favorite_num;
    @SerializedName("favorite_name")
    public String favorite_name;

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        else if (obj instanceof FavoriteSimCardModel)
            return ((FavoriteSimCardModel) obj).favorite_num.trim().equalsIgnoreCase(this.favorite_num.trim());
        else return false;
    }

    /**
     * Hashes the trimmed number with case folded the same way as equalsIgnoreCase.
     */
    @Override
    public int hashCode() {
        if (favorite_num == null)
            return 0;
        String num = favorite_num.trim();
        int h = 0;
        // Example: " ab " and "AB" both hash as "ab": 97, then 31 * 97 + 98 = 3105, so entries
        // that equals treats as the same share a hash.
        for (int i = 0; i < num.length(); i++)
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(num.charAt(i)));
        return h;
    }
}
