/*
 * Runs the flight-ticket search screen, where the user picks an origin airport, a destination
 * airport and a travel date, then continues to the flight list. onCreate binds the views, starts
 * loading inner airports through onRefresh and wires the click handlers. toggleHelpMenu and the
 * destination handler build labels from the loaded airports and open showCityPicker, which records
 * the choice in originAirport or destinationAirport. The date comes from a Persian date picker in
 * onFavoritesRequested. A chain of tap-target prompts starts at onShowCaseClicked and runs through
 * onContactsRequested, showChooseCitiesShowcase, showDateShowcase and showContinueShowcase, each
 * handing over to the next when it ends.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;
import com.google.gson.Gson;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.RectanglePromptBackgroundRoundedCorners;
import ir.quanoren.sdt.quanorenApp.models.TicketAirport;
import ir.quanoren.sdt.quanorenApp.models.TicketAirportResponse;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.PersianCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class TicketActivity extends BaseActivity {

    /**
     * True while an airport request is in flight. The origin click handler checks it so a tap
     * during loading does not start a second request.
     */
    boolean airportsLoading;

    @BindView(R.id.ticket_btn_continue)
    RippleView btnContinue;
    @BindView(R.id.ticket_ripple_bus)
    RippleView rippleBus;
    @BindView(R.id.ticket_ripple_train)
    RippleView rippleTrain;
    @BindView(R.id.ticket_ripple_plane)
    RippleView ripplePlane;


    @BindView(R.id.ticket_txt_bus)
    DPTextView txtTicketBus;
    @BindView(R.id.ticket_txt_city_from)
    DpEditTextNumber txtTicketCityFrom;
    @BindView(R.id.ticket_txt_city_to)
    DpEditTextNumber txtTicketCityTo;
    @BindView(R.id.ticket_txt_date)
    DpEditTextNumber txtTicketDate;

    @BindView(R.id.ticket_txt_plane)
    DPTextView txtTicketPlane;

    @BindView(R.id.ticket_txt_train)
    DPTextView txtTicketTrain;

    /**
     * Null until the first response with status "success" arrives, and replaced on each later one.
     * The pickers rely on its order: item i in a picker list is airport i.
     */
    List<TicketAirport> airports;
    /**
     * Both airports are set only by showCityPicker, together with the matching text field. They
     * are used for the same-city check and as extras for the flight list.
     */
    TicketAirport originAirport;
    TicketAirport destinationAirport;
    /**
     * Non-null only between showProgressDialog and hideProgressDialog. onRefresh's callbacks treat
     * a non-null value as a sign that the user tapped the origin field and is waiting, so they
     * open the picker or report the error only in that case.
     */
    private ProgressDialog progressDialog7;

    /**
     * Second prompt in the showcase chain, pointing at the city selection area. If the preference
     * for its key holds the done marker, it shows nothing and clears the base activity's prompt
     * fields, so later prompts are not reached from here either.
     */
    void showChooseCitiesShowcase() {
        final MaterialTapTargetPrompt tapTargetPrompt;
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_ticket_choose_cities", String.class))) {
            tapTargetPrompt = null;
            tapTargetView = null;
        } else {
            // The key is recorded before the prompt is built, so the prompt is not repeated if the
            // screen closes before it is dismissed.
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_ticket_choose_cities");
            tapTargetView = findViewById(R.id.ticket_choose_cities);
            tapTargetPrompt = new MaterialTapTargetPrompt.Builder(TicketActivity.this)
                    .setTarget(R.id.ticket_choose_cities)
                    .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                    .setPrimaryText("")
                    .setBackButtonDismissEnabled(true)
                    .setSecondaryText("مبدا و مقصد سفر خود را انتخاب نمایید")
                    .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                    .setPrimaryTextTypeface(QuanorenApplication.typeface)
                    .setSecondaryTextTypeface(QuanorenApplication.typeface)
                    .setBackButtonDismissEnabled(true)
                    .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                    .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setCaptureTouchEventOnFocal(false)
                    .setAnimationInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(final MaterialTapTargetPrompt prompt, final int state) {
                            // When the prompt reaches state 3 or 6, the chain moves on to the date
                            // prompt.
                            if (state == 3 || state == 6)
                                showDateShowcase();
                        }
                    })
                    .show();
        }
        // Runs after show() returns. It stores the new prompt, or null when skipped, in the base
        // activity's field.
        this.tapTargetPrompt = tapTargetPrompt;
    }

    /**
     * Third prompt in the chain, pointing at the date area. It uses the same skip-and-record
     * pattern as the city prompt, under its own preference key.
     */
    void showDateShowcase() {
        MaterialTapTargetPrompt tapTargetPrompt = null;
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_ticket_choose_date", String.class))) {
            tapTargetPrompt = null;
            tapTargetView = null;
        } else {
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_ticket_choose_date");
            tapTargetView = findViewById(R.id.show_case_ticket_date);
            tapTargetPrompt = new MaterialTapTargetPrompt.Builder(TicketActivity.this)
                    .setTarget(R.id.show_case_ticket_date)
                    .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                    .setPrimaryText("")
                    .setBackButtonDismissEnabled(true)
                    .setSecondaryText("تاریخ بلیط مورد نظر خود را انتخاب کنید")
                    .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                    .setPrimaryTextTypeface(QuanorenApplication.typeface)
                    .setSecondaryTextTypeface(QuanorenApplication.typeface)
                    .setBackButtonDismissEnabled(true)
                    .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                    .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setCaptureTouchEventOnFocal(false)
                    .setAnimationInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(final MaterialTapTargetPrompt prompt, final int state) {
                            // Same states as the other prompts. Here they hand over to the
                            // continue-button prompt.
                            if (state == 3 || state == 6)
                                showContinueShowcase();
                        }
                    })
                    .show();
        }
        this.tapTargetPrompt = tapTargetPrompt;
    }

    /**
     * Last prompt in the chain, pointing at the continue button. Instead of starting another
     * prompt, its listener clears the prompt fields.
     */
    void showContinueShowcase() {
        MaterialTapTargetPrompt tapTargetPrompt = null;
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_ticket_continue", String.class))) {
            tapTargetPrompt = null;
            tapTargetView = null;
        } else {
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_ticket_continue");
            tapTargetView = findViewById(R.id.ticket_btn_continue);
            tapTargetPrompt = new MaterialTapTargetPrompt.Builder(TicketActivity.this)
                    .setTarget(R.id.ticket_btn_continue)
                    .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                    .setPrimaryText("")
                    .setBackButtonDismissEnabled(true)
                    .setSecondaryText("ادامه دهید")
                    .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                    .setPrimaryTextTypeface(QuanorenApplication.typeface)
                    .setSecondaryTextTypeface(QuanorenApplication.typeface)
                    .setBackButtonDismissEnabled(true)
                    .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                    .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setCaptureTouchEventOnFocal(false)
                    .setAnimationInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(final MaterialTapTargetPrompt prompt, final int state) {
                            // Clears both base activity fields on the closing states, so nothing
                            // still points at the finished prompt.
                            if (state == 3 || state == 6) {
                                tapTargetView = null;
                                TicketActivity.this.tapTargetPrompt = null;
                            }
                        }
                    })
                    .show();
        }
        this.tapTargetPrompt = tapTargetPrompt;
    }

    /**
     * Shows a modal list dialog of labels and applies the tapped entry as the origin (type 1) or
     * the destination (any other type). A label's position must match the airport's position in
     * airports, because the click handler reads both lists with the same index. An empty list
     * shows nothing.
     */
    public void showCityPicker(String sTitle, final int type, ArrayList<String> items,
                               int initPos) {
        if (items.size() > 0) {
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    QuanorenApplication.getCurrentActivity(), R.layout.picker_list_item,
                    R.id.os_lst_main_txt_items, items) {
                // Centres each label and makes it fill the row width. The inner text view is
                // returned as the row view.
                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    // Get the current item from ListView
                    View view = super.getView(position, convertView,
                            parent);
                    DPTextView txt = view
                            .findViewById(R.id.os_lst_main_txt_items);

                    txt.setGravity(Gravity.CENTER);
                    txt.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

                    return txt;
                }
            };
            // Built on the current activity from QuanorenApplication rather than this instance.
            final Dialog dialog = new Dialog(QuanorenApplication.getCurrentActivity(),
                    R.style.NewDialog);
            // The window feature must be requested before setContentView. The dialog closes on
            // back or on an outside tap, leaving the current choice unchanged.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_picker);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            ListView lstItems = dialog.findViewById(R.id.lstItems);
            DPTextView txtTitle = dialog.findViewById(R.id.dialog_txt_tittle);
            txtTitle.setText(sTitle);

            lstItems.setAdapter(adapter);
            RippleView rippleCancel = dialog.findViewById(R.id.dialog_picker_btn_cancel);
            rippleCancel
                    .setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                        @Override
                        public void onComplete(RippleView view) {
                            dialog.dismiss();

                        }
                    });
            lstItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View itemView,
                                        int which, long id) {
                    // which is the tapped row, which equals the airport index because of how the
                    // labels were built.
                    if (type == 1) {
                        // Cities are compared by CityName, not by label. Picking the destination's
                        // city as the origin shows an error and leaves the dialog open for another
                        // pick.
                        if (destinationAirport != null && airports.get(which).CityName.equals(destinationAirport.CityName)) {
                            DialogUtils.showLoginErrorDialog("شهر مبدا و مقصد پرواز نمی توانند یکی باشند", "خطا");
                            return;
                        }
                        originAirport = airports.get(which);
                        // Stores the shown label on the shared airport object. It travels with the
                        // airport when it is serialized for the flight list.
                        originAirport.MYTITLE = items.get(which);
                        txtTicketCityFrom.setText(items.get(which));
                    } else {
                        if (originAirport != null && airports.get(which).CityName.equals(originAirport.CityName)) {
                            DialogUtils.showLoginErrorDialog("شهر مبدا و مقصد پرواز نمی توانند یکی باشند", "خطا");
                            return;
                        }
                        txtTicketCityTo.setText(items.get(which));
                        destinationAirport = airports.get(which);
                        destinationAirport.MYTITLE = items.get(which);
                    }
                    // Reached only after an accepted pick. The same-city branches return before
                    // this, so the dialog stays open.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    /**
     * Creates and shows a new dialog only when none is showing, so repeated taps while loading do
     * not stack dialogs. A dialog closed some other way keeps the field set, and the next call
     * replaces it.
     */
    @Override
    public void showProgressDialog(String text) {
        if (progressDialog7 == null || !progressDialog7.isShowing()) {
            progressDialog7 = new ProgressDialog(QuanorenApplication.getCurrentActivity());
            progressDialog7.setMessage(text);
            progressDialog7.show();
        }
    }

    /**
     * Requests the inner airport list and updates airports, airportsLoading and the progress
     * dialog from the callbacks on the main thread. onCreate calls it at startup, and the origin
     * handler calls it again when airports is still null and no request is running.
     */
    void onRefresh()
    {
        airportsLoading=true;
        TicketAirport ticketAirport=new TicketAirport();
        // The request object carries only the airport type filter.
        ticketAirport.AirportType="Inner";
        apiService.getAirports(ticketAirport).enqueue(new Callback<TicketAirportResponse>() {
            @Override
            public void onFailure(Call<TicketAirportResponse> call, Throwable t) {
                // Clears the loading flag so a later origin tap can retry. The toast appears only
                // when a progress dialog exists, meaning the user is waiting.
                airportsLoading=false;
                if(progressDialog7!=null) {
                    Toast.makeText(TicketActivity.this, "خطا در سرویس مورد نظر", Toast.LENGTH_SHORT).show();
                    hideProgressDialog();
                }
            }

            @Override
            public void onResponse(Call<TicketAirportResponse> call, Response<TicketAirportResponse> response) {
                airportsLoading=false;
                if(response.isSuccessful())
                {
                    // On an HTTP success the body is read without a null check. A status other
                    // than "success" leaves airports unchanged and shows the server message, but
                    // only to a waiting user on a screen that is not finishing.
                    if(response.body().responseStatus.equals("success"))
                    {
                        airports=response.body().data;
                        // If the user tapped the origin field while loading, the origin picker
                        // opens as soon as the data arrives.
                        if(progressDialog7!=null)
                            toggleHelpMenu();
                    }
                    else if(progressDialog7!=null&&!isFinishing())
                        DialogUtils.showLoginErrorDialog(response.body().responseMessage,"خطا");
                }
                // Runs for every HTTP response, success or not, so the waiting dialog never
                // outlives the request.
                hideProgressDialog();
            }
        });
    }

    /**
     * Dismisses and forgets the dialog, so the field drops back to null and onRefresh stops
     * treating the user as waiting. Errors from dismiss are printed and swallowed.
     */
    @Override
    public void hideProgressDialog() {
        try {
            if (progressDialog7 != null && progressDialog7.isShowing()) {
                progressDialog7.dismiss();
                progressDialog7 = null;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The transition must be set right after super.finish() to replace the default exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zoom_out1, R.anim.zoom_exit1);
    }

    /**
     * Starts the showcase chain at its first prompt, unless the screen is closing.
     */
    @Override
    public void onShowCaseClicked() {
        if (!isFinishing())
            onContactsRequested();
    }

    /**
     * Binding must run after setContentView, since every bound field and the click handlers below
     * depend on the inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        ButterKnife.bind(this);
        setTitleResource(R.string.ticket);
        setShowCaseVisible(true);
        keyboardStateListener(findViewById(R.id.cash_root));
        // Prefetches airports so the origin picker can usually open at once.
        onRefresh();

        txtTicketCityFrom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No data yet: shows the waiting dialog and starts a request only if none is
                // running. The response callback then opens the picker.
                if (airports == null) {
                    showProgressDialog("در حال بارگذاری اطلاعات");
                    if(!airportsLoading)
                        onRefresh();
                    return;
                }

                toggleHelpMenu();
            }
        });

        txtTicketCityFrom.setTypeface(QuanorenApplication.typeface);

        txtTicketCityTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An origin label shorter than two characters counts as no origin chosen.
                if (txtTicketCityFrom.getText().toString().length() < 2) {
                    DialogUtils.showLoginErrorDialog("لطفا ابتدا مبدا را انتخاب کنید", "خطا");
                    return;
                }
                info.debatty.java.stringsimilarity.JaroWinkler stringSimilarity = new info.debatty.java.stringsimilarity.JaroWinkler();

                ArrayList<String> items = new ArrayList<>();
                int i;
                int selected = -1;
                for (i = 0; i < airports.size(); i++) {
                    TicketAirport f = airports.get(i);
                    String str = f.CityName;
                    // Labels follow the same rule as toggleHelpMenu. For example, a city "Tehran
                    // East" with the title "Tehran" stays "Tehran East", because the city contains
                    // the title.
                    if (!f.CityName.equals(f.Title) && stringSimilarity.similarity(f.CityName, f.Title) < 0.75 && !f.CityName.contains(f.Title)) {
                        str += " - " + f.Title;
                    }
                    items.add(str);
                    // Compares the title with the origin label, which holds CityName with an
                    // optional suffix. The result is passed as initPos.
                    if (f.Title.equals(txtTicketCityFrom.getText().toString()))
                        selected = i;
                }

                // Type 2 sends the pick to the destination branch of showCityPicker.
                showCityPicker("شهر مقصد", 2, items, selected);
            }
        });
        txtTicketCityTo.setTypeface(QuanorenApplication.typeface);
        txtTicketDate.setTypeface(QuanorenApplication.typeface);
        txtTicketDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onFavoritesRequested();
            }
        });
        btnContinue.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView view) {
                // Checks run in order: origin, then destination, then date, each needing at least
                // two characters. Only the first missing one is reported.
                if (txtTicketCityFrom.getText().toString().length() < 2) {
                    DialogUtils.showLoginErrorDialog("لطفا ابتدا مبدا را انتخاب کنید", "خطا");
                } else if (txtTicketCityTo.getText().toString().length() < 2) {
                    DialogUtils.showLoginErrorDialog("لطفا مقصد را انتخاب کنید", "خطا");
                } else if (txtTicketDate.getText().toString().length() < 2) {
                    DialogUtils.showLoginErrorDialog("لطفا تاریخ سفر را انتخاب کنید", "خطا");
                } else {
                    Intent intent = new Intent(TicketActivity.this, TicketFlightListActivity.class);
                    // Both airports go through Gson().toJson before being passed as extras. The date
                    // goes as the shown text.
                    intent.putExtra("origin", new Gson().toJson(originAirport));
                    intent.putExtra("destination", new Gson().toJson(destinationAirport));
                    intent.putExtra("date", txtTicketDate.getText().toString());

                    startActivity(intent);
                }
            }
        });
        // Train and bus only show a coming-soon message. They do not change the selected mode.
        rippleTrain.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView view) {
                DialogUtils.showLoginErrorDialog("خرید بلیط قطار به زودی اضافه خواهد شد", "خطا");
            }
        });
        rippleBus.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView view) {
                DialogUtils.showLoginErrorDialog("خرید بلیط اتوبوس به زودی اضافه خواهد شد", "خطا");
            }
        });
        // Only restyles the three tabs to show the plane as selected. No mode is stored, and the
        // rest of the screen does not change.
        ripplePlane.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView view) {
                ripplePlane.setBackgroundResource(R.drawable.back_mci_right_select);
                rippleBus.setBackgroundResource(R.drawable.back_mci_left_unselect);
                rippleTrain.setBackgroundResource(R.drawable.back_mci_left_unselect);
                txtTicketBus.setTextColor(android.support.v4.content.ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                txtTicketTrain.setTextColor(android.support.v4.content.ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                txtTicketPlane.setTextColor(android.support.v4.content.ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
            }
        });
    }

    /**
     * Opens the origin picker from the loaded airports. If they are missing it shows a
     * service-error toast instead, which also covers a response that arrived without a usable
     * list.
     */
    void toggleHelpMenu() {
        if (airports == null) {
            Toast.makeText(this, "خطا در سرویس مورد نظر", Toast.LENGTH_SHORT).show();
            return;
        }
        info.debatty.java.stringsimilarity.JaroWinkler stringSimilarity = new info.debatty.java.stringsimilarity.JaroWinkler();

        ArrayList<String> items = new ArrayList<>();

        for (TicketAirport f : airports) {
            String str = f.CityName;
            // For a city C and title T, the label becomes "C - T" only when T differs from C, is
            // not contained in C, and scores under 0.75 in Jaro-Winkler similarity. A title equal
            // to the city gives just "C".
            if (!f.CityName.equals(f.Title) && stringSimilarity.similarity(f.CityName, f.Title) < 0.75 && !f.CityName.contains(f.Title)) {
                str += " - " + f.Title;
            }
            items.add(str);
        }
        // No initial position is passed here, and type 1 sends the pick to the origin branch.
        showCityPicker("شهر مبدا", 1, items, -1);
    }

    /**
     * Opens a Persian date picker for the travel date. A day before the current Persian date is
     * rejected, and the picker opens again after the user closes the message.
     */
    void onFavoritesRequested() {
        com.alirezaafkar.sundatepicker.DatePicker.Builder datePicker = new com.alirezaafkar.sundatepicker.DatePicker.Builder()
                .theme(R.style.DialogTheme)
                .future(true);
        final TicketDate ticketDate = new TicketDate();
        // The picker starts from the date that a new TicketDate holds.
        datePicker.date(ticketDate.getDay(), ticketDate.getMonth(), ticketDate.getYear());
        datePicker.build(new com.alirezaafkar.sundatepicker.interfaces.DateSetListener() {
            @Override
            public void onDateSet(int id, Calendar calendar1, int day, int month, int year) {
                ticketDate.setDate(day, month, year);
                String date = ticketDate.formatDate();
                // Builds a year/MM/dd key with two-digit month and day, so a plain string
                // comparison orders dates. For example, month 3 day 5 becomes "03/05", whereas an
                // unpadded "3" would sort after "11".
                String currentDate = year + "/" + String.format("%02d", month) + "/" + String.format("%02d", day);
                // A negative compareTo means the chosen day is earlier than the current Persian
                // date string.
                if (currentDate.compareTo(new PersianCalendar().getPersianDate()) < 0) {
                    MessageDialog messageDialog = new MessageDialog.Builder(TicketActivity.this)
                            .setMessage("امکان انتخاب این روز وجود ندارد.")
                            .setTitle("خطا").setShowToolbarTitle(true).setIcon(R.drawable.info_blue)
                            .setPositiveButton("بستن", (dialog, buttonType) -> {
                                // Closing the error reopens the picker, so the user stays in the
                                // date flow until a valid day is set.
                                onFavoritesRequested();
                            }).create();
                    messageDialog.show();
                } else
                    txtTicketDate.setText(date);
            }
        }).show(getSupportFragmentManager(), "");
    }


    /**
     * First prompt of the showcase chain, pointing at the travel-type tabs. When it ends in state
     * 3 or 6, it hands over to the city prompt. A done marker under its key skips it and the
     * prompts after it.
     */
    void onContactsRequested() {
        final MaterialTapTargetPrompt tapTargetPrompt;
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_ticket_main_service", String.class))) {
            tapTargetPrompt = null;
            tapTargetView = null;
        } else {
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_ticket_main_service");
            tapTargetView = findViewById(R.id.ticket_type_select);

            tapTargetPrompt = new MaterialTapTargetPrompt.Builder(TicketActivity.this)
                    .setTarget(R.id.ticket_type_select)
                    .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                    .setPrimaryText("")
                    .setBackButtonDismissEnabled(true)
                    .setSecondaryText("به چه روشی میخواهید سفر کنید")
                    .setSecondaryTextColour(getResources().getColor(R.color.txt_dark_gray))
                    .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                    .setPrimaryTextTypeface(QuanorenApplication.typeface)
                    .setSecondaryTextTypeface(QuanorenApplication.typeface)
                    .setBackButtonDismissEnabled(true)
                    .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                    .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setCaptureTouchEventOnFocal(false)
                    .setAnimationInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(final MaterialTapTargetPrompt prompt, final int state) {
                            if (state == 3 || state == 6)
                                showChooseCitiesShowcase();
                        }
                    })
                    .show();
        }

        this.tapTargetPrompt = tapTargetPrompt;
    }

    /**
     * Inner date holder for the picker. It keeps the chosen Persian day, month and year and turns
     * them into the text shown in the date field.
     */
    class TicketDate extends com.alirezaafkar.sundatepicker.components.DateItem {

        /**
         * Returns year/month/day with no zero padding, in US locale so the digits are Latin. For
         * example, month 3 day 5 gives ".../3/5". This text, not the padded comparison key, is
         * what the continue button sends as the date extra.
         */
        String formatDate() {
            Calendar calendar = getCalendar();

            return String.format(Locale.US,
                    "%d/%d/%d",
                    getYear(),
                    getMonth(),
                    getDay(),
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
        }
    }

}
