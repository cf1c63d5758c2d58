/*
 * Turns a USSD template into a model, fills its placeholders and dials it. parseUssdCode collects
 * {key} or {key|message} placeholders. fillParameters fills them from known values or asks the
 * user through a dialog. dialUssdCode then substitutes the values with buildDialString and starts
 * a call intent from the current activity.
 */
package ir.quanoren.sdt.quanorenApp.utils;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.CardModel;
import ir.quanoren.sdt.quanorenApp.models.USSDActionModel;
import ir.quanoren.sdt.quanorenApp.models.USSDParameter;

import java.util.Map;

public class UssdUtils {
    /**
     * Example: *780*{pin|Enter PIN}*{amount}# loses its #, becomes -780-{pin|Enter PIN}-{amount},
     * and yields parameter pin with message Enter PIN, then parameter amount. rawCode keeps the
     * stars: *780*{pin|Enter PIN}*{amount}. A placeholder containing * or - is split apart and not
     * recognized.
     */
    public static USSDActionModel parseUssdCode(String arg) {
        if (arg.endsWith("#"))
            arg = arg.substring(0, arg.length() - 1);
        arg = arg.replace('*', '-');
        String[] arr = arg.split("-");
        USSDActionModel model = new USSDActionModel();
        for (String s : arr) {
            if (s.startsWith("{") && s.endsWith("}")) {
                USSDParameter p = new USSDParameter();
                String str = s.replace("|", "-");
                if (str.contains("-")) {
                    // Only the text after the first | becomes the message, so {a|b|c} gives key a
                    // and message b.
                    if (str.split("-").length > 1) {
                        p.message = str.split("-")[1].replace("{", "").replace("}", "");
                        str = str.split("-")[0];
                    }

                }
                p.key = str.replace("{", "").replace("}", "");
                p.value = "";
                model.parmaeters.add(p);
            }
        }
        // Any - in the input was already turned into * above, so it also comes out as * here.
        model.rawCode = arg.replace("#", "").replace("-", "*");
        return model;
    }

    /**
     * ACTION_CALL needs the CALL_PHONE permission. The # is URI-encoded because a bare # would
     * start a fragment in the tel: URI.
     */
    public static void dialUssdCode(USSDActionModel model) {
        String ussdCode = buildDialString(model) + Uri.encode("#");
        Log.d("USSDCodes", "callUSSDCode: tel: " + ussdCode);
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussdCode));
        QuanorenApplication.getCurrentActivity().startActivity(callIntent);
    }

    /**
     * Fills one parameter per pass. The first empty parameter with a non-empty known value is
     * filled, and the method calls itself again to look for the next one. The first one with no
     * known value but a message opens the wallet password dialog and returns without dialing. The
     * code is dialed only when a pass neither fills nor prompts. Parameters with no known value
     * and an empty message are skipped and dialed as empty text.
     */
    public static void fillParameters(USSDActionModel model, CardModel card, Map<String, String> knownParams) {
        boolean requestParameter=false;
        boolean requestExecution=true;
        for (USSDParameter p : model.parmaeters) {
            if (p.value.equals("")) {
                if (knownParams.containsKey(p.key) && !"".equals(knownParams.get(p.key))) {
                    p.value = knownParams.get(p.key);
                    requestExecution = false;
                    break;
                } else {
                    if(!p.message.equals("")){
                        requestParameter = true;

                        DialogUtils.showWalletPasswordDialog(p.message,"",model,p,card,knownParams);

                        break;
                    }
                    else{
                        continue;
                    }
                }
            }
        }
        if (requestParameter) return;
        if (requestExecution) {
            dialUssdCode(model);
        } else {
            fillParameters(model, card, knownParams);
        }
    }


    /**
     * Rebuilds each placeholder as it was parsed, {key} or {key|message}, and replaces it with the
     * value. With rawCode *780*{pin|Enter PIN}*{amount}, pin 1234 and amount 50 the result is
     * *780*1234*50.
     */
    public static String buildDialString(USSDActionModel model) {
        String result = model.rawCode;
        for (USSDParameter p : model.parmaeters) {
            String msg = "";
            if(!p.message.equals(""))msg = "|"+p.message;
            result = result.replace("{" + p.key + msg + "}", p.value);
        }
        return result;
    }
}
