/*
 * Binds CardTransferFragment's view fields. The constructor looks up each required id in the
 * inflated source view, checks its type and stores it in the matching fragment field. unbind then
 * sets those same fields back to null. ButterKnife finds this class for the fragment by its name
 * when the fragment calls ButterKnife.bind.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextPrice;

public class CardTransferFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind. Null afterwards marks the binding as cleared.
     */
    private CardTransferFragment target;

    public CardTransferFragment_ViewBinding(CardTransferFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or holds a view of
        // another type. The layout must therefore contain all of these views.
        target.other_card_name = Utils.findRequiredViewAsType(source, R.id.edt_card_name, "field 'other_card_name'", DPTextView.class);
        target.other_card_number = Utils.findRequiredViewAsType(source, R.id.edt_card_number, "field 'other_card_number'", DPTextView.class);
        target.other_card_amount = Utils.findRequiredViewAsType(source, R.id.edt_card_amount, "field 'other_card_amount'", DpEditTextPrice.class);
        target.my_card = Utils.findRequiredViewAsType(source, R.id.et_card_inquiry_my_card, "field 'my_card'", DPTextView.class);
        target.edt_pin2 = Utils.findRequiredViewAsType(source, R.id.edt_user_pass_2, "field 'edt_pin2'", DPEditText.class);
        target.edt_cvv2 = Utils.findRequiredViewAsType(source, R.id.edt_user_cvv2, "field 'edt_cvv2'", DPEditText.class);
        target.edt_expire_date_month = Utils.findRequiredViewAsType(source, R.id.edt_user_expire_date_month, "field 'edt_expire_date_month'", DPEditText.class);
        target.edt_expire_date_year = Utils.findRequiredViewAsType(source, R.id.edt_user_expire_date_year, "field 'edt_expire_date_year'", DPEditText.class);
        target.btnMove = Utils.findRequiredViewAsType(source, R.id.wallet_btn_move, "field 'btnMove'", DpButton.class);
        target.cardBank = Utils.findRequiredViewAsType(source, R.id.img_bank_card, "field 'cardBank'", ImageView.class);
    }

    @Override
    public void unbind() {
        CardTransferFragment target = this.target;
        // A second unbind throws instead of clearing again, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.other_card_name = null;
        target.other_card_number = null;
        target.other_card_amount = null;
        target.my_card = null;
        target.edt_pin2 = null;
        target.edt_cvv2 = null;
        target.edt_expire_date_month = null;
        target.edt_expire_date_year = null;
        target.btnMove = null;
        target.cardBank = null;
    }
}
