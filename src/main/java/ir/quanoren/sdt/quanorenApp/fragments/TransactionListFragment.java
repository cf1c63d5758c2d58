/*
 * Shows micro-payment transactions as a paged list and opens a transaction's details when an item
 * is clicked. onCreateView builds a filter of type micro-payment and asks for page 1 straight
 * away; reaching the bottom of the list calls loadNextPage, which asks again through
 * fetchTransactions. The loading flag, the page counter and the transactions list are shared
 * between the scroll listener and the network callbacks. Answers append to the list and hand it to
 * the adapter, while failures roll the page counter back.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BuyActivity;
import ir.quanoren.sdt.quanorenApp.activities.TransactionResultActivity;
import ir.quanoren.sdt.quanorenApp.adapters.TransactionAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.DataLoaded;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.models.TransactionItemModel;
import ir.quanoren.sdt.quanorenApp.models.TransactionResponseModel;
import ir.quanoren.sdt.quanorenApp.models.TransactionsFilterModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.MiscUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionListFragment extends Fragment implements DataLoaded {
    TransactionsFilterModel filterModel;
    private ListView transactionList;
    private ApiClient apiClient = ApiClient.getInstance();
    private ApiService apiService = apiClient.getApiServiceInstance();
    private TransactionAdapter transactionAdapter;
    /**
     * Holds the items of every page loaded so far. The adapter and the click handler both index
     * into this same list.
     */
    ArrayList<TransactionItemModel> transactions = new ArrayList<>();
    /**
     * The page most recently asked for. It starts at 1 for the first fetch and goes down by one
     * after a failed page.
     */
    private int page = 1;
    /**
     * True from the moment a request is sent until its answer or failure arrives.
     */
    private boolean loading = false;
    private ProgressBar progressBar;
    private DPTextView emptyText;
    SwipyRefreshLayout refreshLayout;


    /**
     * The page number is increased before the request is made, and taken back when that page does
     * not come (a failure or an error answer), so the next scroll asks for it again. Nothing is
     * asked while a page is still on its way.
     */
    private void loadNextPage() {
        if (loading) {
            return;
        }
        page++;
        fetchTransactions(filterModel);
    }

    /**
     * Has no body; the fragment takes no data through DataLoaded.
     */
    @Override
    public void Load(String data, int extra) {

    }

    /**
     * The shared filter object is changed in place. Every request, including the first, asks for
     * 20 items of the current page. An answer or failure that comes after the fragment has left
     * its activity is dropped.
     */
    private void fetchTransactions(TransactionsFilterModel filter) {

        filter.page = page;
        filter.perPage = 20;
        loading = true;
        progressBar.setVisibility(View.VISIBLE);

        apiService.getTransactions(filter).enqueue(new Callback<TransactionResponseModel>() {
            @Override
            public void onResponse(Call<TransactionResponseModel> call, Response<TransactionResponseModel> response) {
                if (getActivity() == null) return;
                loading = false;
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);

                if (response.isSuccessful()) {
                    if ("success".equals(response.body().responseStatus)) {
                        // A success answer without a list leaves the screen unchanged and keeps
                        // the page advanced.
                        if (response.body().allTransaction != null) {
                            emptyText.setVisibility(View.GONE);
                            // New items are appended and never replace earlier pages; the same
                            // list object is handed back to the adapter each time.
                            transactions.addAll(response.body().allTransaction);
                            transactionAdapter.setTransactions(transactions);
                            transactionAdapter.notifyDataSetChanged();
                            // Recomputes the list view's height from its items after each append.
                            MiscUtils.setListViewHeight(transactionList);
                            // After the append, the empty text is shown and the list hidden only
                            // when nothing at all has been loaded.
                            if (transactionAdapter.getCount() == 0) {
                                emptyText.setVisibility(View.VISIBLE);
                                transactionList.setVisibility(View.GONE);
                            } else {
                                emptyText.setVisibility(View.GONE);
                                transactionList.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (response.body().responseMessage != null) {
                        page--;
                        if (transactions.size() == 0)
                            emptyText.setVisibility(View.VISIBLE);
                        DialogUtils.showLoginErrorDialog(response.body().responseMessage, "اخطار");
                    }
                } else {
                    page--;
                    // The empty text is shown only when no earlier page is on screen.
                    if (transactions.size() == 0)
                        emptyText.setVisibility(View.VISIBLE);
                    DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "اخطار");
                }
            }

            @Override
            public void onFailure(Call<TransactionResponseModel> call, Throwable t) {
                if (getActivity() == null) return;
                loading = false;
                page--;
                // Unlike the error answers above, a failure shows the empty text even when items
                // are already listed.
                emptyText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                String message, title;
                // The dialog's wording depends on whether the device is offline or the request
                // failed while online.
                if (!QuanorenApplication.isOnline()) {
                    message = getResources().getString(R.string.no_net_connection);
                    title = "توجه";
                } else {
                    message = getResources().getString(R.string.network_problem);
                    title = "اخطار";
                }
                DialogUtils.showLoginErrorDialog(message, title);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_buy_taxi_transaction_list, container, false);
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.lay_pullrefresh);

        transactionList = (ListView) rootView.findViewById(R.id.buy_transaction_list);
        emptyText = (DPTextView) rootView.findViewById(R.id.txt_empty_list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_amount);


        emptyText.setVisibility(View.GONE);

        // A new filter is made each time the view is created. Its type limits results to
        // micro-payments, and fetchTransactions fills in the page and page size.
        filterModel = new TransactionsFilterModel();
        filterModel.type = "micro-payment";

        // The request is sent before the adapter is created below. Retrofit delivers the callback
        // later on the main thread, and by then transactionAdapter is set.
        fetchTransactions(filterModel);

        // Load the next page once the last item is fully visible
        transactionList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the last adapter item visible, its bottom
                // edge inside the list, and the device online. loadNextPage still does nothing
                // while a request is pending.
                if (transactionList.getLastVisiblePosition() == transactionList.getAdapter().getCount() - 1 &&
                        transactionList.getChildAt(transactionList.getChildCount() - 1).getBottom() <= transactionList.getHeight()
                        && QuanorenApplication.isOnline()) {
                    loadNextPage();
                    // The refresh indicator is switched on here and switched off by the request's
                    // callback.
                    refreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The adapter gets the shared list and the host activity cast to BuyActivity. A click
        // passes the item's position, which is used to open that transaction's details.
        transactionAdapter = new TransactionAdapter(getActivity(), transactions, (BuyActivity) getActivity(), new OnClickItem() {
            @Override
            public void onClick(Object object) {
                TransactionResultActivity.startWithBackFlag(getActivity(), transactions.get(((Integer) object).intValue()).details, null, false);
            }
        });
        transactionList.setAdapter(transactionAdapter);

        return rootView;
    }
}
