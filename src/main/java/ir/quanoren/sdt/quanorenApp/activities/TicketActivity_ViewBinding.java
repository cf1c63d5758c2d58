/*
 * Binds the ten TicketActivity view fields to views under a given root and later clears them. The
 * constructor looks each view up by id and checks its type, and unbind drops the fields so the
 * activity no longer holds those views. unbind may run only once per binding.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class TicketActivity_ViewBinding implements Unbinder {
    private TicketActivity target;

    /**
     * A lookup fails with an exception naming the field when the id is missing from source or the
     * view is of another class, so the layout must hold all ten ids. The ripples and btnContinue
     * are RippleView, the ticket-type labels are DPTextView, and the city and date fields are
     * DpEditTextNumber.
     */
    public TicketActivity_ViewBinding(TicketActivity target, View source) {
        this.target = target;

        target.rippleTrain = Utils.findRequiredViewAsType(source, R.id.ticket_ripple_train, "field 'rippleTrain'", RippleView.class);
        target.rippleBus = Utils.findRequiredViewAsType(source, R.id.ticket_ripple_bus, "field 'rippleBus'", RippleView.class);
        target.ripplePlane = Utils.findRequiredViewAsType(source, R.id.ticket_ripple_plane, "field 'ripplePlane'", RippleView.class);
        target.txtTicketTrain = Utils.findRequiredViewAsType(source, R.id.ticket_txt_train, "field 'txtTicketTrain'", DPTextView.class);
        target.txtTicketBus = Utils.findRequiredViewAsType(source, R.id.ticket_txt_bus, "field 'txtTicketBus'", DPTextView.class);
        target.txtTicketPlane = Utils.findRequiredViewAsType(source, R.id.ticket_txt_plane, "field 'txtTicketPlane'", DPTextView.class);
        target.txtTicketCityFrom = Utils.findRequiredViewAsType(source, R.id.edit_ticket_city_from, "field 'txtTicketCityFrom'", DpEditTextNumber.class);
        target.txtTicketCityTo = Utils.findRequiredViewAsType(source, R.id.edit_ticket_city_to, "field 'txtTicketCityTo'", DpEditTextNumber.class);
        target.txtTicketDate = Utils.findRequiredViewAsType(source, R.id.edit_ticket_date, "field 'txtTicketDate'", DpEditTextNumber.class);
        target.btnContinue = Utils.findRequiredViewAsType(source, R.id.ticket_btn_continue, "field 'btnContinue'", RippleView.class);
    }

    @Override
    public void unbind() {
        // target is set to null before the fields are cleared through the local copy, so a second
        // call sees null and throws instead of clearing twice.
        TicketActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rippleTrain = null;
        target.rippleBus = null;
        target.ripplePlane = null;
        target.txtTicketTrain = null;
        target.txtTicketBus = null;
        target.txtTicketPlane = null;
        target.txtTicketCityFrom = null;
        target.txtTicketCityTo = null;
        target.txtTicketDate = null;
        target.btnContinue = null;
    }
}
