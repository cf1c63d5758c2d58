/*
 * Shows a full-screen receipt for a completed payment that cannot be cancelled, and hands the
 * payment's details back to the hosting activity. onCreate inflates the layout. bindViews looks up
 * every row, applies fonts and wires the click handlers, and bindData then fills or hides rows
 * from the PaymentResponse. The int dialogType picks the extra rows and the shape of the result: 2
 * adds bill and pay ids, 3 adds charge pin or serial data, 5 adds the offline code, and 7 only
 * changes the title. Pressing the return button packs the fields into a Bundle, passes it to the
 * activity's presenter as a success, then closes both the dialog and the activity.
 */
package ir.draritra.paymentmodule.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ir.draritra.paymentmodule.Helper.ClipboardHelper;
import ir.draritra.paymentmodule.Helper.FontHelper;
import ir.draritra.paymentmodule.Helper.OperatorHelper;
import ir.draritra.paymentmodule.Model.response.PaymentResponse;
import ir.draritra.paymentmodule.Model.response.bill.BillPaymentResponse;
import ir.draritra.paymentmodule.Model.response.charge.PinChargeResult;
import ir.draritra.paymentmodule.Model.response.charge.operator.TopupVerifyResult;
import ir.draritra.paymentmodule.Model.response.organization.OrganizationVerifyResult;
import ir.draritra.paymentmodule.R;
import ir.draritra.paymentmodule.Screen.Main.PaymentPresenter;
import ir.draritra.paymentmodule.Screen.base.PaymentActivity2;

/**
 * Holds one transaction for its whole lifetime. Every row and the returned Bundle are read from
 * the same transaction and dialogType fields that a constructor sets.
 */
public class SuccessDialog extends Dialog {
    /**
     * Holders are the row containers, so hiding a holder removes both the label and the value of
     * that row from the layout.
     */
    ViewGroup amountHolder, referenceHolder, traceHolder, bankHolder, typeHolder, storeNameHolder,
            billIdHolder, payIdHolder, chargePinHolder, chargePinCopyHolder, ussdNormalHolder,
            ussdMagicHolder, offlineCodeHolder, receiptInfoHolder;
    TextView title, billId, payId, chargePin, ussdNormal, ussdMagic;
    ImageView receiptLogo;
    TextView amount, reference, trace, bank, type, storeName;
    TextView offlineCode;
    TextView billIdLabel, payIdLabel, chargePinLabel, ussdNormalLabel, ussdMagicLabel,
            amountLabel, referenceLabel, traceLabel, bankLabel, typeLabel, storeNameLabel, offlineLabel;
    TextView receiptDescription;
    /**
     * Must be the PaymentActivity2 hosting the dialog, because the return button calls its
     * presenter and then finishes it.
     */
    public PaymentActivity2 activity;
    Button returnButton; // send data to outer activity
    /**
     * Cast to BillPaymentResponse, PinChargeResult, TopupVerifyResult or OrganizationVerifyResult
     * depending on dialogType, so its concrete type has to match the number passed in or the cast
     * throws.
     */
    PaymentResponse transaction;
    int dialogType; // 2=Bill 3=Charge 5=Departure toll 7=Internet
    /**
     * Zero means no icon; zero here, or an empty receiptText, keeps the receipt information block
     * hidden.
     */
    int iconResId = 0;
    String receiptText = "";

    /**
     * Use this form to show the extra receipt block; it only appears when iconResId is non-zero
     * and receiptText is non-empty.
     */
    public SuccessDialog(PaymentActivity2 activity,
                         PaymentResponse transaction, int dialogType, int iconResId, String receiptText) {
        super(activity);
        this.activity = activity;
        this.transaction = transaction;
        this.dialogType = dialogType;
        this.iconResId = iconResId;
        this.receiptText = receiptText;
    }

    /**
     * Leaves iconResId at 0 and receiptText empty, so the receipt information block is always
     * hidden for dialogs built this way.
     */
    public SuccessDialog(PaymentActivity2 activity,
                         PaymentResponse transaction, int dialogType) {
        super(activity);
        this.activity = activity;
        this.transaction = transaction;
        this.dialogType = dialogType;
    }

    /**
     * Must run after setContentView, because every findViewById here reads the inflated dialog
     * layout; an id missing from it returns null and the following setTypeface throws. Besides the
     * lookups, it applies fonts, sets up the receipt block, installs the click handlers for pin
     * charges and builds the return handler.
     */
    private void bindViews() {
        returnButton = (Button) findViewById(R.id.btn_dlg_success_return);
        returnButton.setTypeface(FontHelper.getPrimaryTypeface(activity));

        title = (TextView) findViewById(R.id.tv_dlg_success_title);
        title.setTypeface(FontHelper.getPrimaryTypeface(activity));

        chargePin = (TextView) findViewById(R.id.tv_dlg_success_charge_pin);
        chargePin.setTypeface(FontHelper.getPrimaryTypeface(activity));

        chargePinLabel = (TextView) findViewById(R.id.tv_dlg_success_charge_pin_label);
        chargePinLabel.setTypeface(FontHelper.getPrimaryTypeface(activity));

        ussdNormal = (TextView) findViewById(R.id.tv_dlg_success_charge_ussd_normal);
        ussdNormal.setTypeface(FontHelper.getPrimaryTypeface(activity));

        ussdNormalLabel = (TextView) findViewById(R.id.tv_dlg_success_charge_ussd_normal_label);
        ussdNormalLabel.setTypeface(FontHelper.getPrimaryTypeface(activity));

        ussdMagic = (TextView) findViewById(R.id.tv_dlg_success_charge_ussd_magic);
        ussdMagic.setTypeface(FontHelper.getPrimaryTypeface(activity));

        ussdMagicLabel = (TextView) findViewById(R.id.tv_dlg_success_charge_ussd_magic_label);
        ussdMagicLabel.setTypeface(FontHelper.getPrimaryTypeface(activity));

        chargePin = (TextView) findViewById(R.id.tv_dlg_success_charge_pin);
        chargePin.setTypeface(FontHelper.getPrimaryTypeface(activity));

        chargePinLabel = (TextView) findViewById(R.id.tv_dlg_success_charge_pin_label);
        chargePinLabel.setTypeface(FontHelper.getPrimaryTypeface(activity));

        billId = (TextView) findViewById(R.id.tv_dlg_success_billid);
        billId.setTypeface(FontHelper.getPrimaryTypeface(activity));

        billIdLabel = (TextView) findViewById(R.id.tv_dlg_success_billid_label);
        billIdLabel.setTypeface(FontHelper.getPrimaryTypeface(activity));

        payId = (TextView) findViewById(R.id.tv_dlg_success_payid);
        payId.setTypeface(FontHelper.getPrimaryTypeface(activity));

        payIdLabel = (TextView) findViewById(R.id.tv_dlg_success_payid_label);
        payIdLabel.setTypeface(FontHelper.getPrimaryTypeface(activity));

        amount = (TextView) findViewById(R.id.tv_dlg_success_amount);
        amount.setTypeface(FontHelper.getPrimaryTypeface(activity));

        amountLabel = (TextView) findViewById(R.id.tv_dlg_success_amount_label);
        // The amount value uses the primary font, while its label and every later row use the
        // secondary font.
        amountLabel.setTypeface(FontHelper.getSecondaryTypeface(activity));

        reference = (TextView) findViewById(R.id.tv_dlg_success_reference);
        reference.setTypeface(FontHelper.getSecondaryTypeface(activity));

        referenceLabel = (TextView) findViewById(R.id.tv_dlg_success_reference_label);
        referenceLabel.setTypeface(FontHelper.getSecondaryTypeface(activity));

        trace = (TextView) findViewById(R.id.tv_dlg_success_trace);
        trace.setTypeface(FontHelper.getSecondaryTypeface(activity));

        traceLabel = (TextView) findViewById(R.id.tv_dlg_success_trace_label);
        traceLabel.setTypeface(FontHelper.getSecondaryTypeface(activity));

        bank = (TextView) findViewById(R.id.tv_dlg_success_bank);
        bank.setTypeface(FontHelper.getSecondaryTypeface(activity));

        bankLabel = (TextView) findViewById(R.id.tv_dlg_success_bank_label);
        bankLabel.setTypeface(FontHelper.getSecondaryTypeface(activity));

        type = (TextView) findViewById(R.id.tv_dlg_success_type);
        type.setTypeface(FontHelper.getSecondaryTypeface(activity));

        typeLabel = (TextView) findViewById(R.id.tv_dlg_success_type_label);
        typeLabel.setTypeface(FontHelper.getSecondaryTypeface(activity));

        storeName = (TextView) findViewById(R.id.tv_dlg_success_storename);
        storeName.setTypeface(FontHelper.getSecondaryTypeface(activity));

        storeNameLabel = (TextView) findViewById(R.id.tv_dlg_success_storename_label);
        storeNameLabel.setTypeface(FontHelper.getSecondaryTypeface(activity));

        offlineCode = (TextView) findViewById(R.id.tv_dlg_success_offline);
        offlineCode.setTypeface(FontHelper.getSecondaryTypeface(activity));

        offlineLabel = (TextView) findViewById(R.id.tv_dlg_success_offline_label);
        offlineLabel.setTypeface(FontHelper.getSecondaryTypeface(activity));

        receiptDescription = (TextView) findViewById(R.id.tv_dlg_success_receiptDescription);
        receiptDescription.setTypeface(FontHelper.getSecondaryTypeface(activity));

        receiptLogo = (ImageView) findViewById(R.id.iv_dlg_success_receiptLogo);

        amountHolder = (ViewGroup) findViewById(R.id.holder_amount);
        referenceHolder = (ViewGroup) findViewById(R.id.holder_reference);
        traceHolder = (ViewGroup) findViewById(R.id.holder_trace);
        bankHolder = (ViewGroup) findViewById(R.id.holder_bank);
        typeHolder = (ViewGroup) findViewById(R.id.holder_type);
        storeNameHolder = (ViewGroup) findViewById(R.id.holder_storename);
        payIdHolder = (ViewGroup) findViewById(R.id.holder_payid);
        billIdHolder = (ViewGroup) findViewById(R.id.holder_billid);
        chargePinHolder = (ViewGroup) findViewById(R.id.holder_charge_pin);
        chargePinCopyHolder = (ViewGroup) findViewById(R.id.holder_charge_pin_copy);
        ussdMagicHolder = (ViewGroup) findViewById(R.id.holder_charge_ussd_magic);
        ussdNormalHolder = (ViewGroup) findViewById(R.id.holder_charge_ussd_normal);
        offlineCodeHolder = (ViewGroup) findViewById(R.id.holder_offlinecode);
        receiptInfoHolder = (ViewGroup) findViewById(R.id.ll_dlg_success_receiptInformation);

        // Shows the block only when both an icon and a text are given; if setting the image or
        // text throws, the block is hidden instead of letting onCreate fail.
        try {
            if (iconResId != 0 && !TextUtils.isEmpty(receiptText)) {
                receiptInfoHolder.setVisibility(View.VISIBLE);
                receiptLogo.setImageResource(iconResId);
                receiptDescription.setText(receiptText);
            } else {
                receiptInfoHolder.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            receiptInfoHolder.setVisibility(View.GONE);
        }

        if (dialogType == 3) {
            // Read for every charge purchase but only used for pin charges, where it selects the
            // operator passed to OperatorHelper.getRechargeInfo together with the pin.
            final String operatorId = transaction.getSpecificData().getString("providerid");
            if (transaction instanceof PinChargeResult) {
                // '#' has to be percent-encoded inside a tel: URI
                final String encodedHash = Uri.encode("#");
                // Tapping the pin row copies the pin, not the serial, to the clipboard under the
                // label "pincharge" and shows a long toast.
                this.chargePinCopyHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ClickAnimator.animate gets the tapped holder and two scale factors, and
                        // the animation is started before the copy runs.
                        ClickAnimator.animate(SuccessDialog.this.chargePinCopyHolder, 0.95F, 1.025F).start();
                        ClipboardHelper.copyToClipboard(SuccessDialog.this.activity, ((PinChargeResult) SuccessDialog.this.transaction).getPinCharge(), "pincharge");
                        Toast.makeText(SuccessDialog.this.activity, "رمز شارژ در کلیپ\u200cبورد کپی شده است", Toast.LENGTH_LONG).show();
                    }
                });
                // The returned Bundle supplies the normal dial code under "recharge_ussd" and,
                // optionally, a second code under "recharge_ussd_magic" with its row label under
                // "magic_title".
                Bundle b = OperatorHelper.getRechargeInfo(operatorId, ((PinChargeResult) this.transaction).getPinCharge());
                String ussdMgc = b.getString("recharge_ussd_magic");
                this.ussdNormal.setText(b.getString("recharge_ussd"));
                // When no second code is given, its row is hidden and, further down, no click
                // handler is attached to it.
                if (ussdMgc != null) {
                    this.ussdMagic.setText(b.getString("recharge_ussd_magic"));
                    this.ussdMagicLabel.setText(b.getString("magic_title"));
                } else {
                    this.ussdMagicHolder.setVisibility(View.GONE);
                }
                // Each dial row opens the dialer instead of placing the call: ACTION_DIAL needs no
                // call permission and leaves the user to confirm.
                this.ussdNormalHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAnimator.animate(SuccessDialog.this.ussdNormalHolder, 0.95F, 1.025F).start();
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        // Reads the text currently shown, not the Bundle value, then escapes each
                        // '#'; for example "*1*2#" becomes "*1*2%23" before "tel:" is prefixed.
                        String ussd = SuccessDialog.this.ussdNormal.getText().toString().replaceAll("#", encodedHash);
                        callIntent.setData(Uri.parse("tel:" + ussd));
                        SuccessDialog.this.activity.startActivity(callIntent);
                        // Runs after startActivity so the custom enter and exit animations apply
                        // to the transition into the dialer.
                        SuccessDialog.this.activity.overridePendingTransition(R.anim.come_in, R.anim.go_out);
                    }
                });
                if (ussdMgc != null) {
                    this.ussdMagicHolder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAnimator.animate(SuccessDialog.this.ussdMagicHolder, 0.95F, 1.025F).start();
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            String ussd = SuccessDialog.this.ussdMagic.getText().toString().replaceAll("#", encodedHash);
                            callIntent.setData(Uri.parse("tel:" + ussd));
                            SuccessDialog.this.activity.startActivity(callIntent);
                            SuccessDialog.this.activity.overridePendingTransition(R.anim.come_in, R.anim.go_out);
                        }
                    });
                }

            }
        }
        // Reads the transaction when tapped, so the Bundle mirrors the same object the rows were
        // filled from. Besides the common keys, it adds type-specific keys for dialogType 2, 3 and
        // 5.
        returnButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View vv) {
                Bundle data = new Bundle();
                // Trimmed getters may return null, in which case the key holds null. terminalId and
                // date are passed through untrimmed.
                data.putString("amount", trimmed(((PaymentResponse) SuccessDialog.this.transaction).getAmount()));
                // The token key is left out entirely when the token is null or empty, unlike the
                // other common keys, which are always written even when their value is null.
                if (!TextUtils.isEmpty(SuccessDialog.this.transaction.getToken())) {
                    data.putString("token", SuccessDialog.this.transaction.getToken());
                }
                data.putString("resCode", trimmed(((PaymentResponse) SuccessDialog.this.transaction).getResponseCode()));
                data.putString("orderId", trimmed(((PaymentResponse) SuccessDialog.this.transaction).getOrderId()));
                data.putString("referenceNumber", trimmed(((PaymentResponse) SuccessDialog.this.transaction).getRetrivalRefNo()));
                data.putString("traceNo", trimmed(((PaymentResponse) SuccessDialog.this.transaction).getSystemTraceNo()));
                data.putString("bankName", trimmed(((PaymentResponse) SuccessDialog.this.transaction).getIssBankName()));
                data.putString("transactionType", trimmed(((PaymentResponse) SuccessDialog.this.transaction).getTransactionTypeName()));
                data.putString("storeName", trimmed(((PaymentResponse) SuccessDialog.this.transaction).getStoreName()));
                data.putString("terminalId", ((PaymentResponse) SuccessDialog.this.transaction).getTerminalId());
                data.putString("merchantNo", trimmed(((PaymentResponse) SuccessDialog.this.transaction).getCardAcqId()));
                data.putString("date", ((PaymentResponse) SuccessDialog.this.transaction).getTransactionDate());
                // Bill payments add the two ids untrimmed; the transaction must be a
                // BillPaymentResponse here or the cast throws.
                if (SuccessDialog.this.dialogType == 2) {
                    data.putString("billId", ((BillPaymentResponse) SuccessDialog.this.transaction).getBillId());
                    data.putString("payId", ((BillPaymentResponse) SuccessDialog.this.transaction).getPayId());
                }
                // Key names depend on the charge type. A PinChargeResult writes its serial under
                // "chargeSerial" and its pin under "chargePin"; any other charge result is read as
                // a TopupVerifyResult and writes only its serial, under "chargeSerial".
                if (SuccessDialog.this.dialogType == 3) {
                    String serialKeyName = "chargeSerial";
                    String serialValue = "";
                    if (SuccessDialog.this.transaction instanceof PinChargeResult) {
                        data.putString("chargeSerial", ((PinChargeResult) SuccessDialog.this.transaction).getSerial());
                        serialKeyName = "chargePin";
                        serialValue = ((PinChargeResult) SuccessDialog.this.transaction).getPinCharge();
                    } else {
                        serialValue = ((TopupVerifyResult) SuccessDialog.this.transaction).getSerial();
                    }
                    // For a pin charge, serialKeyName is already "chargePin" at this point, so
                    // this put adds the pin and does not overwrite the serial written above.
                    data.putString(serialKeyName, serialValue);
                }
                // Departure-toll payments add the offline code and the travel type title read from
                // the OrganizationVerifyResult.
                if (SuccessDialog.this.dialogType == 5) {
                    data.putString("offlineCode", ((OrganizationVerifyResult) SuccessDialog.this.transaction).getOfflineCode());
                    data.putString("travelTypeTitle", ((OrganizationVerifyResult) SuccessDialog.this.transaction).getTravelTypeTitle());
                }
                // The result is delivered before dismiss and finish, so the presenter receives the
                // data while the activity is still running.
                SuccessDialog.this.activity.getPresenter().deliverResult(PaymentPresenter.PaymentStatus.SUCCESS, data);
                SuccessDialog.this.dismiss();
                SuccessDialog.this.activity.finish();
            }
        });
    }

    /**
     * Runs after bindViews because it writes to the views found there. Type-specific rows are
     * shown and the title is set first, then each common row is filled or hidden.
     */
    private void bindData() {
        // Kept outside the if/else chain below; because 5 matches none of that chain's branches,
        // the title set here is not replaced.
        if (dialogType == 5) {
            offlineCodeHolder.setVisibility(View.VISIBLE);
            offlineCode.setText(((OrganizationVerifyResult) transaction).getOfflineCode());
            title.setText("عوارض خروج از کشور");
        }
        if (dialogType == 2) {
            billIdHolder.setVisibility(View.VISIBLE);
            payIdHolder.setVisibility(View.VISIBLE);

            // Appending "" turns a null id into the text "null" instead of passing null to
            // setText.
            billId.setText(((BillPaymentResponse) transaction).getBillId() + "");
            payId.setText(((BillPaymentResponse) transaction).getPayId() + "");

            title.setText("پرداخت قبض موفق");
        } else if (dialogType == 3) {
            // Only pin charges show a pin row; a top-up result only gets the charge title.
            if (transaction instanceof PinChargeResult) {
                chargePinHolder.setVisibility(View.VISIBLE);

                chargePin.setText(((PinChargeResult) transaction).getPinCharge());
            }
            title.setText("خرید شارژ موفق");
        } else if (dialogType == 7) {
            title.setText("خرید اینترنت موفق");
        }
        // The receipt shows getAmountSeprated with a rial suffix, while the returned bundle carries
        // getAmount. Each common row below is hidden when its value is null or empty.
        if (!TextUtils.isEmpty(transaction.getAmountSeprated())) {
            amount.setText(transaction.getAmountSeprated().trim() + " ریال");
        } else
            amountHolder.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(transaction.getRetrivalRefNo())) {
            reference.setText(transaction.getRetrivalRefNo().trim());
        } else
            referenceHolder.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(transaction.getSystemTraceNo())) {
            trace.setText(transaction.getSystemTraceNo().trim());
        } else
            traceHolder.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(transaction.getIssBankName())) {
            bank.setText(transaction.getIssBankName().trim());
        } else
            bankHolder.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(transaction.getTransactionTypeName())) {
            type.setText(transaction.getTransactionTypeName().trim());
        } else
            typeHolder.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(transaction.getStoreName())) {
            storeName.setText(transaction.getStoreName().trim());
        } else
            storeNameHolder.setVisibility(View.GONE);
    }

    /**
     * Trims without failing on null, used when building the result Bundle: " 1234 " gives "1234"
     * and null stays null.
     */
    private static String trimmed(String value) {
        return value == null ? null : value.trim();
    }

    /**
     * Order matters: the no-title feature has to be requested before setContentView, and the views
     * must be bound before bindData fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This layout has to provide every id that bindViews looks up.
        setContentView(R.layout.dialog_success_sadadpay);
        bindViews();
        bindData();
        // Stretches the dialog window over the whole screen; the background set next then fills
        // the area around the layout's content with a colour resource.
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent_black_hex_7_SadadPay)));
        // Back presses and outside touches cannot close the dialog, which leaves the return button
        // as the only exit, and that exit always delivers the success result.
        setCancelable(false);
    }

}
