/*
 * Lets the user search their support tickets by text and shows the matches in a list, with a
 * placeholder when there are none. A search starts from the search icon or the keyboard's search
 * or enter action. onRefresh checks connectivity and input, cancels any search still in flight,
 * and enqueues a new one whose callback fills the list. searchCall and progressDialog5 hold the
 * outstanding request and its progress dialog, and onDestroy releases both.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.SupportSearchListAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.SupportListItemsModel;
import ir.quanoren.sdt.quanorenApp.models.SupportResponseModel;
import ir.quanoren.sdt.quanorenApp.models.SupportSearchDataModel;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.KeyboardVisibilityHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportSearchActivity extends BaseActivity {

    @BindView(R.id.iv_ticket_clear)
    ImageView iv_clear;
    @BindView(R.id.et_ticket_search)
    DPEditText et_search;
    @BindView(R.id.ticketing_lst_search)
    ListView lv_result;
    @BindView(R.id.tv_ticket_search_empty)
    DPTextView tv_empty;
    @BindView(R.id.iv_ticket_search)
    ImageView iv_search;

    /**
     * Persists between calls; showItemDetails overwrites it only for sections 1 and 2.
     */
    private String dialogTitle;
    /**
     * Non-null while a search's progress dialog is up; the callbacks and onDestroy dismiss it and
     * reset it to null.
     */
    ProgressDialog progressDialog5;
    /**
     * Latest search request, kept so it can be cancelled when a new search starts or the activity
     * is destroyed.
     */
    private Call<SupportResponseModel> searchCall;

    ApiClient serviceLocator = ApiClient.getInstance();
    ApiService supportApi = serviceLocator.getApiServiceInstance();

    /**
     * Replaced by the server's item list on each successful search.
     */
    public ArrayList<SupportListItemsModel> searchResults = new ArrayList<>();


    /**
     * For a section other than 1 or 2, the title from the previous call is reused, or null if
     * there was none. Example: opening a section-1 item and then a section-3 item shows the
     * section-1 title both times.
     */
    public void showItemDetails(SupportListItemsModel item) {
        if (item.section == 1)
            dialogTitle = "شارژ کیف پول";
        else if (item.section == 2)
            dialogTitle = "شارژ سیم کارت اعتباری";
        DialogUtils.showTicketDialog(item.title, dialogTitle, item.body, item.date, item.refer_code);
    }

    void onRefresh() {
        if (!QuanorenApplication.isOnline()) {
            DialogUtils.showLoginErrorDialog(getResources().getString(R.string.disconnect), "اخطار");
        } else {
            // The query is not trimmed, so a query of only spaces passes this check and is sent.
            if (et_search.getText().toString().equals("")) {
                Toast.makeText(this, "لطفا عبارتی برای جستجو وارد نمایید.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The request carries the decrypted API token from preferences along with the query.
            SupportSearchDataModel reqModel = new SupportSearchDataModel(AppPreferences.getInstance().getDecryptedApiToken());
            reqModel.q = et_search.getText().toString();

            // Created only when none is showing, so repeated searches share one dialog instead of
            // stacking them.
            if (progressDialog5 == null) {
                progressDialog5 = new ProgressDialog(this);
                progressDialog5.setMessage(getString(R.string.loadingData));
                progressDialog5.show();
            }

            // Cancelling the previous call keeps an older, slower response from overwriting newer
            // results.
            if (searchCall != null) {
                searchCall.cancel();
            }
            searchCall = supportApi.listSupportTickets(reqModel);
            searchCall.enqueue(new Callback<SupportResponseModel>() {
                @Override
                public void onResponse(Call<SupportResponseModel> call, Response<SupportResponseModel> response) {
                    // Any exception from dismissing is logged and does not stop the response from
                    // being handled.
                    try {
                        if (progressDialog5 != null) {
                            progressDialog5.dismiss();
                            progressDialog5 = null;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (response.isSuccessful()) {
                        if (response.body().responseStatus.equals("success")) {
                            searchResults = response.body().items;

                            SupportSearchListAdapter adap = new SupportSearchListAdapter(searchResults, SupportSearchActivity.this);

                            // With no matches, the list is hidden rather than given an empty
                            // adapter, so its previous adapter stays behind the placeholder.
                            if (searchResults.size() == 0) {
                                tv_empty.setVisibility(View.VISIBLE);
                                lv_result.setVisibility(View.INVISIBLE);
                            } else {
                                tv_empty.setVisibility(View.GONE);
                                lv_result.setVisibility(View.VISIBLE);
                                lv_result.setAdapter(adap);
                            }

                        } else {
                            // The body's responseMessage is shown here.
                            DialogUtils.showLoginErrorDialog(response.body().responseMessage, "اخطار");
                        }
                    } else {
                        // Non-2xx responses show the HTTP status message.
                        try {
                            DialogUtils.showLoginErrorDialog(response.message(), "اخطار");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SupportResponseModel> call, Throwable t) {
                    // A cancelled call returns without touching the dialog, which by then belongs
                    // to the newer search that replaced it.
                    if (call.isCanceled()) {
                        return;
                    }
                    try {
                        if (progressDialog5 != null) {
                            progressDialog5.dismiss();
                            progressDialog5 = null;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "اخطار");
                }
            });
        }
    }


    /**
     * Cancels the outstanding search so its callback cannot update a destroyed activity's views,
     * and dismisses the dialog so its window is not leaked.
     */
    @Override
    protected void onDestroy() {
        if (searchCall != null) {
            searchCall.cancel();
        }
        if (progressDialog5 != null) {
            progressDialog5.dismiss();
            progressDialog5 = null;
        }
        super.onDestroy();
        KeyboardVisibilityHelper.hideKeyboard(et_search);
    }

    /**
     * Enter hides the keyboard but is still passed on to the normal key handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
                KeyboardVisibilityHelper.hideKeyboard(et_search);
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onShowCaseClicked() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_search);

        ButterKnife.bind(this);

        this.setTitleResource(R.string.search);

        // Initial state before any search: the placeholder is shown and the list is hidden.
        lv_result.setVisibility(View.INVISIBLE);
        tv_empty.setVisibility(View.VISIBLE);

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
                KeyboardVisibilityHelper.hideKeyboard(et_search);

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The soft keyboard's search action arrives as IME_ACTION_SEARCH, and a hardware
                // Enter arrives as IME_NULL with a key event. Events other than ACTION_DOWN are
                // consumed without searching, so one Enter press, which sends both down and up,
                // runs one search.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_NULL:
                        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                            return true;
                        onRefresh();
                        KeyboardVisibilityHelper.hideKeyboard(et_search);
                        return true;
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text. The clear button's
                // setText("") comes back through here and hides it.
                iv_clear.setVisibility(s.toString().equals("") ? View.INVISIBLE : View.VISIBLE);
            }
        });

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });
    }
}
