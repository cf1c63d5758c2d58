/*
 * Turns payment failures into Persian messages for the user. getPaymentErrorMessage handles
 * gateway replies: ERRORCODE_500 gives one fixed text, while for ERRORCODE_200 it reads the
 * reply's response code, then its message, then its external bank code, which
 * getResponseCodeMessage resolves. getNetworkErrorMessage covers transport failures thrown before
 * any reply arrives.
 */
package ir.draritra.paymentmodule.Helper;

import android.text.TextUtils;

import ir.draritra.paymentmodule.Exceptions.NoConnectivityException;
import ir.draritra.paymentmodule.Model.response.BaseResponse;

import java.net.SocketTimeoutException;

public class ErrorMessages {
    public enum ErrorCode {
        ERRORCODE_500, ERRORCODE_200
    }

    public static String getPaymentErrorMessage(BaseResponse response, ErrorCode errorCode) {
        try {
            switch (errorCode) {
                case ERRORCODE_500:
                    return "بروز خطا در عملیات، لطفا دوباره تلاش کنید";
                case ERRORCODE_200:
                    // A missing response code returns the same text as the catch block, so the
                    // string switch below never sees null.
                    if (response.getResponseCode() == null) {
                        return "خطای نامشخص رخ داد، لطفا دوباره تلاش کنید";
                    }
                    switch (response.getResponseCode()) {
                        case "-2":
                            return "بروز خطا در ورودی\u200cها، لطفا دوباره تلاش کنید";
                        // With an empty message, "-1" falls through to default, which checks the
                        // same message again and so goes on to the external code.
                        case "-1":
                            if (!TextUtils.isEmpty(response.getMessage()))
                                return "درگاه پرداخت:\n" + response.getMessage();
                        default:
                            // Example: code "5", empty message and external code "51" lead to
                            // getResponseCodeMessage(51). A non-empty gateway message always takes
                            // precedence over the bank code.
                            if (!TextUtils.isEmpty(response.getMessage()))
                                return "درگاه پرداخت:\n" + response.getMessage();
                            else
                                return getResponseCodeMessage(Integer.parseInt(response.getExternalResCode()));

                    }
                default:
                    return "";

            }
        } catch (Exception e) {
            return "خطای نامشخص رخ داد، لطفا دوباره تلاش کنید";
        }
    }

    /**
     * Only NoConnectivityException and SocketTimeoutException get their own message. Every other
     * throwable, null included, gets the text used for unknown payment errors.
     */
    public static String getNetworkErrorMessage(Throwable t) {
        if (t instanceof NoConnectivityException || t instanceof SocketTimeoutException)
            return "بروز خطا در ارتباط، لطفا اتصال اینترنت را بررسی و دوباره تلاش کنید";
        else
            return "خطای نامشخص رخ داد، لطفا دوباره تلاش کنید";
    }

    /**
     * Maps a numeric bank reply code to its message. Several codes share one text, and any
     * unlisted code falls back to the ERRORCODE_500 text.
     */
    static String getResponseCodeMessage(int responseCode) {
        switch (responseCode) {
            case 2:
                return "لطفا چند لحظه دیگر دوباره تلاش نمایید";
            case 14:
            case 56:
            case 78:
                return "اطلاعات کارت وارد شده معتبر نمی\u200cباشد";
            case 15:
                return "صادر\u200cکننده کارت نامعتبر است";
            case 19:
                return "خطا رخ داده";
            case 31:
                return "لغو تراکنش توسط صادر\u200cکننده";
            case 33:
                return "تار\u064aخ انقضای کارت سپری شده\u200c است";
            case 38:
            case 75:
                return "تعداد دفعات ورود اشتباه رمز بیش از حد است";
            case 44:
                return "شارژ نامعتبر";
            case 48:
                return "قبض قبلا پرداخت شده است";
            case 51:
                return "موجودی کارت وارد شده ناکافی است";
            case 54:
                return "تار\u064aخ انقضای کارت سپری شده است";
            case 55:
                return "اطلاعات کارت وارد شده صحیح نیست";
            case 63:
            case 64:
                return "مبلغ نامعتبر";
            case 79:
                return "حساب نامعتبر";
            case 57:
                return "دارنده کارت مجوز انجام چن\u064aن تراکنش\u064a را ندارد";
            case 58:
                return "ترم\u064aنال مجوز انجام چن\u064aن تراکنش\u064a را ندارد";
            case 61:
                return "حداکثر مبلغ تراکنش نامعتبر";
            case 90:
                return "عملیات پا\u064aان روز";
            case 84:
            case 91:
            case 92:
                return "پاسخی از بانک صادرکننده کارت در\u064aافت نشد";
            default:
                return "بروز خطا در عملیات، لطفا دوباره تلاش کنید";
        }
    }
}
