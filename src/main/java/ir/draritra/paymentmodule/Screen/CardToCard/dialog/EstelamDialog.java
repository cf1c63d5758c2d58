/*
 * Shows a confirmation dialog for a card-to-card transfer before it is sent. The amount comes from
 * the request, and the source and destination card numbers, bank images and holder name come from
 * the transfer response. The constructor only stores its arguments; all views are bound and filled
 * in onCreate, which runs the first time the dialog is shown. When the SMS step is required, a
 * code row is shown and must be non-empty before the confirm button calls the listener. Otherwise
 * the row is hidden and the listener gets null.
 */
package ir.draritra.paymentmodule.Screen.CardToCard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.draritra.paymentmodule.Helper.CardUtils;
import ir.draritra.paymentmodule.Helper.FontHelper;
import ir.draritra.paymentmodule.Helper.NumberHelper;
import ir.draritra.paymentmodule.Model.request.transfer.TransferRequest;
import ir.draritra.paymentmodule.Model.response.transfer.TransferResponse;
import ir.draritra.paymentmodule.R;

public class EstelamDialog extends Dialog{
    /**
     * Kept for the typeface and bank lookups in initViews and onCreate, which run after
     * construction.
     */
    Context context;
    TextView amountText;
    TextView sourcePanText;
    TextView destinationPanText;
    TextView destinationNameText;
    Button confirmButton;
    ImageView sourceImage;
    ImageView destinationImage;

    LinearLayout smsCodeHolder;
    LinearLayout clearCodeButton;
    EditText verificationCodeInput;

    /**
     * Supplies the displayed amount only; all card and name fields come from result.
     */
    TransferRequest request;
    TransferResponse result;

    OnCodeEnteredListener listener;

    /**
     * Decides three things together: whether the code row is visible, whether validateCode checks
     * the field, and whether onConfirm gets the typed code or null.
     */
    boolean smsCodeRequired;

    public EstelamDialog(Context context, TransferRequest request, TransferResponse result,
                         OnCodeEnteredListener listener,boolean smsCodeRequired) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.request = request;
        this.result = result;
        this.smsCodeRequired = smsCodeRequired;
    }

    /**
     * Must run after setContentView, because findViewById on a Dialog searches its content view
     * and would return null before it, making the setTypeface calls throw NullPointerException.
     * Every text view gets the same regular typeface, including the labels that are held only in
     * locals.
     */
    private void initViews(){
        Typeface typeface = FontHelper.getRegularTypeface(context);
        amountText = findViewById(R.id.tv_dialog_cardtocard_estelam_amount);
        amountText.setTypeface(typeface);

        destinationNameText = findViewById(R.id.tv_dialog_cardtocard_estelam_destinationName);
        destinationNameText.setTypeface(typeface);

        destinationPanText = findViewById(R.id.tv_dialog_cardtocard_estelam_destinationPan);
        destinationPanText.setTypeface(typeface);

        confirmButton = findViewById(R.id.btn_dialog_cardtocard_estelam_confirm);
        confirmButton.setTypeface(typeface);

        sourcePanText = findViewById(R.id.tv_dialog_cardtocard_estelam_sourcePan);
        sourcePanText.setTypeface(typeface);

        sourceImage = findViewById(R.id.iv_dialog_cardtocard_estelam_sourcePan);

        destinationImage = findViewById(R.id.iv_dialog_cardtocard_estelam_destinationPan);
        smsCodeHolder = findViewById(R.id.ll_dialog_cardtocard_estelam_smsCodeHolder);

        verificationCodeInput= findViewById(R.id.et_cardtocard_verificationCode);
        verificationCodeInput.setTypeface(typeface);
        clearCodeButton = findViewById(R.id.ll_cardtocard_clear_verificationCode);

        TextView title = findViewById(R.id.tv_dialog_cardtocard_estelam_title);
        title.setTypeface(typeface);

        TextView sourceLabel = findViewById(R.id.tv_dialog_cardtocard_estelam_sourcePan_label);
        sourceLabel.setTypeface(typeface);

        TextView destinationLabel = findViewById(R.id.tv_dialog_cardtocard_estelam_destinationPan_label);
        destinationLabel.setTypeface(typeface);

        TextView destinationNameLabel = findViewById(R.id.tv_dialog_cardtocard_estelam_destinationName_label);
        destinationNameLabel.setTypeface(typeface);

        TextView amountLabel = findViewById(R.id.tv_dialog_cardtocard_estelam_amount_label);
        amountLabel.setTypeface(typeface);

        TextView verificationCodeLabel = findViewById(R.id.tv_cardtocard_verificationCode_label);
        verificationCodeLabel.setTypeface(typeface);
    }

    /**
     * Returns true without reading the field when no SMS code is needed. Otherwise only an empty
     * field fails: the error is set on the input and false stops the confirm click. A code made
     * only of spaces counts as entered.
     */
    boolean validateCode(){
        if (!smsCodeRequired){
            return true;
        }
        if (verificationCodeInput.getText().toString().equals("")){
            verificationCodeInput.setError("لطفا کد تایید دریافتی را وارد کنید");
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal has to be requested before setContentView below; requesting a window
        // feature after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cardtocard_estelam);
        // The window is full width with its height sized to the layout, and the transparent
        // background leaves the layout's own drawables as the only visible frame.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews();

        // The request holds the amount as a numeric string, so "50000" is parsed to 50000 and then
        // formatted by NumberHelper. A non-numeric or empty string throws NumberFormatException
        // here, before the card fields are filled.
        amountText.setText(NumberHelper.formatAmount(Long.parseLong(request.getAmount())));
        sourcePanText.setText(CardUtils.groupCardNumber(result.getSourcePAN()));
        destinationPanText.setText(CardUtils.groupCardNumber(result.getDestinationPAN()));
        destinationNameText.setText(result.getFullName());
        // Uses the bank's imageResId here, whereas the success dialog shows getLogoResId.
        sourceImage.setImageResource(CardUtils.getBankInfo(result.getSourcePAN(),context).imageResId);
        destinationImage.setImageResource(CardUtils.getBankInfo(result.getDestinationPAN(),context).imageResId);

        // Clearing the text also fires the watcher below, which hides this button again.
        clearCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verificationCodeInput.setText("");
            }
        });

        verificationCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button is visible only while there is text. INVISIBLE rather than GONE
                // keeps its space reserved in the layout.
                clearCodeButton.setVisibility(charSequence.length() > 0?View.VISIBLE:View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The dialog is not dismissed here and stays open after onConfirm, so a failed validation
        // leaves the field showing its error for correction.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateCode()){
                    // The code is only passed on when the SMS step is required
                    listener.onConfirm(smsCodeRequired?verificationCodeInput.getText().toString():null);
                }
            }
        });

        // With GONE the code row takes no space, and validateCode skips the field because it
        // checks the same flag.
        if (smsCodeRequired){
            smsCodeHolder.setVisibility(View.VISIBLE);
        }else{
            smsCodeHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the confirm action. Implementations must accept a null argument when the dialog was
     * built with smsCodeRequired false.
     */
    public interface OnCodeEnteredListener{
        void onConfirm(String sms);
    }
}
