/*
 * Derives a bill's icon, title and amount in the constructor, and the getters only return the
 * stored values. The second-to-last character of billId selects the bill type, and for type "5"
 * the three characters before it pick one of three mobile icons and titles.
 */
package ir.quanoren.sdt.quanorenApp.utils;

import ir.quanoren.sdt.quanorenApp.R;

public class BillInfo {

    private int iconRes;
    private String title;

    private long amount;

    /**
     * Needs billId of at least two characters (five for type "5") and payId of at least five, or
     * substring and charAt throw; e.g. "123409056" gives type '5' and sub-code "090".
     */
    public BillInfo(String billId, String payId) {


        String code = "" + billId.charAt(billId.length() - 2);

        if (code.equals("5")) {
            String startChar = billId.substring(billId.length() - 5, billId.length() - 2);
            if (startChar.equals("090")) {
                iconRes = R.drawable.mobile;
            } else if (startChar.equals("921")) {
                iconRes = R.drawable.rightel;
            } else {
                iconRes = R.drawable.mtn;
            }
        } else {

            // Type characters other than 1, 2, 3, 4, 6 and 9 get the placeholder image.
            iconRes = getIconForCode("" + billId.charAt(billId.length() - 2));
        }
        String switcher = "" + billId.charAt(billId.length() - 2);
        switch (switcher) {
            case "9":
                title = "جرائم راهنمایی و رانندگی";
                break;
            case "6":
                title = "عوارض شهرداری";
                break;
            case "1":
                title = "آب";
                break;
            case "2":
                title = "برق";
                break;
            case "3":
                title = "گاز";
                break;
            case "4":
                title = "تلفن ثابت";
                break;

            case "5":
                String startChar = billId.substring(billId.length() - 5, billId.length() - 2);
                if (startChar.equals("090")) {
                    title = "همراه اول";
                } else if (startChar.equals("921")) {
                    title = "رایتل";
                } else {
                    title = "ایرانسل";
                }
                break;
            // Other type characters leave title null.
            default:
                break;
        }


        // Drops payId's last five characters and appends three zeros: "1500012345" becomes
        // 15000000. A five-character payId gives 0.
        amount = Long.valueOf(payId.substring(0, payId.length() - 5) + "000");
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Uses a local that shadows the iconRes field, so calling it never changes the stored icon.
     */
    public int getIconForCode(String code) {
        int iconRes;

        switch (code) {
            case "091":
            case "099":
                iconRes = R.drawable.mci;
                break;
            case "092":
                iconRes = R.drawable.rightel;
                break;
            case "093":
            case "090":
                iconRes = R.drawable.mtn;
                break;
            case "4":
                iconRes = R.drawable.phone;
                break;
            case "6":
                iconRes = R.drawable.municipality;
                break;
            case "9":
                iconRes = R.drawable.rahvar;
                break;
            case "1":
                iconRes = R.drawable.water;
                break;
            case "2":
                iconRes = R.drawable.electric;
                break;
            case "3":
                iconRes = R.drawable.gas;
                break;

            default:
                iconRes = R.drawable.placeholder_image;
        }
        return iconRes;
    }


    public long getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }
}
