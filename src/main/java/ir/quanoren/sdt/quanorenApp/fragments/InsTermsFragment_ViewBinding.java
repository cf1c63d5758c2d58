/*
 * Binds the terms DPTextView and the confirm RippleView, and nulls both on unbind. A second unbind
 * throws IllegalStateException because target is cleared first.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.view.View;

import butterknife.Unbinder;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class InsTermsFragment_ViewBinding implements Unbinder {
    private InsTermsFragment target;

    public InsTermsFragment_ViewBinding(InsTermsFragment target, View source) {
        this.target = target;
        // Each lookup fails when the view is created if the id is absent from the layout or the
        // view there is not of the requested class.
        target.tv_terms = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_ins_terms, "field 'tv_terms'", DPTextView.class);
        target.rv_ok = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_ins_terms_ok, "field 'rv_ok'", RippleView.class);
    }

    @Override
    public void unbind() {
        InsTermsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_terms = null;
        target.rv_ok = null;
    }
}
