/*
 * Shows a card-to-card transfer screen. setTransferDetails fills in the destination name, the
 * masked source card, the amount and the bank logo, and stores the values that submitTransfer
 * later sends through the API client together with the PIN, CVV2 and expiry the user types. The
 * response callback then shows one of three things: a success dialog that finishes the activity,
 * an error dialog built from the server's code and message, or a generic error dialog. The cleaned
 * destination name is also written back into the list of saved destination cards kept in
 * preferences. refresh and the activity's showcase fields drive a tap-target prompt over the
 * destination layout, which is skipped when the stored configuration marks it done.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.Card2CardModel;
import ir.quanoren.sdt.quanorenApp.models.Card2CardModelResponce;
import ir.quanoren.sdt.quanorenApp.models.PanItem;
import ir.quanoren.sdt.quanorenApp.models.RectanglePromptBackgroundRoundedCorners;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextPrice;
import ir.quanoren.sdt.quanorenApp.utils.BankCardUtils;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.MiscUtils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class CardTransferFragment extends BaseFragment {

    /**
     * Inflated layout root. showShowcase looks up the prompt target inside it, so onCreateView
     * must have set it first.
     */
    View rootView;
    /**
     * Amount text as passed to setTransferDetails, possibly with grouping separators.
     * submitTransfer strips non-digits before parsing it, so it must be set before any submit.
     */
    String amount;
    /**
     * Destination card number as given, dashes included. It is shown formatted and sent unchanged
     * in the request.
     */
    String cardNumber;
    /**
     * Source card number, shown only masked but sent in full.
     */
    String myCardNumber;

    @BindView(R.id.edt_user_cvv2)
    DPEditText edt_cvv2;
    @BindView(R.id.edt_user_expire_date_month)
    DPEditText edt_expire_date_month;
    @BindView(R.id.edt_user_expire_date_year)
    DPEditText edt_expire_date_year;
    @BindView(R.id.edt_user_pass_2)
    DPEditText edt_pin2;
    @BindView(R.id.wallet_btn_move)
    DpButton btnMove;
    @BindView(R.id.edt_card_name)
    DPTextView other_card_name;
    @BindView(R.id.edt_card_number)
    DPTextView other_card_number;
    @BindView(R.id.et_card_inquiry_my_card)
    DPTextView my_card;
    @BindView(R.id.edt_card_amount)
    DpEditTextPrice other_card_amount;
    /**
     * Label text built from the cleaned destination name.
     */
    String destName;

    @BindView(R.id.img_bank_card)
    ImageView cardBank;
    /**
     * Shared between submitTransfer and its callbacks, which dismiss it only if it is still
     * showing.
     */
    private ProgressDialog progressDialog;

    @Override
    public void refresh() {
        // Posting with zero delay defers the prompt to a later pass of the current thread's
        // looper, after the work now running. A fragment detached in the meantime skips it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDetached())
                    showShowcase();
            }
        }, 0);
    }

    /**
     * Reads the saved destination cards, a JSON array of PanItem under preference "dest_pans". It
     * renames the first entry whose pan equals number exactly, then rewrites the whole list. Later
     * entries with the same pan are left alone, and if none match nothing is written.
     * setTransferDetails passes number without dashes.
     */
    void updatePanName(String number, String name) {
        Type listType = new TypeToken<ArrayList<PanItem>>() {
        }.getType();

        String interests = MiscUtils.getPreference(getActivity(), "dest_pans");

        List<PanItem> yourList2 = new Gson().fromJson(interests, listType);
        for (int a = 0; a < yourList2.size(); a++) {
            if (yourList2.get(a).getPan().equals(number)) {
                yourList2.get(a).setName(name);
                MiscUtils.setPreference(getActivity(), "dest_pans", new Gson().toJson(yourList2));
                return;
            }
        }
    }

    public void setTransferDetails(String destinationName, String destCardNumber, String amount, String myCardNumber) {
        // Each '?' and each whitespace character such as a tab or newline becomes a plain space,
        // so "A?B\tC" becomes "A B C".
        destinationName = destinationName.replace("?", " ").replaceAll("[\\s]", " ");

        updatePanName(destCardNumber.replace("-", ""), destinationName);
        destName =  "مقصد به نام: " + destinationName;
        DecimalFormatSymbols ds = new DecimalFormatSymbols(Locale.getDefault());
        ds.setGroupingSeparator('،');
        DecimalFormat df = new DecimalFormat("#,###", ds);
        df.setDecimalSeparatorAlwaysShown(true);

        // Kept for submitTransfer, which reads these three fields rather than the views.
        this.amount = amount;
        this.cardNumber = destCardNumber;
        this.myCardNumber = myCardNumber;
        other_card_name.setText(destName);
        other_card_amount.setText(amount);
        other_card_number.setText(MiscUtils.formatAsUuid(cardNumber));
        // The logo lookup takes the digits alone, so dashes are removed here as in the preference
        // update.
        cardBank.setImageResource(BankCardUtils.getBankLogo(destCardNumber.replace("-", "")));
        my_card.setText(MiscUtils.maskCardNumber(this.myCardNumber));
    }

    /**
     * Shows a progress dialog and checks the expiry month. It then builds the request from the
     * stored card numbers and amount plus the typed PIN, CVV2 and expiry, and enqueues it. Every
     * later dialog comes from the callbacks. setTransferDetails must have run first, since amount
     * is parsed here.
     */
    public void submitTransfer() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("در حال دریافت اطلاعات...");
        progressDialog.show();
        // Generic error dialog, built up front and reused for non-2xx statuses, network failures
        // and any exception while reading a successful body.
        final MessageDialog dialog = new MessageDialog.Builder(getContext())
                .setTitle("خطا")
                .setMessage("انتقال با خطا مواجه شد...")
                .setIcon(R.drawable.info_blue_new)
                .setPositiveButton("بستن", new MessageDialog.ButtonClickListener() {
            @Override
                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                        dialog.dismiss();
                    }
                }).create();
            // An empty month or a month above 12 stops the submit before any request is made. Other
            // fields are sent as typed.
            if (edt_expire_date_month.getText().toString().isEmpty() || Integer.parseInt(edt_expire_date_month.getText().toString())>12){
                progressDialog.dismiss();
                DialogUtils.showLoginErrorDialog("تاریخ انقضا وارد شده نادرست است", "اخطار");
                return;
            }
        // Year text comes first, then month, with no separator: year "03" and month "07" give
        // "0307".
        String expire_date = edt_expire_date_year.getText().toString() + edt_expire_date_month.getText().toString();
                // Every non-digit is removed before parsing, so an amount of "1,250,000" is sent
                // as 1250000.
                Card2CardModel model = new Card2CardModel(myCardNumber, edt_pin2.getText().toString(), edt_cvv2.getText().toString(), expire_date, cardNumber, Long.parseLong(amount.replaceAll("[^\\d]", "")));
                ApiClient.getApiService().transferCard(model).enqueue(new Callback<Card2CardModelResponce>() {
            @Override
                    public void onResponse(Call<Card2CardModelResponce> call, final Response<Card2CardModelResponce> response) {

                        // The whole Retrofit response is serialized and written to the error log
                        // before anything else.
                        Gson gson1 = new Gson();
                        String json = gson1.toJson(response);
                        Log.e("response", json);

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Nothing more is done once the fragment has no activity, since the
                        // dialogs below are built from its context.
                        if (getActivity() == null) {
                            return;
                        }
                        // A successful HTTP status is not enough. A null code in the body counts
                        // as success, and any non-null code goes to the error branch.
                        if (response.isSuccessful()) {
                            try {
                                // This local dialog hides the generic one. If reading the body
                                // throws, for example because the body is null or the code is not
                                // numeric, the catch below still shows the generic error.
                                MessageDialog dialog;
                                if (response.body().getCode() == null) {
                                    Gson gson = new Gson();
                                    String json2 = gson.toJson(response.body());
                                    Log.e("RESPONCE", json2);
                                    // The tracking number shown is the switch RRN from the body.
                                    // Closing this dialog finishes the hosting activity.
                                    dialog = new MessageDialog.Builder(getContext())
                                            .setTitle("تراکنش موفق")
                                            .setMessage("تراکنش با موفقیت انجام شد\n"+"شماره پیگیری:"+response.body().getSwitchResponceRrn())
                                            .setIcon(R.drawable.s24)
                                            .setPositiveButton("بستن", new MessageDialog.ButtonClickListener() {
                                                @Override

                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                if (getActivity() != null)
                                    getActivity().finish();
                                                }
                                            }).create();
                                    // A finishing activity gets no dialog.
                                    if (getActivity().isFinishing()) {
                                        return;
                                    }
                                } else {

                                    // A code that parses to zero ends the callback with no dialog
                                    // at all. "000" counts as zero, while "001" parses to 1 and
                                    // reaches the check below.
                                    if (Integer.parseInt(response.body().getCode()) == 0) {
                                        return;
                        }

                                    // Code "001" replaces the server's message with a fixed text
                                    // about the source card's bank. Other codes keep the server's
                                    // message, which is appended to the error text.
                                    if (response.body().getCode().equalsIgnoreCase("001"))
                                        response.body().setMessage("انتقال وجه از بانک کارت مبدا امکان پذیر نمیباشد");
                                    if (getActivity().isFinishing()) {
                                        return;
                    }
                                    dialog = new MessageDialog.Builder(getContext())
                                            .setTitle("خطا")
                                            .setMessage("\nانتقال با خطا مواجه شد..." +
                                                    response.body().getMessage())
                                            .setIcon(R.drawable.info_blue_new)
                                            .setPositiveButton("بستن", new MessageDialog.ButtonClickListener() {
                                                @Override
                                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                                    dialog.dismiss();
                                                }
                                            }).create();
                                }
                                // Reached from either branch with the local dialog built, unless
                                // an early return fired.
                                dialog.show();
                            } catch (Exception e) {
                                dialog.show();
                            }
                        } else {
                            // Non-2xx status: the body is not read and the generic error is shown.
                            dialog.show();
                        }
                    }

            // Network or conversion failure: dismiss the progress dialog, then show the generic
            // error if the activity is present and not finishing.
            @Override
                    public void onFailure(Call<Card2CardModelResponce> call, Throwable t) {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        dialog.show();
                    }
                });
    }


    /**
     * Decides whether to show the tap-target prompt. On both paths the activity's tapTargetPrompt
     * ends up holding either the shown prompt or null.
     */
    void showShowcase() {
        MaterialTapTargetPrompt.Builder prompt = null;
        MaterialTapTargetPrompt tapTargetPrompt;
        // The prompt is skipped when the stored configuration for "showcase_card_transfer" equals
        // "showcase_done_info". The activity's target view is cleared as well.
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_card_transfer", String.class))) {
            tapTargetPrompt = null;
            ((BaseActivity) getActivity()).tapTargetView = null;

        } else {
                // A value is saved before the prompt is built, and the activity gets the
                // destination layout as its target view.
                AppPreferences.getInstance().saveValue("showcase_done", "showcase_card_transfer");
                ((BaseActivity) getActivity()).tapTargetView = rootView.findViewById(R.id.payment_card_tansfer_destination_layout);

        prompt = new MaterialTapTargetPrompt.Builder(getActivity())
                        .setTarget(R.id.payment_card_tansfer_destination_layout)
                        .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                        .setPrimaryText("کارت مقصد")
                        .setBackButtonDismissEnabled(true)
                        .setSecondaryText("نام صاحب کارت مقصد در این قسمت نشان داده میشود. از صحت مبلغ و صاحب کارت مقصد، قبل از انتقال وجه، اطمینان حاصل فرمایید")
                        .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                        .setPrimaryTextTypeface(QuanorenApplication.typeface)
                        .setSecondaryTextTypeface(QuanorenApplication.typeface)
                        .setBackButtonDismissEnabled(true)
                        .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                        .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                        .setCaptureTouchEventOutsidePrompt(true)
                        .setAnimationInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                        .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                            @Override
                            public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                                // On states 3 and 6 the activity's target view and prompt
                                // references are cleared; other states leave them set.
                                if (state == 3 || state == 6) {
                                    ((BaseActivity) getActivity()).tapTargetView = null;
                                    ((BaseActivity) getActivity()).tapTargetPrompt = null;
                                }
                            }
                        });

                // show() returns the prompt, which the last line hands to the activity.
                tapTargetPrompt = prompt.show();

        }
        ((BaseActivity) getActivity()).tapTargetPrompt = tapTargetPrompt;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every bound field below is usable only after ButterKnife.bind has run on this root.
        rootView = inflater.inflate(R.layout.activity_card_inquiry, container, false);
        ButterKnife.bind(this, rootView);
        ((BaseActivity) getActivity()).setShowCaseVisible(true);

        // At this point the number view still holds its layout text, so the logo reflects that
        // text. setTransferDetails sets the logo again from the real destination number.
        cardBank.setImageResource(BankCardUtils.getBankLogo(other_card_number.getText().toString().replace("-", "")));
        btnMove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        edt_expire_date_month.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Parsing runs first, so empty or non-numeric text, such as after the field is
                // cleared, throws and is caught with no change.
                try {
                    int numForMonth = Integer.parseInt(edt_expire_date_month.getText().toString());
                    // A lone digit from 2 to 9 cannot start a two-digit month, so it is padded:
                    // "5" becomes "05" with the cursor after it. "0" and "1" are left for a second
                    // digit.
                    if (edt_expire_date_month.getText().toString().length() == 1 && numForMonth != 0 && numForMonth != 1) {
                        // The watcher is detached around setText so its own edit does not re-enter
                        // afterTextChanged.
                        edt_expire_date_month.removeTextChangedListener(this);
                        edt_expire_date_month.setText("0" + numForMonth);
                        edt_expire_date_month.addTextChangedListener(this);
                        edt_expire_date_month.setSelection(2);
                    }
                    // A value above 12, such as "13", is cut back to "1" so the user can type the
                    // second digit again.
                    if (numForMonth > 12) {
                        edt_expire_date_month.removeTextChangedListener(this);
                        edt_expire_date_month.setText("1");
                        edt_expire_date_month.addTextChangedListener(this);
                        edt_expire_date_month.setSelection(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // A click submits the transfer with whatever the fields hold at that moment.
        btnMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTransfer();
            }
        });

        return rootView;
    }

    /**
     * Hides the showcase on the activity before super.onDetach, while getActivity still returns
     * it.
     */
    @Override
    public void onDetach() {
        ((BaseActivity) getActivity()).setShowCaseVisible(false);
        super.onDetach();
    }
}
