/*
 * Collects a support ticket (title, section, priority and body) and posts it to the support API,
 * optionally tied to a transaction passed in as JSON. onCreate reads the ticket type and any
 * transaction from the intent, loads the section and priority lists from the stored ticketing
 * configuration, preselects the first of each, and wires up the pickers and the submit button.
 * Submitting first checks connectivity, then onRefresh validates the form, builds a
 * SupportRequestModel and enqueues it. The callback reports the outcome in a dialog and, on
 * success, sets RESULT_OK before finishing. The menu views hidden in onCreate are shown again in
 * finish.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;
import com.google.gson.Gson;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.TransactionResultAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.PaymentTrackModel;
import ir.quanoren.sdt.quanorenApp.models.SupportPriority;
import ir.quanoren.sdt.quanorenApp.models.SupportRequestModel;
import ir.quanoren.sdt.quanorenApp.models.SupportResponseModel;
import ir.quanoren.sdt.quanorenApp.models.SupportSection;
import ir.quanoren.sdt.quanorenApp.models.TransactionItemModel;
import ir.quanoren.sdt.quanorenApp.models.TransactionResultModel;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.expandablelistview.ExpandableHeightListview;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportNewRequestActivity extends BaseActivity {

    @BindView(R.id.request_rel_section)
    RelativeLayout relSection;
    @BindView(R.id.request_rel_force)
    RelativeLayout relForce;
    @BindView(R.id.request_txt_section)
    DPTextView txtSection;
    @BindView(R.id.request_txt_force)
    DPTextView txtForce;
    @BindView(R.id.request_ripple_send_request)
    RippleView submitBtn;
    @BindView(R.id.request_txt_text)
    DPEditText txtBody;
    @BindView(R.id.request_edit_request_type)
    DPEditText txtTitle;
    @BindView(R.id.lst_transaction_results)
    ExpandableHeightListview lstResults;

    /**
     * Ticket type sent with the request: "transaction", "failure", or "suggestion" for any other
     * or missing intent value.
     */
    private String requestType;
    /**
     * Set to true in onCreate; the title, section and priority checks in onRefresh run only while
     * it is false.
     */
    private boolean isInitialised;
    /**
     * Transaction parsed from the "transaction_model" extra. It stays null when that extra is
     * absent or empty, and the request then carries an empty payment code.
     */
    private TransactionItemModel transactionItem;
    private PaymentTrackModel paymentTrack;
    /**
     * Fixed title chosen from the request type in onCreate; the request sends this value, not the
     * text in txtTitle.
     */
    private String requestTitle;

    /**
     * Current picker choices, set through setSection and setPriority; onCreate preselects the
     * first entry of each list before any listener can fire.
     */
    private SupportSection selectedSection;
    private SupportPriority selectedPriority;
    /**
     * Options read from the ticketing configuration; each must have at least one entry, because
     * onCreate reads index 0 of both.
     */
    private ArrayList<SupportSection> sections;
    private ArrayList<SupportPriority> priorities;

    /**
     * API handles obtained once per activity instance as field initializers, before onCreate runs.
     */
    ApiClient serviceLocator = ApiClient.getInstance();
    ApiService supportApi = serviceLocator.getApiServiceInstance();

    /**
     * Validates the form and sends the ticket only if every check passes. All checks run before
     * the single return, so every failing field gets its hint in one pass. Example: a body of "
     * too short  " trims to 9 characters, below the 15-character minimum, so the info dialog
     * appears and nothing is sent.
     */
    private void onRefresh() {


        String body = txtBody.getText().toString().trim();

        boolean flagOK = true;
        if (!isInitialised) {
            if (requestTitle.equals("")) {
                txtTitle.setHint("لطفا عنوان را وارد نمایید");
                txtTitle.setHintTextColor(getResources().getColor(R.color.colorPrimary));
                flagOK = false;
            }

            if (selectedSection == null) {
                txtSection.setHint("لطفا بخش درخواست را وارد نمایید");
                txtSection.setHintTextColor(getResources().getColor(R.color.colorPrimary));
                flagOK = false;
            }

            if (selectedPriority == null) {
                txtForce.setHint("لطفا ضرورت درخواست را وارد نمایید");
                txtForce.setHintTextColor(getResources().getColor(R.color.colorPrimary));
                flagOK = false;
            }
        }

        // An empty body fails this check and also the length check below, so it gets both the hint
        // and the dialog.
        if (body.equals("")) {
            txtBody.setHint("لطفا متن درخواست را وارد نمایید");
            txtBody.setHintTextColor(getResources().getColor(R.color.colorPrimary));
            flagOK = false;
        }

        if (body.length() < 15) {
            // The dialog is skipped while the activity is finishing, but flagOK is still cleared,
            // so nothing is sent either way.
            if (!isFinishing())
                new MessageDialog.Builder(this).
                        setMessage("متن پیام برای ارسال کوتاه است. لطفا به منظور پیگیری موثر تر کامل توضیح دهید").
                        setIcon(R.drawable.info_blue).
                        setPositiveButton("تایید", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {}
                        }).
                        create().show();
            flagOK = false;
        }

        if (!flagOK) return;


        // Shown only after validation passes; both callback paths hide it again.
        showProgressDialog("لطفا کمی منتظر بمانید...");

        SupportRequestModel reqModel = new SupportRequestModel();
        reqModel.title = requestTitle;
        // Relies on the preselection done in onCreate; a null section or priority here would
        // throw.
        reqModel.priority = selectedPriority.code;
        reqModel.section = selectedSection.code;
        reqModel.body = body;
        reqModel.type = requestType;
        // The payment code comes from the top-level transaction item, while the title field was
        // prefilled from its details object.
        reqModel.payment_code = null == transactionItem ? "" : transactionItem.paymentCode;

        supportApi.requestSupportTicket(reqModel).enqueue(new Callback<SupportResponseModel>() {
            @Override
            public void onResponse(Call<SupportResponseModel> call, Response<SupportResponseModel> response) {
                SupportNewRequestActivity.this.hideProgressDialog();
                if (response.isSuccessful()) {
                    // HTTP success alone is not enough: the body's responseStatus must also equal
                    // "success".
                    if (response.body().responseStatus.equals("success")) {
                        Intent intent = new Intent();
                        // The caller receives RESULT_OK with a "requested" extra of "true". The
                        // result is set before the dialog, so it is in place whenever finish runs.
                        intent.putExtra("requested", "true");

                        setResult(RESULT_OK, intent);

                        // The activity finishes only when the user confirms this dialog, which
                        // falls back to a default message when the server sends none. If the
                        // activity is already finishing, no dialog appears.
                        if (!isFinishing())
                            new MessageDialog.Builder(SupportNewRequestActivity.this).
                                    setMessage(null == response.body().responseMessage || response.body().responseMessage.isEmpty() ? "درخواست شما با موفقیت ثبت گردید." : response.body().responseMessage).
                                    setIcon(R.drawable.transaction_select).
                                    setPositiveButton("تایید", new MessageDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                            SupportNewRequestActivity.this.finish();
                                        }
                                    }).
                                    create().show();
                        return;
                    } else {
                        // A failed status without a message ends silently, with no dialog.
                        if (null == response.body().responseMessage) return;
                        DialogUtils.showLoginErrorDialog(response.body().responseMessage, "خطا");
                    }
                } else {
                    // Non-2xx HTTP responses get a generic error, and the body is not read.
                    DialogUtils.showLoginErrorDialog("خطا در ثبت اطلاعات", "خطا");
                }
            }

            // Transport failures, such as no connection or a timeout, end here with a network
            // error after the progress dialog is hidden.
            @Override
            public void onFailure(Call<SupportResponseModel> call, Throwable t) {
                SupportNewRequestActivity.this.hideProgressDialog();
                DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "خطا");
            }
        });
    }


    /**
     * Setup order matters. Views are bound before any of them is touched, and the option lists are
     * loaded before the listeners and default selections that use them. The defaults are applied
     * last, once the labels exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_new_request);
        ButterKnife.bind(this);

        sections = AppPreferences.getInstance().getConfiguration().configuration.ticketingConfig.sections;
        priorities = AppPreferences.getInstance().getConfiguration().configuration.ticketingConfig.priorities;

        setTitleResource(R.string.request_for_new_support);
        // Hidden here and shown again in finish.
        shortcutMenuMain.setVisibility(View.GONE);
        bottomMenuArrow.setVisibility(View.GONE);

        findViewById(R.id.layout_details_ticketing).
                setVisibility(View.GONE);

        isInitialised = true;

        // Any exception inside this block is caught and dropped, so the listeners and defaults
        // below are still set up even if the intent data cannot be parsed.
        try {
            requestType = getIntent().getStringExtra("type");
            String model = getIntent().getStringExtra("transaction_model");

            if (model != null && !"".equals(model)) {
                Gson gson = new Gson();
                // Gson maps the JSON extra onto TransactionItemModel, and the title field is then
                // prefilled from its details payment code.
                transactionItem = gson.fromJson(model, TransactionItemModel.class);

                txtTitle.setText(transactionItem.details.paymentCode);

                String pTrack = getIntent().getStringExtra("transaction_track");
                // A missing "transaction_track" extra gives a null string, which Gson turns into
                // null, so the result list is simply not shown.
                paymentTrack = gson.fromJson(pTrack, PaymentTrackModel.class);

                if (paymentTrack != null) showTransactionResults(paymentTrack);
            } else {
                // Without a transaction, the whole result section is hidden.
                findViewById(R.id.transaction_ly_result).
                        setVisibility(View.GONE);
            }

            // The literal comes first in each comparison, so a null type reaches the final branch
            // instead of throwing; that branch also rewrites requestType to "suggestion". Only the
            // transaction type keeps the layout's own button text.
            if ("transaction".equals(requestType)) {
                this.setTitleText("پیگیری تراکنش");
                requestTitle = "پیگیری تراکنش";
            } else if ("failure".equals(requestType)) {
                ((Button) findViewById(R.id.request_send_request)).
                        setText("ثبت");
                this.setTitleText("گزارش خرابی نرم افزار");
                requestTitle = "گزارش خرابی نرم افزار";
            } else {
                requestType = "suggestion";
                ((Button) findViewById(R.id.request_send_request)).
                        setText("ثبت");
                this.setTitleText("پیشنهادات و انتقادات");
                requestTitle = "پیشنهادات و انتقادات";
            }
        } catch (Exception ex) {
        }


        relSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showSupportSectionPicker("انتخاب بخش", sections, SupportNewRequestActivity.this);
            }
        });

        relForce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showSupportPriorityPicker("ضرورت", priorities, SupportNewRequestActivity.this);
            }
        });

        submitBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Connectivity is checked before validation, so an offline user sees only the
                // connection error.
                if (QuanorenApplication.isOnline()) {
                    onRefresh();
                } else {
                    DialogUtils.showLoginErrorDialog(getResources().getString(R.string.no_net_connection), "خطا");
                }
            }
        });


        // Preselects the first section and priority; an empty list from the configuration would
        // throw here.
        setSection(sections.get(0));
        setPriority(priorities.get(0));
    }

    /**
     * Keeps only results whose isVisible flag is set, in their original order, and binds them to
     * the list. A null resultList leaves the list without an adapter.
     */
    void showTransactionResults(PaymentTrackModel model) {
        if (model.resultList != null) {
            ArrayList<TransactionResultModel> resultList = new ArrayList<>();
            for (TransactionResultModel result : model.resultList) {
                if (result.isVisible) {
                    resultList.add(result);
                }
            }
            TransactionResultAdapter adapterTransaction = new TransactionResultAdapter(QuanorenApplication.getCurrentActivity(), resultList);
            lstResults.setAdapter(adapterTransaction);
            lstResults.setExpanded(true);
        }

    }


    @Override
    public void onShowCaseClicked() {

    }

    /**
     * Stores the chosen priority and shows its title in the label; setSection does the same for
     * sections.
     */
    public void setPriority(SupportPriority priority) {
        this.selectedPriority = priority;
        txtForce.setText(priority.title);
    }

    public void setSection(SupportSection section) {
        this.selectedSection = section;
        txtSection.setText(section.title);
    }

    /**
     * Restores the two menu views that onCreate hid, before the activity closes.
     */
    @Override
    public void finish() {
        shortcutMenuMain.setVisibility(View.VISIBLE);
        bottomMenuArrow.setVisibility(View.VISIBLE);
        super.finish();
    }

}
