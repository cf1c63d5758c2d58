/*
 * A serializable phone number with a label and a favorite flag. Equality and hashing use only the
 * number, so entries with different labels or flags count as the same key in sets and maps.
 */
package ir.quanoren.sdt.quanorenApp.ui;

import java.io.Serializable;

public class FavoriteNumber implements Serializable {
    String number,label;
    Boolean favorite=false;

    public String getNumber(){
        return number;
    }
    public void setFavorite (Boolean favorite){
        this.favorite=favorite;
    }
    public void setNumber(String number){
        this.number=number;
    }
    public Boolean isFavorite(){
        return favorite;
    }
    public void setLabel(String label){
        this.label=label;
    }

    public String getLabel (){
        return label;
    }

    @Override
    public boolean equals(Object obj) {
        FavoriteNumber other = (FavoriteNumber) obj;

        return other.getNumber().equals(this.number);
    }

    @Override
    public int hashCode() {
        // The hash is seeded with 7 and multiplied by 31 for each character. For number "12":
        // 7*31+49=266, then 266*31+50=8296.
        int hash = 7;
        for (int i = 0; i < this.number.length(); i++) {
            hash = hash*31 + this.number.charAt(i);
        }

        return hash;
    }
}
