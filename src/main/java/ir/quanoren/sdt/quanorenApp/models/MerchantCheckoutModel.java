/*
 * Response wrapper whose data list holds the merchant checkout rows; it is null if the key is
 * absent.
 */
package ir.quanoren.sdt.quanorenApp.models;

import java.util.List;

public class MerchantCheckoutModel extends BaseResponseModel {
    public List<MerchantCheckoutItemsModel> data;
}
