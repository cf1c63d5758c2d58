/*
 * Recognises bill notices in incoming SMS and passes the bill details to a dialog screen.
 * onReceive joins the message parts, and when the text contains a fixed keyword it strips comma
 * separators and collects digit runs with extractNumbers. Each run that passes isValidBillId is
 * paired with runs that pass isValidPaymentId for that bill. extractAmount derives an amount from
 * the payment id, and a pair is accepted only if that amount also appears verbatim in the text. On
 * a match the broadcast is aborted and OnlyDialogActivity is started with the sender, amount, bill
 * id and payment id.
 */
package ir.quanoren.sdt.quanorenApp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import ir.quanoren.sdt.quanorenApp.activities.OnlyDialogActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    String messageBody;

    /**
     * Returns every run of four or more digits in order of appearance, duplicates included. Java's
     * \d matches only ASCII 0-9, so digits in other scripts are not picked up, and shorter runs
     * such as "123" are ignored.
     */
    public List<String> extractNumbers(String str) {

        List<String> allMatches = new ArrayList<String>();
        Matcher m = Pattern.compile("\\d{4,}")
                .matcher(str);
        while (m.find()) {
            System.out.println(m.group());
            allMatches.add(m.group());
        }

        return allMatches;
    }

    /**
     * Checks the payment id's two trailing check digits against the bill id, using the mod-11 rule
     * of isValidBillId in both stages. Any parse or index error returns false. Example with bill
     * "1236" and payment "512": stage one weighs 5*2=10, 10%11=10, 11-10=1, which matches the
     * middle digit. Stage two weighs "123651" to 75, 75%11=9, 11-9=2, which matches the last
     * digit.
     */
    public boolean isValidPaymentId(String billId, String paymentId) {
        Log.d("SMSBRoadcast","Bill ID : "+billId+"---->payment ID : "+paymentId );
        try {
            int lengthBill = billId.length();

            int lengthPayment = paymentId.length();


            // c is the second-to-last digit, checked by the first stage; p is the last digit,
            // checked by the second.
            int c = Integer.parseInt(paymentId.substring(lengthPayment - 2, lengthPayment - 1));
            int p = Integer.parseInt(paymentId.substring(lengthPayment - 1));

            int j = 0;

            int s = 0;

            // The first stage covers only the digits before the two check digits, with weight 2 on
            // the rightmost of them and weights cycling 2 to 7.
            for (int i = lengthPayment - 3; i >= 0; i--) {

                s += Integer.parseInt(paymentId.substring(i, i + 1)) * (2 + j);
                if (++j == 6)
                    j = 0;
            }
            Log.d("SMSBRoadcast","101111 Bill ID : "+billId+"---->payment ID : "+paymentId );

            int r = s % 11;

            if (r >= 2)
                r = 11 - r;
            else
                r = 0;

            if (r != c)
                return false;

            //compute check digit second stage
            String v = "";
            int q = 0;
            for (int i = 0; i < lengthBill; i++) {
                if (billId.charAt(i) == '0') {
                    q++;
                } else {
                    break;
                }
            }
            int it4 = lengthBill - q;
            String first = billId.substring(q);

            int t = 0;
            // Leading zeros are dropped here as they were for the bill id, but the last character
            // is left out of both the scan and second, so second is the payment id without p.
            for (int i = 0; i < lengthPayment - 1; i++) {
                if (paymentId.charAt(i) == '0') {
                    t++;
                } else {
                    break;
                }
            }
            int it5 = lengthPayment - t;
            String second = paymentId.substring(t, lengthPayment - 1);

            v = first + second;

            int k = 0;

            int s2 = 0;

            // it4 + it5 - 2 is the last index of v, because v has it4 + (it5 - 1) characters, so
            // all of v is weighted.
            for (int i = (it4 + it5 - 2); i >= 0; i--) {

                s2 += Integer.parseInt(v.substring(i, i + 1)) * (2 + k);
                if (++k == 6)
                    k = 0;
            }

            int r2 = s2 % 11;

            if (r2 >= 2)
                r2 = 11 - r2;
            else
                r2 = 0;
            Log.d("SMSBRoadcast","222222 Bill ID : "+billId+"---->payment ID : "+paymentId );
            if (r2 != p)
                return false;
            Log.d("SMSBRoadcast","333333 Bill ID : "+billId+"---->payment ID : "+paymentId );
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The last digit is a mod-11 check over the digits before it, weighted 2 to 7 repeating from
     * the right, with 11 - r used when r >= 2 and 0 otherwise. Example "1236": 3*2 + 2*3 + 1*4 =
     * 16, 16 % 11 = 5, 11 - 5 = 6, which equals the last digit, so the result is true. Empty or
     * non-numeric input throws inside the try and yields false.
     */
    public boolean isValidBillId(String billId) {
        try {
            int lengthBill = billId.length();
            int c = Integer.parseInt(billId.substring(lengthBill - 1));

            int j = 0;
            int s = 0;

            for (int i = lengthBill - 2; i >= 0; i--) {

                s += Integer.parseInt(billId.substring(i, i + 1)) * (2 + j);
                if (++j == 6)
                    j = 0;
            }

            int r = s % 11;

            if (r >= 2)
                r = 11 - r;
            else
                r = 0;
            Log.d("SMSBRoadcast","555555 Bill ID : "+billId);
            if (r != c)
                return false;
            Log.d("SMSBRoadcast","666666 Bill ID : "+billId);
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Drops the two check digits and replaces the last three remaining digits with "000", so
     * "12345678" gives "123000". Leading zeros stay in the result. Input shorter than 2 characters
     * returns null at once. Input that leaves fewer than 3 digits after the cut throws in
     * substring and also returns null.
     */
    public String extractAmount(String amount) {
        Log.d("SMSBroadcast","amount : "+amount);
        String original = null;
        try {
            int lengthAmount = amount.length();

            if ( lengthAmount < 2 )
                return null;

            amount = amount.substring(0, lengthAmount - 2);

            original = amount.substring(0, amount.length() - 3) + "000";


            String unk = "";
            int zeros = 0;
            for (int i = 0; i < original.length(); i++) {
                if (original.charAt(i) == '0') {
                    zeros++;
                } else {
                    break;
                }
            }


            if ( zeros > 0 ) {
                for (int i = zeros; i < original.length(); i++) {
                    unk += original.substring(i, i + 1);
                }
            }

            Log.d("SMSBRoadcast","amount original : "+original);
            return original;
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("ContentValues", "SMSBroadcastReceiver" + intent.getAction());

        messageBody = "";
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {

            // Each element of the "pdus" extra holds the raw bytes of one message part; a long SMS
            // arrives as several parts, which are joined below.
            final Object[] pdusObj = (Object[]) bundle.get("pdus");

            final SmsMessage[] messages = new SmsMessage[pdusObj.length];

            for (int i = 0; i < pdusObj.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
            }

            if (messages.length > -1) {
                Log.i("ContentValues", "Message recieved body: " + messages[0].getMessageBody());
            }

            Log.i("ContentValues", "Message recieved body: " + messages[0].getOriginatingAddress());
            String bodyOfAll = "";
            try {
                for (int i = 0; i < messages.length; i++) {
                    bodyOfAll += messages[i].getMessageBody();
                }
                Log.d("SMSBroadcastReceiver", "body of all = '" + bodyOfAll + "'");

                Log.d("GGGGGGGGGG", "" + extractNumbers(bodyOfAll));
                String strBillId = null;
                String strPaymentId = null;
                String strAmount = null;
                if (bodyOfAll.contains("قبض")) {
                    // Both the ASCII comma and the Arabic comma are removed, so a grouped number
                    // such as "1,250,000" becomes a single digit run.
                    bodyOfAll = bodyOfAll.replaceAll(",", "");
                    bodyOfAll = bodyOfAll.replaceAll("،", "");

                    List<String> ids = extractNumbers(bodyOfAll);

                    // Every combination is tried, and a later valid triple overwrites an earlier
                    // one, so the last match in list order is the one reported.
                    for(String billId : ids) {
                        if (billId.length()>1) {
                            if (isValidBillId(billId)) {
                                for (String paymentId : ids) {
                                    if ( paymentId != billId && paymentId.length()>1 ) {
                                        if (isValidPaymentId(billId, paymentId)) {
                                            String amount = extractAmount(paymentId);
                                            Log.d("SMSBRoadcast", "found amount " + amount);
                                            if (amount != null) {

                                                for (String a : ids) {
                                                    // The derived amount must appear as a number of its
                                                    // own in the message, which ties the payment id to
                                                    // the amount stated in the text.
                                                    if (a.equals(amount)) {
                                                        Log.d("SMSBRoadcast", "base dige khaste shodim dige");
                                                        strBillId = billId;
                                                        strPaymentId = paymentId;
                                                        strAmount = amount;
                                                    }else{
                                                        Log.d("SMSBRoadcast", "not equal "+a);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    Log.d("SMSBroadcastReceiver", "before checking strAmount:" + strAmount);

                    if (strAmount != null) {

                        // Aborting only has an effect on an ordered broadcast, where it stops
                        // lower-priority receivers from getting this SMS.
                        abortBroadcast();
                        Log.d("SMSBroadcastReceiver", "body of bill = '" + bodyOfAll + "'");

                        Intent i = new Intent(context, OnlyDialogActivity.class);

                        i.putExtra("PHONE_NUMBER", messages[0].getOriginatingAddress());
                        i.putExtra("AMOUNT", strAmount);
                        i.putExtra("SH_GHABZ", strBillId);
                        i.putExtra("SH_PARDAKHT", strPaymentId);
                        // NEW_TASK is needed because the context given to a receiver is not an
                        // Activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }

                }
            } catch (Exception e) {
                // A failure while parsing or matching is printed, and the receiver returns without
                // the dialog having been started.
                e.printStackTrace();
            }
        }
    }
}
