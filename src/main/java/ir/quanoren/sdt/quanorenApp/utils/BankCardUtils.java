/*
 * Maps a payment card number to a logo drawable or a display name by its first six digits, and
 * regroups a card number into dash-separated blocks of four. getBankLogo and getBankName each
 * strip dashes and spaces, cut a six-character prefix and walk the same ordered chain of fixed
 * prefixes, so both chains must be edited together to keep logo and name in agreement. Every
 * method is static and no state is shared.
 */
package ir.quanoren.sdt.quanorenApp.utils;

import ir.quanoren.sdt.quanorenApp.R;

public class BankCardUtils {

    /**
     * Returns a drawable resource id: the matching branch's logo, a generic card drawable when no
     * prefix matches, or 0 when the input can't be read at all, so callers must treat 0 as no
     * image rather than as a resource.
     */
    public static int getBankLogo(String cardNumber) {
        // The initial 0 is overwritten on every path that does not throw; only the catch returns
        // 0.
        int bankLogo = 0;


        try {
            // Stripping before cutting makes grouped input such as "6219 8612 3456 7890" yield
            // "621986". A null card number, or fewer than six characters after stripping, throws
            // here and ends in the catch.
            String firstChar6 = cardNumber.replace("-", "").replace(" ", "").substring(0, 6);
            // Branches are tested in order and the first match wins, so a prefix placed in two
            // branches would only reach the earlier one.
            if (firstChar6.equalsIgnoreCase("627412")) {       //اقتصاد
                bankLogo = R.drawable.bank_eghtesad_novin;
            } else if (firstChar6.equalsIgnoreCase("627381")) {       //انصار
                bankLogo = R.drawable.bank_ansar;

            } else if (firstChar6.equalsIgnoreCase("505785")) {       //ایران زمین
                bankLogo = R.drawable.bank_iranzamin;

            } else if (firstChar6.equalsIgnoreCase("622106") || firstChar6.equalsIgnoreCase("639194") || firstChar6.equalsIgnoreCase("627884")) { //پارسیان
                bankLogo = R.drawable.bank_parsian;


            } else if (firstChar6.equalsIgnoreCase("639347") || firstChar6.equalsIgnoreCase("502229")) { //پاسارگاد
                bankLogo = R.drawable.bank_pasargad;

            } else if (firstChar6.equalsIgnoreCase("627760")) {    //پست بانک
                bankLogo = R.drawable.bank_postbank;

            } else if (firstChar6.equalsIgnoreCase("636214")) {  //تات
                bankLogo = R.drawable.bank_tat;

            } else if (firstChar6.equalsIgnoreCase("627353") || firstChar6.equalsIgnoreCase("585983")) {  //تجارت
                bankLogo = R.drawable.bank_tejarat;

            } else if (firstChar6.equalsIgnoreCase("502908")) { //توسعه تعاون
                bankLogo = R.drawable.bank_tosee_taavon;

            } else if (firstChar6.equalsIgnoreCase("627648") || firstChar6.equalsIgnoreCase("207177")) { //توسعه صادرات
                bankLogo = R.drawable.bank_tosee_saderat;

            } else if (firstChar6.equalsIgnoreCase("636949")) { //حکمت ایرانیان
                bankLogo = R.drawable.bank_hekmat_iranian;

            } else if (firstChar6.equalsIgnoreCase("502937") || firstChar6.equalsIgnoreCase("502938")) { //دی
                bankLogo = R.drawable.bank_dey;

            } else if (firstChar6.equalsIgnoreCase("589463")) { //رفاه
                bankLogo = R.drawable.bank_refah;

            } else if (firstChar6.equalsIgnoreCase("504172")) { //رسالت
                bankLogo = R.drawable.bank_resalat;
            } else if (firstChar6.equalsIgnoreCase("621986")) { //سامان
                bankLogo = R.drawable.bank_saman;
            } else if (firstChar6.equalsIgnoreCase("589210")) { //سپه
                bankLogo = R.drawable.bank_sepah;
            } else if (firstChar6.equalsIgnoreCase("639607")) { //سرمایه
                bankLogo = R.drawable.bank_sarmaye;
            } else if (firstChar6.equalsIgnoreCase("639346")) { //سینا
                bankLogo = R.drawable.bank_sina;
            } else if (firstChar6.equalsIgnoreCase("502806") || firstChar6.equalsIgnoreCase("504706")) { //شهر
                bankLogo = R.drawable.bank_shahr;
            } else if (firstChar6.equalsIgnoreCase("603769")) { //صادرات
                bankLogo = R.drawable.bank_saderat;

            } else if (firstChar6.equalsIgnoreCase("627961")) { //صنعت و معدن
                bankLogo = R.drawable.bank_sanat_madan;

            } else if (firstChar6.equalsIgnoreCase("639599")) { //قوامین
                bankLogo = R.drawable.bank_ghavamin;

            } else if (firstChar6.equalsIgnoreCase("627488") || firstChar6.equalsIgnoreCase("627488")) { //کارآفرین
                bankLogo = R.drawable.bank_karafarin;

            } else if (firstChar6.equalsIgnoreCase("603770") || firstChar6.equalsIgnoreCase("639217")) { //کشاورزی
                bankLogo = R.drawable.bank_keshavarzi;

            } else if (firstChar6.equalsIgnoreCase("505416")) { //گردشگری
                bankLogo = R.drawable.bank_gardeshgari;

            } else if (firstChar6.equalsIgnoreCase("636795")) { //مرکزی
                bankLogo = R.drawable.bank_markazi;

            } else if (firstChar6.equalsIgnoreCase("628023")) { //مسکن
                bankLogo = R.drawable.bank_maskan;

            } else if (firstChar6.equalsIgnoreCase("606373")) { //مهر ایران
                bankLogo = R.drawable.bank_mehr_iran;

            } else if (firstChar6.equalsIgnoreCase("639373") || firstChar6.equalsIgnoreCase("639370")) { //مهر اقتصاد
                bankLogo = R.drawable.bank_mehr_eghtesad;

            } else if (firstChar6.equalsIgnoreCase("610433") || firstChar6.equalsIgnoreCase("991975")) { //ملت
                bankLogo = R.drawable.bank_mellat;

            } else if (firstChar6.equalsIgnoreCase("603799")) { //ملی
                bankLogo = R.drawable.bank_melli;

            } else if (firstChar6.equalsIgnoreCase("505801")) {
                bankLogo = R.drawable.financial_kowsar;

            } else if (firstChar6.equalsIgnoreCase("628157")) {
                bankLogo = R.drawable.financial_tosee;

            } else if (firstChar6.equalsIgnoreCase("606256")) {
                bankLogo = R.drawable.financial_askariye;

            } else {
                // Any unlisted six-character prefix, including non-digit text, gets the generic
                // card drawable rather than 0.
                bankLogo = R.drawable.banck_card;
            }

            return bankLogo;

        } catch (Exception e) {
            return 0;

        }


    }

    /**
     * Returns the display name from the same prefix chain as getBankLogo, but without a try/catch,
     * so a null number or one under six characters after stripping throws to the caller.
     */
    public static String getBankName(String cardNumber) {

        // Fixed default label, returned when no prefix matches.
        String bankName = "ناشناخته";

        // Same stripping and cut as in getBankLogo, so "6037-9912-..." and "6037 9912 ..." both
        // give "603799".
        String firstChar6 = cardNumber.replace("-", "").replace(" ", "").substring(0, 6);
        // Most branches join one shared leading word and a space to the bank's own name.
        if (firstChar6.equalsIgnoreCase("627412")) {       //اقتصاد
            bankName = "بانک " + "اقتصاد نوین";
        } else if (firstChar6.equalsIgnoreCase("627381")) {       //انصار
            bankName = "بانک " + "انصار";

        } else if (firstChar6.equalsIgnoreCase("505785")) {       //ایران زمین
            bankName = "بانک " + "ایران زمین";

        } else if (firstChar6.equalsIgnoreCase("622106") || firstChar6.equalsIgnoreCase("639194") || firstChar6.equalsIgnoreCase("627884")) { //پارسیان
            bankName = "بانک " + "پارسیان";


        } else if (firstChar6.equalsIgnoreCase("639347") || firstChar6.equalsIgnoreCase("502229")) { //پاسارگاد
            bankName = "بانک " + "پاسارگاد";

        } else if (firstChar6.equalsIgnoreCase("627760")) {    //پست بانک
            bankName = "بانک " + "پست بانک";

        } else if (firstChar6.equalsIgnoreCase("636214")) {  //تات
            bankName = "بانک " + "آینده";

        } else if (firstChar6.equalsIgnoreCase("627353") || firstChar6.equalsIgnoreCase("585983")) {  //تجارت
            bankName = "بانک " + "تجارت";

        } else if (firstChar6.equalsIgnoreCase("502908")) { //توسعه تعاون
            bankName = "بانک " + "توسعه تعاون";

        } else if (firstChar6.equalsIgnoreCase("627648") || firstChar6.equalsIgnoreCase("207177")) { //توسعه صادرات
            bankName = "بانک " + "توسعه صادرات";

        } else if (firstChar6.equalsIgnoreCase("636949")) { //حکمت ایرانیان
            bankName = "بانک " + "حکمت ایرانیان";

        } else if (firstChar6.equalsIgnoreCase("502937") || firstChar6.equalsIgnoreCase("502938")) { //دی
            bankName = "بانک " + "دی";

        } else if (firstChar6.equalsIgnoreCase("589463")) { //رفاه
            bankName = "بانک " + "رفاه";

        } else if (firstChar6.equalsIgnoreCase("504172")) { //رسالت
            bankName = "بانک " + "رسالت";
        } else if (firstChar6.equalsIgnoreCase("621986")) { //سامان
            bankName = "بانک " + "سامان";
        } else if (firstChar6.equalsIgnoreCase("589210")) { //سپه
            bankName = "بانک " + "سپه";
        } else if (firstChar6.equalsIgnoreCase("639607")) { //سرمایه
            bankName = "بانک " + "سرمایه";
        } else if (firstChar6.equalsIgnoreCase("639346")) { //سینا
            bankName = "بانک " + "سینا";
        } else if (firstChar6.equalsIgnoreCase("502806") || firstChar6.equalsIgnoreCase("504706")) { //شهر
            bankName = "بانک " + "شهر";
        } else if (firstChar6.equalsIgnoreCase("603769")) { //صادرات
            bankName = "بانک " + "صادرات";

        } else if (firstChar6.equalsIgnoreCase("627961")) { //صنعت و معدن
            bankName = "بانک " + "صنعت مدائن";
        } else if (firstChar6.equalsIgnoreCase("639599")) { //قوامین
            bankName = "بانک " + "قوامین";
        } else if (firstChar6.equalsIgnoreCase("627488") || firstChar6.equalsIgnoreCase("627488")) { //کارآفرین
            bankName = "بانک " + "کارآفرین";
        } else if (firstChar6.equalsIgnoreCase("603770") || firstChar6.equalsIgnoreCase("639217")) { //کشاورزی
            bankName = "بانک " + "کشاورزی";

        } else if (firstChar6.equalsIgnoreCase("505416")) { //گردشگری
            bankName = "بانک " + "گردشگری";

        } else if (firstChar6.equalsIgnoreCase("636795")) { //مرکزی
            bankName = "بانک " + "بانک مرکزی";

        } else if (firstChar6.equalsIgnoreCase("628023")) { //مسکن
            bankName = "بانک " + "مسکن";

        } else if (firstChar6.equalsIgnoreCase("606373")) { //مهر ایران
            bankName = "بانک " + "مهر ایران";

        } else if (firstChar6.equalsIgnoreCase("639373") || firstChar6.equalsIgnoreCase("639370")) { //مهر اقتصاد
            bankName = "بانک " + "مهر اقتصاد";

        } else if (firstChar6.equalsIgnoreCase("610433") || firstChar6.equalsIgnoreCase("991975")) { //ملت
            bankName = "بانک " + "ملت";

        } else if (firstChar6.equalsIgnoreCase("603799")) { //ملی
            bankName = "بانک " + "ملی";

        } else if (firstChar6.equalsIgnoreCase("505801")) {
            bankName = "موسسه مالی اعتباری کوثر";

        } else if (firstChar6.equalsIgnoreCase("628157")) {
            bankName = "موسسه مالی اعتاری توسعه";

        } else if (firstChar6.equalsIgnoreCase("606256")) {
            bankName = "موسسه مالی اعتباری عسکریه";

        }
        return bankName;

    }

    /**
     * Regroups a card number into blocks of four, e.g. "6037991234567890" becomes
     * "6037-9912-3456-7890"; null throws NullPointerException.
     */
    public static String formatCardNumber(String cardNumber) {

        // Existing dashes are dropped first so formatted input is not double-dashed; spaces stay
        // and count as characters when dash positions are reckoned.
        String newCardNumber = cardNumber.replace("-", "");
        String formattedNumber = "";
        for (int x = 0; x < newCardNumber.length(); x++) {
            // Dashes go only before indexes 4, 8 and 12, so characters past the sixteenth are
            // appended ungrouped, input of four or fewer characters gets no dash, and empty input
            // returns "".
            if (x == 4 || x == 8 || x == 12) {
                formattedNumber = formattedNumber + "-";
            }
            formattedNumber = formattedNumber + newCardNumber.substring(x, x + 1);
        }
        return formattedNumber;
    }
}
