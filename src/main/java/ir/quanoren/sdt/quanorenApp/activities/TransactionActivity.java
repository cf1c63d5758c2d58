/*
 * Lists the user's payment transactions page by page from the API service, with scrolling to the
 * end and pull-to-refresh both requesting the next page. Each fetched page is appended to one
 * in-memory list that the adapter shows, and unfiltered results are also saved through
 * AppPreferences so onCreate can show that cache when offline. A filter screen returns a new
 * filter through onActivityResult, which restarts paging from page 1. The page counter and the
 * loading and filterChanged flags are shared between the scroll listener, refresh handler and
 * network callbacks; page is incremented before a request and decremented on failure so a retry
 * asks for the same page again.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.TransactionListAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.BaseResponseModel;
import ir.quanoren.sdt.quanorenApp.models.DeleteTransactionBodyDataModel;
import ir.quanoren.sdt.quanorenApp.models.TransactionItemModel;
import ir.quanoren.sdt.quanorenApp.models.TransactionResponseModel;
import ir.quanoren.sdt.quanorenApp.models.TransactionsFilterModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionActivity extends BaseActivity {

    @BindView(R.id.lay_pullrefresh)
    SwipyRefreshLayout pullToRefreshLayout;
    @BindView(R.id.txt_empty_list)
    DPTextView txtEmptyList;
    @BindView(R.id.avloadingIndicatorView)
    AVLoadingIndicatorView busyIndicator;
    /**
     * The service is taken from the client singleton while fields are initialised, before onCreate
     * runs.
     */
    ApiClient apiClient = ApiClient.getInstance();
    ApiService apiService = apiClient.getApiServiceInstance();
    private ListView transactionList;
    private ProgressDialog progressDialog;
    /**
     * Page number last requested, starting at 1; onRefresh raises it before a request and failure
     * paths lower it again.
     */
    private int page = 1;
    /**
     * True while a request is in flight; onRefresh returns early while it is set, so scrolling and
     * pulling together do not request the same page twice.
     */
    private boolean loading = false;
    private TransactionListAdapter adapter = null;
    private ArrayList<TransactionItemModel> transactions = new ArrayList<>();
    private int selectedPosition = -1;
    /**
     * Set once a filter has been applied; after that, responses are shown but no longer written to
     * the cached transaction list.
     */
    private boolean filterChanged = false;

    /**
     * Sent as the request body; loadTransactions overwrites its page field before each call.
     */
    public TransactionsFilterModel filter = new TransactionsFilterModel();

    /**
     * Plays the zoom-out transition and makes the shortcut menu and bottom arrow views visible
     * again after onCreate hid the menus.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zoom_out_center, R.anim.zoom_exit_center);
        shortcutMenuMain.setVisibility(View.VISIBLE);
        bottomMenuArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowCaseClicked() {

    }


    /**
     * Writes the current page into the given filter, marks a load in progress and logs the JSON
     * request body before enqueuing the call asynchronously.
     */
    private void loadTransactions(TransactionsFilterModel _filter) {

        _filter.page = page;
        loading = true;
        String jsonBody = new Gson().toJson(_filter);
        Logger.d(jsonBody);


        apiService.getTransactions(_filter).enqueue(new Callback<TransactionResponseModel>() {
            // Rolls back the page, clears the loading flag and spinners, then picks the dialog
            // text: no-connection text when offline, the generic network-problem text otherwise.
            @Override
            public void onFailure(Call<TransactionResponseModel> call, Throwable t) {
                loading = false;
                page--;
                busyIndicator.setVisibility(View.INVISIBLE);
                txtEmptyList.setVisibility(View.VISIBLE);
                pullToRefreshLayout.setRefreshing(false);
                String message, title;
                if (!QuanorenApplication.isOnline()) {
                    message = getResources().getString(R.string.no_net_connection);
                    title = "توجه";
                } else {
                    message = getResources().getString(R.string.network_problem);
                    title = "اخطار";
                }
                DialogUtils.showLoginErrorDialog(message, title);
            }


            // Handles three outcomes: a success status appends the page, a non-success status
            // shows the server message, and an HTTP error rolls back the page and shows a network
            // message.
            @Override
            public void onResponse(Call<TransactionResponseModel> call, Response<TransactionResponseModel> response) {
                loading = false;

                busyIndicator.setVisibility(View.INVISIBLE);
                transactionList.setVisibility(View.VISIBLE);
                pullToRefreshLayout.setRefreshing(false);

                String message;
                if (response.isSuccessful()) {
                    if ("success".equals(response.body().responseStatus)) {

                        if (response.body().allTransaction != null) {
                            String jsonBody = new Gson().toJson(response.body());
                            Logger.d(jsonBody);

                            // With no filter, the first page replaces the cache and later pages
                            // are appended to it; for example a 10-item page 1 saves 10, then a
                            // 10-item page 2 is added to the cached 10 and 20 are saved. Filtered
                            // results skip the cache.
                            if (!filterChanged && transactions.size() == 0) {
                                AppPreferences.getInstance().saveTransaction(response.body());
                            } else if (!filterChanged) {
                                TransactionResponseModel lastTransactions = AppPreferences.getInstance().getTransaction();
                                lastTransactions.allTransaction.addAll(response.body().allTransaction);
                                AppPreferences.getInstance().saveTransaction(lastTransactions);
                            }

                            transactions.addAll(response.body().allTransaction);
                            // The list is handed to the adapter again because onActivityResult
                            // replaces the transactions object, and the adapter must get the new
                            // reference.
                            adapter.setTransactions(transactions);
                            adapter.notifyDataSetChanged();
                            // The empty-state text and the list swap visibility by whether the
                            // adapter now holds any items.
                            if (adapter.getCount() == 0) {
                                txtEmptyList.setVisibility(View.VISIBLE);
                                transactionList.setVisibility(View.GONE);
                            } else {
                                txtEmptyList.setVisibility(View.GONE);
                                transactionList.setVisibility(View.VISIBLE);
                            }
                        }
                        // Returns so no dialog is shown on success, even when the response carried
                        // no transaction list.
                        return;
                    } else {
                        // A non-success status without a message returns silently and leaves page
                        // unchanged.
                        if (response.body().responseMessage == null) {
                            return;
                        }
                        if (transactions.size() == 0) {
                            txtEmptyList.setVisibility(View.VISIBLE);
                        }
                        message = response.body().responseMessage;
                    }
                } else {
                    // An HTTP error rolls back the page as onFailure does, so the next refresh
                    // repeats it.
                    page--;
                    if (transactions.size() == 0) {
                        txtEmptyList.setVisibility(View.VISIBLE);
                    }
                    message = getResources().getString(R.string.network_problem);
                }
                DialogUtils.showLoginErrorDialog(message, "اخطار");
            }
        });
    }

    /**
     * Deletes the transaction at the given list index on the server using the decrypted API token
     * and that item's payment code; an index of -1 returns before any request.
     */
    private void deleteTransaction(final int position) {
        progressDialog = new ProgressDialog(this);

        if (position == -1) {
            return;
        }

        progressDialog.setMessage("لطفا شکیبا باشید...");
        progressDialog.show();
        apiService.deletePayment(new DeleteTransactionBodyDataModel(AppPreferences.getInstance().getDecryptedApiToken(), transactions.get(position).paymentCode)).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // On an HTTP success the item is removed from the local list by the index
                    // captured when the dialog was confirmed, and the list is passed to the
                    // adapter again.
                    transactions.remove(position);
                    adapter.setTransactions(transactions);
                } else {
                    Toast.makeText(TransactionActivity.this, "لطفا دوباره تلاش کنید...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(TransactionActivity.this, "لطفا دوباره تلاش کنید...", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Requests the next page with the current filter unless a load is in flight; for example after
     * page 1 this asks for page 2, and a failure returns page to 1.
     */
    private void onRefresh() {
        if (loading) {
            return;
        }
        page++;
        loadTransactions(filter);
    }

    /**
     * Opens TransactionResultActivity with the item's details and the item itself, passing false
     * as the back flag.
     */
    public void openDetail(TransactionItemModel transaction) {
        TransactionResultActivity.startWithBackFlag(TransactionActivity.this, transaction.details, transaction, false);

    }

    /**
     * Shows a delete confirmation for the row at position; the isFinishing check avoids showing a
     * dialog on an activity that is closing, and only the positive button starts the delete.
     */
    public void createCircleButtons(final int position) {
        selectedPosition = position;
        if (!isFinishing()) {
            new MessageDialog.Builder(TransactionActivity.this)
                    .setTitle("حذف از تراکنش ها")
                    .setMessage("آیا از حذف مطمئن هستید؟")
                    .setIcon(R.drawable.info_blue_new)
                    .setPositiveButton("حذف", new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                            deleteTransaction(position);
                        }
                    }).setNegativeButtonText("انصراف").create().show();
        }
    }

    /**
     * Request code 10 carries a filter result; on RESULT_OK paging restarts at page 1 with a fresh
     * list, filterChanged is set so the cache is left alone, and the new filter is loaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    page = 1;
                    transactionList.setVisibility(View.INVISIBLE);
                    busyIndicator.setVisibility(View.VISIBLE);
                    filterChanged = true;
                    transactions = new ArrayList<>();
                    filter = TransactionFilterActivity.getFilterFromIntent(data);
                    loadTransactions(filter);
                }
                break;
        }
    }


    /**
     * Builds the screen, hides the menus and root layout, attaches the adapter to the initially
     * empty shared list and sets up paging triggers, then loads from the network or from the
     * cache.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        ButterKnife.bind(this);
        setTitleResource(R.string.transaction);
        hideBottomMenu();
        showFilterIcon();
        QuanorenApplication.getInstance().rootLayout.setVisibility(View.GONE);
        hideShortcutMenu();

        transactionList = (ListView) findViewById(R.id.transaction_lst);

        transactionList.setVisibility(View.INVISIBLE);
        adapter = new TransactionListAdapter(QuanorenApplication.getCurrentActivity(), transactions, this);
        transactionList.setAdapter(adapter);
        // When scrolling changes state and the last item's bottom edge is within the list height,
        // the next page is requested while online and the refresh spinner is shown.
        transactionList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //what is the bottom item that is visible
                if (transactionList.getLastVisiblePosition() == transactionList.getAdapter().getCount() - 1 &&
                        transactionList.getChildAt(transactionList.getChildCount() - 1).getBottom() <= transactionList.getHeight()) {
                    //Its the last item
                    if (QuanorenApplication.isOnline()) {
                        onRefresh();

                        pullToRefreshLayout.setRefreshing(true);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Online starts the first request; offline reads the cached response instead.
        if (QuanorenApplication.isOnline()) {
            loadTransactions(filter);
        } else {
            TransactionResponseModel responseModel = AppPreferences.getInstance().getTransaction();
            if (responseModel != null) {
                // The cached list replaces the shared list, so a new adapter is built around it
                // because the first adapter still holds the old empty list.
                transactions = responseModel.allTransaction;
                if (transactions != null && transactions.size() != 0) {
                    busyIndicator.setVisibility(View.INVISIBLE);
                    transactionList.setVisibility(View.VISIBLE);

                    adapter = new TransactionListAdapter(QuanorenApplication.getCurrentActivity(), transactions, this);

                    transactionList.setAdapter(adapter);

                    adapter.notifyDataSetChanged();
                } else if (transactions.size() == 0) {
                    txtEmptyList.setVisibility(View.VISIBLE);
                    busyIndicator.setVisibility(View.INVISIBLE);
                }
            } else {
                txtEmptyList.setVisibility(View.VISIBLE);
                busyIndicator.setVisibility(View.INVISIBLE);
            }
        }

        // Pull-to-refresh also calls onRefresh, which asks for the next page rather than reloading
        // page 1; offline it just stops the spinner.
        pullToRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (QuanorenApplication.isOnline()) {
                    TransactionActivity.this.onRefresh();
                } else {
                    pullToRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
