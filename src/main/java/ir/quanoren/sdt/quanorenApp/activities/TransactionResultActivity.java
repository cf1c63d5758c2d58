/*
 * Shows the outcome of a payment from a PaymentTrackModel and a JSON-encoded TransactionItemModel
 * taken from the launching Intent. onCreate fills a header and a row list from the track model's
 * key/value entries and picks a success or failure look from its payment state. When no track
 * model is passed, the screen is built from the transaction item alone. Buttons open an insurance
 * or ticket viewer, or a support request whose result (request code 1001) disables the tracking
 * row through onRefresh. Help prompts run as a chain, toggleHelpMenu then onFavoritesRequested,
 * sharing the inherited tapTargetView and tapTargetPrompt fields.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.TransactionResultAdapter;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.PaymentFileUrl;
import ir.quanoren.sdt.quanorenApp.models.PaymentTrackModel;
import ir.quanoren.sdt.quanorenApp.models.RectanglePromptBackgroundRoundedCorners;
import ir.quanoren.sdt.quanorenApp.models.TransactionItemModel;
import ir.quanoren.sdt.quanorenApp.models.TransactionResultModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;
import ir.quanoren.sdt.quanorenApp.ui.expandablelistview.ExpandableHeightListview;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.util.ArrayList;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class TransactionResultActivity extends BaseActivity {

    /**
     * Opens the screen with clearOnBack set, so leaving it reopens MainActivity as the task root.
     */
    public static void start(Context context, PaymentTrackModel model, TransactionItemModel transactionItem) {
        TransactionResultActivity.startWithBackFlag(context, model, transactionItem, true);
    }

    /**
     * Builds the Intent for this screen; onCreate reads the three extras back under the same keys.
     */
    public static void startWithBackFlag(Context context, PaymentTrackModel model, TransactionItemModel transactionItem, boolean clearOnBack) {
        Intent intent = new Intent(context, TransactionResultActivity.class);
        intent.putExtra("clear_on_back", clearOnBack);
        // Stored as a Serializable extra and read back in onCreate with getSerializableExtra and a
        // cast.
        intent.putExtra("extra_transaction_model", model);
        // A null item becomes the JSON text null, which Gson reads back as null in onCreate, and
        // that hides the tracking row.
        intent.putExtra("transaction_model", new Gson().toJson(transactionItem));
        context.startActivity(intent);
    }

    @BindView(R.id.transaction_txt_result)
    DPTextView txtTitleResult;
    @BindView(R.id.transaction_txt_description)
    DPTextView txtDescription;
    @BindView(R.id.transaction_result_image)
    ImageView imgResultIcon;
    @BindView(R.id.lottie_transaction_result)
    LottieAnimationView lottieView;
    @BindView(R.id.lst_transaction_results)
    ExpandableHeightListview lstResults;
    @BindView(R.id.transaction_ly_result)
    LinearLayout layTransactionResultBorder;
    @BindView(R.id.show_insurance_result)
    DpButton showInsuranceResult;
    @BindView(R.id.show_ticket_result)
    DpButton showTicketResult;
    @BindView(R.id.txt_result_amount)
    DPTextView txtAmount;
    @BindView(R.id.txt_result_title)
    DPTextView txtTitle;
    @BindView(R.id.txt_date)
    DPTextView txtDate;
    @BindView(R.id.txt_time)
    DPTextView txtTime;
    @BindView(R.id.btn_transaction_tracking_in_page)
    LinearLayout btnTransactionTracking;
    @BindView(R.id.btn_transaction_tracking_in_page_btn)
    DpButton btnTransactionTrackingButton;
    /**
     * Both models are read from the Intent in onCreate and re-encoded as JSON for the support
     * request screen; a null paymentTrack selects the fallback layout.
     */
    public PaymentTrackModel paymentTrack;
    public TransactionItemModel transactionItem;
    /**
     * Defaults to true, matching the default that onCreate uses when reading the extra.
     */
    private boolean clearOnBack = true;

    /**
     * Drives the Lottie view's progress from 0 to 1 over 2000 ms with a ValueAnimator, so the
     * composition plays once from start to end.
     */
    void playLottieAnimation(final LottieAnimationView view) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setProgress((float) animation.getAnimatedValue());
            }
        });
        // Resetting to 0 first makes a replay start from the first frame rather than from wherever
        // the last run stopped.
        if (view.getProgress() != 0)
            view.setProgress(0);
        animator.start();
    }

    /**
     * Marks the support request as already made by disabling the tracking row, giving it the
     * disabled background and changing its label. onCreate calls it when the item's ticket already
     * holds a request, and onActivityResult calls it after SupportNewRequestActivity reports one.
     */
    void onRefresh() {

        btnTransactionTracking.setEnabled(false);
        btnTransactionTracking.setBackgroundResource(R.drawable.back_button_disable_edit);
        btnTransactionTrackingButton.setText("درخواست پیگیری انجام شد");
    }

    @Override
    public void finish() {
        // Shows again the two inherited menu views that onCreate hid.
        shortcutMenuMain.setVisibility(View.VISIBLE);
        bottomMenuArrow.setVisibility(View.VISIBLE);
        // When clearOnBack is set, leaving this screen starts MainActivity with CLEAR_TOP and
        // CLEAR_TASK, which empties the task and leaves MainActivity as its root. Every exit path
        // goes through here, and a rotation does not. The insurance click handler finishes before
        // it starts the next screen, so that screen opens above MainActivity.
        if (clearOnBack) {
            Log.d("exit app", "exit: 3");
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        super.finish();
    }


    @Override
    public void onShowCaseClicked() {

        // A zero delay still defers toggleHelpMenu to a later pass of this thread's message queue,
        // instead of running it inside the current callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleHelpMenu();
            }
        }, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code used by the tracking row. Only a requested extra equal to the
        // string true disables the row, and a return with no data is ignored.
        if (requestCode == 1001 && data != null) {
            String requested = data.getStringExtra("requested");
            if ("true".equals(requested)) {
                onRefresh();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_result);
        ButterKnife.bind(this);

        setTitleResource(R.string.receve_factor);
        hideBottomMenu();
        setShowCaseVisible(true);
        shortcutMenuMain.setVisibility(View.GONE);
        bottomMenuArrow.setVisibility(View.GONE);

        //Intent
        clearOnBack = getIntent().getBooleanExtra("clear_on_back", true);
        // A missing extra leaves paymentTrack null, which selects the fallback branch below.
        paymentTrack = (PaymentTrackModel) getIntent().getSerializableExtra("extra_transaction_model");
        transactionItem = new Gson().fromJson(getIntent().getStringExtra("transaction_model"), TransactionItemModel.class);

        // A ticket counts as already requested only when body is longer than 5 characters and
        // refer_code longer than 2. For example, body abcdef (6) with refer_code 123 (3)
        // qualifies, while refer_code 12 does not.
        if (transactionItem == null)
            btnTransactionTracking.setVisibility(View.GONE);
        else if (transactionItem.ticket.body != null && transactionItem.ticket.refer_code != null
                && transactionItem.ticket.body.length() > 5 && transactionItem.ticket.refer_code.length() > 2) {
            onRefresh();
        }

        // fetchTransactions runs only when the application reports being online.
        if (QuanorenApplication.isOnline())
            fetchTransactions();


        // Both file buttons start hidden; only a successful payment with a fileurl of type 1, 2 or
        // 3 makes one of them visible.
        showInsuranceResult.setVisibility(View.GONE);
        showTicketResult.setVisibility(View.GONE);


        if(paymentTrack != null) {
            txtTitleResult.setVisibility(View.VISIBLE);

            txtDescription.setVisibility(View.VISIBLE);
            txtDescription.setText(paymentTrack.paymentDescription);

            if (paymentTrack.resultList != null) {
                ArrayList<TransactionResultModel> resultItems = new ArrayList<>();
                // Each entry fills a header field, becomes a list row, or both. transaction_type
                // and amount only break out of the switch, so they still reach the filter below
                // and can also appear as rows; date uses continue and never does.
                for (TransactionResultModel resultItem :
                        paymentTrack.resultList) {
                    switch (resultItem.key) {
                        case "transaction_type":
                            txtTitleResult.setText(resultItem.value);
                            break;
                        case "amount":
                            txtAmount.setText(resultItem.value);
                            break;
                        case "date":
                            // the date entry is shown in the header only, not in the list
                            String[] dateArray = resultItem.value.split("-");
                            // The value is split on dashes: the first part goes to the time view
                            // and the second to the date view, so 10:15-x gives time 10:15 and
                            // date x. Any further parts are dropped.
                            txtTime.setText(dateArray[0]);
                            txtDate.setText(dateArray[1]);
                            continue;
                    }
                    // A row is kept only when it is flagged visible and its value is non-null and
                    // not blank, so a value of three spaces is dropped.
                    if(resultItem.isVisible && resultItem.value != null && !"".equals(resultItem.value.trim())) {
                        resultItems.add(resultItem);
                    }
                }

                // The adapter gets the application context and the filtered rows, in the order
                // they appear in resultList.
                TransactionResultAdapter resultAdapter = new TransactionResultAdapter(QuanorenApplication.getAppContext(), resultItems);
                lstResults.setAdapter(resultAdapter);
                lstResults.setExpanded(true);
            }
            // Only the exact state SUPPLY_SUCCESS gets the success look. Any other state,
            // including null, shows the failure title and red animation with the amount hidden.
            if ("SUPPLY_SUCCESS".equals(paymentTrack.paymentState)) {
                txtTitle.setText("تراکنش موفق");
                lottieView.setAnimation("green_tick.json");
                playLottieAnimation(lottieView);
                if (paymentTrack.urlLogo != null) {
                    // The logo loads asynchronously into the result image; both callbacks are
                    // empty, so a failed load changes nothing on screen.
                    Picasso.with(QuanorenApplication.getAppContext()).load(paymentTrack.urlLogo).into(imgResultIcon, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    imgResultIcon.setImageResource(R.drawable.default_person);
                }
                txtTitleResult.setTextColor(getResources().getColor(R.color.txt_dark_gray));


                // fileurl holds JSON for a PaymentFileUrl whose type picks the button: types 1 and
                // 2 share the insurance button, type 3 uses the ticket button, and any other type
                // shows neither.
                if (paymentTrack.fileurl != null) {
                    Log.d("TransactionResultActivi", "FileURL is: " + paymentTrack.fileurl);
                    PaymentFileUrl paymentFileUrl = new Gson().fromJson(paymentTrack.fileurl , PaymentFileUrl.class);
                    if (paymentFileUrl.getType() == 1 || paymentFileUrl.getType() == 2) {
                        showInsuranceResult.setVisibility(View.VISIBLE);
                        showInsuranceResult.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                                Intent intent = null;
                                // Type 2 opens the file URL with whatever app handles ACTION_VIEW;
                                // type 1 passes the raw fileurl JSON to InsuranceActivity instead.
                                if (paymentFileUrl.getType() == 2){
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(paymentFileUrl.getUrl()));
                                } else {
                                    Log.d("TransactionResultActivi", "FileURL is: " + paymentTrack.fileurl);
                                    intent = new Intent(TransactionResultActivity.this, InsuranceActivity.class);
                                    intent.putExtra("RESULT_CLASS_OBJECT", paymentTrack.fileurl);
                                    intent.putExtra("RESULT", "RESULT_INSURANCE_TRANSACTION");
                                }
                                startActivity(intent);
                            }
                        });
                    } else if (paymentFileUrl.getType() == 3){
                        showTicketResult.setVisibility(View.VISIBLE);
                        showTicketResult.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The ticket screen receives the Message HTML. Unlike the
                                // insurance button, this one leaves this screen open below it.
                                Intent intent = new Intent(TransactionResultActivity.this, TicketShowResultInfoActivity.class);
                                intent.putExtra("html", paymentFileUrl.Message);
                                startActivity(intent);
                            }
                        });

                    }
                } else {
                    Log.d("TransactionResultActivi", "FileURL is null");
                }


            } else {
                txtTitle.setText("تراکنش ناموفق");
                txtTitle.setTextColor(ContextCompat.getColor(QuanorenApplication.getAppContext(), R.color.transaction_result_red));
                txtAmount.setVisibility(View.GONE);
                lottieView.setVisibility(View.VISIBLE);
                lottieView.setAnimation("red_tick.json");
                playLottieAnimation(lottieView);
                txtTitleResult.setTextColor(getResources().getColor(R.color.txt_dark_gray));

            }

        }
        else {
            // Without a track model, the screen uses a frame animation instead of the Lottie view,
            // a fixed payment-error description, and the transaction item's own fields.
            imgResultIcon.setBackgroundResource(R.drawable.anim_fail);
            AnimationDrawable frameAnimation = (AnimationDrawable) imgResultIcon.getBackground();
            frameAnimation.start();
            // set one shot animation
            frameAnimation.setOneShot(true);
            txtTitleResult.setVisibility(View.VISIBLE);
            txtTitleResult.setTextColor(getResources().getColor(R.color.txt_dark_gray));

            txtDescription.setVisibility(View.VISIBLE);
            txtDescription.setText("خطا در انجام عملیات پرداخت");

            txtTitleResult.setText(transactionItem.title);
            txtAmount.setText(PriceFormatter.format(transactionItem.priceAmount));

            // The title is a fixed prefix followed by the item's statusTitle.
            txtTitle.setText("تراکنش " + transactionItem.statusTitle);
            txtTitle.setTextColor(getResources().getColor(R.color.colorPrimary));

            // The item's date uses the same time-dash-date layout as the track model's date entry,
            // with time first.
            String[] dateArray = transactionItem.transactionDate.split("-");

            txtTime.setText(dateArray[0]);
            txtDate.setText(dateArray[1]);
        }
        // Sends both models as JSON to SupportNewRequestActivity; request code 1001 routes its
        // answer back to onActivityResult.
        btnTransactionTracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransactionResultActivity.this, SupportNewRequestActivity.class);
                intent.putExtra("type", "transaction");
                intent.putExtra("transaction_model", new Gson().toJson(transactionItem));
                intent.putExtra("transaction_track", new Gson().toJson(paymentTrack));

                startActivityForResult(intent, 1001);

            }
        });
    }


    @Override
    public void onDestroy() {
        // The application is notified before the superclass tears the activity down.
        QuanorenApplication.onActivityDestroyed();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * This is the first step of the help chain and runs only while the tracking row is visible.
     * When the row is hidden because there is no transaction item, the insurance prompt is skipped
     * as well.
     */
    void toggleHelpMenu() {
        if ( btnTransactionTracking.getVisibility() == View.VISIBLE) {
            // The prompt is shown unless the stored value for showcase_transaction_result equals
            // showcase_done_info; saveValue is called before the prompt is built.
            if (!"showcase_done_info".equals(AppPreferences.getInstance().
                    getPartConfiguration("showcase_transaction_result", String.class)) &&
                    btnTransactionTracking.getVisibility() != View.GONE) {
                AppPreferences.getInstance().saveValue("showcase_done", "showcase_transaction_result");
                tapTargetView = findViewById(R.id.btn_transaction_tracking_in_page);

                tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                        .setTarget(R.id.btn_transaction_tracking_in_page)
                        .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                        .setPrimaryText("درخواست پشتیبانی")
                        .setSecondaryText("اگر به هر دلیلی موفق به دریافت سرویس مورد نظر نشدید، می توانید از این قسمت درخواست پشتیبانی نمایید.")
                        .setBackButtonDismissEnabled(true)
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
                                // States 3 and 6 of this prompt hand over to the insurance step;
                                // in the else branch that step runs at once.
                                if (state == 3 || state == 6) {
                                    onFavoritesRequested();

                                }

                            }
                        })
                        .show();
            } else
                onFavoritesRequested();
        }
    }

    void onFavoritesRequested() {
        // This is the second step and does nothing unless the insurance button is visible, which
        // happens only for file types 1 and 2.
        if (showInsuranceResult.getVisibility() == View.VISIBLE) {
            if (!"showcase_done_info".equals(AppPreferences.getInstance().
                    getPartConfiguration("showcase_transaction_result_insurance", String.class))
                    && showInsuranceResult.getVisibility() != View.GONE) {
                AppPreferences.getInstance().saveValue("showcase_done", "showcase_transaction_result_insurance");
                tapTargetView = findViewById(R.id.show_insurance_result);
                // Uses the same checks and setup as the tracking prompt, but reads and saves the
                // showcase_transaction_result_insurance key and targets the insurance button.
                tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                        .setTarget(R.id.show_insurance_result)
                        .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                        .setPrimaryText("بیمه نامه")
                        .setBackButtonDismissEnabled(true)
                        .setSecondaryText("برای مشاهده و دریافت فایل بیمه نامه خریداری شده، از این قسمت استفاده نمایید")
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
                                // On states 3 and 6, and in the else branch, the shared prompt
                                // fields are cleared, which ends the chain.
                                if (state == 3 || state == 6) {
                                    tapTargetView = null;
                                    tapTargetPrompt = null;

                                }

                            }
                        })
                        .show();
            } else {
                tapTargetView = null;
                tapTargetPrompt = null;
            }
        }
    }
}
