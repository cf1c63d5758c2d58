/*
 * Carries a status-check reply: a list of ConfigPartModel entries and an integer result code.
 * Plain getters and setters expose them with no checks.
 */
package ir.quanoren.sdt.quanorenApp.models;

import java.util.List;

public class ResponseCheckStatus extends BaseResponseModel
{
    /**
     * The getter and setter pass the same list reference, so a change made through either side is
     * seen by the other.
     */
    List<ConfigPartModel>   partsData   ;
    int             resCode     ;

    public List<ConfigPartModel> getPartsData() {
        return partsData;
    }

    public int getResCode() {
        return resCode;
    }

    public void setPartsData(List<ConfigPartModel> partsData) {
        this.partsData = partsData;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }
}
