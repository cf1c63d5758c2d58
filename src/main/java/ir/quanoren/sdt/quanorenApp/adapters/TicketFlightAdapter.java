/*
 * Builds expandable flight rows from TicketFlight models. Each row shows the airline,
 * remaining-seat status, adult price, departure time, a system or charter badge and the class, and
 * it holds a hidden details panel with adult, child and infant prices, the flight number and the
 * aircraft. Tapping a row expands its panel and collapses the one expanded before; the expanded
 * position lives in a static field shared by every instance of this adapter, and each constructor
 * call resets it to -1. Both continue controls send the row position to the OnClickItem given to
 * the constructor, and the info icon opens a dialog showing the refund description. Airline logos
 * load asynchronously with Picasso from the URL AirlineLogo.logoUrl returns.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalterix.ui.dialog.MessageDialog;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.api.AirlineLogo;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.models.TicketFlight;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Custom Adapter for dynamic TICKETING list rows
 *
 */

public class TicketFlightAdapter extends BaseAdapter {

    List<TicketFlight> flights ;
    private final Activity activity;
    /**
     * Position of the expanded row, or -1 when none is expanded. Because the field is static, it
     * is shared across all instances.
     */
    static int selectedPosition;
    /**
     * Resetting selectedPosition here means that creating any new adapter collapses the expanded
     * row, including the one held by an instance that is still live.
     */
    public TicketFlightAdapter(List<TicketFlight> flights, Activity activity, OnClickItem continueListener  ) {
        this.activity = activity;
        this.flights = flights;
        this.continueListener = continueListener;
        selectedPosition = -1;
    }

    /**
     * Indexes flights directly, so a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public TicketFlight getFlight(int item) {
        return flights.get(item);
    }
    @Override
    public int getCount() {
        return flights.size();
    }

    @Override
    public Object getItem(int i) {
        return getFlight(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Receives the row position when the continue button or its text is tapped, and must be
     * non-null by then.
     */
    OnClickItem continueListener ;

    /**
     * Parses a local timestamp in the form yyyy-MM-ddTHH:mm:ss and returns only the zero-padded
     * hour and minute. For example, a value whose time part is T07:05:30 gives 07:05. If parsing
     * throws for any reason, such as a missing T or seconds, the stack trace is printed and the
     * input comes back unchanged.
     */
    String formatTime(String timeStr)
    {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try{
            Calendar ca = Calendar.getInstance();
            ca.setTime(sdf.parse(timeStr));
            // HOUR_OF_DAY gives 0 to 23, and %02d pads to two digits, so 9 hours 3 minutes prints
            // as 09:03.
            return String.format("%02d",ca.get(Calendar.HOUR_OF_DAY ))+":"+String.format("%02d",ca.get(Calendar.MINUTE ));
        }
        catch (Exception w)
        {
            w.printStackTrace();
        }
        return  timeStr;
    }
    /**
     * The row view most recently expanded by a tap, kept so the next tap on a different row can
     * collapse it.
     */
    View expandedView ;

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Rows are rebuilt from scratch on every call and convertView is ignored, so the expanded
        // state must be reapplied below from selectedPosition.
        View viewItems = QuanorenApplication.layoutInflater.inflate(R.layout.layout_ticket_flight_lst_items, null);

        final TicketFlight flight = getFlight(position);
        ((DPTextView)viewItems.findViewById(R.id.txt_ticket_flight_title)).setText(flight.AirLineName);
        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_cap)).setText(flight.RemainedStatusName);
        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_amount)).setText(""+PriceFormatter.formatPrice(flight.AdultPrice));
        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_time)).setText(formatTime(flight.DepartureDate));
        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_detail)).setText(flight.IsSystem?"سیستمی":"چارتر");
        // Charter flights (IsSystem false) get the red badge with white text, and system flights
        // get the disabled-style badge with dark gray text.
        if ( ! flight.IsSystem) {
            ((DPTextView) viewItems.findViewById(R.id.ticketing_lst_items_txt_detail)).setBackground(activity.getResources().getDrawable(R.drawable.back_buttons_red));
            ((DPTextView) viewItems.findViewById(R.id.ticketing_lst_items_txt_detail)).setTextColor(activity.getResources().getColor(R.color.white));
        }
        else
        {
            ((DPTextView) viewItems.findViewById(R.id.ticketing_lst_items_txt_detail)).setBackground(activity.getResources().getDrawable(R.drawable.back_button_disable_edit));
            ((DPTextView) viewItems.findViewById(R.id.ticketing_lst_items_txt_detail)).setTextColor(activity.getResources().getColor(R.color.txt_dark_gray));
        }

        // ClassTypeName must be non-null. An empty value hides the second badge, and any other
        // value shows it with the class text.
        if ( flight.ClassTypeName.length()>0) {
            ((DPTextView) viewItems.findViewById(R.id.ticketing_lst_items_txt_detail_2)).setText(flight.ClassTypeName);
            ((DPTextView) viewItems.findViewById(R.id.ticketing_lst_items_txt_detail_2)).setVisibility(View.VISIBLE);
        }
        else
            ((DPTextView) viewItems.findViewById(R.id.ticketing_lst_items_txt_detail_2)).setVisibility(View.GONE);

        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_adult_amount)).setText(PriceFormatter.formatPrice(flight.AdultPrice));
        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_baby_amount)).setText(PriceFormatter.formatPrice(flight.ChildPrice));
        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_infant_amount)).setText(PriceFormatter.formatPrice(flight.InfantPrice));
        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_class)).setText(flight.ClassTypeName);
        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_flight_number)).setText(flight.FlightNumber);
        // The aircraft label is written only when non-empty and gets a " - " suffix; otherwise the
        // text from the layout stays.
        if ( flight.AirCraft.length() > 0 )
          ((DPTextView)viewItems.findViewById(R.id.txt_ticket_flight_model)).setText(flight.AirCraft +" - ");


        ((DPTextView)viewItems.findViewById(R.id.txt_ticket_flight_title)).setTypeface(QuanorenApplication.typeface);
        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_source)).setTypeface(QuanorenApplication.typeface);
        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_cap)).setTypeface(QuanorenApplication.typeface);
        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_amount)).setTypeface(QuanorenApplication.typeface);
        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_time)).setTypeface(QuanorenApplication.typeface);
        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_detail)).setTypeface(QuanorenApplication.typeface);
        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_detail_2)).setTypeface(QuanorenApplication.typeface);

        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_adult_amount)).setTypeface(QuanorenApplication.typeface);
        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_baby_amount)).setTypeface(QuanorenApplication.typeface);
        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_infant_amount)).setTypeface(QuanorenApplication.typeface);
        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_class)).setTypeface(QuanorenApplication.typeface);
        ((DPTextView)viewItems.findViewById(R.id.ticketing_lst_items_txt_flight_number)).setTypeface(QuanorenApplication.typeface);
        ((DPTextView)viewItems.findViewById(R.id.txt_ticket_flight_model)).setTypeface(QuanorenApplication.typeface);


        ImageView logo = (ImageView)viewItems.findViewById(R.id.img_ticket_flight_logo);
        // Picasso fetches the logo in the background and sets it on the ImageView when loaded, so
        // the row is returned before the image arrives.
        com.squareup.picasso.Picasso.with(QuanorenApplication.getAppContext()).load(AirlineLogo.logoUrl(flight.AirLineCode)).into(logo);

        // Reopens the details panel when a rebuilt row is the selected one, for example after
        // scrolling it back into view. The -90 rotation marks the expand icon as open.
        if (selectedPosition == position)
        {
            ((LinearLayout)viewItems.findViewById(R.id.parent_ticket_details)).animate().alpha(1.0f);
            ((LinearLayout)viewItems.findViewById(R.id.parent_ticket_details)).setVisibility(View.VISIBLE);
            ((ImageView)viewItems.findViewById(R.id.img_expand_ticket)).setRotation(-90);
        }

        ((ImageView)viewItems.findViewById(R.id.img_expand_ticket)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ((ImageView)viewItems.findViewById(R.id.img_info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a dialog whose message is this flight's RefundDescription and whose single
                // button only dismisses it.
                new MessageDialog.Builder(activity)
                        .setTitle("توضیحات تکمیلی")
                        .setMessage(flight.RefundDescription)
                        .setIcon(R.drawable.tick)
                        .setPositiveButton("بستن", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog messageDialog, MessageDialog.ButtonType buttonType) {
                                messageDialog.dismiss();
                            }
                        })
                        .create().show();
            }
        });

        // Toggles expansion. The cast requires the parent to be a ListView, and setSelection
        // scrolls the tapped row to the top.
        viewItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ListView)parent).setSelection(position);
                // Example: with row 2 expanded, tapping row 5 hides row 2's panel through
                // expandedView, rotates its icon back to 90, stores 5 and opens row 5. Tapping row
                // 5 again takes the else branch and closes it.
                if (selectedPosition != position) {
                    if (expandedView != null) {
                        ((LinearLayout) expandedView.findViewById(R.id.parent_ticket_details)).animate().setDuration(1000).alpha(0.0f);
                        ((LinearLayout) expandedView.findViewById(R.id.parent_ticket_details)).setVisibility(View.GONE);
                        ((ImageView) expandedView.findViewById(R.id.img_expand_ticket)).setRotation(90);
                    }
                    selectedPosition = position;
                    ((LinearLayout) viewItems.findViewById(R.id.parent_ticket_details)).animate().alpha(1.0f);
                    ((LinearLayout) viewItems.findViewById(R.id.parent_ticket_details)).setVisibility(View.VISIBLE);
                    ((ImageView) viewItems.findViewById(R.id.img_expand_ticket)).setRotation(-90);
                    // Kept so the next tap on another row can find and close this panel without a
                    // position lookup.
                    expandedView = viewItems;
                }
                else
                {
                    // Collapsing the tapped row clears the selection, so the next bind of this
                    // position shows it closed.
                    selectedPosition = -1;

                    ((LinearLayout) viewItems.findViewById(R.id.parent_ticket_details)).animate().setDuration(1000).alpha(0.0f);
                    ((LinearLayout) viewItems.findViewById(R.id.parent_ticket_details)).setVisibility(View.GONE);
                    ((ImageView) viewItems.findViewById(R.id.img_expand_ticket)).setRotation(90);

                }
            }

        });
        ((RippleView)viewItems.findViewById(R.id.ticket_btn_continue)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ripple button and the text below report the same position, so either one
                // continues with this flight.
                continueListener.onClick(position);

            }
        });
        ((DPTextView)viewItems.findViewById(R.id.txt_continue)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueListener.onClick(position);

            }
        });
        return viewItems;
    }
}
