/*
 * Shows the receipt of a completed card-to-card transfer over the whole screen. It displays the
 * card numbers with bank logos, the amount, the date, and the trace and reference numbers from the
 * status response, while the holder name comes in separately through the constructor. The dialog
 * is not cancelable, so the user can leave only through the confirm button. That button reports
 * SUCCESS with the transfer details to the activity's payment callback, then dismisses the dialog
 * and finishes the activity.
 */
package ir.draritra.paymentmodule.Screen.CardToCard.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ir.draritra.paymentmodule.Helper.CardUtils;
import ir.draritra.paymentmodule.Helper.FontHelper;
import ir.draritra.paymentmodule.Helper.NumberHelper;
import ir.draritra.paymentmodule.Helper.TimeUtil;
import ir.draritra.paymentmodule.Model.response.transfer.TransferStatusResponse;
import ir.draritra.paymentmodule.R;
import ir.draritra.paymentmodule.Screen.Main.PaymentPresenter;
import ir.draritra.paymentmodule.Screen.base.PaymentActivity2;

public class SuccessDialog extends Dialog {
    /**
     * The host activity supplies the fonts, the colour resource and the payment callback, and it
     * is the activity that gets finished when the user confirms.
     */
    public PaymentActivity2 activity;

    TextView titleText;
    TextView sourcePanText;
    TextView destinationPanText;
    TextView holderNameText;
    TextView amountText;
    TextView referenceText;
    TextView traceText;
    TextView dateTimeText;

    TextView sourcePanLabel;
    TextView destinationPanLabel;
    TextView holderNameLabel;
    TextView amountLabel;
    TextView referenceLabel;
    TextView traceLabel;
    TextView dateTimeLabel;

    ImageView sourceImage;
    ImageView destinationImage;
    Button confirmButton;

    /**
     * Supplies every shown value except the holder name. It is read again when the confirm button
     * builds its result bundle.
     */
    TransferStatusResponse result;

    String holderName;

    public SuccessDialog(PaymentActivity2 activity, TransferStatusResponse result, String holderName) {
        super(activity);
        this.activity = activity;
        this.result = result;
        this.holderName = holderName;
    }

    /**
     * Besides binding views, this fills them with data and wires the confirm button, so it must
     * run after setContentView. The card numbers, name and amount use the bold typeface, while the
     * amount label, reference, trace and date use the regular one.
     */
    private void initViews() {
        confirmButton = findViewById(R.id.btn_dlg_success_return);
        confirmButton.setTypeface(FontHelper.getBoldTypeface(activity));

        titleText = findViewById(R.id.tv_dlg_success_title);
        titleText.setTypeface(FontHelper.getBoldTypeface(activity));

        sourcePanText = findViewById(R.id.tv_dlg_success_cardtocard_from);
        sourcePanText.setTypeface(FontHelper.getBoldTypeface(activity));

        sourceImage = findViewById(R.id.iv_dlg_success_cardtocard_from);

        sourcePanLabel = findViewById(R.id.tv_dlg_success_cardtocard_from_label);
        sourcePanLabel.setTypeface(FontHelper.getBoldTypeface(activity));

        destinationPanText = findViewById(R.id.tv_dlg_success_cardtocard_to);
        destinationPanText.setTypeface(FontHelper.getBoldTypeface(activity));

        destinationImage = findViewById(R.id.iv_dlg_success_cardtocard_to);

        destinationPanLabel = findViewById(R.id.tv_dlg_success_cardtocard_to_label);
        destinationPanLabel.setTypeface(FontHelper.getBoldTypeface(activity));

        holderNameText = findViewById(R.id.tv_dlg_success_cardtocard_name);
        holderNameText.setTypeface(FontHelper.getBoldTypeface(activity));

        holderNameLabel = findViewById(R.id.tv_dlg_success_cardtocard_name_label);
        holderNameLabel.setTypeface(FontHelper.getBoldTypeface(activity));

        amountText = findViewById(R.id.tv_dlg_success_amount);
        amountText.setTypeface(FontHelper.getBoldTypeface(activity));

        amountLabel = findViewById(R.id.tv_dlg_success_amount_label);
        amountLabel.setTypeface(FontHelper.getRegularTypeface(activity));

        referenceText = findViewById(R.id.tv_dlg_success_reference);
        referenceText.setTypeface(FontHelper.getRegularTypeface(activity));

        referenceLabel = findViewById(R.id.tv_dlg_success_reference_label);
        referenceLabel.setTypeface(FontHelper.getRegularTypeface(activity));

        traceText = findViewById(R.id.tv_dlg_success_trace);
        traceText.setTypeface(FontHelper.getRegularTypeface(activity));

        traceLabel = findViewById(R.id.tv_dlg_success_trace_label);
        traceLabel.setTypeface(FontHelper.getRegularTypeface(activity));

        dateTimeText = findViewById(R.id.tv_dlg_success_datetime);
        dateTimeText.setTypeface(FontHelper.getRegularTypeface(activity));

        dateTimeLabel = findViewById(R.id.tv_dlg_success_datetime_label);
        dateTimeLabel.setTypeface(FontHelper.getRegularTypeface(activity));


        sourcePanText.setText(CardUtils.groupCardNumber(result.getSourcePAN()));
        // Here the bank logo comes from getLogoResId on the bank info looked up from the card
        // number.
        sourceImage.setImageResource(CardUtils.getBankInfo(result.getSourcePAN(), activity).getLogoResId());
        destinationPanText.setText(CardUtils.groupCardNumber(result.getDestinationPAN()));
        destinationImage.setImageResource(CardUtils.getBankInfo(result.getDestinationPAN(), activity).getLogoResId());

        // The status response carries the amount as a string, so "120000" is parsed to 120000 for
        // display while the bundle later passes the raw string on. A non-numeric value throws
        // NumberFormatException.
        amountText.setText(NumberHelper.formatAmount(Long.parseLong(result.getAmount())));
        holderNameText.setText(holderName);
        // Server time is reformatted by TimeUtil for display only; the bundle below passes the
        // unformatted server value under date.
        dateTimeText.setText(TimeUtil.formatServerTime(result.getServerDateTime()));

        traceText.setText(result.getTraceNo());
        referenceText.setText(result.getReferenceNo());

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hand the transfer details back to the host and close the payment screen
                Bundle bundle = new Bundle();
                // These keys form the data the payment callback receives, so renaming one changes
                // what its receivers see.
                bundle.putString("amount", result.getAmount());
                // Concatenating with an empty string converts the response code into a String for
                // putString.
                bundle.putString("resCode", "" + result.getResponseCode());
                bundle.putString("referenceNo", result.getReferenceNo());
                bundle.putString("traceNo", result.getTraceNo());
                bundle.putString("date", result.getServerDateTime());
                bundle.putString("sourcePan", result.getSourcePAN());
                bundle.putString("destinationPan", result.getDestinationPAN());

                // The result is reported before dismissing, so the callback runs while the dialog
                // and activity are still alive.
                activity.getPaymentCallback().onPaymentResult(PaymentPresenter.PaymentStatus.SUCCESS, bundle);

                // Dismissing before finish keeps the dialog's window from outliving the activity,
                // which Android reports as a leaked window.
                dismiss();
                activity.finish();
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_success_c2c_sadadpay);

        initViews();


        // Sized after setContentView to cover the whole screen, with a colour resource as the
        // window background around the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent_black_hex_7_SadadPay)));

        // The back key and outside touches cannot close the receipt, so the confirm button is the
        // user's only way out, and it is what reports the result.
        setCancelable(false);
    }
}
