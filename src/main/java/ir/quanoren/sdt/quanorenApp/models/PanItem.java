/*
 * Saved card entry with a token, a pan, a name and an occurrence counter.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class PanItem {
    /**
     * The field name is capitalized; it is set and read through setOccurrence and getOccurrence.
     */
    private long Occurrence;
    String token;
    String pan;
    String name;

    public String getToken() {
        return token;
    }

    public String getPan() {
        return pan;
    }

    public String getName() {
        return name;
    }

    public long getOccurrence() {
        return Occurrence;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOccurrence(long occurrence) {
        Occurrence = occurrence;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PanItem){
            String otherPan=((PanItem)obj).getPan();
            return this.pan==null ? otherPan==null : this.pan.equals(otherPan);
        }else{
            return super.equals(obj);
        }
    }
}
