/*
 * Lets the user enter a merchant code and an amount, shows the merchant's name and image fetched
 * from the server, and then goes on to payment. onCreateView binds the views and wires every
 * listener. Once the code field holds four or more characters, loadMerchantInfo runs; its answer
 * fills the title, the default amount and the image, while clearing the code or a failed lookup
 * calls resetViews. The pay button reads the title, code and amount back from the views, plus the
 * last fetched merchantInfo, and hands a MerchantBuyRequestModel to PaymentActivity. Load and
 * showMerchant let other code push a code or a chosen merchant into the fields, and most members
 * assume onCreateView has already run.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BuyActivity;
import ir.quanoren.sdt.quanorenApp.activities.PaymentActivity;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.DataLoaded;
import ir.quanoren.sdt.quanorenApp.models.GetMerchantInfo;
import ir.quanoren.sdt.quanorenApp.models.MerchantBuyRequestModel;
import ir.quanoren.sdt.quanorenApp.models.MerchantInfoRequest;
import ir.quanoren.sdt.quanorenApp.models.MerchantModel;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextPrice;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.KeyboardVisibilityHelper;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DataLoaded so other code can push a merchant code into the fragment through Load.
 */
public class BuyEntryInfoFragment extends Fragment implements DataLoaded {
    View rootView;
    private LinearLayout merchantNameLayout;
    private RelativeLayout priceDeleteLayout;
    private DPEditText merchantNameInput;
    private DPEditText merchantCodeInput;
    private DPEditText phoneInput;
    private ImageView priceClearButton;
    private DpEditTextPrice amountInput;
    private RippleView payButton;
    private String defaultText = "";
    private MerchantModel merchantModel = null;
    private ApiClient apiClient;
    private ApiService apiService;
    private RelativeLayout merchantCodeLayout;
    private DPTextView merchantCodeLabel;
    private CircleImageView merchantLogo, merchantImage;
    private AVLoadingIndicatorView logoLoadingIndicator;
    private DPTextView merchantTitleView, presetAmount1, presetAmount2, presetAmount3, presetAmount4;
    private ImageView addPriceButton, subtractPriceButton, amountClearButton, merchantCodeClearButton;
    /**
     * Answer from the last successful lookup, or null until one succeeds. The pay button reads its
     * type title.
     */
    GetMerchantInfo merchantInfo;
    private ProgressBar amountProgress, merchantImageProgress;

    /**
     * Takes the API client and its service from ApiClient's singletons when the object is built,
     * before any view exists.
     */
    public BuyEntryInfoFragment() {
        apiClient = ApiClient.getInstance();
        apiService = apiClient.getApiServiceInstance();
    }

    /**
     * Puts data into the code field and ignores the extra argument. Setting the text fires the
     * code watchers, so a code of four or more characters starts a lookup right away.
     */
    @Override
    public void Load(String data, int extra) {
        // Looks the field up again only when the view is inflated but the field reference is not
        // yet set.
        if (rootView != null && merchantCodeInput == null)
            merchantCodeInput = (DPEditText) rootView.findViewById(R.id.entry_info_txt_acceptor_code);

        merchantCodeInput.setText(data);
    }

    /**
     * Clears the amount and the merchant title and puts the placeholder drawable back into the
     * merchant image. Because the title is now empty, the pay button will refuse until a new
     * lookup succeeds.
     */
    void resetViews() {
        amountInput.setText("");
        merchantTitleView.setText("");
        Picasso.with(getActivity()).load(R.drawable.user_image).into(merchantImage);
    }

    /**
     * Fills the code and name fields from the given merchant. Writing the code also fires the
     * lookup watcher, and the object is kept in merchantModel.
     */
    public void showMerchant(MerchantModel selectedMerchant) {
        this.merchantModel = selectedMerchant;
        merchantCodeInput.setText(selectedMerchant.merchantCode);
        merchantNameInput.setText(selectedMerchant.merchantTitle);

        // The logo is fetched only when a non-empty relative path is present. The path is appended
        // to a fixed host with no separator added.
        if (selectedMerchant.imageLogoURL != null && !selectedMerchant.imageLogoURL.equals("")) {
            logoLoadingIndicator.setVisibility(View.VISIBLE);
            Picasso.with(QuanorenApplication.getCurrentActivity())
                    .load("https://app.service.example" + selectedMerchant.imageLogoURL)
                    .into(merchantLogo, new com.squareup.picasso.Callback() {
                        // Hides the spinner whether the logo loads or fails, so it never stays on
                        // screen.
                        @Override
                        public void onSuccess() {
                            logoLoadingIndicator.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onError() {
                            logoLoadingIndicator.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    /**
     * Asks the server for the merchant with the given code and shows both spinners until the
     * answer arrives. Several lookups can be in flight as the user types, so each callback first
     * compares its id with the current field text. Only the answer for the code still shown
     * updates the screen: typing 1234 and then 12345 sends two requests, and the answer for 1234
     * is dropped.
     */
    public void loadMerchantInfo(final String id) {

        amountProgress.setVisibility(View.VISIBLE);
        merchantImageProgress.setVisibility(View.VISIBLE);


        MerchantInfoRequest request = new MerchantInfoRequest();
        request.setMerchant_id(id);

        ApiClient.getApiService()
                .getMerchantInfo(request)
                .enqueue(new Callback<GetMerchantInfo>() {
                    @Override
                    public void onResponse(final Call<GetMerchantInfo> call, Response<GetMerchantInfo> response) {
                        // This answer is stale because the code changed after the request was
                        // sent. The newer request owns the spinners, so nothing is touched.
                        if (!id.equals(merchantCodeInput.getText().toString()))
                            return;
                        if (response.isSuccessful()) {
                            // A successful HTTP answer can still carry a non-success status in its
                            // body. That case is treated like a failed lookup, with the server's
                            // message shown.
                            if (response.body().responseStatus.equals("success")) {
                                amountProgress.setVisibility(View.GONE);
                                merchantInfo = response.body();
                                merchantTitleView.setText(merchantInfo.getName());
                                // The server's default amount fills the amount field and replaces
                                // whatever the user typed.
                                amountInput.setText(merchantInfo.getDefault_amount());

                                // The image spinner stays visible until Picasso reports back. When
                                // there is no image URL it is hidden at once.
                                if (merchantInfo.getImage() != null) {
                                    Picasso.with(getActivity()).load(merchantInfo.getImage()).into(merchantImage, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            merchantImageProgress.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError() {
                                            // When the image fails to load, the placeholder
                                            // drawable is shown instead.
                                            merchantImageProgress.setVisibility(View.GONE);
                                            Picasso.with(getActivity()).load(R.drawable.user_image).into(merchantImage);

                                        }
                                    });

                                } else {
                                    merchantImageProgress.setVisibility(View.GONE);
                                }
                            } else {
                                merchantImageProgress.setVisibility(View.GONE);
                                amountProgress.setVisibility(View.GONE);
                                resetViews();
                                // The error dialog appears only when the server sent a message;
                                // otherwise the screen is reset silently.
                                if (response.body().responseMessage != null)
                                    DialogUtils.showLoginErrorDialog(response.body().responseMessage, "خطا");
                            }
                        } else {
                            // A non-2xx HTTP answer resets the screen without any dialog.
                            amountProgress.setVisibility(View.GONE);
                            merchantImageProgress.setVisibility(View.GONE);
                            resetViews();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetMerchantInfo> call, Throwable t) {
                        // A network failure for a code that has since changed is ignored, the same
                        // way as a stale answer.
                        if (!id.equals(merchantCodeInput.getText().toString()))
                            return;
                        amountProgress.setVisibility(View.GONE);
                        merchantImageProgress.setVisibility(View.GONE);
                        resetViews();
                        DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "اخطار");
                    }
                });
    }


    /**
     * Inflates the layout, binds every view and registers all listeners. Nothing is fetched here;
     * the first lookup happens only when the code field reaches four characters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_buy_entry_information, container, false);
        merchantNameInput = (DPEditText) rootView.findViewById(R.id.entry_info_txt_acceptor_name);
        merchantCodeLabel = (DPTextView) rootView.findViewById(R.id.acceptor_code);
        merchantCodeInput = (DPEditText) rootView.findViewById(R.id.entry_info_txt_acceptor_code);
        amountInput = (DpEditTextPrice) rootView.findViewById(R.id.et_price_amount);
        priceClearButton = (ImageView) rootView.findViewById(R.id.iv_price_clear);
        priceDeleteLayout = (RelativeLayout) rootView.findViewById(R.id.rl_price_delete);
        amountInput.setRelativeLayout(priceDeleteLayout);

        payButton = (RippleView) rootView.findViewById(R.id.entry_info_ripple_pay);
        phoneInput = (DPEditText) rootView.findViewById(R.id.user_profile_edit_phone_number);

        merchantNameLayout = (LinearLayout) rootView.findViewById(R.id.entry_info_ly_acceptor_name);
        merchantCodeLayout = (RelativeLayout) rootView.findViewById(R.id.entry_info_ly_acceptor_code);
        logoLoadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.avloadingIndicatorView);
        merchantLogo = (CircleImageView) rootView.findViewById(R.id.entry_info_img_company);
        merchantTitleView = (DPTextView) rootView.findViewById(R.id.taxi_driver_name);

        addPriceButton = (ImageView) rootView.findViewById(R.id.img_add_price);
        subtractPriceButton = (ImageView) rootView.findViewById(R.id.img_subtraction_price);
        presetAmount1 = (DPTextView) rootView.findViewById(R.id.txt_price_1);
        presetAmount2 = (DPTextView) rootView.findViewById(R.id.txt_price_2);
        presetAmount3 = (DPTextView) rootView.findViewById(R.id.txt_price_3);
        presetAmount4 = (DPTextView) rootView.findViewById(R.id.txt_price_4);
        // Bound to the same view id as priceClearButton, so the hide call below applies to the
        // button whose click clears the amount.
        amountClearButton = (ImageView) rootView.findViewById(R.id.iv_price_clear);
        merchantCodeClearButton = (ImageView) rootView.findViewById(R.id.merchant_code_cleaner);

        merchantImage = (CircleImageView) rootView.findViewById(R.id.img_merchant_image);

        amountProgress = (ProgressBar) rootView.findViewById(R.id.progress_amount);
        merchantImageProgress = (ProgressBar) rootView.findViewById(R.id.progress_merchant_image);

        amountInput.setHint("مبلغ");
        amountClearButton.setVisibility(View.INVISIBLE);
        // Focus starts in the code field, and the Enter handler below moves it on to the amount.
        merchantCodeInput.requestFocus();

        // Opens a picker over the merchants list held by BuyActivity. The cast requires the
        // application's current activity to be a BuyActivity.
        merchantNameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showMerchantPicker(((BuyActivity) QuanorenApplication.getCurrentActivity()).merchants, BuyEntryInfoFragment.this);
            }
        });

        merchantCodeInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        KeyboardVisibilityHelper.register(getActivity(), new KeyboardVisibilityHelper.KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
            }
        });

        priceClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                amountInput.setText("");
            }
        });

        // Runs after the ripple animation ends. The checks run in order: the title must be set
        // (only a successful lookup sets it), then the amount and the code must both be non-empty,
        // then the code must have at least three characters. Each failing check shows its own
        // warning dialog.
        payButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (!merchantTitleView.getText().toString().equals("")) {
                    if (!amountInput.getText().toString().equals("") && !merchantCodeInput.getText().toString().equals("")) {
                        if (merchantCodeInput.getText().toString().length() >= 3) {
                            MerchantBuyRequestModel model = new MerchantBuyRequestModel();
                            model.merchant = merchantCodeInput.getText().toString();
                            // The logo comes from the app configuration, not from the looked-up
                            // merchant.
                            model.companyLogoUrl = AppPreferences.getInstance().getConfiguration().configuration.microPayment.logo;
                            model.merchantTitle = merchantTitleView.getText().toString();
                            model.amount = PriceFormatter.parseAmount(amountInput.getText().toString());
                            // A service name is set only when the merchant's type title has at
                            // least two characters; it is a fixed prefix followed by that title.
                            if (merchantInfo.getTypeTitle() != null && merchantInfo.getTypeTitle().length() > 1)
                                model.serviceName = "پرداخت " + merchantInfo.getTypeTitle();

                            PaymentActivity.launch(getActivity(), model);
                        } else
                            DialogUtils.showLoginErrorDialog("لطفا کد راننده را وارد کنید", "اخطار");

                    } else
                        DialogUtils.showLoginErrorDialog("لطفا مبلغ و کد راننده را وارد کنید", "اخطار");
                    // Both inner outcomes end here, so the missing-title warning below shows only
                    // when the title is empty.
                    return;
                }
                DialogUtils.showLoginErrorDialog("لطفا کد راننده را وارد کنید", "اخطار");
            }
        });

        // Adds 1000 only while the result stays below 1,000,000. For example, 998,000 becomes
        // 999,000, but 999,000 stays as it is because 1,000,000 is not below the limit.
        addPriceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amountInput.getPrice() + 1000 < 1000000)
                    amountInput.setText("" + (amountInput.getPrice() + 1000));
            }
        });

        subtractPriceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracts 1000 only when the current amount is above 1000; otherwise the field
                // is emptied. For example, 1500 becomes 500, while 1000 or an empty field gives an
                // empty field.
                String value = "";
                if (!amountInput.getText().toString().equals("") && amountInput.getPrice() > 1000)
                    value += amountInput.getPrice() - 1000;
                amountInput.setText(value);
            }
        });

        // Each preset button copies its own label into the amount with the commas removed, so a
        // label of 5,000 sets 5000. The other three presets below work the same way.
        presetAmount1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                amountInput.setText(((DPTextView) v).getText().toString().replace(",", ""));
            }
        });

        presetAmount2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                amountInput.setText(((DPTextView) v).getText().toString().replace(",", ""));
            }
        });

        presetAmount3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                amountInput.setText(((DPTextView) v).getText().toString().replace(",", ""));
            }
        });

        presetAmount4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                amountInput.setText(((DPTextView) v).getText().toString().replace(",", ""));
            }
        });

        // Clears the code and also resets the merchant display.
        merchantCodeClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                merchantCodeInput.setText("");
                resetViews();
            }
        });

        merchantCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fades the code clear button out over 100 ms when the field is empty, and back in
                // otherwise.
                if (editable.toString().equals("")) {
                    merchantCodeClearButton.animate().alpha(0f).setDuration(100);
                } else {
                    merchantCodeClearButton.animate().alpha(1f).setDuration(100);
                }
            }
        });

        // On key down, Enter moves focus from the code to the amount and consumes the event; every
        // other key passes through.
        merchantCodeInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            merchantCodeInput.clearFocus();
                            amountInput.requestFocus();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });


        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Puts the application typeface back whenever the amount field becomes empty.
                if (amountInput.getText().toString().equals(""))
                    amountInput.setTypeface(QuanorenApplication.typeface);
            }
        });

        // Look up the merchant as soon as at least four characters of its code are entered
        merchantCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The title is blanked on every edit, so the pay button refuses until a lookup for
                // the new code succeeds.
                merchantTitleView.setText("");
                // Each edit that leaves four or more characters sends a new request and hides the
                // keyboard. Shorter text hides any spinners a pending request left on, because
                // that request's answer will be ignored as stale.
                if (editable.toString().length() >= 4) {
                    loadMerchantInfo(merchantCodeInput.getText().toString());
                    KeyboardVisibilityHelper.forceHideKeyboard(merchantCodeInput);
                } else {
                    amountProgress.setVisibility(View.GONE);
                    merchantImageProgress.setVisibility(View.GONE);
                }
            }
        });

        return rootView;
    }
}
