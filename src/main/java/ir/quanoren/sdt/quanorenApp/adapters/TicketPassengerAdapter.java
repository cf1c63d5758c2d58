/*
 * Lists the passengers of a booking and adds one extra row with an add-passenger control.
 * Passenger rows show the Persian and Latin names and a type label, and they report taps through
 * three callbacks given to the constructor: the edit icon goes to the first OnClickItem, the row
 * body and the profile image both go to the second, and the add row's finished ripple goes to the
 * View.OnClickListener. A passenger's selected flag swaps the profile image for a tick.
 * setPassengers replaces the backing list, and the rows change only after the owning list view
 * redraws.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.models.TicketPassenger;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

import java.util.List;

/**
 * Custom Adapter for dynamic TICKETING list rows
 *
 */

public class TicketPassengerAdapter extends BaseAdapter {

    List<TicketPassenger> passengers ;
    private final Activity activity;
    /**
     * The constructor parameter listener becomes editListener, and photoListener becomes
     * profileListener.
     */
    public TicketPassengerAdapter(List<TicketPassenger> passengers, Activity activity, OnClickItem listener, OnClickItem photoListener , View.OnClickListener addListener ) {
        this.activity = activity;
        this.passengers = passengers;
        this.editListener = listener;
        this.profileListener = photoListener;
        this.addListener = addListener;
    }

    public TicketPassenger getPassenger(int item) {
        return passengers.get(item);
    }

    OnClickItem editListener ;
    OnClickItem profileListener ;
    /**
     * Logs the tap and forwards only the position; the view is used only in the log line.
     */
    void onPhotoClick(ImageView view, int position)
    {
        Log.d("View itemClick ", "view is " + view + ", position:" + position);
        profileListener.onClick(position);
    }
    View.OnClickListener addListener ;

    public void setPassengers(List<TicketPassenger> passengers) {
        this.passengers = passengers;
    }


    // The extra last row holds the "add passenger" button
    @Override
    public int getCount() {
        return  passengers.size() + 1 ;
    }

    @Override
    public Object getItem(int i) {
        // Valid only for positions below passengers.size(). The last position is the add row,
        // which has no model, and get throws for it.
        return getPassenger(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated each time, and the same layout holds both the passenger block and
        // the add block, with one of the two hidden below.
        View viewItem = QuanorenApplication.layoutInflater.inflate(R.layout.layout_ticket_passenger_lst_items, null);

        final RelativeLayout layout_ticket = (RelativeLayout) viewItem.findViewById(R.id.layout_ticket_passenger_whole);
        RelativeLayout layout_add  = (RelativeLayout) viewItem.findViewById(R.id.layout_ticket_passenger_add);


        // Example: with 3 passengers, getCount is 4, so positions 0 to 2 pass this check and
        // position 3 becomes the add row.
        if (position < getCount() -1 )
        {
            layout_add.setVisibility(View.GONE);
            layout_ticket.setVisibility(View.VISIBLE);
        }
        else {
            layout_ticket.setVisibility(View.GONE);
            layout_add.setVisibility(View.VISIBLE);

            RippleView addContainer = (RippleView) viewItem.findViewById(R.id.ripple_ticket_passenger_add);
            // The add callback runs when the ripple animation completes, not at the moment of
            // touch, and receives the RippleView as its argument.
            addContainer.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    addListener.onClick(rippleView);
                }
            });
            // Returning here skips all passenger binding, which would otherwise read past the end
            // of passengers.
            return viewItem;
        }

        TicketPassenger passenger = getPassenger(position);
        ImageView img_edit  = (ImageView) viewItem.findViewById(R.id.img_ticket_passenger_edit);
        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editListener.onClick(position);
            }
        });

        DPTextView txt_name = (DPTextView) viewItem.findViewById(R.id.ticketing_passenger_lst_items_txt_name);
        txt_name.setTypeface(QuanorenApplication.typeface);
        DPTextView txt_name_latin = (DPTextView) viewItem.findViewById(R.id.ticketing_passenger_lst_items_txt_name_latin);
        txt_name_latin.setTypeface(QuanorenApplication.typeface);
        DPTextView txt_detail = (DPTextView) viewItem.findViewById(R.id.ticketing_passenger_lst_items_txt_detail);
        txt_detail.setTypeface(QuanorenApplication.typeface);

        final ImageView img_profile = (ImageView) viewItem.findViewById(R.id.img_ticket_passenger_profile);
        // Both the row body and the profile image go through onPhotoClick, so tapping anywhere on
        // a passenger row except the edit icon reports to profileListener.
        layout_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoClick(img_profile,position);
            }
        });
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoClick(img_profile,position);
            }
        });
        // A selected passenger shows the tick as the background, and setImageResource(0) clears
        // the foreground image so the tick is not covered. An unselected one gets the person image
        // on the circle background.
        if ( passengers.get(position).selected )
        {
            img_profile.setBackgroundResource(R.drawable.tick);
            img_profile.setImageResource(0);
        }
        else
        {
            img_profile.setImageResource(R.drawable.person);
            img_profile.setBackgroundResource(R.drawable.circle_xml);
        }

        // The default label covers every Type other than CHD and INF, which pick their own labels.
        // Type must be non-null for equals to be called.
        String str = "بزرگسال";
        txt_name.setText(passenger.PersianFirstName + " "+ passenger.PersianLastName);
        txt_name_latin.setText(passenger.FirstName + " "+ passenger.LastName);
        if ( passenger.Type.equals("CHD"))
            str = "کودک";
        else if ( passenger.Type.equals("INF"))
            str = "نوزاد";
        txt_detail.setText(str);

        return viewItem;
    }
}
