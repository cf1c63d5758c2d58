/*
 * Lists the downloadable insurance files of one product, fetched page by page from the
 * transactions API. onCreateView resolves the product from the fragment arguments and
 * AppPreferences, wires the adapter and the scroll and pull listeners, then starts the first
 * request. loadNextPage raises page and calls loadTransactions, whose callback keeps only the
 * transactions whose parsed file-url JSON carries this product's code. Matches collect in
 * fileUrls, the same list the adapter was built on, so each page adds to what is already shown.
 * Tapping a row hands that row's raw file-url string to the activity's RESULT step.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.activities.InsuranceActivity;
import ir.quanoren.sdt.quanorenApp.adapters.InsuranceListAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.InsuranceProduct;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.models.PaymentFileUrl;
import ir.quanoren.sdt.quanorenApp.models.TransactionResponseModel;
import ir.quanoren.sdt.quanorenApp.models.TransactionsFilterModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsDownloadFragment extends BaseFragment {

    @BindView(R.id.txt_empty_list)
    protected DPTextView txtEmptyList;
    @BindView(R.id.avloadingIndicatorView)
    protected AVLoadingIndicatorView busyIndicator;
    @BindView(R.id.lay_pullrefresh)
    protected SwipyRefreshLayout pullToRefreshLayout;

    /**
     * The ApiClient singleton and its ApiService are fetched once, when the fragment instance is
     * constructed, before any view exists.
     */
    ApiClient serviceManager = ApiClient.getInstance();
    ApiService transactionService = serviceManager.getApiServiceInstance();
    private InsuranceListAdapter adapter = null;
    private ListView listView;
    /**
     * Last page requested. onCreateView sets it to 0 and loadNextPage increments it before each
     * request, so the first request asks for page 1 and each later scroll or pull asks for 2, 3
     * and so on.
     */
    private int page;
    /**
     * Raw file-url strings of matching transactions in arrival order. The adapter and the row
     * click handler both index this one list, so row positions and entries stay aligned.
     */
    private ArrayList<String> fileUrls = new ArrayList<>();
    InsuranceProduct product;
    int productIndex;
    String insuranceNumber;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Filter sent with every request; type, amount and date are set once in onCreateView and only
     * page changes afterwards.
     */
    TransactionsFilterModel filterModel = new TransactionsFilterModel();

    /**
     * Requests the current page and appends matching file URLs to fileUrls. Both callbacks update
     * the indicator, the refresh spinner and the empty-list text, unless the fragment has left its
     * activity by then.
     */
    private void loadTransactions(TransactionsFilterModel model) {
        // The page is written into the shared model just before enqueue, and the callbacks run
        // later, after the response arrives.
        model.page = page;
        transactionService.getTransactions(model)
                .enqueue(new Callback<TransactionResponseModel>() {
                    @Override
                    public void onResponse(
                            Call<TransactionResponseModel> call,
                            Response<TransactionResponseModel> response) {
                        // A response that arrives after the fragment has left its activity would
                        // otherwise touch detached views and call getResources(), which throws
                        // when the fragment is not attached.
                        if (getActivity() == null) return;
                        busyIndicator.setVisibility(View.GONE);
                        pullToRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            if ("success".equals(response.body().responseStatus)) {

                                // Only a success status with a non-null transaction list reaches
                                // the merge. Every other path falls through to showing the
                                // empty-list text at the end: with a dialog for a non-success
                                // message or an HTTP error, and with no dialog when the list is
                                // null.
                                if (response.body().allTransaction != null) {
                                    listView.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < response.body().allTransaction.size(); i++) {
                                        try {
                                            // Each details.fileurl is itself a JSON string, parsed
                                            // here only to read its product code; the unparsed
                                            // string is what gets stored. For example, with
                                            // product code 5, a page whose entries carry codes 5,
                                            // 7 and 5 adds two strings.
                                            Gson gson = new Gson();
                                            PaymentFileUrl fileUrlModel = gson
                                                    .fromJson( response.body().allTransaction.get(i).details.fileurl,  PaymentFileUrl.class);
                                            if (fileUrlModel.getProductCode() == product.getCode()) {
                                                fileUrls.add(response.body().allTransaction.get(i).details.fileurl);
                                            }
                                        } catch (Exception exception) {
                                            // entries whose file url cannot be parsed are skipped
                                        }
                                    }
                                    // setItems gets the list the adapter already holds, and
                                    // notifyDataSetChanged makes the ListView redraw with the
                                    // appended rows.
                                    adapter.setItems(fileUrls);
                                    adapter.notifyDataSetChanged();
                                    // The check uses the accumulated list, not this page alone: if
                                    // page 1 matched three files and page 2 matched none, the
                                    // empty text stays hidden.
                                    if (fileUrls.size() != 0) {
                                        txtEmptyList.setVisibility(View.GONE);
                                    } else {
                                        txtEmptyList.setVisibility(View.VISIBLE);
                                    }
                                    // Returning here skips the final line, which shows the
                                    // empty-list text on every other path.
                                    return;
                                }
                            } else {
                                if (response.body().responseMessage != null)
                                    DialogUtils.showLoginErrorDialog(
                                            response.body().responseMessage, "اخطار");
                            }
                        } else {
                            DialogUtils.showLoginErrorDialog(
                                    getResources().getString(R.string.network_problem),
                                    "اخطار");
                        }
                        txtEmptyList.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Call<TransactionResponseModel> call, Throwable t) {
                        if (getActivity() == null) return;
                        busyIndicator.setVisibility(View.GONE);
                        txtEmptyList.setVisibility(View.VISIBLE);
                        pullToRefreshLayout.setRefreshing(false);
                        // The dialog defaults to the generic network-problem text and switches to
                        // the no-connection text, with a different type string, when the
                        // application reports being offline.
                        String message = getResources().getString(R.string.network_problem);
                        String type = "اخطار";
                        if (!QuanorenApplication.isOnline()) {
                            message = getResources().getString(R.string.no_net_connection);
                            type = "توجه";
                        }
                        DialogUtils.showLoginErrorDialog(message, type);
                    }
                });
    }

    /**
     * Always fetches the page after the last one requested. Nothing resets page, so
     * pull-to-refresh also moves forward rather than reloading page 1.
     */
    private void loadNextPage() {
        page++;
        loadTransactions(filterModel);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,   ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ins_download, container, false);
        ButterKnife.bind(this, view);
        // A fresh list on each view creation, so a recreated view starts empty instead of showing
        // rows left over from the previous view.
        fileUrls = new ArrayList<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments at all, productIndex keeps its int default of 0, and the first
            // stored product is used.
            productIndex = bundle.getInt("product_index", -1);
            insuranceNumber = bundle.getString("insurance_number");

        }
        // Needs AppPreferences to already hold the insurance with its product list. The product's
        // title goes into the activity title, and its code filters the downloads.
        product = AppPreferences.getInstance().getInsurance().getProducts().get(productIndex);
        ((BaseActivity) getActivity()).titleText.setText("بیمه های من ("+product.getTitle()+")");
        listView = (ListView) view.findViewById(R.id.transaction_my_insurance_lst);
        page = 0;
        filterModel.type = "Insurance";
        filterModel.amount = "";
        filterModel.date = "";

        adapter = new InsuranceListAdapter(fileUrls,
                (InsuranceActivity) getActivity(),
                new OnClickItem() {
                    @Override
                    public void onClick(Object position) {
                        // The adapter reports the row position as an Object, which is unboxed to
                        // int to index fileUrls, the same list the adapter displays.
                        int index = (int) position;
                        Bundle b = new Bundle();
                        // The raw file-url JSON string is passed on as is, not a parsed object.
                        b.putString("RESULT_CLASS_OBJECT", fileUrls.get(index));
                        ((InsuranceActivity) getActivity()).showStep(b, InsuranceActivity.Step.RESULT, InsDownloadFragment.this);
                    }
                }
        );

        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int i) {
                // load the next page once the last item is fully visible
                if (listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1 &&
                        listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight()) {
                    // Only when online. setRefreshing(true) shows the spinner while this
                    // scroll-triggered request runs, and both callbacks turn it off.
                    if (QuanorenApplication.isOnline()){
                        loadNextPage();
                        pullToRefreshLayout.setRefreshing(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int i, int i1, int i2) {

            }
        });

        pullToRefreshLayout.setOnRefreshListener(
                new SwipyRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {
                        // A pull in either direction loads the next page when online. Offline, the
                        // spinner is stopped at once, because no callback will arrive to stop it.
                        if (QuanorenApplication.isOnline()){
                            loadNextPage();
                        }else {
                            pullToRefreshLayout.setRefreshing(false);
                        }
                    }
                });
        // Starts page 1 only after the list view, adapter and listeners are set, since the
        // callback uses all of them.
        loadNextPage();

        return view;
    }

}
