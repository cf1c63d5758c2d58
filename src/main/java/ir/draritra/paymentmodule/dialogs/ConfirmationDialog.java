/*
 * Full-screen dialog that lays out and styles the activation-code screen: a description, a fixed
 * notice, a code field, a send-again row and confirm/cancel buttons. All of the work happens in
 * onCreate, which looks up each view, applies fonts and colours taken from activity, and copies
 * the description field into its text view. The class attaches no click handlers to the buttons or
 * the send-again row. It only keeps them in package-visible fields.
 */
package ir.draritra.paymentmodule.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.draritra.paymentmodule.Helper.FontHelper;
import ir.draritra.paymentmodule.R;

/**
 * Full-screen, non-cancelable dialog for activation code confirmation.
 *
 * Features:
 * - Cancel/Confirm buttons for activation code entry
 * - Send-again row
 */
public class ConfirmationDialog extends Dialog {
    public Activity activity;

    // Views
    TextView sendAgainIconView, shaparakTextView, descriptionTextView, sendAgainTitleView;

    LinearLayout sendAgainLayout, smsConfirmLayout, smsCancelLayout;
    EditText activationEditText;

    /**
     * Read once in onCreate, so it must be assigned before the dialog is first shown; later
     * changes do not reach the screen.
     */
    String description;

    /**
     * onCreate reads every font, string and colour through activity.
     */
    protected ConfirmationDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirmation_sadadpay);

        descriptionTextView = findViewById(R.id.ds_description_Tv);
        descriptionTextView.setTypeface(FontHelper.getTypeface(activity));
        descriptionTextView.setText(description);

        shaparakTextView = findViewById(R.id.ds_description_shaparak_Tv);
        shaparakTextView.setTypeface(FontHelper.getTypeface(activity));
        shaparakTextView.setText(activity.getString(R.string.activation_description_shaparak));

        // confirm/cancel buttons
        smsConfirmLayout = findViewById(R.id.ll_dlg_sms_confirm);
        TextView smsConfirmText = findViewById(R.id.tv_dlg_sms_confirm);
        smsConfirmText.setTypeface(FontHelper.getTypeface(activity));

        smsCancelLayout = findViewById(R.id.ll_dlg_sms_cancel);
        TextView smsCancelText = findViewById(R.id.tv_dlg_sms_cancel);
        smsCancelText.setTypeface(FontHelper.getTypeface(activity));

        activationEditText = findViewById(R.id.ds_activation_Et);
        sendAgainTitleView = findViewById(R.id.ds_sendAgainTitle_Tv);
        sendAgainIconView = findViewById(R.id.ds_sendAgainIcon_Tv);
        sendAgainLayout = findViewById(R.id.ds_sendAgainRoot_Ll);

        int color = activity.getResources().getColor(R.color.colorPrimary_SadadPay);
        // SRC_IN replaces the colour of the field's background drawable with the primary colour
        // and keeps its shape.
        activationEditText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        activationEditText.setTypeface(FontHelper.getTypeface(activity));
        sendAgainTitleView.setTypeface(FontHelper.getBoldTypeface(activity));

        // Full screen
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                activity.getResources().getColor(R.color.transparent_black_hex_7_SadadPay)
        ));
        // Neither back press nor an outside tap closes it, so the code that holds this dialog has
        // to dismiss it.
        setCancelable(false);
    }
}
