/*
 * Runs a checkout screen where the user enters an amount, a 24-digit account number (shaba) and a
 * card number split over four fields, and sees the wallet balance. onCreate binds the views, calls
 * onRefresh to wire the card fields and toggleHelpMenu to fetch the balance, then attaches the
 * listeners. The shaba number goes through the same mod-97 check in two places. The text watcher
 * uses it to recolor the container and pick a bank logo, and the pay button uses it to show a
 * dialog. walletBalance2 is shared between the balance callback and the wallet-all button, and
 * cardNumber is rebuilt from the card fields after each edit.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.github.pinball83.maskededittext.MaskedEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.CashRequestModel;
import ir.quanoren.sdt.quanorenApp.models.CashResponseModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextPrice;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.BankCardUtils;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity behind the checkout screen; it relies on BaseActivity for setTitleText, apiService and
 * the onShowCaseClicked hook.
 */
public class CheckoutActivity extends BaseActivity {

    private DpEditTextPrice priceInput;
    private RelativeLayout priceDeleteLayout;
    private ImageView priceClearIcon;
    private MaskedEditText shabaEditText;
    /**
     * Concatenation of the four card fields, rebuilt in the deferred runnable after every edit; up
     * to 16 digits, shorter while entry is partial.
     */
    private String cardNumber;
    private RippleView payButton;
    private CircleImageView bankLogo;
    private DPTextView walletAmountText;
    private RippleView walletAllButton;
    /**
     * Last balance taken from the server. It is 0 before the reply arrives and after any failure,
     * and the wallet-all button treats 0 as an empty wallet.
     */
    private long walletBalance2;
    private LinearLayout shabaContainer;
    private DPTextView shabaRegisterText;
    private RippleView cardCheckoutButton;

    /**
     * Computes 98 minus (accountNumber mod 97) with BigDecimal, because the digit string is far
     * longer than a long can hold, and compares the result with the two-digit checksum. Example:
     * accountNumber "12345" gives 12345 mod 97 = 26, so 98 - 26 = 72 and checksum "72" passes. The
     * remainder is always 0 to 96, so intValueExact cannot throw. Both strings must be all digits,
     * or the parses throw NumberFormatException.
     */
    private boolean isShabaChecksumValid(String checksum, String accountNumber) {
        BigDecimal numerator =  new BigDecimal(accountNumber);
        BigDecimal denominator = new BigDecimal("97");
        BigDecimal remainder = numerator.remainder(denominator);
        int checksumInt = Integer.valueOf(checksum);
        int calculatedChecksum = 98 - remainder.intValueExact();
        return calculatedChecksum == checksumInt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkout);

        setTitleText("تسویه حساب");
        priceDeleteLayout = (RelativeLayout)findViewById(R.id.rl_price_delete);
        priceClearIcon = (ImageView)findViewById(R.id.iv_price_clear);
        priceInput = (DpEditTextPrice)findViewById(R.id.et_price_amount);
        shabaEditText = (MaskedEditText)findViewById(R.id.edt_checkout_shaba);
        payButton = (RippleView) findViewById(R.id.charge_sim_btn_test);
        bankLogo = (CircleImageView)findViewById(R.id.img_bank_logo);
        walletAmountText = (DPTextView)findViewById(R.id.txt_checkout_wallet_amount);
        walletAllButton = (RippleView)findViewById(R.id.btn_wallet_all_amount);
        shabaContainer = (LinearLayout)findViewById(R.id.shaba_parent);
        shabaRegisterText = (DPTextView)findViewById(R.id.txt_shaba_register);
        cardCheckoutButton = (RippleView)findViewById(R.id.btn_checkout_with_card_number);

        priceInput.setRelativeLayout(priceDeleteLayout);

        // Zeroed before the balance request is sent, so the wallet-all button reports an empty
        // wallet until the reply arrives.
        walletBalance2 = 0;
        onRefresh();
        toggleHelpMenu();

        shabaEditText.setTypeface(QuanorenApplication.typeface);

        // The card checkout button only shows a dialog; it sends no request.
        cardCheckoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showLoginErrorDialog( "این بخش در حال حاضر غیر فعال می باشد.", "خطا");
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chain below rejects fewer than 24 characters, then any non-digit, then a
                // failed checksum. Because of that order, isShabaChecksumValid only ever parses
                // digit strings here.
                String shabaNumber = shabaEditText.getUnmaskedText();

                // When the field is disabled, the click enables it, swaps the label text and
                // darkens the text color, and validates nothing.
                if(!shabaEditText.isEnabled()) {
                    shabaEditText.setEnabled(true);
                    shabaRegisterText.setText(getResources().getString(R.string.checkout_shaba_regtister));
                    shabaEditText.setTextColor(CheckoutActivity.this.getResources().getColor(R.color.txt_dark_gray));

                } else if (shabaNumber.length() < 24){
                    DialogUtils.showLoginErrorDialog( "شماره شبا نا معتبر است.", "خطا");

                } else if (!shabaNumber.matches("[0-9]+")) {
                    DialogUtils.showLoginErrorDialog( "شماره شبا نا معتبر است.", "خطا");

                } else if (!isShabaChecksumValid(shabaNumber.substring(0, 2), shabaNumber.substring(2, shabaNumber.length()) + "182700")) {
                    // The checksum was taken from the first two digits, and the number from the
                    // rest with "182700" appended. For 24 digits that gives a 28-digit value.
                    DialogUtils.showLoginErrorDialog( "شماره شبا نا معتبر است.aaaaaaaaaa", "خطا");

                } else {
                    // Reached only when all three checks pass. It shows a dialog and a toast of
                    // the unmasked text, and sends nothing to the server.
                    DialogUtils.showLoginErrorDialog("شماره شبا صحیح است.", "خطا");
                    Toast.makeText(QuanorenApplication.getAppContext(), shabaEditText.getUnmaskedText().toString(), Toast.LENGTH_LONG).show();
                }
            }
        });

        shabaEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips spaces and dashes from the displayed text. With fewer than five
                // characters left, the else branch clears the logo, because the three-digit code
                // at positions 2 to 4 is not complete yet.
                if(s.toString().replace(" ", "").replace("-", "").length() >= 5){
                    // Only exactly 24 characters that also pass the checksum get the ticket
                    // background. Anything from 5 to 23 characters, or 24 that fail, gets the
                    // light gray one. The checksum splits the unmasked text and appends the same
                    // suffix as the pay button does.
                    if(s.toString().replace(" ", "").replace("-", "").length() == 24 && isShabaChecksumValid(shabaEditText.getUnmaskedText().substring(0, 2), shabaEditText.getUnmaskedText().substring(2, shabaEditText.getUnmaskedText().length()) + "182700")){
                        shabaContainer.setBackground(getResources().getDrawable(R.drawable.shape_transaction_ticket));
                    } else {
                        shabaContainer.setBackground(getResources().getDrawable(R.drawable.back_buttons_light_gray));
                    }

                    // Characters 2 to 4 of the stripped text pick the logo; for example,
                    // "12055..." yields "055". The codes are all distinct, so at most one branch
                    // fires. An unknown code leaves whatever logo was set before.
                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("055")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.bank_eghtesad_novin));
                    }

                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("054")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_parsian));
                    }

                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("057")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_pasargad));
                    }

                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("021")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_post));
                    }

                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("018")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_tejarat));
                    }

                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("051")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.bank_etebarie_tosee_pec));
                    }

                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("020")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_toseesaderat));
                    }

                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("013")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_refah));
                    }

                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("056")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_saman));
                    }

                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("015")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.bank_sepah));
                    }

                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("058")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_sarmayeh));
                    }

                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("019")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_saderat));
                    }

                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("011")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_sanaatomadan));
                    }

                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("053")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_karafarin));
                    }

                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("016")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_keshavarzi));
                    }

                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("010")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.bank_markazi));
                    }

                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("014")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_maskan));
                    }

                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("012")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_mellat));
                    }

                    if(s.toString().replace(" ", "").replace("-", "").substring(2, 5).equals("017")){
                        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_bank_melli));
                    }

                } else {
                    // Fewer than five characters means there is no code to read, so the logo is
                    // removed.
                    bankLogo.setImageDrawable(null);
                }

            }
        });

        priceClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the amount; the shaba and card fields keep their text.
                priceInput.setText("");
            }
        });

        walletAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 is treated as an empty wallet, which also covers a balance request that failed
                // or has not returned yet.
                if(walletBalance2 != 0) {
                    // Copies the whole balance into the amount as a plain digit string; for
                    // example, 150000 becomes "150000".
                    priceInput.setText(walletBalance2 + "");
                } else {
                    DialogUtils.showLoginErrorDialog("موجودی کیف پول شما صفر میباشد.", "خطا");
                }
            }
        });

        // Prefills the shaba field in light gray. The pay button's disabled branch later switches
        // the text to dark gray.
        shabaEditText.setMaskedText("530180000000000985677344");
        shabaEditText.setTextColor(getResources().getColor(R.color.txt_light_gray));
    }

    /**
     * Overrides the base activity's hook with no action.
     */
    @Override
    public void onShowCaseClicked() {

    }

    /**
     * Asks the API for the wallet balance with a new request model. The call is enqueued, so
     * onCreate goes on without waiting, and the label and walletBalance2 are updated only when the
     * callback runs.
     */
    private void toggleHelpMenu() {
        CashRequestModel cash2Request = new CashRequestModel();
        Call<CashResponseModel> cashResponse2 = apiService.getQuanorenBalance(cash2Request);
        cashResponse2.enqueue(new Callback<CashResponseModel>() {
            @Override
            public void onFailure(Call<CashResponseModel> call, Throwable t) {
                // On a network or parse failure, a hint replaces the balance text and the stored
                // balance is zeroed.
                walletAmountText.setHint("موجودی دریافت نشد");
                walletBalance2 = 0;
            }

            @Override
            public void onResponse(Call<CashResponseModel> call, Response<CashResponseModel> response) {
                if (response.isSuccessful()) {
                    // Success shows the formatted balance and stores the raw value for the
                    // wallet-all button.
                    if (response.body().responseStatus.equals("success")) {
                        walletAmountText.setText("موجودی کیف پول شما: " + PriceFormatter.format(response.body().balance));
                        walletBalance2 = response.body().balance;

                    } else if (response.body().responseStatus.equals("not_exists")){
                        // not_exists zeroes the balance and leaves the label unchanged.
                        walletBalance2 = 0;

                    } else if (response.body().responseMessage != null) {
                        // Any other status shows the server's message as a hint. If that message
                        // is null, neither the label nor walletBalance2 changes.
                        walletAmountText.setHint(response.body().responseMessage);
                        walletBalance2 = 0;
                    }
                } else {
                    // A non-2xx HTTP status is handled the same way as a failure.
                    walletAmountText.setHint("موجودی دریافت نشد");
                    walletBalance2 = 0;
                }
            }
        });
    }

    /**
     * Makes the four card fields act as one input. A single shared watcher moves overflow and
     * focus between fields, updates the card image from the leading digits and rebuilds
     * cardNumber. A delete button clears all four fields.
     */
    void onRefresh() {
        final ImageView btnDelete = (ImageView)findViewById(R.id.img_delete_card_entry);
        final ImageView bankCardImage = (ImageView) findViewById(R.id.img_bank_card);

        final DpEditTextNumber cardNumberFields[] = new DpEditTextNumber[] {
                (DpEditTextNumber)findViewById(R.id.rejistre_new_card_edit_one),
                (DpEditTextNumber)findViewById(R.id.rejistre_new_card_edit_two),
                (DpEditTextNumber)findViewById(R.id.rejistre_new_card_edit_three),
                (DpEditTextNumber)findViewById(R.id.rejistre_new_card_edit_four)
        };

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all four fields and returns focus to the first so entry restarts from the
                // beginning.
                for(int i = 0; i < 4; i++) {
                    cardNumberFields[i].setText("");
                }
                cardNumberFields[0].requestFocus();
            }
        });

        // One watcher instance serves all four fields, so the field that changed is found by
        // comparing its Editable with s.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Posting with zero delay runs the logo and cardNumber update on a later pass of
                // this thread's looper. By then onTextChanged has finished moving text between
                // fields, so the runnable reads settled values.
                Handler handler = new Handler();
                handler.postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        // The logo needs at least six digits: all four of the first field and two
                        // of the second. pan can be 6 to 8 digits; for example, "1234" + "56"
                        // gives "123456".
                        if(cardNumberFields[0].getText().toString().length() == 4 && cardNumberFields[1].getText().toString().length() >= 2){
                            String pan = cardNumberFields[0].getText().toString() + cardNumberFields[1].getText().toString();
                            int logoResource = BankCardUtils.getBankLogo(pan);
                            Log.d("CardToCard", "Pan: " + pan + ", " + logoResource);
                            // A non-positive result is ignored, so the previous image stays.
                            if(logoResource > 0) {
                                bankCardImage.setImageResource(logoResource);
                            }
                        }
                        // Fewer than six leading digits resets to the generic card image, so a
                        // bank logo does not stay behind after the user deletes digits.
                        if(cardNumberFields[0].getText().toString().length() < 4 || cardNumberFields[1].getText().toString().length() < 2){
                            bankCardImage.setImageResource(R.drawable.banck_card);
                        }

                        cardNumber = cardNumberFields[0].getText().toString() + cardNumberFields[1].getText().toString() + cardNumberFields[2].getText().toString() + cardNumberFields[3].getText().toString();
                    }
                }, 0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Detaches the shared watcher from every field before any setText below, so those
                // programmatic edits do not re-enter this method. The watcher is attached again at
                // the end.
                for(int i=0; i<4; i++){
                    cardNumberFields[i].removeTextChangedListener(this);
                }

                for(int i=0; i<4; i++){
                    int currentLength = cardNumberFields[i].getText().toString().length();
                    // A field over four characters keeps its first four and hands the rest to the
                    // next field. This replaces that field's text and moves focus and the cursor
                    // to its end. Example: typing 5 into "1234" gives "12345", so this field
                    // becomes "1234" and the next becomes "5". The last field is only truncated.
                    if(currentLength > 4){
                        String currentText = cardNumberFields[i].getText().toString();
                        cardNumberFields[i].setText(currentText.substring(0, 4));
                        if(i != 3) {
                            cardNumberFields[i + 1].setText(currentText.substring(4));
                            cardNumberFields[i + 1].requestFocus();
                            cardNumberFields[i + 1].setSelection(cardNumberFields[i + 1].getText().toString().length());
                        }
                    }
                    // An emptied field that was just edited (other than the first) sends focus back
                    // to the end of the previous field, but only if that field has text.
                    if(currentLength == 0 && i != 0 && cardNumberFields[i].getText() == s){
                        if(cardNumberFields[i - 1].getText().toString().length() != 0) {
                            cardNumberFields[i - 1].requestFocus();
                            cardNumberFields[i - 1].setSelection(cardNumberFields[i - 1].getText().toString().length());
                        }
                    }
                }

                // Re-attaches the watcher so later user edits reach it again.
                for(int i=0; i<4; i++){
                    cardNumberFields[i].addTextChangedListener(this);
                }
            }
        };

        // Attaches the same watcher instance to each field; onTextChanged removes and re-adds this
        // same object through this.
        for (DpEditTextNumber field : cardNumberFields)
            field.addTextChangedListener(textWatcher);
    }

}
