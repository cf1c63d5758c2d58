/*
 * Holds a promotion reply with a title and a message; the message is read from the key
 * promotion_messsage exactly as written.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class SimChargePromotionResponseModel extends BaseResponseModel
{
    @SerializedName(value = "title")
    public String title;

    @SerializedName(value = "promotion_messsage")
    public String promotionMessage;
}
