/*
 * Shows a merchant's transaction reports in four tabs (daily, weekly, monthly and a user-chosen
 * period) and lists the returned transactions in a RecyclerView. Each tab click clears the header
 * views, builds a fresh PeriodicTransactionFilterModel with a type string, highlights its tab
 * through selectTab and calls loadReports. loadReports posts the filter through Retrofit and fills
 * the header and a new adapter from the reply. The period tab instead chains two Persian date
 * pickers: the start picker stores startDate and opens the end picker, which checks the end date
 * against startDate before loading. onCreateView must run first, since it binds every view and
 * creates the progress dialog that loadReports uses, and it opens the daily tab at the end.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalterix.ui.dialog.MessageDialog;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BuyActivity;
import ir.quanoren.sdt.quanorenApp.adapters.BuyMerchantReportAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.models.BuyMerchantPeriodicTransactionsModel;
import ir.quanoren.sdt.quanorenApp.models.PeriodicTransactionFilterModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.PersianCalendar;

import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by BuyActivity, because both date pickers cast getActivity() to it to reach its
 * support fragment manager; with any other host that cast throws ClassCastException.
 */
public class MerchantPeriodicReportsFragment extends Fragment {

    // Tab views
    private RelativeLayout dailyLayout;
    private ImageView dailyImage;
    private DPTextView dailyText;
    private RelativeLayout weeklyLayout;
    private ImageView weeklyImage;
    private DPTextView weeklyText;
    private RelativeLayout monthlyLayout;
    private ImageView monthlyImage;
    private DPTextView monthlyText;
    private RelativeLayout periodicalLayout;
    private ImageView periodicalImage;
    private DPTextView periodicalText;
    private DPTextView noItemText;
    private RecyclerView recyclerView;
    private DPTextView amountText;
    private DPTextView dateText;
    private DPTextView nameText;
    private DPTextView amountRialText;
    /**
     * Shown only after a period request comes back with a non-success status, and hidden on a
     * successful period load or when the views are cleared.
     */
    private DPTextView noItemForDateText;

    // Vars
    private ApiClient apiManager = ApiClient.getInstance();
    /**
     * Created in onCreateView; loadReports dereferences it, so no report can be loaded before the
     * view is built.
     */
    private ProgressDialog progressDialog;
    /**
     * Both dates are zero-padded year/month/day strings; startDate is written by the start picker
     * before the end picker opens, so the end-date check in that flow never compares against null.
     */
    String startDate;
    String endDate;
    /**
     * Replaced with a new object on every tab click or accepted period rather than mutated, so
     * each request keeps its own filter.
     */
    private PeriodicTransactionFilterModel filterModel;
    /**
     * Rebuilt on every successful load; clearReportViews empties the current one between tabs.
     */
    private BuyMerchantReportAdapter adapter;
    /**
     * Initialized from apiManager, which works because Java runs field initializers in declaration
     * order and apiManager is declared above.
     */
    private ApiService apiService = apiManager.getApiServiceInstance();


    // Show start date picker
    void showStartDatePicker() {

        // SunDatePicker Dialog
        final com.alirezaafkar.sundatepicker.DatePicker.Builder datePickerDialog = new com.alirezaafkar.sundatepicker.DatePicker.Builder()
                .theme(R.style.DialogTheme) // Theme
                .future(true);

        // Holds the picked date; the values of a freshly built helper preselect the picker's day,
        // month and year.
        final DateStringCalendar DateCalendar = new DateStringCalendar();

        // Set Calendar
        datePickerDialog.date(DateCalendar.getDay(), DateCalendar.getMonth(), DateCalendar.getYear());

        // On Date Selected Listener
        datePickerDialog.build(new com.alirezaafkar.sundatepicker.interfaces.DateSetListener() {
            @Override
            public void onDateSet(int i, Calendar calendar, int persianDay, int persianMonth, int persianYear) {

                DateCalendar.setDate(persianDay, persianMonth, persianYear);
                DateCalendar.formatDate();

                // Builds year/month/day with month and day padded to two digits by %02d, using
                // Locale.US so the digits stay ASCII; for example year Y, month 9, day 5 gives
                // "Y/09/05". The padding is what lets showEndDatePicker compare dates as plain
                // strings.
                StringBuilder builder = new StringBuilder();
                builder.append(persianYear).append("/")
                        .append(String.format(Locale.US, "%02d",persianMonth)).append("/")
                        .append(String.format(Locale.US, "%02d",persianDay));

                PersianCalendar persianCalendar=new PersianCalendar();
                persianCalendar.getPersianDate();

                startDate=builder.toString();
                // Shows the start date with a placeholder for the end until the end picker
                // completes.
                dateText.setText(startDate + "\n"+"تا"+"\n  -  ");

                // The end picker opens only from here or from its own retry dialog, which keeps
                // startDate set before any comparison.
                showEndDatePicker();
            }
        }).show(((BuyActivity) getActivity()).getSupportFragmentManager(), "");
    }


    // Select tab
    void selectTab(int input) {
        // Values 1 to 4 map to daily, weekly, monthly and period; the chosen tab gets the circle
        // drawable and white text, the other three the other circle drawable and dark gray text.
        // Any other value matches no case and leaves the tabs as they are.
        switch (input) {
            case 1:
                dailyImage.setImageResource(R.drawable.circle);
                dailyText.setTextColor(getActivity().getResources().getColor(R.color.white));
                weeklyImage.setImageResource(R.drawable.micropayment_amount_circle);
                weeklyText.setTextColor(getActivity().getResources().getColor(R.color.txt_dark_gray));
                monthlyImage.setImageResource(R.drawable.micropayment_amount_circle);
                monthlyText.setTextColor(getActivity().getResources().getColor(R.color.txt_dark_gray));
                periodicalImage.setImageResource(R.drawable.micropayment_amount_circle);
                periodicalText.setTextColor(getActivity().getResources().getColor(R.color.txt_dark_gray));
                break;
            case 2:
                dailyImage.setImageResource(R.drawable.micropayment_amount_circle);
                dailyText.setTextColor(getActivity().getResources().getColor(R.color.txt_dark_gray));
                weeklyImage.setImageResource(R.drawable.circle);
                weeklyText.setTextColor(getActivity().getResources().getColor(R.color.white));
                monthlyImage.setImageResource(R.drawable.micropayment_amount_circle);
                monthlyText.setTextColor(getActivity().getResources().getColor(R.color.txt_dark_gray));
                periodicalImage.setImageResource(R.drawable.micropayment_amount_circle);
                periodicalText.setTextColor(getActivity().getResources().getColor(R.color.txt_dark_gray));
                break;
            case 3:
                dailyImage.setImageResource(R.drawable.micropayment_amount_circle);
                dailyText.setTextColor(getActivity().getResources().getColor(R.color.txt_dark_gray));
                weeklyImage.setImageResource(R.drawable.micropayment_amount_circle);
                weeklyText.setTextColor(getActivity().getResources().getColor(R.color.txt_dark_gray));
                monthlyImage.setImageResource(R.drawable.circle);
                monthlyText.setTextColor(getActivity().getResources().getColor(R.color.white));
                periodicalImage.setImageResource(R.drawable.micropayment_amount_circle);
                periodicalText.setTextColor(getActivity().getResources().getColor(R.color.txt_dark_gray));

                break;
            case 4:
                dailyImage.setImageResource(R.drawable.micropayment_amount_circle);
                dailyText.setTextColor(getActivity().getResources().getColor(R.color.txt_dark_gray));
                weeklyImage.setImageResource(R.drawable.micropayment_amount_circle);
                weeklyText.setTextColor(getActivity().getResources().getColor(R.color.txt_dark_gray));
                monthlyImage.setImageResource(R.drawable.micropayment_amount_circle);
                monthlyText.setTextColor(getActivity().getResources().getColor(R.color.txt_dark_gray));
                periodicalImage.setImageResource(R.drawable.circle);
                periodicalText.setTextColor(getActivity().getResources().getColor(R.color.white));
                break;
        }
    }


    // Load reports
    void loadReports(final PeriodicTransactionFilterModel filterModel) {

        // Non-cancelable so the user cannot start another request while this one runs; both
        // callbacks below dismiss it first.
        progressDialog.setMessage("لطفا منتظر بمانید...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The call is asynchronous; the callbacks read the final parameter rather than the field,
        // so the type switch follows the filter that made this request even if a later click has
        // replaced the field.
        apiService.getMerchantReport(filterModel).enqueue(new Callback<BuyMerchantPeriodicTransactionsModel>() {
            @Override
            public void onResponse(Call<BuyMerchantPeriodicTransactionsModel> call, Response<BuyMerchantPeriodicTransactionsModel> response) {
                progressDialog.dismiss();

                // A non-2xx HTTP response does nothing beyond dismissing the dialog, leaving the
                // views as clearReportViews left them.
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {

                        // The empty-list message depends only on the size of data; for example 0
                        // items shows noItemText while 3 items hides it.
                        int size = response.body().data.size();

                        if (size > 0) {
                            noItemText.setVisibility(View.GONE);
                        } else {
                            noItemText.setVisibility(View.VISIBLE);
                        }

                        // Daily, weekly and monthly share the same steps apart from the label
                        // text, and they clear dateText; the period case leaves dateText showing
                        // the chosen range.
                        switch (filterModel.getType()) {
                            case "daily":
                                amountText.setText(response.body().getTotal());
                                dateText.setText("");
                                nameText.setGravity(Gravity.LEFT);
                                nameText.setText("امروز");
                                nameText.setGravity(Gravity.LEFT);
                                amountRialText.setText("ریال ");

                                adapter = new BuyMerchantReportAdapter(getActivity(), response.body().data);
                                break;
                            case "weekly":
                                amountText.setText(response.body().getTotal());
                                dateText.setText("");
                                nameText.setGravity(Gravity.LEFT);
                                nameText.setText("این هفته");
                                nameText.setGravity(Gravity.LEFT);
                                amountRialText.setText("ریال ");

                                adapter = new BuyMerchantReportAdapter(getActivity(), response.body().data);
                                break;
                            case "monthly":
                                amountText.setText(response.body().getTotal());
                                dateText.setText("");
                                nameText.setGravity(Gravity.LEFT);
                                nameText.setText("این ماه");
                                nameText.setGravity(Gravity.LEFT);
                                amountRialText.setText("ریال ");

                                adapter = new BuyMerchantReportAdapter(getActivity(), response.body().data);
                                break;
                            // Also hides the no-item-for-date message that a previous failed
                            // period request may have shown.
                            case "period":
                                amountText.setText(response.body().getTotal());
                                amountRialText.setText("ریال ");
                                noItemForDateText.setVisibility(View.GONE);
                                nameText.setGravity(Gravity.LEFT);
                                nameText.setText("دوره ای");

                                adapter = new BuyMerchantReportAdapter(getActivity(), response.body().data);
                                break;
                            // An unknown type returns before setAdapter, so the list keeps
                            // whatever adapter it had and the total is not set.
                            default:
                                return;
                        }

                        // Swaps in the new adapter, so the old list is replaced rather than
                        // appended to.
                        recyclerView.setAdapter(adapter);
                    } else {

                        // A non-success status shows the date-specific message only for period
                        // requests, then reports the server's responseMessage in an error dialog.
                        if (filterModel.getType().equals("period")) {
                            noItemForDateText.setVisibility(View.VISIBLE);
                        } else {
                            noItemForDateText.setVisibility(View.GONE);
                        }
                        DialogUtils.showLoginErrorDialog(response.body().responseMessage, "خطا");
                    }
                }
            }

            @Override
            public void onFailure(Call<BuyMerchantPeriodicTransactionsModel> call, Throwable t) {
                // Network or conversion failures only close the progress dialog; no message is
                // shown and the views stay cleared.
                progressDialog.dismiss();
            }
        });

    }

    // Sets UI views to initial state
    void clearReportViews(String amount, String dateText, String nameText, String amountRialText) {
        // The four parameters are not read; every caller's arguments have no effect and each
        // header view is reset to empty text.
        this.amountText.setText("");
        this.dateText.setText("");
        this.nameText.setText("");
        this.amountRialText.setText("");
        // INVISIBLE keeps dateText's space in the layout; the period tab makes it visible again
        // right after calling this.
        this.dateText.setVisibility(View.INVISIBLE);
        this.noItemForDateText.setVisibility(View.GONE);

        if (adapter != null) {
            adapter.clearReports();
        }

        // After clearReports the adapter's count decides the message; with no adapter yet, as on
        // the first daily load, noItemText is left as is and loadReports sets it from the reply.
        if (adapter != null && adapter.getItemCount() == 0) {
            noItemText.setVisibility(View.VISIBLE);
        }
    }

    // Show end date picker
    void showEndDatePicker() {

        // SunDatePicker Dialog
        final com.alirezaafkar.sundatepicker.DatePicker.Builder datePickerDialog = new com.alirezaafkar.sundatepicker.DatePicker.Builder()
                .theme(R.style.DialogTheme) // Theme
                .future(true);

        // Starts from a fresh helper's date, not from the chosen start date.
        final DateStringCalendar DateCalendar = new DateStringCalendar();

        // Set Calendar
        datePickerDialog.date(DateCalendar.getDay(), DateCalendar.getMonth(), DateCalendar.getYear());

        // On Date Selected Listener
        datePickerDialog.build(new com.alirezaafkar.sundatepicker.interfaces.DateSetListener() {
            @Override
            public void onDateSet(int Year, Calendar mcalendar, int persianDay, int persianMonth, int persianYear) {

                DateCalendar.setDate(persianDay, persianMonth, persianYear);
                DateCalendar.formatDate();

                // Same padded format as the start date, so string order equals date order while
                // years have the same number of digits: month 09 sorts before 10, whereas an
                // unpadded 9 would sort after 10 because '9' is greater than '1'. An end date
                // equal to the start passes, so a single-day period is allowed.
                StringBuilder builder = new StringBuilder();
                builder.append(persianYear).append("/")
                        .append(String.format(Locale.US, "%02d", persianMonth)).append("/")
                        .append(String.format(Locale.US, "%02d", persianDay));

                PersianCalendar persianCalendar = new PersianCalendar();
                persianCalendar.getPersianDate();

                // Compare end date with start date
                if (builder.toString().compareTo(startDate) < 0) {
                    // Invalid date
                    new MessageDialog.Builder(getActivity())
                            .setMessage("امکان انتخاب این روز وجود ندارد.")
                            .setTitle("خطا")
                            .setCancelable2(true)
                            .setIcon(R.drawable.info_blue)
                            .setPositiveButton("بستن", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog messageDialog, MessageDialog.ButtonType buttonType) {
                                    // Closing the error dialog reopens the end picker with
                                    // startDate unchanged, so the user picks again until the end
                                    // date is valid or the picker is dismissed.
                                    showEndDatePicker();
                                }
                            })
                            .create().show();
                } else {
                    // Valid date
                    endDate = builder.toString();
                    // Only an end date on or after startDate reaches here.
                    dateText.setText(startDate + "\n"+"تا"+"\n" + endDate);

                    // A new filter with type "period" and both dates; loadReports picks its period
                    // branch from this type.
                    filterModel = new PeriodicTransactionFilterModel();

                    filterModel.setType("period");
                    filterModel.setStart_date(startDate);
                    filterModel.setEnd_date(endDate);

                    loadReports(filterModel);
                }
            }
        }).show(((BuyActivity) getActivity()).getSupportFragmentManager(), "");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binds every view before any listener or loadReports can use them.
        View root = inflater.inflate(R.layout.buy_merchant_periodic_reports_fragment, container, false);

        dailyLayout = (RelativeLayout) root.findViewById(R.id.rtl_merchant_daily_reports);
        dailyImage = (ImageView) root.findViewById(R.id.img_merchant_daily_reports);
        dailyText = (DPTextView) root.findViewById(R.id.txt_merchant_daily_reports);
        weeklyLayout = (RelativeLayout) root.findViewById(R.id.rtl_merchant_weekly_reports);
        weeklyImage = (ImageView) root.findViewById(R.id.img_merchant_weekly_reports);
        weeklyText = (DPTextView) root.findViewById(R.id.txt_merchant_weekly_reports);
        monthlyLayout = (RelativeLayout) root.findViewById(R.id.rtl_merchant_monthly_reports);
        monthlyImage = (ImageView) root.findViewById(R.id.img_merchant_monthly_reports);
        monthlyText = (DPTextView) root.findViewById(R.id.txt_merchant_monthly_reports);
        periodicalLayout = (RelativeLayout) root.findViewById(R.id.rtl_merchant_periodical_reports);
        periodicalImage = (ImageView) root.findViewById(R.id.img_merchant_periodical_reports);
        periodicalText = (DPTextView) root.findViewById(R.id.txt_merchant_periodical_reports);
        noItemText = (DPTextView) root.findViewById(R.id.txt_no_item);
        recyclerView = (RecyclerView) root.findViewById(R.id.buy_merchant_recycler);
        amountText = (DPTextView) root.findViewById(R.id.txt_taxi_first_item_amount);
        dateText = (DPTextView) root.findViewById(R.id.txt_taxi_first_item_date);
        nameText = (DPTextView) root.findViewById(R.id.txt_taxi_first_item_name);
        amountRialText = (DPTextView) root.findViewById(R.id.txt_taxi_first_item_amount_rial);
        noItemForDateText = (DPTextView) root.findViewById(R.id.txt_no_item_for_date_reports);

        // Initialize elements
        progressDialog = new ProgressDialog(getActivity());
        // Only a default; each tab click replaces it before loading.
        filterModel = new PeriodicTransactionFilterModel();

        dailyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The daily, weekly and monthly listeners are identical apart from the type string
                // and the index passed to selectTab.
                clearReportViews("", "", "0", "");

                filterModel = new PeriodicTransactionFilterModel();
                filterModel.setType("daily");

                // loadReports only enqueues the call, so selectTab runs at once and the tab is
                // highlighted before the reply arrives.
                loadReports(filterModel);
                selectTab(1);
            }
        });

        weeklyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearReportViews("", "", "0", "");

                filterModel = new PeriodicTransactionFilterModel();
                filterModel.setType("weekly");

                loadReports(filterModel);
                selectTab(2);
            }
        });

        monthlyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearReportViews("", "", "0", "");

                filterModel = new PeriodicTransactionFilterModel();
                filterModel.setType("monthly");

                loadReports(filterModel);
                selectTab(3);
            }
        });

        periodicalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Period does not load immediately; it resets the views, shows an empty range,
                // hides the general empty message and waits for both dates.
                clearReportViews("", "", "", "");
                dateText.setText("  -  \n"+"تا"+"\n  -  ");
                selectTab(4);
                dateText.setVisibility(View.VISIBLE);
                noItemText.setVisibility(View.GONE);

                showStartDatePicker();
            }
        });

        // Load the daily reports first
        dailyLayout.callOnClick();
        // callOnClick above has already run the daily listener, which loaded the daily report and
        // selected tab 1.
        selectTab(1);
        return root;
    }

    // Will be used in Date pickers
    class DateStringCalendar extends com.alirezaafkar.sundatepicker.components.DateItem {
        /**
         * Returns year/month/day without padding; the three Calendar values passed after them have
         * no matching placeholder in the format string, so String.format ignores them.
         */
        String formatDate() {
            Calendar mcalendar = getCalendar();
            return String.format(Locale.US, "%d/%d/%d", getYear(), getMonth(), getDay(),
                    mcalendar.get(Calendar.YEAR), mcalendar.get(Calendar.MONTH) + 1, mcalendar.get(Calendar.DAY_OF_MONTH));
        }
    }

}
