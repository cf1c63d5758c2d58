/*
 * Looks up SupportingActivity's two annotated views inside a given root view, assigns them to its
 * fields, and sets those fields back to null on unbind.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class SupportingActivity_ViewBinding implements Unbinder {
    private SupportingActivity target;

    public SupportingActivity_ViewBinding(SupportingActivity target, View source) {
        this.target = target;

        // A required lookup fails if the id is absent or its view has another type; the quoted
        // text names the field in that error.
        target.rippleSendNewRequest = Utils.findRequiredViewAsType(source, R.id.ticketing_ripple_send_new_request, "field 'rippleSendNewRequest'", RippleView.class);
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_ticket_empty, "field 'tv_empty'", DPTextView.class);
    }

    @Override
    public void unbind() {
        SupportingActivity target = this.target;
        // Unbind works only once: the first call sets target to null, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rippleSendNewRequest = null;
        target.tv_empty = null;
    }
}
