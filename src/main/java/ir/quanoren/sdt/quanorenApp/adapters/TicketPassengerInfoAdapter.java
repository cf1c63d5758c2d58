/*
 * Shows one row per passenger with the Persian full name and the amount at the same index of a
 * parallel list, formatted by PriceFormatter.formatAmount and followed by a fixed unit word.
 * getCount follows passengers only, so amounts must have at least as many entries as passengers,
 * or binding throws IndexOutOfBoundsException.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.TicketPassenger;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.util.ArrayList;

/**
 * Custom Adapter for dynamic TICKETING list rows
 *
 */

public class TicketPassengerInfoAdapter extends BaseAdapter {

    ArrayList<TicketPassenger> passengers ;
    ArrayList<String> amounts ;
    private final Activity activity;
    public TicketPassengerInfoAdapter(ArrayList<TicketPassenger> passengers, ArrayList<String> amounts, Activity activity ) {
        this.activity = activity;
        this.passengers = passengers;
        this.amounts = amounts;
    }

    public TicketPassenger getPassenger(int item) {
        return passengers.get(item);
    }

    @Override
    public int getCount() {
        return  passengers.size() ;
    }

    @Override
    public Object getItem(int i) {
        return getPassenger(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so no earlier row's text carries over.
        View viewItem = QuanorenApplication.layoutInflater.inflate(R.layout.layout_ticket_passenger_lst_items_show_info, null);


        TicketPassenger passenger = getPassenger(position);

        DPTextView txt_name = (DPTextView) viewItem.findViewById(R.id.ticketing_passenger_lst_items_txt_name);
        txt_name.setTypeface(QuanorenApplication.typeface);
        DPTextView txt_detail = (DPTextView) viewItem.findViewById(R.id.ticketing_passenger_lst_items_txt_detail);
        txt_detail.setTypeface(QuanorenApplication.typeface);

        txt_name.setText(passenger.PersianFirstName + " "+ passenger.PersianLastName);
        // The pairing is by position: the first passenger shows the first amount, the second shows
        // the second, and so on.
        txt_detail.setText(PriceFormatter.formatAmount(amounts.get(position))+" ریال");

        return viewItem;
    }
}
