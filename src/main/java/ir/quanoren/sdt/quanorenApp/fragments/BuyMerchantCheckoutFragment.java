/*
 * Shows a merchant checkout screen. onCreateView binds the views, wires two buttons, then starts
 * two asynchronous Retrofit requests through the shared ApiService. loadBalance fetches the
 * balance into a text view and copies it into the static balanceModel. loadTransactions fetches
 * the checkout report and installs a MerchantCheckoutAdapter over its rows. Both callbacks write
 * to views bound in onCreateView, so the two loads must run only after that binding.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BuyActivity;
import ir.quanoren.sdt.quanorenApp.activities.WalletSettingsActivity;
import ir.quanoren.sdt.quanorenApp.adapters.MerchantCheckoutAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.models.BalancesResponseDataModel;
import ir.quanoren.sdt.quanorenApp.models.CashRequestModel;
import ir.quanoren.sdt.quanorenApp.models.CashResponseModel;
import ir.quanoren.sdt.quanorenApp.models.MerchantCheckoutModel;
import ir.quanoren.sdt.quanorenApp.models.PeriodicTransactionFilterModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyMerchantCheckoutFragment extends Fragment {

    /**
     * Both requests go through this one service, taken from the ApiClient singleton when the
     * fragment is constructed.
     */
    private ApiClient component = ApiClient.getInstance();
    private ApiService walletService = component.getApiServiceInstance();
    /**
     * Static, so every instance of this class shares it; loadBalance writes the fetched balance
     * into its Quanoren entry as a string.
     */
    static BalancesResponseDataModel balanceModel;
    private View rootView;
    private DPTextView balanceText;
    private AVLoadingIndicatorView loadingIndicator;
    private ImageView walletSettingsImage;
    private RippleView checkoutButton;
    private RecyclerView merchantRecycler;
    private DPTextView noItemText;
    /**
     * Created in onCreateView with the host activity; loadTransactions shows and dismisses it, so
     * it must not run before that.
     */
    private ProgressDialog progressDialog;

    /**
     * Shows the loading indicator and clears the hint before sending an empty CashRequestModel;
     * both callbacks hide the indicator again, so it stays visible only while the request is
     * pending.
     */
    private void loadBalance() {
        loadingIndicator.setVisibility(View.VISIBLE);
        balanceText.setHint("");
        CashRequestModel model = new CashRequestModel();
        walletService.getQuanorenBalance(model).enqueue(
                new Callback<CashResponseModel>() {
                    @Override
                    public void onFailure(@NonNull Call<CashResponseModel> call, @NonNull Throwable t) {
                        loadingIndicator.setVisibility(View.INVISIBLE);
                        balanceText.setHint("موجودی دریافت نشد");
                    }

                    @Override
                    public void onResponse(@NonNull Call<CashResponseModel> call, @NonNull Response<CashResponseModel> response) {
                        loadingIndicator.setVisibility(View.INVISIBLE);
                        if (response.isSuccessful()) {
                            // On success the balance goes both to the shared model and to the
                            // text; for example a body balance of 1500 is stored in the model as
                            // the string "1500".
                            if (response.body().responseStatus.equals("success")) {
                                // Wrapped so that a null balanceModel or getQuanoren() cannot stop
                                // the text update below.
                                try {
                                    balanceModel.getQuanoren().setBalance(response.body().balance + "");
                                } catch (Exception e) {
                                }
                                // Any occurrence of the currency word is removed from the
                                // formatted amount, so only the figure is shown.
                                balanceText.setText(
                                        PriceFormatter.format(response.body().balance).replace("ریال", ""));
                            } else if (response.body().responseStatus.equals("not_exists")) {

                            } else if (response.body().responseMessage == null) {

                            } else {
                                balanceText.setHint(response.body().responseMessage);
                            }
                        } else {
                            // A non-2xx HTTP status gets the same hint as a network failure.
                            balanceText.setHint("موجودی دریافت نشد");
                        }
                    }
                }
        );
    }

    /**
     * Shows a progress dialog that is dismissed on both failure and response. A failure or an
     * unsuccessful HTTP response leaves the current list in place. An answer that comes after the
     * fragment has left its activity touches neither the dialog nor the list.
     */
    void loadTransactions() {
        progressDialog.setMessage("لطفا منتظر بمانید...");
        progressDialog.show();
        PeriodicTransactionFilterModel model = new PeriodicTransactionFilterModel();
        walletService.getMerchantCheckoutReport(model).enqueue(
                new Callback<MerchantCheckoutModel>() {
                    @Override
                    public void onFailure(@NonNull Call<MerchantCheckoutModel> call, @NonNull Throwable t) {
                        if (getActivity() == null)
                            return;
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(@NonNull Call<MerchantCheckoutModel> call, @NonNull Response<MerchantCheckoutModel> response) {
                        if (getActivity() == null)
                            return;
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body().responseStatus.equals("success")) {
                                // An empty report shows both the txt_kesh_be_dele view and the
                                // no-item text; a non-empty one hides both.
                                if (response.body().data.size() > 0) {
                                    rootView.findViewById(R.id.txt_kesh_be_dele).setVisibility(View.GONE);
                                    noItemText.setVisibility(View.GONE);
                                } else {
                                    rootView.findViewById(R.id.txt_kesh_be_dele).setVisibility(View.VISIBLE);
                                    noItemText.setVisibility(View.VISIBLE);
                                }

                                // The adapter is replaced even for an empty list, so an empty
                                // report clears rows from an earlier load.
                                MerchantCheckoutAdapter adapter = new MerchantCheckoutAdapter(getActivity(),
                                        response.body().data);
                                merchantRecycler.setAdapter(adapter);
                            } else {
                                // Any other status shows the server's message in an error dialog
                                // with a fixed title, and the list is not touched.
                                DialogUtils.showLoginErrorDialog(response.body().responseMessage, "خطا");
                            }
                        }
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up before the loads start, because both callbacks write to them.
        rootView = inflater.inflate(R.layout.buy_merchant_checkout_fragment, container, false);

        balanceText = ((DPTextView) rootView.findViewById(R.id.txt_bottom_sheet_balance));
        loadingIndicator = rootView.findViewById(R.id.progressBarLoading);
        walletSettingsImage = rootView.findViewById(R.id.img_wallet_checkout_setting);
        checkoutButton = rootView.findViewById(R.id.btn_checkout);
        merchantRecycler = rootView.findViewById(R.id.buy_merchant_recycler);
        noItemText = rootView.findViewById(R.id.txt_no_item);
        progressDialog = new ProgressDialog(getActivity());

        walletSettingsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the wallet settings screen, with a zoom transition applied right after
                // startActivity.
                Intent intent = new Intent(getActivity().getApplicationContext(), WalletSettingsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoom_enter_center, R.anim.zoom_in_center);
            }
        });

        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardToCardSheet bottomSheetFragment = new CardToCardSheet();
                // The cast requires the host activity to be a BuyActivity; the sheet is shown
                // through its support fragment manager under the tag merchant_checkout.
                bottomSheetFragment.show(((BuyActivity) getActivity()).getSupportFragmentManager(), "merchant_checkout");
            }
        });

        // Both requests run concurrently, and their callbacks may arrive in either order; they
        // update different views.
        loadBalance();
        loadTransactions();

        return rootView;
    }
}
