/*
 * Sends a VIN-based fine inquiry as an SMS. The user types into the input field, and the confirm
 * button reads the SMS service settings from the stored app configuration. It then either sends
 * the text at once or first shows a confirmation dialog with the service's confirm message. The
 * input field, smsService and smsText are shared between these handlers; sendSms reads only the
 * last two, so both must be set before it runs. A clear icon next to the input is visible only
 * while the input holds text.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.SmsServiceModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.ViewUtils;

public class FineAllInquiryFragment extends Fragment {

    /**
     * Text to send, copied from the input right before each send.
     */
    private String smsText;
    /**
     * Read again on each confirm press. Its number is the recipient, and a non-empty
     * confirmMessage adds the dialog step.
     */
    private SmsServiceModel smsService;
    private DpEditTextNumber smsInput;

    @BindView(R.id.iv_clear)
    ImageView iv_clear;


    /**
     * Sends one text message to the configured number with no sent or delivery callbacks, since
     * both intent arguments are null.
     */
    private void sendSms() {
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(smsService.number, null, smsText, null, null);
    }

    /**
     * Builds a titleless, cancelable dialog from dialog_confirm and fills in the title, content
     * and button text. When its confirm ripple finishes, it rereads the input and sends only if
     * that text is non-empty. The dialog closes either way.
     */
    public void showConfirmDialog(String title, String conterntext, String buttontext) {

        // The dialog is attached to the application's current activity rather than to this
        // fragment's activity.
        final Dialog dialog = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        RippleView btnClose = (RippleView) dialog.findViewById(R.id.dialog_btn_confimation);
        DpButton buttonText = (DpButton) dialog.findViewById(R.id.dp_btn_confirm_button_text);
        DPTextView content = (DPTextView) dialog.findViewById(R.id.dialog_txt_law);
        DPTextView dialog_title = (DPTextView) dialog.findViewById(R.id.txt_dialog_law_title);
        btnClose.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                smsText = smsInput.getText().toString();
                if (!smsText.equals("")) {
                    sendSms();
                }
                dialog.dismiss();
            }
        });
        buttonText.setText(buttontext);
        content.setText(conterntext);
        dialog_title.setText(title);
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_fine_all_inquiry, container, false);
        ButterKnife.bind(this, v);
        RippleView btnConfirmation = (RippleView) v.findViewById(R.id.btn_confirmation);
        smsInput = (DpEditTextNumber) v.findViewById(R.id.txt_sms);
        smsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon keeps its place in the layout but is invisible while the input is
                // empty.
                iv_clear.setVisibility(s.toString().equals("") ? View.INVISIBLE : View.VISIBLE);
            }
        });

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsInput.setText("");
            }
        });
        btnConfirmation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String smsError = "در حال حاضر سرویس در دسترس نیست.";
                try {
                    // Any null link in the configuration chain throws NullPointerException, which
                    // is caught below and shown as the service being unavailable. An empty number
                    // means the service is switched off.
                    smsService = AppPreferences.getInstance().getConfiguration().configuration.fineModel.offenseCarModel;
                    if (ViewUtils.isEmpty(smsService.number)) {
                        String error = "در حال حاضر این سرویس غیر فعال است";
                        DialogUtils.showLoginErrorDialog(error, "اخطار");
                        return;
                    }
                } catch (NullPointerException e) {
                    DialogUtils.showLoginErrorDialog(smsError, "اخطار");
                    return;
                }
                // Empty input gets an error asking for the VIN. Otherwise the text is sent
                // directly when there is no confirm message, or after the dialog's confirm button
                // when there is one.
                if (!smsInput.getText().toString().equals("")) {
                    if (ViewUtils.isEmpty(smsService.confirmMessage)) {
                        smsText = smsInput.getText().toString();
                        sendSms();
                    } else
                        showConfirmDialog("", smsService.confirmMessage, "موافقم");

                } else {
                    String textError = "لطفا شماره VIN خود را وارد نمائید.";
                    DialogUtils.showLoginErrorDialog(textError, "اخطار");
                }

            }
        });

        return v;
    }
}
