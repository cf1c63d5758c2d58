/*
 * Shows a booking summary for the selected passengers and flight and collects contact details
 * before payment. onCreate decodes the flight, passengers, per-passenger prices, origin and
 * destination from JSON intent extras, then fills the list and summary texts. It also sums the
 * prices into a TicketPaymentModel. Contact fields are prefilled from saved ticket defaults or
 * from the user profile, inside a panel whose open state infoExpanded tracks. Pay checks the
 * mobile, email and phone, saves them as new defaults, builds a TicketReserveRequest with
 * passenger counts by type, stores it as JSON in the payment and launches PaymentActivity.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.TicketPassengerInfoAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.api.AirlineLogo;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.ProfileModel;
import ir.quanoren.sdt.quanorenApp.models.TicketAirport;
import ir.quanoren.sdt.quanorenApp.models.TicketFlight;
import ir.quanoren.sdt.quanorenApp.models.TicketPassenger;
import ir.quanoren.sdt.quanorenApp.models.TicketPaymentModel;
import ir.quanoren.sdt.quanorenApp.models.TicketReserveRequest;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.MiscUtils;
import ir.quanoren.sdt.quanorenApp.utils.PersianCalendar;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.util.ArrayList;

public class TicketShowInfoActivity extends BaseActivity {

    public ListView flightListView;
    ApiClient componentHolder = ApiClient.getInstance();
    ApiService service = componentHolder.getApiServiceInstance();

    TicketFlight flight;
    TicketAirport origin, destination;
    @BindView(R.id.ticket_passenger_double_list)
    ListView listView;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.txt_ticket_sum_price)
    DPTextView sumPrice;
    @BindView(R.id.ticket_btn_pay)
    RippleView btnPay;
    @BindView(R.id.img_ticket_show_info_extend)
    ImageView imgExtend;
    @BindView(R.id.ticket_info_extend)
    LinearLayout infoExtend;
    @BindView(R.id.ticket_edit_mobile)
    DPEditText editMobile;
    @BindView(R.id.ticket_edit_email)
    DPEditText editEmail;
    @BindView(R.id.ticket_edit_phone)
    DPEditText editPhone;
    /**
     * Same order as the prices list sent by the previous screen, so entry k pairs with price k.
     */
    ArrayList<TicketPassenger> passengers;
    /**
     * True while the contact panel is open. Every open sets the arrow rotation to -90 and the
     * panel visible, and every close sets 0 and gone, so the three stay in step.
     */
    boolean infoExpanded;
    /**
     * Built in onCreate; amount is set at the end of onCreate and reserve only when Pay passes its
     * checks.
     */
    TicketPaymentModel payment;

    @Override
    public void onShowCaseClicked() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_show_info);
        ButterKnife.bind(this);
        flightListView = findViewById(R.id.ticket_flight_lst);
        setTitleResource(R.string.ticket_show_info);

        String flightStr = getIntent().getStringExtra("flight");
        String pricesListJson = getIntent().getStringExtra("prices");
        String passengersJson = getIntent().getStringExtra("passengers");

        // The TypeToken gives Gson the element type, so the result holds TicketPassenger objects
        // rather than generic maps.
        passengers = new Gson().fromJson(passengersJson, new TypeToken<ArrayList<TicketPassenger>>() {
        }.getType());

        ArrayList<String> prices = new Gson().fromJson(pricesListJson, new TypeToken<ArrayList<String>>() {
        }.getType());

        flight = new Gson().fromJson(flightStr, TicketFlight.class);
        String originStr = getIntent().getStringExtra("origin");
        String destinationStr = getIntent().getStringExtra("destination");
        origin = new Gson().fromJson(originStr, TicketAirport.class);
        destination = new Gson().fromJson(destinationStr, TicketAirport.class);

        // The adapter receives both lists; row k shows passenger k with price k.
        TicketPassengerInfoAdapter adapter = new TicketPassengerInfoAdapter(passengers, prices, this);
        listView.setAdapter(adapter);
        MiscUtils.setListViewHeight(listView);

        DPTextView txt_ticket_summary_right = (DPTextView) findViewById(R.id.txt_ticket_summary_right);
        DPTextView txt_ticket_summary_left = (DPTextView) findViewById(R.id.txt_ticket_summary_left);
        txt_ticket_summary_right.setTypeface(QuanorenApplication.typeface);
        txt_ticket_summary_left.setTypeface(QuanorenApplication.typeface);

        // no time part: append one so that split("T")[1] below exists
        if (!flight.DepartureDate.contains("T") && flight.DepartureDate.length() < 12)
            flight.DepartureDate += "T" + flight.DepartureDate;
        // For a value shaped "yyyy-MM-ddTHH:mm:ss", st is the part before T and split("T")[1] is
        // the time. A short date-only value becomes "dateTdate", so both parts are the same date
        // text.
        final String st = flight.DepartureDate.split("T")[0];
        // The Gregorian date part is converted to a Persian date, which is used in the summary
        // text and in payment.dateTime.
        PersianCalendar calendar = new PersianCalendar();
        calendar.setGregorianDate(st);

        // The leading spaces are literal padding before the airline name.
        txt_ticket_summary_right.setText("               " + flight.AirLineName + "\n" +
                "تاریخ: " + calendar.getPersianDate() + "\n");
        txt_ticket_summary_left.setText(origin.Title + " به " + destination.Title + "\n" +
                "ساعت: " + flight.DepartureDate.split("T")[1] + "\n");

        payment = new TicketPaymentModel();
        // payment.ticket and payment.dateTime describe the purchase in the model handed to
        // PaymentActivity.
        payment.ticket = "بلیط پرواز " + origin.CityName + " به " + destination.CityName;
        payment.dateTime = calendar.getPersianDate() + " - " + flight.DepartureDate.split("T")[1];

        String mobile = (String) AppPreferences.getInstance().getPartConfiguration("ticketDefaultMobile", String.class);
        ProfileModel profileModel = AppPreferences.getInstance().getProfile();
        // Pay saves only mobiles of eleven characters, which pass this length check; in that case
        // all three saved values are restored and the panel stays collapsed.
        if (mobile != null && mobile.length() > 10) {
            String email = (String) AppPreferences.getInstance().getPartConfiguration("ticketDefaultEmail", String.class);
            String phone = (String) AppPreferences.getInstance().getPartConfiguration("ticketDefaultPhone", String.class);
            editMobile.setText(mobile);
            editEmail.setText(email);
            editPhone.setText(phone);
        } else {
            // Otherwise the profile's userName and email prefill the fields and the panel opens so
            // they can be checked; profileModel must be non-null here.
            editMobile.setText(profileModel.userName);
            editEmail.setText(profileModel.email);

            infoExpanded = true;
            imgExtend.setRotation(-90);
            infoExtend.setVisibility(View.VISIBLE);
        }


        editMobile.setTypeface(QuanorenApplication.typeface);
        editEmail.setTypeface(QuanorenApplication.typeface);
        editPhone.setTypeface(QuanorenApplication.typeface);

        // Pressing Done on the phone field closes the panel.
        editPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    infoExpanded = false;
                    imgExtend.setRotation(0);
                    infoExtend.setVisibility(View.GONE);
                }
                // Returning false lets the field still handle the action.
                return false;
            }
        });

        btnPay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Checks run in the order mobile, email, phone; the first failure shows a dialog,
                // reopens the panel and stops without saving anything. String.matches requires the
                // whole text to match, so the mobile must be exactly "09" followed by nine digits,
                // eleven characters in all.
                if (!editMobile.getText().toString().matches("09\\d{9}")) {
                    DialogUtils.showLoginErrorDialog("لطفا شماره مورد نظر جهت ارسال بلیط را به درستی وارد کنید", "خطا");
                    infoExpanded = true;
                    imgExtend.setRotation(-90);
                    infoExtend.setVisibility(View.VISIBLE);
                    return;
                }
                if (!editEmail.getText().toString().matches("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}")) {
                    DialogUtils.showLoginErrorDialog("لطفا ایمیل مورد نظر جهت ارسال بلیط را به درستی وارد کنید", "خطا");
                    infoExpanded = true;
                    imgExtend.setRotation(-90);
                    infoExtend.setVisibility(View.VISIBLE);
                    return;
                }
                // The phone is checked only for a length of 11 and a leading "0"; the other
                // characters are not checked.
                if (editPhone.getText().toString().length() != 11 || !editPhone.getText().toString().startsWith("0")) {
                    DialogUtils.showLoginErrorDialog("لطفا تلفن خود را درستی وارد کنید", "خطا");
                    infoExpanded = true;
                    imgExtend.setRotation(-90);
                    infoExtend.setVisibility(View.VISIBLE);
                    return;
                }

                // Saved before the request is built, so the next visit prefills these values
                // through the restore branch above.
                AppPreferences.getInstance().saveValue(editMobile.getText().toString(), "ticketDefaultMobile");
                AppPreferences.getInstance().saveValue(editEmail.getText().toString(), "ticketDefaultEmail");
                AppPreferences.getInstance().saveValue(editPhone.getText().toString(), "ticketDefaultPhone");
                TicketReserveRequest request = new TicketReserveRequest(flight);
                // Uses the same type rule as getPassengerPrice in TicketPassengerActivity: "CHD"
                // counts as a child, "INF" as an infant and any other type as an adult. For
                // example, two untyped-as-child adults and one "CHD" give AdultCount 2, ChildCount
                // 1 and InfantCount 0.
                int adult = 0, child = 0, infant = 0;
                for (int i = 0; i < passengers.size(); i++) {
                    if (passengers.get(i).Type.equals("CHD"))
                        child++;
                    else if (passengers.get(i).Type.equals("INF"))
                        infant++;
                    else
                        adult++;
                }
                request.AdultCount = adult;
                request.ChildCount = child;
                request.InfantCount = infant;
                request.PassengerList = passengers;
                request.Mobile = editMobile.getText().toString();
                request.Email = editEmail.getText().toString();
                request.Phone = editPhone.getText().toString();

                // The whole reservation travels as a JSON string inside payment, whose amount was
                // already set from the price sum in onCreate.
                payment.reserve = new Gson().toJson(request);
                PaymentActivity.launch(
                        TicketShowInfoActivity.this,
                        payment
                );
            }
        });

        // Runs during onCreate, so amount is set before Pay can be pressed. Each price string has
        // "," and the Arabic comma "،" removed and is parsed as an int, so "1,250,000" adds
        // 1250000. An entry that fails to parse, including one beyond int range, is logged and
        // left out of the total, which is kept in a long.
        long sum = 0;
        for (int i = 0; i < prices.size(); i++) {
            try {
                sum += Integer.parseInt(prices.get(i).replace(",", "").replace("،", "").trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        payment.amount = sum;
        sumPrice.setText(" قابل پرداخت: " + PriceFormatter.formatAmount(sum));
        sumPrice.setTypeface(QuanorenApplication.typeface);
        // Picasso fetches the airline logo for the flight's airline code in the background and
        // puts it into imageView.
        com.squareup.picasso.Picasso.with(QuanorenApplication.getAppContext()).load(AirlineLogo.logoUrl(flight.AirLineCode)).into(imageView);

        // Tapping the brief header toggles the contact panel between open and closed.
        findViewById(R.id.layout_ticket_show_info_brief).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!infoExpanded) {
                    infoExpanded = true;
                    imgExtend.setRotation(-90);
                    infoExtend.setVisibility(View.VISIBLE);
                } else {
                    infoExpanded = false;
                    imgExtend.setRotation(0);
                    infoExtend.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BaseActivity.sFinishOnBack) {

        }
    }

    @Override
    public void finish() {
        // Shows the BaseActivity menu views again when leaving; unlike TicketPassengerActivity, no
        // custom transition is set.
        super.finish();
        shortcutMenuMain.setVisibility(View.VISIBLE);
        bottomMenuArrow.setVisibility(View.VISIBLE);
    }
}
