/*
 * Connects the card registration screen's six fields (the add button, the name field and four
 * numeric fields) to their layout ids when constructed, and clears them on unbind. Each lookup
 * throws if its id is missing or the view is of another type.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class RegisterNewCardActivity_ViewBinding implements Unbinder {
    private RegisterNewCardActivity target;

    /**
     * Each id is looked up inside the source view, and the target only receives the references.
     */
    public RegisterNewCardActivity_ViewBinding(RegisterNewCardActivity target, View source) {
        this.target = target;

        target.rippleAdd = Utils.findRequiredViewAsType(source, R.id.register_new_card_ripple_add, "field 'rippleAdd'", RippleView.class);
        target.editCardName = Utils.findRequiredViewAsType(source, R.id.rejistre_new_card_edit_card_name, "field 'editCardName'", DPEditText.class);
        target.editOne = Utils.findRequiredViewAsType(source, R.id.rejistre_new_card_edit_one, "field 'editOne'", DpEditTextNumber.class);
        target.editTwo = Utils.findRequiredViewAsType(source, R.id.rejistre_new_card_edit_two, "field 'editTwo'", DpEditTextNumber.class);
        target.editThree = Utils.findRequiredViewAsType(source, R.id.rejistre_new_card_edit_three, "field 'editThree'", DpEditTextNumber.class);
        target.editFour = Utils.findRequiredViewAsType(source, R.id.rejistre_new_card_edit_four, "field 'editFour'", DpEditTextNumber.class);
    }

    @Override
    public void unbind() {
        RegisterNewCardActivity target = this.target;
        // Unbind works once: the target reference is cleared first, so a second call throws
        // instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rippleAdd = null;
        target.editCardName = null;
        target.editOne = null;
        target.editTwo = null;
        target.editThree = null;
        target.editFour = null;
    }
}
