/*
 * Formats card-number typing in an AutoCompleteTextView into groups of four digits separated by
 * dashes, capped at 19 characters, and shows a bank logo once six digits are in. onTextChanged
 * inspects each edit and records one pending action in flags and pendingText; afterTextChanged
 * then applies it with setText, which re-enters the watcher, so ignoreChange keeps that nested
 * pass from being treated as typing. The static isRooted check is independent of the watcher
 * state.
 */
package ir.normebex.mpl.pecpayment.view;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.normebex.mpl.pecpayment.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

public final class CardNumberWatcher implements TextWatcher {

    /**
     * Text captured in onTextChanged that afterTextChanged rewrites, either with a dash added or
     * with its last character cut.
     */
    private String pendingText;

    private boolean ignoreChange;
    private boolean dashPending;
    private boolean restorePending;
    private boolean deletePending;
    /**
     * Snapshot taken in beforeTextChanged of the text before a 20th character is typed, restored
     * to enforce the length cap.
     */
    private String savedText;
    private AutoCompleteTextView cardInput;

    private ImageView bankLogo;
    private LinearLayout logoContainer;
    private List<String> specialCards;
    private KeyboardView keyboard;
    private boolean keepKeyboard;
    /**
     * Drawable per card prefix, looked up in onTextChanged with the six digits typed so far and
     * the dash removed.
     */
    private HashMap<String,Integer> bankImages;
    /**
     * Sets no fields, so any watcher callback would fail on null views; attach only instances from
     * the full constructor.
     */
    public CardNumberWatcher() {

    }

    public CardNumberWatcher(AutoCompleteTextView cardInput, ImageView bankLogo, boolean keepKeyboard, List<String> specialCards, KeyboardView keyboard, LinearLayout logoContainer) {
        this.bankImages = new HashMap<>();
       this.cardInput = cardInput;
        this.ignoreChange = false;
        this.dashPending = false;
        this.restorePending = false;
        this.deletePending = false;
        this.bankLogo=bankLogo;
        this.keepKeyboard=keepKeyboard;
        this.specialCards=specialCards;
        this.keyboard=keyboard;
        bankImages.put("",R.drawable.bank_meli_iran_pec);
        bankImages.put("",R.drawable.bank_sepah_pec);
        bankImages.put("",R.drawable.bank_tosee_saderat_pec);
        bankImages.put("",R.drawable.bank_tosee_saderat_pec);
        bankImages.put("",R.drawable.bank_sanaat_o_maadan_pec);
        bankImages.put("",R.drawable.bank_keshavarzi_pec);
        bankImages.put("",R.drawable.bank_keshavarzi_pec);
        bankImages.put("",R.drawable.bank_maskan_pec);
        bankImages.put("",R.drawable.bank_post_nabk_pec);
        bankImages.put("",R.drawable.bank_toose_taavon_pec);
        bankImages.put("",R.drawable.bank_eghtesad_novin_pec);

        bankImages.put("",R.drawable.bank_parsian_pec);
        bankImages.put("",R.drawable.bank_parsian_pec);
        bankImages.put("",R.drawable.bank_pasargad_pec);
        bankImages.put("",R.drawable.bank_pasargad_pec);
        bankImages.put("",R.drawable.bank_karafarin_pec);
        bankImages.put("",R.drawable.bank_karafarin_pec);
        bankImages.put("",R.drawable.bank_saman_pec);
        bankImages.put("",R.drawable.bank_sina_pec);
        bankImages.put("",R.drawable.bank_sarmaye_pec);
        bankImages.put("",R.drawable.bank_ayande_pec);
        bankImages.put("",R.drawable.bank_shahr_pec);
        bankImages.put("",R.drawable.bank_shahr_pec);
        bankImages.put("",R.drawable.bank_dey_pec);
        bankImages.put("",R.drawable.bank_saderat_pec);
        bankImages.put("",R.drawable.bank_mellat_pec);
        bankImages.put("",R.drawable.bank_mellat_pec);
        bankImages.put("",R.drawable.bank_tejarat_pec);
        bankImages.put("",R.drawable.bank_refah_pec);
        bankImages.put("",R.drawable.bank_ansar_pec);
        bankImages.put("",R.drawable.bank_iran_zamin_pec);
        bankImages.put("",R.drawable.bank_hekmat_pec);
        bankImages.put("",R.drawable.bank_gardeshgari_pec);
        bankImages.put("",R.drawable.bank_gh_mehr);
        bankImages.put("",R.drawable.bank_etebarie_tosee_pec);
        bankImages.put("",R.drawable.bank_mehr_pec);
        bankImages.put("",R.drawable.bank_ghavamin_pec);

        this.logoContainer=logoContainer;
    }

    /**
     * Runs which with one argument and reports whether it printed at least one line; the process
     * is destroyed in every case.
     */
    private static boolean hasSuCommand() {
        Process localProcess = null;
        boolean flag = false;
        Process process = null;
        try {
            String cmd[] = {"/system/xbin/which", ""};
            localProcess=Runtime.getRuntime().exec(cmd);
            process = localProcess;
            BufferedReader reader=new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (reader.readLine() != null)
                flag = true;
            else
                flag = false;

        }finally{
            if(process !=null)
                process.destroy();
            return flag;
        }
    }

    /**
     * True if the build tags contain test-keys, if any listed su or Superuser path exists, or if
     * hasSuCommand finds output; the checks stop at the first hit.
     */
    public static boolean isRooted() {
        boolean hasTestKeys = Build.TAGS != null && Build.TAGS.contains("test-keys");

            // Check if the build contains test keys
        if (!hasTestKeys) {
            String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su","/su/bin/su"};
            boolean  pathesExists = false;
            for (String path: paths) {
                if (new File(path).exists()) {
                    pathesExists =true;
                    break;
                }
            }
            if(pathesExists){
                return true;
            }
            if (hasSuCommand()) {
                return true;
            }
              return false;
            }
            //Return true if the Android build contains test keys
            return  true;
        }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Each branch clears its flag before setText, because setText calls this watcher again
        // synchronously and would otherwise repeat the action forever.
        if (dashPending) {
            ignoreChange = true;
            dashPending = false;
            cardInput.setText(pendingText + "-");
        } else if (this.restorePending) {
            this.restorePending = false;
            this.ignoreChange = true;
            cardInput.setText(savedText);
        } else if (this.deletePending) {
            this.deletePending = false;
            this.ignoreChange = true;
            // Deleting the dash of "1234-" leaves "1234" here, which becomes "123", so the digit
            // before the dash goes too.
            this.pendingText = pendingText.substring(0, pendingText.length() - 1);
            cardInput.setText(pendingText);
        } else {
            // Reached by the nested pass after a rewrite, or by ordinary edits; it re-enables dash
            // insertion and puts the cursor at the end.
            this.ignoreChange = false;
            cardInput.setSelection(cardInput.getText().length());
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence cs, int start, int count, int after) {
        // Only edits at index 19 or later need a snapshot, since only those are undone by
        // restorePending.
        if(start>=19)
        savedText = cs.toString();
    }

    @Override
    public final void onTextChanged(CharSequence cs, int start, int before, int count) {

        if(cardInput.getText().toString().length()==1){
            logoContainer.setVisibility(View.VISIBLE);
        }

        // Length 7 is "1234-56", six digits plus one dash.
        if(cardInput.getText().toString().length()==7){
            bankLogo.setVisibility(View.VISIBLE);
            if(specialCards.contains(cardInput.getText().toString().replace("-",""))){
                keyboard.showFields();
            }
            try {
                // A missing prefix makes get return null, and unboxing it for the int parameter
                // throws, so the catch shows the default logo.
                bankLogo.setImageResource(bankImages.get(cardInput.getText().toString().replace("-","")));
                Log.d("BOOOOOOO","here");
            }catch (Exception e){
                Log.d("BOOOOOOO","here2");
                bankLogo.setImageResource(R.drawable.default_bank_pec);
            }
        }else if(cardInput.getText().toString().length()<7) {
            bankLogo.setVisibility(View.INVISIBLE);
            // With keepKeyboard set, fields shown for a special card stay visible even after the
            // text shrinks.
            if (!keepKeyboard) {
                keyboard.hideFields();
            }
        }


        // Deleting right after a dash removes the dash too; typing after a group of four adds one
        if (count <= before || ignoreChange) {
            // Indices 4, 9 and 14 hold the dashes, so a removal starting there has just deleted a
            // dash.
            if (start == 4 || start == 9 || start == 14) {
                pendingText = cs.toString();
                deletePending = true;
            }
        } else if (start == 3 || start == 8 || start == 13) {
            pendingText = cs.toString();
            dashPending = true;
        }  else if (start >= 19 ) {
            pendingText = cs.toString();
            restorePending = true;
        }

    }
}
