/*
 * Bottom sheet that collects a four-part card number and an amount, and checks the amount against
 * limits from the app configuration when the checkout button finishes its ripple. onCreateView
 * inflates the layout and must run first, because setupCardNumberInputs reads every view through
 * rootView. The four card fields share one TextWatcher. It moves overflow into the next field and
 * steps focus back over emptied fields, then on a posted task picks a bank logo from the leading
 * digits and rebuilds cardNumber. The amount limits, the step and the preset card number all come
 * from the microPayment configuration held by AppPreferences.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextPrice;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.BankCardUtils;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

public class CardToCardSheet extends BottomSheetDialogFragment {


    /**
     * Inflated layout; set in onCreateView and read by setupCardNumberInputs, so it must be
     * assigned before that call.
     */
    private View rootView;
    /**
     * Four card fields, in display order; fields 0 and 1 feed the bank logo lookup.
     */
    private DpEditTextNumber[] cardNumberInputs;
    private RippleView checkoutButton;
    private DpEditTextPrice priceInput;
    private ImageView priceClearButton;
    private RelativeLayout priceDeleteLayout;

    /**
     * Concatenation of the four fields, rebuilt after every edit by the task posted from
     * afterTextChanged.
     */
    private String cardNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bottom_sheet_merchant_checkout, container, false);

        priceInput = (DpEditTextPrice) rootView.findViewById(R.id.et_price_amount);
        priceDeleteLayout = (RelativeLayout) rootView.findViewById(R.id.rl_price_delete);
        priceClearButton = (ImageView) rootView.findViewById(R.id.iv_price_clear);
        checkoutButton = (RippleView) rootView.findViewById(R.id.btn_checkout_with_card_number);

        priceInput.setRelativeLayout(priceDeleteLayout);

        setupCardNumberInputs();

        checkoutButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String toastMessage = null;

                // Validation runs only when the configured card number is non-null and non-empty;
                // otherwise toastMessage stays null and the tap shows nothing.
                if (AppPreferences.getInstance().getConfiguration().configuration.microPayment.getCardNum() != null &&
                        !"".equals(AppPreferences.getInstance().getConfiguration().configuration.microPayment.getCardNum())) {
                    // An empty amount stops here, before the configured limits are parsed.
                    if (priceInput.getText().toString().equals("")) {
                        toastMessage = "لطفا مبلغ را وارد نمایید.";
                    } else {
                        // Limits are stored as strings and parsed on each tap; a null or
                        // non-numeric value makes Long.parseLong throw NumberFormatException.
                        long maxPrice = Long.parseLong(AppPreferences.getInstance().getConfiguration().configuration.microPayment.getMaxPrice());
                        long minPrice = Long.parseLong(AppPreferences.getInstance().getConfiguration().configuration.microPayment.getMinPrice());
                        long stepPrice = Long.parseLong(AppPreferences.getInstance().getConfiguration().configuration.microPayment.getStepPrice());

                        // Both bounds are inclusive. With min 1000, max 50000 and step 1000, an
                        // amount of 2500 passes this check but fails the step check below, because
                        // 2500 % 1000 = 500, while 3000 passes both.
                        if (priceInput.getPrice() > maxPrice || priceInput.getPrice() < minPrice) {
                            toastMessage = "لطفا محدوده ی مبلغ را رعایت نمایید.";
                        } else if ((priceInput.getPrice() % stepPrice) != 0) {
                            toastMessage = "مبلغ وارد شده مجاز نمی باشد.";
                        } else {
                            // Reached only when every check passes; the four field texts are
                            // joined in display order.
                            String cardPan = cardNumberInputs[0].getText().toString()
                                    + cardNumberInputs[1].getText().toString()
                                    + cardNumberInputs[2].getText().toString()
                                    + cardNumberInputs[3].getText().toString();
                        }
                    }
                }

                // Only a failed check sets a message, so a valid amount shows no dialog.
                if (toastMessage != null) {
                    DialogUtils.showLoginErrorDialog(toastMessage, "خطا");
                }
            }
        });

        priceClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceInput.setText("");
            }
        });

        return rootView;
    }

    void setupCardNumberInputs() {
        ImageView cardNumberClearButton = (ImageView) rootView.findViewById(R.id.img_delete_card_entry);
        final ImageView bankCardImage = (ImageView) rootView.findViewById(R.id.img_bank_card);
        cardNumberInputs = new DpEditTextNumber[]{
                (DpEditTextNumber) rootView.findViewById(R.id.rejistre_new_card_edit_one),
                (DpEditTextNumber) rootView.findViewById(R.id.rejistre_new_card_edit_two),
                (DpEditTextNumber) rootView.findViewById(R.id.rejistre_new_card_edit_three),
                (DpEditTextNumber) rootView.findViewById(R.id.rejistre_new_card_edit_four)
        };

        // A stored number longer than 15 characters prefills the fields. Dashes are stripped after
        // the length check, so 1111-2222-3333-4444 (19 characters) becomes 16 digits split as
        // 1111, 2222, 3333, 4444; a stripped value under 16 characters makes substring throw
        // StringIndexOutOfBoundsException.
        String cardNumberPref = AppPreferences.getInstance().getConfiguration().configuration.microPayment.getCardNum();
        if (cardNumberPref != null && cardNumberPref.length() > 15) {
            cardNumberPref = cardNumberPref.replace("-", "");
            cardNumberInputs[0].setText(cardNumberPref.substring(0, 4));
            cardNumberInputs[1].setText(cardNumberPref.substring(4, 8));
            cardNumberInputs[2].setText(cardNumberPref.substring(8, 12));
            cardNumberInputs[3].setText(cardNumberPref.substring(12, 16));
        }

        cardNumberClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears all four fields and returns focus to the first; each setText also fires
                // the shared watcher.
                for (int i = 0; i < 4; i++) {
                    cardNumberInputs[i].setText("");
                }
                cardNumberInputs[0].requestFocus();
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The watcher detaches itself from every field while it edits them, so its own
                // setText calls do not re-enter onTextChanged; it is reattached at the end.
                for (int i = 0; i < 4; i++) {
                    cardNumberInputs[i].removeTextChangedListener(this);
                }

                // Spill overflow into the next field and step back over emptied fields
                for (int i = 0; i < 4; i++) {
                    // length is read before any truncation, so the back-step check below uses the
                    // length this field had when the loop reached it.
                    int length = cardNumberInputs[i].getText().toString().length();
                    // Pasting 12345678 into field 0 leaves 1234 there and replaces field 1 with
                    // 5678, with focus and cursor at its end. The loop then reaches field 1, so a
                    // 16-digit paste cascades: field 1 first gets 12 digits and is split again.
                    // Field 1's previous text is lost, and excess in field 3 is dropped.
                    if (length > 4) {
                        String value = cardNumberInputs[i].getText().toString();
                        cardNumberInputs[i].setText(value.substring(0, 4));
                        if (i != 3) {
                            cardNumberInputs[i + 1].setText(value.substring(4));
                            cardNumberInputs[i + 1].requestFocus();
                            cardNumberInputs[i + 1].setSelection(cardNumberInputs[i + 1].getText().toString().length());
                        }
                    }

                    // An emptied field that was just edited sends focus back to the previous
                    // field, with the cursor at its end, only if that field has text.
                    if (length == 0 && cardNumberInputs[i].getText() == s) {
                        // Field 0 has no previous field, so emptying it keeps focus where it is.
                        if (i != 0) {
                            if (cardNumberInputs[i - 1].getText().toString().length() != 0) {
                                cardNumberInputs[i - 1].requestFocus();
                                cardNumberInputs[i - 1].setSelection(cardNumberInputs[i - 1].getText().toString().length());
                            }
                        }
                    }
                }

                for (int i = 0; i < 4; i++) {
                    cardNumberInputs[i].addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Posting with zero delay runs this update after the current change event returns,
                // once onTextChanged has finished moving text between fields.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // pan is all of field 0 plus all of field 1, so 6 to 8 digits; for example
                        // 1111 and 22 give 111122.
                        if (cardNumberInputs[0].getText().toString().length() == 4 && cardNumberInputs[1].getText().toString().length() >= 2) {
                            String pan = cardNumberInputs[0].getText().toString() + cardNumberInputs[1].getText().toString();

                            int bankLogoResId = BankCardUtils.getBankLogo(pan);
                            Log.d("CardToCard", "Pan: " + pan + ", " + bankLogoResId);
                            // A non-positive result leaves whatever logo is already shown.
                            if (bankLogoResId > 0) {
                                bankCardImage.setImageResource(bankLogoResId);
                            }
                        }
                        // Too few digits resets the image to the default card drawable; this
                        // condition is the exact complement of the lookup condition above.
                        if (cardNumberInputs[0].getText().toString().length() < 4 || cardNumberInputs[1].getText().toString().length() < 2) {
                            bankCardImage.setImageResource(R.drawable.banck_card);
                        }

                        cardNumber = cardNumberInputs[0].getText().toString() + cardNumberInputs[1].getText().toString()
                                + cardNumberInputs[2].getText().toString() + cardNumberInputs[3].getText().toString();
                    }
                }, 0);
            }
        };

        // Listeners are attached last, so the prefill setText calls above do not run the watcher,
        // and the logo stays at its layout default until the next edit.
        for (int i = 0; i < 4; i++) {
            cardNumberInputs[i].addTextChangedListener(textWatcher);
        }
    }
}
