/*
 * Lists flights between two airports for one day and lets the user step the date forward or back.
 * onCreate reads the airports as JSON extras along with a date string, and every search goes
 * through onFavoritesRequested, which sends the filter asynchronously. onRefresh and
 * toggleHelpMenu bracket each request: the first sets loading and disables the date arrows, and
 * the callback calls the second to clear it. While loading is set, arrow clicks do nothing.
 * Choosing a flight opens TicketPassengerActivity with the flight and both airports as JSON.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.TicketFlightAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.models.TicketAirport;
import ir.quanoren.sdt.quanorenApp.models.TicketFlight;
import ir.quanoren.sdt.quanorenApp.models.TicketFlightRequestFilter;
import ir.quanoren.sdt.quanorenApp.models.TicketFlightResponseModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.PersianCalendar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketFlightListActivity extends BaseActivity {

    /**
     * Found with findViewById rather than bound, so it exists only after setContentView in
     * onCreate.
     */
    public ListView flightList;
    TicketAirport originAirport, destinationAirport;
    ApiClient apiClient = ApiClient.getInstance();
    ApiService flightService = apiClient.getApiServiceInstance();
    public List<TicketFlight> flights;
    PersianCalendar dateHelper;
    @BindView(R.id.img_ticket_next_day)
    ImageView dateNextDay;
    @BindView(R.id.img_ticket_pre_day)
    ImageView datePreviousDay;
    @BindView(R.id.txt_ticket_flights_date)
    DPTextView flightDate;
    @BindView(R.id.txt_ticket_flight)
    DPTextView flightFromTo;
    @BindView(R.id.tv_ticket_flight_empty)
    DPTextView tv_empty;
    /**
     * True from onRefresh until either callback runs toggleHelpMenu.
     */
    boolean loading;

    @Override
    public void finish() {
        super.finish();
        bottomMenuArrow.setVisibility(View.VISIBLE);
        shortcutMenuMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowCaseClicked() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_list);
        // Must follow setContentView so the bound arrows and text views exist before the listeners
        // and texts below are set.
        ButterKnife.bind(this);
        flightList = (ListView) findViewById(R.id.ticket_flight_lst);
        setTitleResource(R.string.flights);
        flights = new ArrayList<>();
        flightList.setVisibility(View.GONE);
        // Each airport arrives as a JSON string; the title line below and every search filter read
        // its fields.
        originAirport = new Gson().fromJson(getIntent().getStringExtra("origin"), TicketAirport.class);
        destinationAirport = new Gson().fromJson(getIntent().getStringExtra("destination"), TicketAirport.class);
        String dateGregorian = getIntent().getStringExtra("date");
        dateHelper = new PersianCalendar();
        dateHelper.setPersianDateFromString(dateGregorian);
        flightDate.setTypeface(QuanorenApplication.typeface);
        flightFromTo.setText("پرواز " + originAirport.MYTITLE + " به " + destinationAirport.MYTITLE);
        flightDate.setText(dateHelper.getPersianDate());
        dateNextDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) return;
                // 24 × 60 × 60 × 1000 = 86,400,000 milliseconds, so each click moves the date by
                // exactly one day. The header is updated before the new search starts.
                dateHelper.addMillis(86400000L);//one day
                flightDate.setText(dateHelper.getPersianDate());
                onFavoritesRequested();

            }
        });
        datePreviousDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loading) return;
                dateHelper.addMillis(-86400000L);//one day
                flightDate.setText(dateHelper.getPersianDate());
                onFavoritesRequested();
            }
        });
        onFavoritesRequested();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sFinishOnBack) {

        }
    }

    /**
     * When offline, it shows the disconnect dialog and returns before onRefresh, so loading stays
     * false and no progress bar appears. Otherwise it clears the list and builds a filter for one
     * adult with airport type "Inner" from both IATA codes and the helper's Gregorian date. It
     * then enqueues the call.
     */
    private void onFavoritesRequested() {
        if (!QuanorenApplication.isOnline()) {
            DialogUtils.showLoginErrorDialog(getResources().getString(R.string.disconnect), "اخطار");
            return;
        }
        onRefresh();
        TicketFlightRequestFilter filter = new TicketFlightRequestFilter();
        filter.Origin = originAirport.IATA;
        filter.Destination = destinationAirport.IATA;
        filter.DepartureDate = dateHelper.getGregorianDate();
        filter.AirportType = "Inner";
        filter.AdultCount = 1;

        flightService.getFlights(filter).enqueue(new Callback<TicketFlightResponseModel>() {
            @Override
            public void onFailure(Call<TicketFlightResponseModel> call, Throwable t) {
                // Runs first in both callbacks so the arrows come back even when an error dialog
                // follows. The dialog is skipped once the activity is finishing.
                toggleHelpMenu();
                if (!isFinishing()) {
                    DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "اخطار");
                }
            }

            @Override
            public void onResponse(Call<TicketFlightResponseModel> call, Response<TicketFlightResponseModel> response) {
                toggleHelpMenu();
                if (response.isSuccessful()) {
                    // responseStatus must equal "success" exactly; any other value shows the
                    // server's responseMessage and the empty label.
                    if (response.body().responseStatus.equals("success")) {
                        flights = response.body().data;
                        if (flights.size() != 0) {
                            tv_empty.setVisibility(View.GONE);
                            flightList.setVisibility(View.VISIBLE);
                            TicketFlightAdapter adapter = new TicketFlightAdapter(flights, TicketFlightListActivity.this, new OnClickItem() {
                                @Override
                                public void onClick(Object o) {
                                    // The adapter passes the row position as an Integer. It
                                    // indexes the flights field, which holds the list this adapter
                                    // was built from until a later successful response replaces
                                    // it.
                                    int position = (Integer) o;
                                    Intent intent = new Intent(TicketFlightListActivity.this, TicketPassengerActivity.class);
                                    intent.putExtra("flight", new Gson().toJson(flights.get(position)));
                                    intent.putExtra("origin", new Gson().toJson(originAirport));
                                    intent.putExtra("destination", new Gson().toJson(destinationAirport));
                                    startActivity(intent);


                                }
                            });
                            flightList.setAdapter(adapter);
                        } else {
                            tv_empty.setVisibility(View.VISIBLE);
                            flightList.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);

                        if (!isFinishing()) {
                            DialogUtils.showLoginErrorDialog(response.body().responseMessage, "اخطار");
                        }
                    }
                } else {
                    tv_empty.setVisibility(View.VISIBLE);

                    // An HTTP error shows response.message(); any exception raised while showing
                    // the dialog is only printed.
                    try {
                        if (!isFinishing()) {
                            DialogUtils.showLoginErrorDialog(response.message(), "اخطار");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });

    }

    /**
     * Clears the adapter so the previous date's flights vanish while new ones load, and tints the
     * disabled arrows with the lighter #efefef.
     */
    void onRefresh() {
        loading = true;
        dateNextDay.setColorFilter(Color.parseColor("#efefef"));
        datePreviousDay.setColorFilter(Color.parseColor("#efefef"));
        dateNextDay.setEnabled(false);
        datePreviousDay.setEnabled(false);
        findViewById(R.id.progressBarLoading).setVisibility(View.VISIBLE);
        flightList.setAdapter(null);
    }

    /**
     * Undoes onRefresh except for the adapter, returning the arrows to #cccccc and hiding the
     * progress bar.
     */
    void toggleHelpMenu() {
        loading = false;
        dateNextDay.setColorFilter(Color.parseColor("#cccccc"));
        datePreviousDay.setColorFilter(Color.parseColor("#cccccc"));
        dateNextDay.setEnabled(true);
        datePreviousDay.setEnabled(true);
        findViewById(R.id.progressBarLoading).setVisibility(View.GONE);
    }
}
