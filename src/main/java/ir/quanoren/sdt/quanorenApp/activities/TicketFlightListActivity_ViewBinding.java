/*
 * Binds five TicketFlightListActivity fields to views under a root and checks each view's id and
 * type; unbind clears them once. flightList is not among them and is found in onCreate instead.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

public class TicketFlightListActivity_ViewBinding implements Unbinder {
    private TicketFlightListActivity target;

    /**
     * A missing id or a view of another class fails with an exception naming the field, so the
     * layout must carry all five ids.
     */
    public TicketFlightListActivity_ViewBinding(TicketFlightListActivity target, View source) {
        this.target = target;

        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_ticket_flight_empty, "field 'tv_empty'", DPTextView.class);
        target.flightDate = Utils.findRequiredViewAsType(source, R.id.txt_ticket_flights_date, "field 'flightDate'", DPTextView.class);
        target.flightFromTo = Utils.findRequiredViewAsType(source, R.id.txt_ticket_flight, "field 'flightFromTo'", DPTextView.class);
        target.datePreviousDay = Utils.findRequiredViewAsType(source, R.id.img_ticket_pre_day, "field 'datePreviousDay'", ImageView.class);
        target.dateNextDay = Utils.findRequiredViewAsType(source, R.id.img_ticket_next_day, "field 'dateNextDay'", ImageView.class);
    }

    @Override
    public void unbind() {
        // target is cleared before the fields, so a second unbind throws instead of repeating the
        // clearing.
        TicketFlightListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_empty = null;
        target.flightDate = null;
        target.flightFromTo = null;
        target.datePreviousDay = null;
        target.dateNextDay = null;
    }
}
