/*
 * Lets the user send a certificate number by SMS to a number read from the stored app
 * configuration. onCreateView wires the input field, its clear icon and the OK button. The OK
 * handler loads the SMS settings into smsServiceModel and checks them and the input.
 * showConfirmDialog then asks for agreement, and its confirm button reads the input again and
 * calls sendSms. smsServiceModel is set only by the OK handler, so sendSms depends on that handler
 * having run first.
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

public class FineNegativePointFragment extends Fragment {

    /**
     * Found by id in onCreateView rather than bound, and read both by the OK handler and again
     * inside the confirm dialog.
     */
    private DpEditTextNumber edtCertificate;
    private String certificateNumber;
    /**
     * Reloaded from configuration on every OK tap; it stays null until the first tap.
     */
    private SmsServiceModel smsServiceModel;

    @BindView(R.id.iv_fine_negative_clear)
    ImageView iv_clear;

    /**
     * Sends the certificate text as one plain message to the configured number, with no sent or
     * delivery callbacks; smsServiceModel must already be set.
     */
    private void sendSms() {
        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(smsServiceModel.number, null, certificateNumber, null, null);
    }

    public void showConfirmDialog(String lawTitle, String lawMessage, String btnConfirmText) {
        // The dialog is built on the application's current activity, not on this fragment's.
        // Cancelling it with back or an outside tap just closes it without sending.
        final Dialog dialog = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        RippleView btnConfirm = dialog.findViewById(R.id.dialog_btn_confimation);
        DpButton btnConfirmText_ = dialog.findViewById(R.id.dp_btn_confirm_button_text);
        btnConfirmText_.setText(btnConfirmText);
        DPTextView txtLaw = dialog.findViewById(R.id.dialog_txt_law);
        DPTextView txtLawTitle = dialog.findViewById(R.id.txt_dialog_law_title);
        btnConfirm.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                // The text is read again at confirm time, so whatever the field holds when the
                // user confirms is what gets sent. An empty value skips sending but still
                // dismisses the dialog.
                certificateNumber = edtCertificate.getText().toString();
                if (!certificateNumber.equals("")) {
                    sendSms();
                }

                dialog.dismiss();
            }
        });
        txtLaw.setText(lawMessage);
        txtLawTitle.setText(lawTitle);
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_fine_negative_point, container, false);
        ButterKnife.bind(this, rootView);

        RippleView rv_ok = rootView.findViewById(R.id.ripple_ok);

        edtCertificate = rootView.findViewById(R.id.edit_certificate);

        edtCertificate.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text; typing "1" shows it, and
                // deleting that character hides it again.
                iv_clear.setVisibility(s.toString().equals("") ? View.INVISIBLE : View.VISIBLE);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        iv_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edtCertificate.setText("");
            }
        });

        rv_ok.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            public void onComplete(RippleView rippleView) {
                try {
                    // A null link anywhere in this configuration chain throws
                    // NullPointerException, which is caught below and reported as an unavailable
                    // service.
                    smsServiceModel = AppPreferences.getInstance().getConfiguration().configuration.fineModel.negativePointModel;
                    // An empty number means the service is switched off in configuration, so the
                    // user is warned and nothing more happens.
                    if (ViewUtils.isEmpty(smsServiceModel.number)) {
                        DialogUtils.showLoginErrorDialog("در حال حاضر این سرویس غیر فعال است", "اخطار");
                        return;
                    }
                }
                catch (NullPointerException ex) {
                    DialogUtils.showLoginErrorDialog("در حال حاضر سرویس در دسترس نیست.", "اخطار");
                    return;
                }

                // Checked after configuration, so a disabled service is reported before any prompt
                // about empty input.
                if (edtCertificate.getText().toString().equals("")) {
                    DialogUtils.showLoginErrorDialog("لطفا شماره گواهینامه خود را وارد نمائید.", "اخطار");
                    return;
                }

                // The title is passed empty, and the body text comes from the configured
                // confirmMessage.
                showConfirmDialog("", smsServiceModel.confirmMessage, "موافقم");
            }
        });

        return rootView;
    }
}
