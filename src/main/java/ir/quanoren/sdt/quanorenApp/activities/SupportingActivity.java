/*
 * Shows the user's support tickets in a list, lets them filter it by state, opens screens for new
 * requests of a chosen type, and tracks a payment's state. Each onResume calls onRefresh, which
 * sends the decrypted API token to the server. On a "success" answer it replaces supportItems and
 * installs a new SupportListAdapter. showListMenu then filters that same supportItems field
 * locally, without another request. progressDialog6 is shared by onRefresh and
 * dismissProgressDialog, and lastPaymentCode links trackPayment to its retry button.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.clans.fab.Label;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.SupportListAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.PaymentModel;
import ir.quanoren.sdt.quanorenApp.models.PaymentTrackModel;
import ir.quanoren.sdt.quanorenApp.models.SupportListItemsModel;
import ir.quanoren.sdt.quanorenApp.models.SupportResponseModel;
import ir.quanoren.sdt.quanorenApp.models.SupportSearchDataModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportingActivity extends BaseActivity {
    ApiClient apiProvider;
    ApiService supportService;
    /**
     * Holds the last full list the server returned; the state filter reads it but never writes it.
     */
    public ArrayList<SupportListItemsModel> supportItems = new ArrayList<>();
    @BindView(R.id.ticketing_ripple_send_new_request)
    RippleView rippleSendNewRequest;
    @BindView(R.id.tv_ticket_empty)
    DPTextView tv_empty;
    public ListView ticketListView;
    /**
     * Non-null only while a load dialog is on screen, because dismissProgressDialog sets it back
     * to null.
     */
    ProgressDialog progressDialog6;
    FloatingActionButton fabSuggestionButton, fabTransactionButton, fabAppFailureButton;
    FloatingActionMenu fabTicketMenu;
    /**
     * sectionTitle is set by selectItemSection; lastPaymentCode is read by the retry button in
     * trackPayment.
     */
    private String sectionTitle, lastPaymentCode;

    /**
     * The ticket service is fetched once here and reused for every refresh, while trackPayment
     * gets its service through ApiClient.getApiService() on each call.
     */
    public SupportingActivity() {
        apiProvider = ApiClient.getInstance();
        supportService = apiProvider.getApiServiceInstance();
    }

    /**
     * The offline check comes first, so without a connection no dialog opens and no request is
     * sent.
     */
    private void onRefresh() {
        if (!QuanorenApplication.isOnline()) {
            DialogUtils.showLoginErrorDialog(getResources().getString(R.string.disconnect), "اخطار");
            return;
        }


        SupportSearchDataModel supportSearchData = new SupportSearchDataModel(AppPreferences.getInstance().getDecryptedApiToken());

        // If a dialog is still open from an earlier refresh, no second one is made, and the first
        // answer to arrive closes the open one.
        if (progressDialog6 == null) {
            progressDialog6 = new ProgressDialog(this);
            progressDialog6.setMessage(getString(R.string.loadingData));
            progressDialog6.show();
        }
        supportService.listSupportTickets(supportSearchData).enqueue(new Callback<SupportResponseModel>() {
            @Override
            public void onResponse(Call<SupportResponseModel> call, Response<SupportResponseModel> response) {
                // The dialog is dismissed on every path: success, HTTP error and transport
                // failure.
                if (response.isSuccessful()) {
                    dismissProgressDialog();
                    // Only the exact status "success" fills the list. Any other status shows the
                    // body's responseMessage instead.
                    if (response.body().responseStatus.equals("success")) {
                        // The field is replaced rather than filled, so any filter chosen later
                        // works on this new list.
                        supportItems = response.body().items;
                        // An empty list shows the empty text and makes the list INVISIBLE, which
                        // keeps its layout space, while onCreate starts it as GONE.
                        if (supportItems.size() != 0) {
                            tv_empty.setVisibility(View.GONE);
                            ticketListView.setVisibility(View.VISIBLE);

                            SupportListAdapter supportListAdapter = new SupportListAdapter(supportItems, SupportingActivity.this);
                            ticketListView.setAdapter(supportListAdapter);

                        } else {
                            tv_empty.setVisibility(View.VISIBLE);
                            ticketListView.setVisibility(View.INVISIBLE);
                        }
                    } else
                        DialogUtils.showLoginErrorDialog(response.body().responseMessage, "اخطار");

                } else {
                    // For a non-2xx answer the HTTP status message is shown, and any exception
                    // from dismissing or showing is printed rather than thrown.
                    try {
                        dismissProgressDialog();
                        DialogUtils.showLoginErrorDialog(response.message(), "اخطار");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<SupportResponseModel> call, Throwable t) {
                // Runs when no HTTP answer arrives at all, such as a network error or timeout, and
                // shows a fixed network message instead of a server text.
                dismissProgressDialog();
                DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "اخطار");
            }
        });
    }

    // Dismissal is wrapped so that an exception here cannot stop the answer from being handled.
    private void dismissProgressDialog() {
        try {
            if (progressDialog6 != null) {
                progressDialog6.dismiss();
                progressDialog6 = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onShowCaseClicked() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        // Fills the two @BindView fields, so it must run before tv_empty or rippleSendNewRequest
        // is used; the list view has no annotation and is looked up by hand.
        ButterKnife.bind(SupportingActivity.this);
        ticketListView = (ListView) findViewById(R.id.ticket_flight_lst);

        setTitleResource(R.string.messages);
        showSearchIcon();
        QuanorenApplication.getInstance().rootLayout.setVisibility(View.GONE);
        hideShortcutMenu();

        // Until the first refresh answers, the empty text is shown and the list is hidden.
        tv_empty.setVisibility(View.VISIBLE);
        ticketListView.setVisibility(View.GONE);

        rippleSendNewRequest.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                Intent intent = new Intent(getApplicationContext(), SupportNewRequestActivity.class);
                startActivity(intent);


            }
        });


        fabTicketMenu = (FloatingActionMenu) findViewById(R.id.fab_ticket);
        fabTransactionButton = (FloatingActionButton) findViewById(R.id.fab_transaction);
        fabSuggestionButton = (FloatingActionButton) findViewById(R.id.fab_suggestion);
        fabAppFailureButton = (FloatingActionButton) findViewById(R.id.fab_app_failure);

        // Each floating button keeps its label view as a tag under R.id.fab_label. All three
        // labels get the same gray background, 3 dp vertical padding, 150 dp width and
        // right-aligned text.
        Label transactionTicketButton = (Label) fabTransactionButton.getTag(R.id.fab_label);
        transactionTicketButton.setBackground(getResources().getDrawable(R.drawable.back_dark_gray));
        transactionTicketButton.setPadding(transactionTicketButton.getPaddingLeft(), createCircleButtons(3), transactionTicketButton.getPaddingRight(), createCircleButtons(3));
        transactionTicketButton.setWidth(createCircleButtons(150));
        transactionTicketButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        ViewUtils.applyTypeface(transactionTicketButton);
        fabTransactionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), TransactionActivity.class);
                startActivity(intent);
            }
        });

        Label suggestionTicketButton = (Label) fabSuggestionButton.getTag(R.id.fab_label);
        suggestionTicketButton.setBackground(getResources().getDrawable(R.drawable.back_dark_gray));
        // The horizontal padding is copied from the transaction label, so this label lines up with
        // it.
        suggestionTicketButton.setPadding(transactionTicketButton.getPaddingLeft(), createCircleButtons(3), transactionTicketButton.getPaddingRight(), createCircleButtons(3));
        suggestionTicketButton.setWidth(createCircleButtons(150));
        suggestionTicketButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        ViewUtils.applyTypeface(suggestionTicketButton);
        fabSuggestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SupportNewRequestActivity.class);
                // The "type" extra sets the kind of request; the ripple button starts the same
                // activity with no extra.
                intent.putExtra("type", "suggestion");
                startActivity(intent);
            }
        });

        Label appFailureTicketButton = (Label) fabAppFailureButton.getTag(R.id.fab_label);
        appFailureTicketButton.setBackground(getResources().getDrawable(R.drawable.back_dark_gray));
        appFailureTicketButton.setPadding(transactionTicketButton.getPaddingLeft(), createCircleButtons(3), transactionTicketButton.getPaddingRight(), createCircleButtons(3));
        appFailureTicketButton.setWidth(createCircleButtons(150));
        appFailureTicketButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        ViewUtils.applyTypeface(appFailureTicketButton);
        fabAppFailureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SupportNewRequestActivity.class);
                intent.putExtra("type", "failure");
                startActivity(intent);
            }
        });

        showFilterIcon();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // When sFinishOnBack is set, the resume skips both the refresh and the menu reset.
        if (sFinishOnBack)
            return;
        onRefresh();
        // close(false) collapses the floating menu without animation, so coming back from a screen
        // opened by one of its buttons shows the menu closed.
        fabTicketMenu.close(false);
    }

    /**
     * Section 1 and section 2 each pick one fixed title. Any other section leaves sectionTitle as
     * it was, which is null before the first call. The payment is tracked whatever the section.
     */
    public void selectItemSection(View view, SupportListItemsModel listItem, String payCode) {

        if (listItem.section == 1)
            sectionTitle = "شارژ کیف پول";
        else if (listItem.section == 2)
            sectionTitle = "شارژ سیم کارت اعتباری";

        trackPayment(view, payCode);
    }

    public void trackPayment(final View view, final String paymentCode) {
        // remembered so that the retry button tracks the same payment
        lastPaymentCode = paymentCode;
        PaymentModel payModel = new PaymentModel();

        payModel.paymentCode = paymentCode;
        ApiService paymentService = ApiClient.getApiService();
        paymentService.trackPayment(payModel).enqueue(new Callback<PaymentTrackModel>() {
            @Override
            public void onResponse(Call<PaymentTrackModel> call, Response<PaymentTrackModel> response) {

                // A non-2xx answer and a payment still in state "REQUEST" are both treated as
                // unpaid: a toast shows and nothing opens. isSuccessful is checked first, so
                // body() is read only for successful answers.
                if (!response.isSuccessful() || "REQUEST".equals(response.body().paymentState)) {
                    Toast.makeText(SupportingActivity.this, "پرداختی صورت نگرفته است...", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Otherwise the tracked payment goes to TransactionResultActivity, and only on
                // this path is the view enabled again.
                TransactionResultActivity.startWithBackFlag(SupportingActivity.this, response.body(), null, false);
                view.setEnabled(true);
            }

            @Override
            public void onFailure(Call<PaymentTrackModel> call, Throwable t) {
                // The retry dialog is built and shown only while the activity is not finishing.
                if (!isFinishing()) {
                    final MessageDialog dialog = new MessageDialog.Builder(SupportingActivity.this)
                            .setMessage("در برقراری ارتباط با سرور مشکلی رخ داده است.")
                            .setTitle("خطا")
                            .setShowToolbarTitle(true)
                            .setIcon( R.drawable.update_red)
                            .setPositiveButton("تلاش مجدد",
                                    new MessageDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(MessageDialog dialogInterface, MessageDialog.ButtonType buttonType) {
                                            // Retries with lastPaymentCode. This equals this
                                            // call's paymentCode unless another trackPayment
                                            // started in between.
                                            trackPayment(view, lastPaymentCode);
                                        }
                                    }).setNegativeButtonText("بستن")
                            .create();
                    dialog.show();
                }
            }
        });

    }

    /**
     * Converts dp to pixels using the screen density and truncates the result. For example, 150 dp
     * at density 2.0 gives 300 px, and 3 dp at density 1.5 gives 4.5, which truncates to 4.
     */
    int createCircleButtons(int fabWidthDp) {

        // Convert Dp value to pixel
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fabWidthDp,
                getResources().getDisplayMetrics()
        );

    }

    /*
        List Menu
     */
    public void showListMenu(View anchorView) {
        // Builds a 150 dp wide popup of three fixed state labels anchored at anchorView. Position
        // 0 keeps state 0, position 1 keeps state 1, and position 2 keeps every other state.
        final android.widget.ListPopupWindow popupWindow = new android.widget.ListPopupWindow(this);

        List<Map<String, String>> adapterList = new ArrayList<>();

        Map<String, String> item1 = new HashMap<>();
        item1.put("TEXT", "منتظر بررسی");
        adapterList.add(item1);

        Map<String, String> item2 = new HashMap<>();
        item2.put("TEXT", "در حال بررسی");
        adapterList.add(item2);

        Map<String, String> item3 = new HashMap<>();
        item3.put("TEXT", "انجام شده");
        adapterList.add(item3);

        SimpleAdapter arrayAdapter = new SimpleAdapter(this, adapterList, R.layout.pop_up_list_text, new String[]{"TEXT"}, new int[]{R.id.txt_popup_ticket_filter});
        popupWindow.setAnchorView(anchorView);
        popupWindow.setAdapter(arrayAdapter);
        popupWindow.setWidth(com.facebook.rebound.ui.Util.dpToPx(150.0F, getResources()));
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new list is built on each click and supportItems is left unchanged, so one
                // filter after another always starts from the full list.
                ArrayList<SupportListItemsModel> filteredSuppItems = new ArrayList<>();
                for (SupportListItemsModel model : supportItems) {
                    switch (position) {
                        case 0:
                            if (model.state == 0)
                                filteredSuppItems.add(model);
                            continue;
                        case 1:
                            if (model.state == 1)
                                filteredSuppItems.add(model);
                            continue;
                        case 2:
                            if (model.state != 0 && model.state != 1)
                                filteredSuppItems.add(model);
                            continue;
                    }
                }
                // Uses the same empty-state rules as onRefresh: the empty text with an INVISIBLE
                // list, or the list with a new adapter.
                if (filteredSuppItems.size() != 0) {
                    tv_empty.setVisibility(View.GONE);
                    ticketListView.setVisibility(View.VISIBLE);
                    SupportListAdapter supportListAdapter = new SupportListAdapter(filteredSuppItems, SupportingActivity.this);
                    ticketListView.setAdapter(supportListAdapter);
                } else {
                    tv_empty.setVisibility(View.VISIBLE);
                    ticketListView.setVisibility(View.INVISIBLE);

                }
                // The popup closes only after the list has been updated.
                popupWindow.dismiss();
            }
        });
        popupWindow.show();

    }

    @Override
    public void finish() {
        // Replaces the default exit transition with a zoom animation and makes the shortcut menu
        // and arrow visible again, since onCreate hid the shortcut menu.
        super.finish();
        overridePendingTransition(R.anim.zoom_out_center, R.anim.zoom_exit_center);
        shortcutMenuMain.setVisibility(View.VISIBLE);
        bottomMenuArrow.setVisibility(View.VISIBLE);

    }
}
