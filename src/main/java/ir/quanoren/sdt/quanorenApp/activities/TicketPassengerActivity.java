/*
 * Manages the list of saved passengers for a chosen flight and passes the selected ones on to the
 * booking summary screen. The list is read from the "ticket_passengers" preference and shown
 * through TicketPassengerAdapter. It is written back after every add, edit or removal, and
 * PassengerFormFragment is opened to add or edit an entry. Each passenger carries a selected flag
 * that is cleared on load, set for newly added entries and flipped by tapping a row. Pressing
 * Continue collects the selected passengers with a price for each and starts
 * TicketShowInfoActivity with the flight, passengers, prices, origin and destination as JSON
 * extras.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.TicketPassengerAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.fragments.PassengerFormFragment;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.models.TicketAirport;
import ir.quanoren.sdt.quanorenApp.models.TicketFlight;
import ir.quanoren.sdt.quanorenApp.models.TicketPassenger;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class TicketPassengerActivity extends BaseActivity {

    public ListView flightListView;
    ApiClient componentHolder = ApiClient.getInstance();
    ApiService service = componentHolder.getApiServiceInstance();
    TicketPassengerAdapter adapter;
    String flightJson;

    TicketFlight flight;
    /**
     * Shared by the adapter, the form callbacks and the Continue handler; onCreate replaces a null
     * result with an empty list, so it is non-null afterwards.
     */
    List<TicketPassenger> passengers;
    @BindView(R.id.ticket_btn_continue)
    DpButton btnContinue;
    @BindView(R.id.ticket_ripple_add_passenger)
    RippleView rippleAddPassenger;
    @BindView(R.id.ticket_ripple_continue)
    RippleView rippleContinue;

    TicketAirport origin, destination;

    @BindView(R.id.ticket_passenger_list)
    ListView listView;

    @BindView(R.id.tv_ticket_empty)
    DPTextView tv_empty;


    /**
     * Marks the new passenger selected so Continue includes it, then appends it and redraws the
     * list. It enables Continue through toggleHelpMenu and saves the whole list as JSON.
     */
    public void addPassenger(TicketPassenger passenger) {
        passenger.selected = true;
        passengers.add(passenger);
        adapter.setPassengers(passengers);
        adapter.notifyDataSetChanged();
        toggleHelpMenu();
        AppPreferences.getInstance().saveValue(new Gson().toJson(passengers), "ticket_passengers");
    }

    /**
     * Replaces the entry at index, which must be a valid position in passengers, and saves the
     * list. The selected flag of the passed object is kept as it is.
     */
    public void updatePassenger(TicketPassenger passenger, int index) {
        passengers.set(index, passenger);
        adapter.setPassengers(passengers);
        adapter.notifyDataSetChanged();
        AppPreferences.getInstance().saveValue(new Gson().toJson(passengers), "ticket_passengers");
    }

    /**
     * Picks the fare by passenger type: "INF" uses InfantPrice, "CHD" uses ChildPrice and any
     * other type uses AdultPrice, then formats it. For example, a "CHD" passenger yields the
     * formatted ChildPrice. It reads flight, which onCreate sets from the intent.
     */
    String getPassengerPrice(TicketPassenger passenger) {
        return PriceFormatter.formatPrice(
                passenger.Type.equals("INF") ? flight.InfantPrice :
                        passenger.Type.equals("CHD") ?
                                flight.ChildPrice : flight.AdultPrice
        );
    }

    @Override
    public void onShowCaseClicked() {

    }

    /**
     * Removes the passenger at index and redraws the list. When the list becomes empty, onRefresh
     * disables Continue and shows the empty text. The shortened list is saved so the removal is
     * kept on the next visit.
     */
    public void createCircleButtons(int index) {
        passengers.remove(index);
        adapter.setPassengers(passengers);
        adapter.notifyDataSetChanged();
        if (passengers.size() == 0)
            onRefresh();
        AppPreferences.getInstance().saveValue(new Gson().toJson(passengers), "ticket_passengers");
    }

    /**
     * Puts the screen in its empty state: Continue and its ripple are disabled, the button gets
     * the disabled background and the empty message is shown.
     */
    void onRefresh() {
        btnContinue.setEnabled(false);
        rippleContinue.setEnabled(false);
        btnContinue.setBackgroundResource(R.drawable.back_button_disable_edit);
        tv_empty.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_passenger);
        ButterKnife.bind(this);
        flightListView = findViewById(R.id.ticket_flight_lst);
        setTitleResource(R.string.passenger);

        // The JSON here is the list saved by addPassenger, updatePassenger and
        // createCircleButtons.
        String json = (String) AppPreferences.getInstance().getPartConfiguration("ticket_passengers", String.class);
        String prices = (String) AppPreferences.getInstance().getPartConfiguration("ticket_passengers_prices", String.class);

        try {
            // When no list was saved, Gson returns null for a null string, so the loop throws. The
            // catch leaves passengers null, and the check below starts an empty list.
            passengers = new Gson().fromJson(json, new TypeToken<List<TicketPassenger>>() {
            }.getType());
            // Selection is not carried over between visits: every restored passenger starts
            // unselected.
            for (TicketPassenger passenger : passengers) {
                passenger.selected = false;
            }
        } catch (Exception e) {
            // missing or malformed saved list; handled as empty below
        }

        if (passengers == null)
            passengers = new ArrayList<>();
        else if (passengers.size() > 0)
            toggleHelpMenu();

        // This always resets to the empty state, overriding the toggleHelpMenu call above; the
        // adapter count check further down sets the final state of Continue.
        onRefresh();

        String originStr = getIntent().getStringExtra("origin");
        String destinationStr = getIntent().getStringExtra("destination");

        // Kept only to be forwarded to the next screen when Continue is pressed.
        origin = new Gson().fromJson(originStr, TicketAirport.class);
        destination = new Gson().fromJson(destinationStr, TicketAirport.class);

        // The adapter gets three handlers, in order: edit a row, toggle a row's selection, and add
        // a passenger.
        adapter = new TicketPassengerAdapter(passengers, this, new OnClickItem() {
            @Override
            public void onClick(Object item) {
                // The item is the row position in passengers; the form receives that passenger
                // together with its position for editing.
                int j = (Integer) item;
                PassengerFormFragment formFragment = new PassengerFormFragment();
                formFragment.show(getSupportFragmentManager(), "ExampleBottomSheet");
                formFragment.setActivity(TicketPassengerActivity.this);
                formFragment.showPassengerForEdit(passengers.get(j), j);
            }
        }, new OnClickItem() {
            @Override
            public void onClick(Object item) {
                // Flips the selection of row i and redraws. The change is not saved to
                // preferences, and onCreate clears it on the next load anyway.
                int i = (Integer) item;
                if (passengers.get(i).selected)
                    passengers.get(i).selected = false;
                else
                    passengers.get(i).selected = true;
                adapter.setPassengers(passengers);
                adapter.notifyDataSetChanged();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an empty form for a new passenger, the same as the add ripple below.
                PassengerFormFragment formFragment = new PassengerFormFragment();
                formFragment.show(getSupportFragmentManager(), "ExampleBottomSheet");
                formFragment.setActivity(TicketPassengerActivity.this);
            }
        });
        listView.setAdapter(adapter);
        // Continue depends on whether any passenger exists, not whether any is selected. The
        // selection is checked when Continue is pressed. The adapter's last row is the add row.
        if (adapter.getCount() > 1) {
            btnContinue.setEnabled(true);
            rippleContinue.setEnabled(true);
            btnContinue.setBackgroundResource(R.drawable.back_buttons_red);
            tv_empty.setVisibility(View.GONE);
        } else {
            btnContinue.setEnabled(false);
            rippleContinue.setEnabled(false);
            btnContinue.setBackgroundResource(R.drawable.back_button_disable_edit);
            tv_empty.setVisibility(View.VISIBLE);
        }
        rippleAddPassenger.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                PassengerFormFragment formFragment = new PassengerFormFragment();
                formFragment.show(getSupportFragmentManager(), "ExampleBottomSheet");
                formFragment.setActivity(TicketPassengerActivity.this);
            }
        });
        rippleContinue.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Runs on click, so flight, which is parsed at the end of onCreate, is already
                // set.
                Intent intent = new Intent(TicketPassengerActivity.this, TicketShowInfoActivity.class);
                intent.putExtra("flight", new Gson().toJson(flight));
                List<String> prices = new ArrayList<>();
                List<TicketPassenger> passengers_selected = new ArrayList<>();
                // prices and passengers_selected are filled in the same loop, so prices.get(k) is
                // the fare of passengers_selected.get(k); the next screen relies on this pairing.
                for (int i = 0; i < passengers.size(); i++) {
                    if (passengers.get(i).selected) {
                        prices.add(getPassengerPrice((passengers.get(i))));
                        passengers_selected.add(passengers.get(i));
                    }
                }

                // With nothing selected, an error dialog is shown and no navigation happens.
                if (passengers_selected.size() == 0) {
                    DialogUtils.showLoginErrorDialog("انتخاب حداقل یک مسافر الزامی است", "خطا");
                    return;
                }

                // These extra keys are the ones TicketShowInfoActivity reads.
                intent.putExtra("passengers", new Gson().toJson(passengers_selected));
                intent.putExtra("prices", new Gson().toJson(prices));
                intent.putExtra("origin", new Gson().toJson(origin));
                intent.putExtra("destination", new Gson().toJson(destination));
                startActivity(intent);
            }
        });

        // flight is read last in onCreate; the listeners above use it only when clicked.
        flightJson = getIntent().getStringExtra("flight");
        flight = new Gson().fromJson(flightJson, TicketFlight.class);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (BaseActivity.sFinishOnBack) {

        }
    }

    /**
     * Puts the screen in its non-empty state, the reverse of onRefresh.
     */
    void toggleHelpMenu() {
        btnContinue.setEnabled(true);
        rippleContinue.setEnabled(true);
        btnContinue.setBackgroundResource(R.drawable.back_buttons_red);
        tv_empty.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        // Overriding the transition right after finish sets the exit animation. shortcutMenuMain
        // and bottomMenuArrow are BaseActivity views that are shown again as this screen closes.
        super.finish();
        overridePendingTransition(R.anim.zoom_out_center, R.anim.zoom_exit_center);
        shortcutMenuMain.setVisibility(View.VISIBLE);
        bottomMenuArrow.setVisibility(View.VISIBLE);
    }
}
