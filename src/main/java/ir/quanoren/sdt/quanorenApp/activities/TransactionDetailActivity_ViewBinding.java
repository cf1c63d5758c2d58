/*
 * Binds the seven detail views of TransactionDetailActivity, each by its own id, using required
 * lookups that throw when an id is missing or the view cannot be cast. Six are DPTextView and the
 * price is a DPTextViewNumber, matching the activity's field types. unbind copies the target to a
 * local, clears the stored reference so a second call throws IllegalStateException, then nulls all
 * seven fields.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DPTextViewNumber;

public class TransactionDetailActivity_ViewBinding implements Unbinder {
    private TransactionDetailActivity target;

    public TransactionDetailActivity_ViewBinding(TransactionDetailActivity target, View source) {
        this.target = target;

        target.txtTypeOfTransaction = Utils.findRequiredViewAsType(source, R.id.detail_txt_type_of_transaction, "field 'txtTypeOfTransaction'", DPTextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.detail_status, "field 'status'", DPTextView.class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.detail_txt_date, "field 'txtDate'", DPTextView.class);
        // The price uses the DPTextViewNumber class; requesting DPTextView here would not match
        // the field's declared type.
        target.txtPrice = Utils.findRequiredViewAsType(source, R.id.detail_txt_price, "field 'txtPrice'", DPTextViewNumber.class);
        target.txtMobile = Utils.findRequiredViewAsType(source, R.id.detail_txt_mobile, "field 'txtMobile'", DPTextView.class);
        target.txtCard = Utils.findRequiredViewAsType(source, R.id.detail_txt_card, "field 'txtCard'", DPTextView.class);
        target.txtRefrenceNumber = Utils.findRequiredViewAsType(source, R.id.detail_txt_refrence_number, "field 'txtRefrenceNumber'", DPTextView.class);
    }

    @Override
    public void unbind() {
        TransactionDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTypeOfTransaction = null;
        target.status = null;
        target.txtDate = null;
        target.txtPrice = null;
        target.txtMobile = null;
        target.txtCard = null;
        target.txtRefrenceNumber = null;
    }
}
