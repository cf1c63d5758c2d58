/*
 * Card helpers: getBankInfo picks a bank label and logo from the first six digits of a card
 * number, and passesLuhnCheck validates the checksum. groupCardNumber inserts dashes after each of
 * the first three groups of four digits. The card suggestion adapter calls getBankInfo to choose
 * the logo for each row.
 */
package ir.draritra.paymentmodule.Helper;

import android.content.Context;

import ir.draritra.paymentmodule.R;
import ir.draritra.paymentmodule.Screen.CardToCard.CardItem;

public class CardUtils {

    /**
     * Returns a CardItem whose label is read from the context's resources. A number shorter than
     * six characters, or one with a prefix not listed, keeps the empty label and the transparent
     * image, so the result carries a drawable id on every path. A null number throws
     * NullPointerException on length().
     */
    public static CardItem getBankInfo(String _cardNumber, Context context) {
        CardItem cardItem = new CardItem();

        String label = "";
        int imageResId = R.drawable.ic_transparent;

        // Only the six-character prefix decides the bank and the rest of the number is never read,
        // so "603799" followed by any digits maps to the same entry.
        String starting6 = "";
        if (_cardNumber.length() >= 6) {
            starting6 = _cardNumber.substring(0, 6);

            // The string switch compares with equals, and each prefix appears once; adding the
            // same prefix a second time would not compile.
            switch (starting6) {
                case "603799":
                    // ملی
                    label = context.getResources().getString(R.string.melli_bank);
                    imageResId = R.drawable.ic_img_bank_melli;
                    break;
                case "589210":
                    // سپه
                    label = context.getResources().getString(R.string.sepah_bank);
                    imageResId = R.drawable.ic_img_bank_sapah;
                    break;
                // Two prefixes fall through to one body and give the same label and logo; more
                // prefixes for a bank are added as extra case labels here.
                case "627648":
                case "207177":
                    // توسعه صادرات
                    label = context.getResources().getString(R.string.toseesaderat_bank);
                    imageResId = R.drawable.ic_img_bank_toseesaderat;
                    break;
                case "627961":
                    // صنعت و معدن
                    label = context.getResources().getString(R.string.sanat_madan_bank);
                    imageResId = R.drawable.ic_img_bank_sanaatomadan;
                    break;
                // Either of these prefixes gives this bank's entry through the same fall-through.
                case "603770":
                case "639217":
                    // کشاورزی
                    label = context.getResources().getString(R.string.keshavarzi_bank);
                    imageResId = R.drawable.ic_img_bank_keshavarzi;
                    break;
                case "628023":
                    // مسکن
                    label = context.getResources().getString(R.string.maskan_bank);
                    imageResId = R.drawable.ic_img_bank_maskan;
                    break;
                case "502908":
                    label = context.getResources().getString(R.string.tosee_bank);
                    imageResId = R.drawable.ic_img_bank_tosee;
                    break;
                case "627760":
                    // پست بانک
                    label = context.getResources().getString(R.string.post_bank);
                    imageResId = R.drawable.ic_img_bank_post;
                    break;
                case "627412":
                    // اقتصاد نوین
                    label = context.getResources().getString(R.string.en_bank);
                    imageResId = R.drawable.ic_img_bank_en;
                    break;
                // Three prefixes share this entry.
                case "622106":
                case "639194":
                case "627884":
                    // پارسیان
                    label = context.getResources().getString(R.string.parsian_bank);
                    imageResId = R.drawable.ic_img_bank_parsian;
                    break;
                // Both prefixes map to this one label and logo.
                case "502229":
                case "639347":
                    // پاسارگاد
                    label = context.getResources().getString(R.string.pasargad_bank);
                    imageResId = R.drawable.ic_img_bank_pasargad;
                    break;
                case "627488":
                case "502910":
                    // کار آفرین
                    label = context.getResources().getString(R.string.karafarin_bank);
                    imageResId = R.drawable.ic_img_bank_karafarin;
                    break;
                case "621986":
                    // سامان
                    label = context.getResources().getString(R.string.saman_bank);
                    imageResId = R.drawable.ic_img_bank_saman;
                    break;
                case "639346":
                    // سینا
                    label = context.getResources().getString(R.string.sina_bank);
                    imageResId = R.drawable.ic_img_bank_sina;
                    break;
                case "639607":
                    // سرمایه
                    label = context.getResources().getString(R.string.sarmayeh_bank);
                    imageResId = R.drawable.ic_img_bank_sarmayeh;
                    break;
                // Both prefixes share this label and logo.
                case "502806":
                case "504706":
                    // شهر
                    label = context.getResources().getString(R.string.shahr_bank);
                    imageResId = R.drawable.ic_img_bank_shahr;
                    break;
                case "502938":
                    // دی
                    label = context.getResources().getString(R.string.dey_bank);
                    imageResId = R.drawable.ic_img_bank_dey;
                    break;
                case "603769":
                    // صادرات
                    label = context.getResources().getString(R.string.saderat_bank);
                    imageResId = R.drawable.ic_img_bank_saderat;
                    break;
                // Both prefixes share this entry.
                case "610433":
                case "991975":
                    // ملت
                    label = context.getResources().getString(R.string.mellat_bank);
                    imageResId = R.drawable.ic_img_bank_mellat;
                    break;
                case "627353":
                case "585983":
                    // تجارت
                    label = context.getResources().getString(R.string.tejarat_bank);
                    imageResId = R.drawable.ic_img_bank_tejarat;
                    break;
                case "589463":
                    // رفاه
                    label = context.getResources().getString(R.string.refah_bank);
                    imageResId = R.drawable.ic_img_bank_refah;
                    break;
                // These prefixes differ only in their second digit, and both map here.
                case "627381":
                case "637381":
                    // انصار
                    label = context.getResources().getString(R.string.ansaar_bank);
                    imageResId = R.drawable.ic_img_bank_ansaar;
                    break;
                case "636214":
                    // آینده
                    label = context.getResources().getString(R.string.ayandeh_bank);
                    imageResId = R.drawable.ic_img_bank_ayandeh;
                    break;
                case "639370":
                    // مهر اقتصاد
                    label = context.getResources().getString(R.string.mehreghtesad_bank);
                    imageResId = R.drawable.ic_img_bank_mehreghtesad;
                    break;
                case "505785":
                    // ایران زمین
                    label = context.getResources().getString(R.string.iranzamin_bank);
                    imageResId = R.drawable.ic_img_bank_iranzamin;
                    break;
                case "504172":
                    // رسالت
                    label = context.getResources().getString(R.string.resalat_bank);
                    imageResId = R.drawable.ic_img_bank_resalat;
                    break;
                case "505416":
                    // گردشگری
                    label = context.getResources().getString(R.string.gardeshgari_bank);
                    imageResId = R.drawable.ic_img_bank_gardeshgari;
                    break;
                case "636949":
                    // حکمت ایرانیان
                    label = context.getResources().getString(R.string.hekmatiranian_bank);
                    imageResId = R.drawable.ic_img_bank_hekmatiranian;
                    break;
                case "606373":
                    // مهر ایران
                    label = context.getResources().getString(R.string.mehriran_bank);
                    imageResId = R.drawable.ic_img_bank_mehriran;
                    break;
                case "639599":
                    // قوامین
                    label = context.getResources().getString(R.string.ghavamin_bank);
                    imageResId = R.drawable.ic_img_bank_ghavamin;
                    break;
                case "606256":
                    // ملل
                    label = context.getResources().getString(R.string.melal_bank);
                    imageResId = R.drawable.ic_img_bank_melal;
                    break;
            }

        }

        // Both fields are assigned after the switch, so matched and unmatched numbers alike fill
        // them.
        cardItem.label = label;
        cardItem.imageResId = imageResId;
        return cardItem;
    }

    /**
     * Walks the digits left to right with a 1-based i, doubling those at odd positions and
     * subtracting 9 when the doubled value is above 9. This matches the usual right-to-left
     * doubling when the length is even, as it is for 16-digit numbers. E.g. "59": 5*2 = 10 becomes
     * 1, plus 9 gives 10, which divides by 10, so the result is true.
     */
    public static boolean passesLuhnCheck(String cardNumber) {
        // An empty string leaves sum at 0 and returns true; a non-digit character throws
        // NumberFormatException.
        int sum = 0;
        for (int i = 1; i <= cardNumber.length(); i++) {
            int digit;
            if (i % 2 == 0) { // if i is even
                digit = Integer.parseInt(cardNumber.substring(i - 1, i));
            } else {
                digit = Integer.parseInt(cardNumber.substring(i - 1, i)) * 2;
                if (digit > 9) {
                    digit = digit - 9;
                }
            }
            sum += digit;
        }
        // if divisible by 10 then it's valid.
        return sum % 10 == 0;
    }

    /**
     * The last group takes everything after position 12, so a 16-digit number gives four groups of
     * four and a 19-digit number ends with seven digits; fewer than 12 characters throws.
     */
    public static String groupCardNumber(String cardNumber) {
        return cardNumber.substring(0, 4) + "-" + cardNumber.substring(4, 8) + "-" + cardNumber.substring(8, 12) + "-" + cardNumber.substring(12);
    }
}
