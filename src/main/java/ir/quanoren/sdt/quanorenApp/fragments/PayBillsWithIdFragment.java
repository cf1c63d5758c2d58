/*
 * Lets the user enter or scan a bill id and payment id, asks the server for that bill's amount and
 * company, shows them, saves bills to preferences and opens the payment screen. Edits to the
 * payment id, a scanned code, a saved bill picked in SaveBillsActivity and onResume all end in
 * inquireBill, which drops any response whose ids no longer match the input fields and otherwise
 * hands it to showBillInfo. showBillInfo stores configToPay and loads the company logo. The
 * continue button runs submitPayment; the inquiry it starts shows errors and, on success, proceeds
 * to PaymentActivity. Scanner and saved-bill results come back through onActivityResult with
 * request codes 1002 and 1001. A chain of four tap-target prompts runs from refresh, and each
 * prompt is marked in AppPreferences before it shows.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import com.dalterix.ui.dialog.MessageDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.activities.PaymentActivity;
import ir.quanoren.sdt.quanorenApp.activities.SaveBillsActivity;
import ir.quanoren.sdt.quanorenApp.activities.ScannerActivity;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.BillInquiryModel;
import ir.quanoren.sdt.quanorenApp.models.BillInquiryResponseModel;
import ir.quanoren.sdt.quanorenApp.models.BillWithIdConfigToPay;
import ir.quanoren.sdt.quanorenApp.models.IdenticalBillModel;
import ir.quanoren.sdt.quanorenApp.models.RectanglePromptBackgroundRoundedCorners;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.KeyboardVisibilityHelper;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Callbacks from Retrofit, Picasso, Handler and the views all read and write the fields below.
 */
public class PayBillsWithIdFragment extends BaseFragment {


    /**
     * Created empty in onCreateView; only the offline branch of submitPayment fills it, and then
     * only with the two ids, no amount or titles.
     */
    BillWithIdConfigToPay billConfig;
    private DpEditTextNumber billIdInput;
    private DpEditTextNumber paymentIdInput;
    private DPTextView priceText;
    private DPTextView billsPriceText;
    private RippleView starButton;
    private AVLoadingIndicatorView loadingIndicator;
    private DPTextView titleText;
    private CircleImageView companyLogo;
    private AVLoadingIndicatorView logoLoadingIndicator;
    private RippleView continueButton;
    /**
     * Null until an inquiry succeeds while its ids still match the input fields; proceedToPayment
     * refuses to launch while it is null.
     */
    private BillWithIdConfigToPay configToPay;
    /**
     * At most one dialog is tracked: showProgress makes a new one only when none is showing, and
     * dismissProgress sets this back to null.
     */
    private ProgressDialog progressDialog;
    private IdenticalBillModel identicalBill = null;
    /**
     * Picasso keeps only a weak reference to a Target, so this field keeps the logo callback alive
     * until the load finishes.
     */
    private Target logoTarget;

    /**
     * ButterKnife binds this, and onCreateView looks it up again by the same id.
     */
    @BindView(R.id.bills_whit_id_btn_save_bill)RippleView btnsaveBill;
    /**
     * onCreateView reads the "args" string. Empty means nothing to prefill; otherwise the first 13
     * characters become the bill id and the characters from index 14 on become the payment id.
     */
    public static PayBillsWithIdFragment newInstance(String args) {

        PayBillsWithIdFragment fragment = new PayBillsWithIdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args", args);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Disabled on tap so a second tap can't start a second permission request or scanner;
     * checkCameraPermission (when granted) and onResume enable it again.
     */
    public LinearLayout barcodeLayout;
    @BindView(R.id.txtCollective)
    DpButton txtCollective;
    @BindView(R.id.iv_pay_clear_1)
    ImageView iv_clr1;
    @BindView(R.id.iv_pay_clear_2)
    ImageView iv_clr2;
    /**
     * Kept so the showcase methods can find their target views after onCreateView returns.
     */
    View rootView;



    /**
     * Keeps the last path segment of the URL ("/logos/gas.png" gives "gas.png") as the logo view's
     * tag, which is later saved with a bill or sent to SaveBillsActivity as "Image". Writes the
     * bitmap under that name in the app's internal files directory and returns the full path, even
     * if opening the file failed; the caller ignores the return value.
     */
    private String saveCompanyLogo(Bitmap bitmap, String imageUrl) {
        String[] url = imageUrl.split("/");
        companyLogo.setTag(url[url.length - 1]);
        String fileName = getActivity().getFilesDir().getAbsolutePath() + "/" + url[url.length - 1];
        FileOutputStream outPutStream = null;
        try {
            outPutStream = new FileOutputStream(fileName);
            // PNG is lossless, so Android ignores the quality argument here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outPutStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether or not compress ran; a failed close
            // is only logged.
            if (outPutStream != null) {
                try {
                    outPutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileName;
    }

    /**
     * Used for a bill picked in SaveBillsActivity. Setting the payment id fires its text watcher,
     * which starts a silent inquiry once the text has at least 5 characters.
     */
    private void fillBillFields(String billId, String paymentId) {
        billIdInput.setText(billId);
        paymentIdInput.setText(paymentId);
        // Focus goes to the payment id, so moving it away later triggers that field's
        // keyboard-hiding listener.
        paymentIdInput.requestFocus();

    }

    // Accepts bill ids whose second-to-last digit is one of the supported type codes
    private boolean isValidBillId(String billId) {

        // charAt(length - 2) throws on strings shorter than 2 characters; submitPayment only calls
        // this after requiring exactly 13. Example: "1234567890123" has '2' here and passes, while
        // a '0', '7' or '8' in that position fails.
        switch (billId.charAt(billId.length() - 2) + "") {
            case "5":
            case "2":
            case "9":
            case "4":
            case "3":
            case "6":
            case "1":
                return true;
            default:

                return false;
        }
    }

    /**
     * An empty result changes nothing. Otherwise all fields are reset first, so an invalid code
     * leaves the form blank rather than showing the previous bill.
     */
    private void fillFromScannedCode(String result) {
        if (result.equals("")) {
            return;
        }

        billIdInput.setText("");
        paymentIdInput.setText("");
        priceText.setText("");
        titleText.setText("نوع قبض");
        // "bot" stays as the logo tag until a logo loads or fails, and is what gets saved with the
        // bill if neither happens.
        companyLogo.setTag("bot");
        companyLogo.setImageResource(R.drawable.placeholder_image);
        String bd = result;
        String pi = "";
        // Only all-digit codes are split; anything else goes straight to the error dialog.
        boolean isNumeric = result.matches("[0-9]+");

        if (isNumeric == true) {
            try {
                // Example: "12345678901230987654" gives bill id "1234567890123", skips the
                // character at index 13, and gives payment id "987654". Any code shorter than 14
                // digits makes substring(14, length) throw, and the catch below shows the error
                // instead.
                bd = result.substring(0, 13);
                pi = result.substring(14, result.length());
                billIdInput.setText(bd);
                // Setting the payment id fires its watcher, and that watcher is what sends the
                // inquiry when the id has 5 or more characters.
                paymentIdInput.setText(pi);
                loadingIndicator.setVisibility(View.VISIBLE);
                txtCollective.setText(getActivity().getResources().getString(R.string.bills_show_collective_list));

            } catch (Throwable e) {
                DialogUtils.showLoginErrorDialog("بارکد خوانده شده نامعتبر است.", "خطا");
            }
        } else {
            DialogUtils.showLoginErrorDialog("بارکد خوانده شده نامعتبر است.", "خطا");
        }
    }

    /**
     * When permission is already granted, the scanner opens at once. Otherwise only the request
     * with code 36 goes out, and barcodeLayout stays disabled until onResume enables it.
     */
    private void checkCameraPermission() {

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, permissionRequestCode);
        } else {
            barcodeLayout.setEnabled(true);
            openScanner();

        }
    }


    /**
     * The first clear icon resets both ids and everything shown about the bill. The second resets
     * only the payment id and price, keeping the title and logo.
     */
    @OnClick({R.id.iv_pay_clear_1, R.id.iv_pay_clear_2})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pay_clear_1:
                billIdInput.setText("");
                iv_clr1.setVisibility(View.INVISIBLE);
                // Emptying the payment id fires its watcher, which hides iv_clr2 with GONE and
                // resets the collective button text.
                paymentIdInput.setText("");
                iv_clr2.setVisibility(View.INVISIBLE);
                priceText.setText("");
                titleText.setText("");
                companyLogo.setImageResource(R.drawable.placeholder_image);
                break;

            case R.id.iv_pay_clear_2:
                paymentIdInput.setText("");
                iv_clr2.setVisibility(View.INVISIBLE);
                priceText.setText("");
                break;

            default:
                break;
        }
    }

    @Override
    public void refresh() {
        // The Handler uses the calling thread's looper, so the zero delay only defers the showcase
        // until the current message has been handled.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the showcase if the fragment was detached before the posted runnable ran.
                if (!isDetached()) {
                    showBarcodeShowcase();
                }
            }
        }, 0);
    }

    /**
     * Ids come from the input fields, not the response, and both title fields get the company
     * title. inquireBill passes its showError flag as goToPayment, so only inquiries that show
     * errors go on to payment.
     */
    public void showBillInfo(BillInquiryResponseModel responseModel, boolean goToPayment) {
        BillWithIdConfigToPay config = new BillWithIdConfigToPay();
        config.billId = billIdInput.getText().toString();
        config.paymentId = paymentIdInput.getText().toString();
        config.companyLogo = responseModel.companyLogoURL;
        config.companyTitle = responseModel.companyTitle;
        config.billTitle = responseModel.companyTitle;
        config.amount = responseModel.priceAmount;

        configToPay = config;
        loadingIndicator.setVisibility(View.GONE);

        priceText.setText(PriceFormatter.format(responseModel.priceAmount));
        titleText.setText(responseModel.companyTitle);
        txtCollective.setText(getActivity().getResources().getString(R.string.bills_show_collective_list));

        if (goToPayment) {
            // Runs before the logo load starts; PaymentActivity only opens after
            // proceedToPayment's delay.
            proceedToPayment();
        }

        // A blank logo URL leaves whatever image and tag the logo view already has.
        if (!responseModel.companyLogoURL.trim().equals("")) {
            logoLoadingIndicator.setVisibility(View.VISIBLE);
            String logoURL = responseModel.companyLogoURL;
            logoTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    companyLogo.setImageBitmap(bitmap);
                    logoLoadingIndicator.setVisibility(View.GONE);
                    saveCompanyLogo(bitmap, logoURL);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    logoLoadingIndicator.setVisibility(View.GONE);
                    companyLogo.setImageResource(R.drawable.defaultoperator);
                    companyLogo.setTag("");
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    logoLoadingIndicator.setVisibility(View.GONE);
                }
            };
            // The logo URL from the response is a path on the host of the app's server (api_base_url).
            Picasso.with(QuanorenApplication.getCurrentActivity()).load(okhttp3.HttpUrl.parse(getString(R.string.api_base_url)).resolve(logoURL).toString()).into(logoTarget);
        }
    }

    /**
     * Setting the text fires both text watchers, so a payment id of 5 or more characters starts a
     * silent inquiry.
     */
    public void setBillIds(String billId, String paymentId) {
        billIdInput.setText(billId);
        paymentIdInput.setText(paymentId);
    }

    /**
     * Sends the request asynchronously; Retrofit on Android runs these callbacks on the main
     * thread, so they can touch views directly. Every path calls dismissProgress. Server or
     * network errors show a dialog only when showError is true.
     */
    public void inquireBill(final String billId, final String paymentId, final boolean showError) {
        BillInquiryModel model = new BillInquiryModel();
        model.billId = billId;
        model.paymentId = paymentId;

        Call<BillInquiryResponseModel> call = ApiClient.getApiService().inquireBill(model);
        call.enqueue(new Callback<BillInquiryResponseModel>() {
            @Override
            public void onResponse(
                    Call<BillInquiryResponseModel> call,
                    Response<BillInquiryResponseModel> response) {

                dismissProgress();

                if (response.isSuccessful()) {

                    if (response.body().hasSuccessStatus()) {
                        loadingIndicator.setVisibility(View.GONE);
                        logoLoadingIndicator.setVisibility(View.GONE);
                        // Drops stale responses. Typing payment id "123456" sends requests for
                        // "12345" and "123456"; if the reply for "12345" comes back after the
                        // field reads "123456", it is ignored and only the loading state is
                        // cleared.
                        if (billId.equals(billIdInput.getText().toString())
                                && paymentId.equals(paymentIdInput.getText().toString())) {
                            showBillInfo(response.body(), showError);
                        } else {
                            hideLoading();
                        }
                    } else {
                        // A successful HTTP reply whose body reports a non-success status shows
                        // the server's responseMessage.
                        hideLoading();
                        if (showError) {
                            DialogUtils.showLoginErrorDialog(response.body().responseMessage, "خطا");
                        }
                    }
                } else {
                    hideLoading();
                    if (showError) {
                        DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "خطا");
                    }
                }
            }

            @Override
            public void onFailure(Call<BillInquiryResponseModel> call, Throwable t) {
                dismissProgress();
                hideLoading();
                if (showError) {
                    DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "خطا");
                }
            }
        });

    }

    /**
     * Re-enables the continue button that submitPayment disables while an online inquiry runs.
     */
    public void hideLoading() {
        continueButton.setEnabled(true);
        loadingIndicator.setVisibility(View.GONE);
    }

    /**
     * The dialog is tied to the application's current activity, not the fragment's. If a dialog is
     * already showing, the new message is dropped.
     */
    public void showProgress(String m) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(QuanorenApplication.getCurrentActivity());
            progressDialog.setMessage(m);
            progressDialog.show();
        }
    }

    /**
     * Passed to requestPermissions for the camera.
     */
    int permissionRequestCode = 36;

    public void openScanner() {
        // 1002 is the request code onActivityResult uses to route the scanned text to
        // fillFromScannedCode.
        ScannerActivity.start(this, 1002);
    }

    /**
     * Re-enables the continue button first, so each early return also leaves it usable.
     */
    void proceedToPayment() {
        continueButton.setEnabled(true);

        if (billIdInput.getText().toString().equals("") ||
                paymentIdInput.getText().toString().equals("")
                ) {

            DialogUtils.showLoginErrorDialog("ابتدا اطلاعات قبض را وارد نمائید", "خطا");
            return;
        }

        if (configToPay == null) {
            DialogUtils.showLoginErrorDialog("اطلاعات معتبر نیستند", "خطا");
            return;
        }

        // The launch waits 2000 ms, and getActivity() is read when the runnable runs, not when it
        // is posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PaymentActivity.launch(getActivity(), configToPay);
            }
        }, 2000);

    }

    /**
     * Empty ids return with no message. A bill id must be exactly 13 characters and a payment id 6
     * to 13; for example, payment id "12345" is rejected and "123456" passes.
     */
    void submitPayment() {
        if (billIdInput.getText().toString().equals("") ||
                paymentIdInput.getText().toString().equals("")

                ) {
            return;
        }

        if (billIdInput.getText().length() != 13) {
            DialogUtils.showLoginErrorDialog("شناسه ی قبض باید 13 رقم باشد.", "خطا");
            return;
        }
        if (!(paymentIdInput.getText().length() <= 13 && paymentIdInput.getText().length() >= 6)) {
            DialogUtils.showLoginErrorDialog("شناسه ی پرداخت باید بین 6 تا 13 رقم باشد باشد.", "خطا");
            return;
        }


        showProgress("در حال دریافت اطلاعات...");

        if (QuanorenApplication.isOnline() == true) {

            // showError is true, so a successful reply goes on to proceedToPayment and failures
            // show a dialog.
            inquireBill(billIdInput.getText().toString(), paymentIdInput.getText().toString(), true);
            // The callback is delivered on the main thread after this method returns, so the
            // button is always disabled before any response can re-enable it.
            continueButton.setEnabled(false);

        } else {

            // Offline: check the bill type locally and pay with the entered ids
            String cacheBillId = billIdInput.getText().toString();
            String value = "";
            // Reads the second-to-last digit. Only when it is '5' must the three digits before it
            // be "090": "1234567809053" has substring(8, 11) = "090" and passes, while
            // "1234567801253" gives "012" and is rejected.
            value = value + cacheBillId.charAt(cacheBillId.length() - 2);
            if (value.equals("5")) {
                String type = "";
                type = type + cacheBillId.substring(cacheBillId.length() - 5, cacheBillId.length() - 2);
                if (!type.equals("090")) {
                    DialogUtils.showLoginErrorDialog("امکان پرداخت برای این نوع قبض فراهم نیست.", "خطا");
                    dismissProgress();
                    return;

                }
            }

            // This general type check runs after the '5' special case, so a '5' bill must pass
            // both checks.
            if (!isValidBillId(billIdInput.getText().toString())) {
                DialogUtils.showLoginErrorDialog("شناسه ی قبض وارد شده صحیح نیست.", "خطا");
                dismissProgress();
                return;
            }
            dismissProgress();

            // The offline launch carries only the typed ids; no amount or company comes from the
            // server.
            billConfig.billId = billIdInput.getText().toString();
            billConfig.paymentId = paymentIdInput.getText().toString();
            PaymentActivity.launch(getActivity(), billConfig);

        }

    }

    /**
     * Any exception from dismiss is logged and swallowed, so each response path can call this
     * without checks. If dismiss throws, progressDialog keeps its old reference.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {

                progressDialog.dismiss();

                progressDialog = null;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * First link of the showcase chain. If the "showcase_bill_barcode" part already reads
     * "showcase_done_info", it moves straight on to the manual-input prompt. Otherwise it records
     * the prompt in preferences, stores the target and prompt on the BaseActivity, and shows the
     * prompt over the barcode reader. Only states 3 and 6 of the prompt advance the chain.
     */
    void showBarcodeShowcase() {

        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_bill_barcode", String.class))) {

            showManualInputShowcase();
        }
        else{

            AppPreferences.getInstance().saveValue("showcase_done", "showcase_bill_barcode");
            ((BaseActivity) getActivity()).tapTargetView = rootView.findViewById(R.id.lay_pay_bill_with_id_barcode_reader);
            ((BaseActivity) getActivity()).tapTargetPrompt = new MaterialTapTargetPrompt.Builder(getActivity())
                    .setTarget(R.id.lay_pay_bill_with_id_barcode_reader)
                    .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                    .setPrimaryText("استفاده از بارکد خوان")
                    .setBackButtonDismissEnabled(true)
                    .setSecondaryText("در صورت تمایل، می توانید قبض خود را از طریق دوربین اسکن نمایید")
                    .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                    .setPrimaryTextTypeface(QuanorenApplication.typeface)
                    .setSecondaryTextTypeface(QuanorenApplication.typeface)
                    .setBackButtonDismissEnabled(true)
                    .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                    .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setAnimationInterpolator(new FastOutSlowInInterpolator()).setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override

                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                            if (state == 3 || state == 6) {
                                showManualInputShowcase();
                        }
                    }

                }).show();
        }
    }
    /**
     * Second link: the same pattern for the "showcase_bill_barcode_manual" part, targeting the
     * manual input layout, then going on to showSaveShowcase.
     */
    void showManualInputShowcase(){

        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_bill_barcode_manual", String.class))) {

            showSaveShowcase();

        }
        else{
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_bill_barcode_manual");
            ((BaseActivity) getActivity()).tapTargetView = rootView.findViewById(R.id.bill_manual_input_layout);
            ((BaseActivity) getActivity()).tapTargetPrompt = new MaterialTapTargetPrompt.Builder(getActivity())
                    .setTarget(R.id.bill_manual_input_layout)
                    .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                    .setPrimaryText("وورد اطلاعات قبض")
                    .setBackButtonDismissEnabled(true)
                    .setSecondaryText("در صورت تمایل می توانید به صورت دستی اطلاعات قبض خود را وارد نمایید")
                    .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                    .setPrimaryTextTypeface(QuanorenApplication.typeface)
                    .setSecondaryTextTypeface(QuanorenApplication.typeface)
                    .setBackButtonDismissEnabled(true)
                    .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                    .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setAnimationInterpolator(new FastOutSlowInInterpolator()).setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override

                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                            if (state == 3 || state == 6) {
                                showSaveShowcase();
                            }
                        }

                    }).show();

        }
    }

    /**
     * Third link: the same pattern for the "showcase_bill_save" part, targeting the save-bill
     * button, then going on to showStarShowcase.
     */
    void showSaveShowcase() {

        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_bill_save", String.class))) {

            showStarShowcase();

        }
        else{
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_bill_save");
            ((BaseActivity) getActivity()).tapTargetView = rootView.findViewById(R.id.bills_whit_id_btn_save_bill);
            ((BaseActivity) getActivity()).tapTargetPrompt = new MaterialTapTargetPrompt.Builder(getActivity())
                    .setTarget(R.id.bills_whit_id_btn_save_bill)
                    .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                    .setPrimaryText("ذخیره قبض")
                    .setBackButtonDismissEnabled(true)
                    .setSecondaryText("می توانید قبض را ذخیره کرده تا در آینده پرداخت نمایید")
                    .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                    .setPrimaryTextTypeface(QuanorenApplication.typeface)
                    .setSecondaryTextTypeface(QuanorenApplication.typeface)
                    .setBackButtonDismissEnabled(true)
                    .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                    .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setAnimationInterpolator(new FastOutSlowInInterpolator()).setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                            if (state == 3 || state == 6) {
                                showStarShowcase();
                            }
                        }
                    }).show();

        }

    }

    /**
     * Last link: when the checked part reads done, the chain ends by clearing the activity's
     * prompt references. Otherwise it shows a prompt over the star button.
     */
    void showStarShowcase() {

        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_bill_save", String.class))) {

            ((BaseActivity) getActivity()).tapTargetView = null;
            ((BaseActivity) getActivity()).tapTargetPrompt = null;

        }
        else{
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_bill_save");
            ((BaseActivity) getActivity()).tapTargetView = rootView.findViewById(R.id.img_star);
            ((BaseActivity) getActivity()).tapTargetPrompt = new MaterialTapTargetPrompt.Builder(getActivity())
                    .setTarget(R.id.img_star)
                    .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                    .setPrimaryText("فراخوانی قبض")
                    .setBackButtonDismissEnabled(true)
                    .setSecondaryText("می توانید قبض ذخیره شده را جهت پرداخت فراخوانی نمایید")
                    .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                    .setPrimaryTextTypeface(QuanorenApplication.typeface)
                    .setSecondaryTextTypeface(QuanorenApplication.typeface)
                    .setBackButtonDismissEnabled(true)
                    .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                    .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setAnimationInterpolator(new FastOutSlowInInterpolator()).setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                            // Reaching state 3 or 6 here ends the chain, so the activity stops
                            // holding the target view and prompt.
                            if (state == 3 || state == 6) {
                                ((BaseActivity) getActivity()).tapTargetView = null;
                                ((BaseActivity) getActivity()).tapTargetPrompt = null;
                            }
                        }
                    }).show();
        }
    }
    /**
     * Request code 1001 comes from SaveBillsActivity and 1002 from the scanner. Other codes, and
     * results other than RESULT_OK, change nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    IdenticalBillModel bill = SaveBillsActivity.extractBill(data);
                    // The old bill's payment id, price, title and logo are cleared even if no bill
                    // can be extracted. The bill id field is left for fillBillFields to overwrite.
                    paymentIdInput.setText("");
                    priceText.setText("");
                    titleText.setText("");
                    companyLogo.setImageResource(R.drawable.placeholder_image);
                    if (bill != null) {
                        fillBillFields(bill.billId, bill.paymentId);
                    }
                }
                break;
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    String result = ScannerActivity.getResultBillId(data);
                    fillFromScannedCode(result);
                }

        }

    }

    /**
     * Pairs with setShowCaseVisible(true) in onCreateView.
     */
    @Override
    public void onDetach() {
        ((BaseActivity) getActivity()).setShowCaseVisible(false);
        super.onDetach();
    }

    /**
     * Builds the view, wires the listeners and applies any prefill from the arguments. The text
     * watchers are attached only after that prefill, so the prefill's setText calls start no
     * inquiry of their own; it calls inquireBill itself, and only when online.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).setShowCaseVisible(true);

        rootView = inflater.inflate(R.layout.fragment_pay_bills_whit_id, container, false);
        ButterKnife.bind(this, rootView);
        billIdInput = (DpEditTextNumber) rootView.findViewById(R.id.txt_bill_id);
        paymentIdInput = (DpEditTextNumber) rootView.findViewById(R.id.txt_bill_pay_id);
        priceText = (DPTextView) rootView.findViewById(R.id.pay_bill_txt_price_end_term);
        billsPriceText = (DPTextView) rootView.findViewById(R.id.pay_bills_with_id_bills_txt_price);
        starButton = (RippleView) rootView.findViewById(R.id.img_star);
        btnsaveBill = (RippleView) rootView.findViewById(R.id.bills_whit_id_btn_save_bill);
        barcodeLayout = (LinearLayout) rootView.findViewById(R.id.lay_pay_bill_with_id_barcode_reader);
        loadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.avloadingIndicatorView);
        titleText = (DPTextView) rootView.findViewById(R.id.txt_pay_bill_with_id_title);
        companyLogo = (CircleImageView) rootView.findViewById(R.id.img_pay_bill_with_id_company_logo);
        // The tag is read with toString() when saving a bill, so it starts as "" rather than null.
        companyLogo.setTag("");
        continueButton = (RippleView) rootView.findViewById(R.id.bills_whit_id_btn_countinue);
        logoLoadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.avloadingIndicatorViewCompanyLogo);

        billConfig = new BillWithIdConfigToPay();
        // The collective button is red when any bill is saved and dark gray when none are;
        // onResume and the star button apply the same rule.
        if (AppPreferences.getInstance().getBills().size() > 0) {
            txtCollective.setBackground(getActivity().getResources().getDrawable(R.drawable.back_buttons_red));
        } else {
            txtCollective.setBackground(getActivity().getResources().getDrawable(R.drawable.back_btn_dark_gray));
        }


        continueButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Offline, a dialog is shown (unless the activity is finishing) and both ids are
                // cleared, so submitPayment is reached only while online.
                if (!QuanorenApplication.isOnline()) {
                    if (!getActivity().isFinishing()) {
                        new MessageDialog.Builder(getActivity())
                                .setTitle("خطا اتصال")
                                .setMessage("لطفا ابتدا از اتصال اینترنت خود اطمینان یابید")
                                .setIcon(R.drawable.info_blue_new)
                                .setCancelable2(false)
                                .setPositiveButton("تایید", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType result) {

                                    }
                                })
                                .create()
                                .show();
                    }
                    billIdInput.setText("");
                    paymentIdInput.setText("");
                    return;
                }
                submitPayment();
            }
        });
        starButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Needs a bill id of 7 to 13 characters and a non-empty price. The price is set
                // only by showBillInfo, so a bill can be saved only after a successful inquiry.
                if (billIdInput.getText().length() > 13 ||
                        billIdInput.getText().length() <= 6 || priceText.getText().length() <= 0) {
                    DialogUtils.showLoginErrorDialog("ابتدا اطلاعات قبض را وارد نمائید", "خطا");
                    return;
                }
                // Duplicates are matched on bill id alone; a bill with the same id and a different
                // payment id is still rejected.
                for (IdenticalBillModel bill : AppPreferences.getInstance().getBills()
                        ) {
                    if (billIdInput.getText().toString().equals(bill.billId)) {
                        Toast.makeText(getActivity(), "شناسه ی قبض مورد نظر تکراری است...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                IdenticalBillModel identicalBill = new IdenticalBillModel();
                identicalBill.billId = billIdInput.getText().toString();
                // Leading zeros are stripped from the saved payment id: "000123456" is stored as
                // "123456".
                identicalBill.paymentId = paymentIdInput.getText().toString().replaceAll("^[0]+", "");
                identicalBill.billPrice = priceText.getText().toString();
                identicalBill.companyLogoURL = companyLogo.getTag().toString();
                AppPreferences.getInstance().addBill(identicalBill);
                new MessageDialog.Builder(getActivity())
                        .setTitle("ذخیره قبض")
                        .setMessage("قبض با موفقیت ذخیره شد")
                        .setCancelable2(false)
                        .setIcon(R.drawable.tick)
                        .setPositiveButton("تایید", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType result) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                // Clearing the fields fires both watchers, which hide the clear icons and reset
                // the collective text.
                billIdInput.setText("");
                paymentIdInput.setText("");
                priceText.setText("");
                txtCollective.setBackground(getActivity().getResources().getDrawable(R.drawable.back_buttons_red));
            }
        });
        btnsaveBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent saveBillIntent = new Intent(QuanorenApplication.getCurrentActivity(), SaveBillsActivity.class);
                String clickedObjectType;

                // With a bill id of 7 to 13 characters and a shown price, the ids, price and logo
                // tag are sent with type "btn_save". Otherwise the type is "btn_star", and the ids
                // and logo tag are added only when the bill id length fits.
                if (billIdInput.getText().length() <= 13 && billIdInput.getText().length() > 6 && priceText.getText().length() > 0) {
                    String billId = billIdInput.getText().toString();
                    String paymentId = paymentIdInput.getText().toString();
                    String price = priceText.getText().toString();
                    saveBillIntent.putExtra("billId", billId);
                    saveBillIntent.putExtra("paymentId", paymentId);
                    saveBillIntent.putExtra("billprice", price);
                    saveBillIntent.putExtra("Image", companyLogo.getTag().toString());
                    clickedObjectType = "btn_save";
                }
                else {
                    saveBillIntent = new Intent(QuanorenApplication.getCurrentActivity(), SaveBillsActivity.class);
                    if (billIdInput.getText().length() <= 13 && billIdInput.getText().length() > 6) {
                        String billId = billIdInput.getText().toString();
                        String paymentId = paymentIdInput.getText().toString();
                        saveBillIntent.putExtra("billId", billId);
                        saveBillIntent.putExtra("paymentId", paymentId);
                        saveBillIntent.putExtra("Image", companyLogo.getTag().toString());
                    }
                    clickedObjectType = "btn_star";
                }
                saveBillIntent.putExtra("bill_save_clicked_object_type", clickedObjectType);
                // A static field on SaveBillsActivity, set before starting it, to mark which
                // screen opened it.
                SaveBillsActivity.screenTag="payBillsWithId_fragment";
                // The chosen bill returns through onActivityResult with code 1001.
                startActivityForResult(saveBillIntent, 1001);
            }
        });
        barcodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barcodeLayout.setEnabled(false);
                checkCameraPermission();
            }
        });
        String arg = getArguments().getString("args");
        // Uses the same split as fillFromScannedCode. An argument shorter than 14 characters makes
        // substring throw and shows the barcode error instead.
        if (!arg.equals("")) {

            billIdInput.setText("");
            paymentIdInput.setText("");
            priceText.setText("");
            titleText.setText("نوع قبض");

            String cacheBillId;
            String CachePaymentId;

            try {
                cacheBillId = arg.substring(0, 13);
                CachePaymentId = arg.substring(14, arg.length());

                billIdInput.setText(cacheBillId);
                paymentIdInput.setText(CachePaymentId);
                loadingIndicator.setVisibility(View.VISIBLE);
                // Offline, the ids are filled and the spinner stays visible, but no inquiry is
                // sent.
                if (QuanorenApplication.isOnline() == true) {
                    inquireBill(cacheBillId, CachePaymentId, true);
                }
            } catch (Exception e) {
                DialogUtils.showLoginErrorDialog("بارکد خوانده شده نامعتبر است.", "خطا");
            }
        }
        paymentIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit that leaves 5 or more characters sends a silent inquiry with the
                // current bill id. Typing "123456" therefore sends two requests, and inquireBill
                // drops whichever reply no longer matches the fields.
                if (editable.toString().equals("")) {
                    iv_clr2.setVisibility(View.GONE);
                    txtCollective.setText(getActivity().getResources().getString(R.string.bills_show_collective_list));
                    return;
                } else if (editable.toString().length() >= 5) {
                    loadingIndicator.setVisibility(View.VISIBLE);
                    logoLoadingIndicator.setVisibility(View.VISIBLE);
                    inquireBill(billIdInput.getText().toString(), editable.toString(), false);
                }
                iv_clr2.setVisibility(View.VISIBLE);
            }
        });


        // Bill id edits never send an inquiry; they only toggle the first clear icon and reset the
        // collective text when the field is emptied.
        billIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals("")) {
                    iv_clr1.setVisibility(View.GONE);
                    txtCollective.setText(getActivity().getResources().getString(R.string.bills_show_collective_list));
                    return;
                }
                iv_clr1.setVisibility(View.VISIBLE);
            }
        });
        paymentIdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the soft keyboard when the payment id loses focus.
                if (!hasFocus) {
                    KeyboardVisibilityHelper.hideKeyboard(v);
                }
            }
        });

        billIdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed here so the color reflects bills saved or removed while SaveBillsActivity was
        // in front.
        if (AppPreferences.getInstance().getBills().size() > 0) {
            txtCollective.setBackground(getActivity().getResources().getDrawable(R.drawable.back_buttons_red));
        } else {
            txtCollective.setBackground(getActivity().getResources().getDrawable(R.drawable.back_btn_dark_gray));
        }
        // Re-enables the barcode reader that a tap disabled, including after a camera permission
        // request.
        barcodeLayout.setEnabled(true);
        // Re-queries silently with whatever the fields hold, even when they are empty; with
        // showError false, a failure shows nothing.
        inquireBill(billIdInput.getText().toString(), paymentIdInput.getText().toString(), false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
