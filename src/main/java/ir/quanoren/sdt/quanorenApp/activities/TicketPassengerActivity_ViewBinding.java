/*
 * Connects the annotated view fields of TicketPassengerActivity to views in the inflated layout
 * and clears them again. The constructor looks up each id in source and assigns the result,
 * failing if a required view is absent or of another type. unbind nulls the same five fields.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class TicketPassengerActivity_ViewBinding implements Unbinder {
    private TicketPassengerActivity target;

    public TicketPassengerActivity_ViewBinding(TicketPassengerActivity target, View source) {
        this.target = target;

        // flightListView is not bound here; the activity looks it up itself with findViewById.
        target.rippleAddPassenger = Utils.findRequiredViewAsType(source, R.id.ticket_ripple_add_passenger, "field 'rippleAddPassenger'", RippleView.class);
        target.rippleContinue = Utils.findRequiredViewAsType(source, R.id.ticket_ripple_continue, "field 'rippleContinue'", RippleView.class);
        target.btnContinue = Utils.findRequiredViewAsType(source, R.id.ticket_btn_continue, "field 'btnContinue'", DpButton.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.ticket_passenger_list, "field 'listView'", ListView.class);
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_ticket_empty, "field 'tv_empty'", DPTextView.class);
    }

    @Override
    public void unbind() {
        TicketPassengerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks this binding as used, so a repeated unbind reaches the
        // exception above instead of clearing twice.
        this.target = null;

        target.rippleAddPassenger = null;
        target.rippleContinue = null;
        target.btnContinue = null;
        target.listView = null;
        target.tv_empty = null;
    }
}
