package ir.quanoren.sdt.quanorenApp.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;
import com.google.gson.Gson;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.fragments.MicroPaymentFragment;
import ir.quanoren.sdt.quanorenApp.fragments.WalletPasswordDialogFragment;
import ir.quanoren.sdt.quanorenApp.models.CallBackListener;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.models.PayWalletModel;
import ir.quanoren.sdt.quanorenApp.models.PaymentCompleteActionRequestModel;
import ir.quanoren.sdt.quanorenApp.models.PaymentModel;
import ir.quanoren.sdt.quanorenApp.models.PaymentModelPec;
import ir.quanoren.sdt.quanorenApp.models.PaymentResponseModel;
import ir.quanoren.sdt.quanorenApp.models.PaymentTrackModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.SecurityUtils;
import ir.quanoren.sdt.quanorenApp.utils.ViewUtils;
import ir.normebex.mpl.pecpayment.view.PaymentInitiator;
import ir.draritra.paymentmodule.Exceptions.AmountException;
import ir.draritra.paymentmodule.Exceptions.BuyTokenException;
import ir.draritra.paymentmodule.Exceptions.MerchantIdException;
import ir.draritra.paymentmodule.Exceptions.NullActivityException;
import ir.draritra.paymentmodule.Exceptions.PhoneNumberException;
import ir.draritra.paymentmodule.Exceptions.TerminalIdException;
import ir.draritra.paymentmodule.SadadPay;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends BaseActivity {
    public long cachedAmount;
    public int cachedInt;
    private ProgressDialog progressDialog4;
    private boolean awaitingReturn = false;

    private int callPermissionRequestCode = 8811;

    WalletPasswordDialogFragment walletPasswordSheet;
    PaymentMethodActivity.PaymentProvider paymentConfig;
    PaymentMethodActivity.PaymentProvider pendingPaymentConfig;

    public long walletBalance3;
    private boolean balanceFetched;
    private boolean balanceLoading;

    MicroPaymentFragment balanceSheet;

    private void startOfflineBankPayment()
    {

        if (AppPreferences.getInstance().getConfiguration().configuration.operator.equals("mci"))
        {
            ensureCallPermission();
        }
        else
        {

            DialogUtils.showLoginErrorDialog(getString(R.string.mci_users_msg), "اخطار");
        }


    }

    private void ensureCallPermission()
    {
        if (ActivityCompat.checkSelfPermission(PaymentActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(PaymentActivity.this, new String[] { Manifest.permission.CALL_PHONE }, callPermissionRequestCode);
        }
        else
            onRefresh();
    }

    private void showAllowedAmountsDialog() {
        try {
            final Dialog dialog1 = new Dialog(this, R.style.NewDialog);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.dialog_login_send_username);
            dialog1.setCancelable(true);
            dialog1.setCanceledOnTouchOutside(true);
            DPTextView txt_description = (DPTextView) dialog1.findViewById(R.id.txt_description);
            txt_description.setText("مبالغ مجاز: 10000،20000،50000،100000،200000");

            DPTextView txt_ok = (DPTextView) dialog1.findViewById(R.id.txt_ok);
            txt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog1.dismiss();
                }
            });
            dialog1.show();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    public static void launch(Context ctx, PaymentMethodActivity.PaymentProvider config)
    {
        Intent intent = new Intent(ctx, PaymentActivity.class);
        intent.putExtra("payment_config", config);
        ctx.startActivity(intent);
    }

    public static PaymentActivity instance;

    private String transactionId;
    private boolean offlineMode;
    private String paymentMethod;

    private void submitCompletion(PaymentCompleteActionRequestModel model)
    {
        progressDialog4=new ProgressDialog(PaymentActivity.this);
        progressDialog4.setMessage("لطفا شکیبا باشید...");
        progressDialog4.show();

        model.setTransactionId(transactionId);
        Call<PaymentModelPec> call = ApiClient.getApiService().completePaymentAction(model);
        Log.e("robin", new Gson().toJson(call.request()));

        call.enqueue(new Callback<PaymentModelPec>() {
            @Override
            public void onResponse(Call<PaymentModelPec> call, Response<PaymentModelPec> response) {

                if (progressDialog4!=null&&progressDialog4.isShowing()) {
                    progressDialog4.dismiss();
                }

                String message = null;
                if (response.isSuccessful()) {
                    if (response.body().hasSuccessStatus()) {
                        trackPayment(transactionId);
                        return;
                    } else {
                        message = response.body().responseMessage;
                    }
                } else {
                    message = getResources().getString(R.string.error_not200);
                }

                DialogUtils.showLoginErrorDialog(message, "خطا");
            }

            @Override
            public void onFailure(Call<PaymentModelPec> call, Throwable t) {
                if (progressDialog4!=null&&progressDialog4.isShowing()) {
                    progressDialog4.dismiss();
                }

                String message = getResources().getString(R.string.network_problem);
                DialogUtils.showLoginErrorDialog(message, "اخطار");
            }
        });

    }

    private void openPaymentUrl(String paymentCode,String payment)
    {
        awaitingReturn = true;
        transactionId = paymentCode;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(getString(R.string.api_base_url) + "payment/" + paymentCode));
        startActivity(browserIntent);
    }

    private void fetchWalletBalance(boolean showLoading)
    {
        if (!AppPreferences.getInstance().getConfiguration().configuration.user_has_wallet)
            return;

        balanceLoading = true;
        try
        {
            if (!balanceFetched && balanceSheet != null)
            {
                balanceSheet.showBalanceLoading();
            }
        }
        catch (Exception e) {}

        fetchCashBalance(showLoading, new CallBackListener() {
            @Override
            public void callback(Object result)
            {
                balanceLoading = false;

                if (result == null)
                    return;

                walletBalance3 = (long) result;

                if (balanceFetched)
                {
                    onContactsRequested();
                }
                else
                {
                    try
                    {
                        balanceSheet.updateWalletBalance(walletBalance3);
                    }
                    catch (Exception e) {}
                }
            }
        });
    }

    private void startBankPayment(final String payment)
    {
        paymentConfig.setGateway(payment);

        Call<PaymentResponseModel> call = paymentConfig.createBankPaymentCall();
        progressDialog4=new ProgressDialog(PaymentActivity.this);
        progressDialog4.setMessage("لطفا شکیبا باشید...");
        progressDialog4.show();
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, final Response<PaymentResponseModel> response) {

                if (progressDialog4!=null&&progressDialog4.isShowing()) {
                    progressDialog4.dismiss();
                }

                String message = null;

                if (response.isSuccessful()) {
                    if (response.body().hasSuccessStatus()) {
                        if (paymentMethod.equals("browser")) {
                            transactionId = response.body().paymentCode;
                            Log.e("lastPaymentCode", "lastPaymentCode " + transactionId);
                        if (payment.equals("pec")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Intent intentPec = new Intent(PaymentActivity.this, PaymentInitiator.class);
                                        intentPec.putExtra("Type", "1");
                                        intentPec.putExtra("Token", response.body().token.getData().getToken());
                                        intentPec.putExtra("OrderID", response.body().orderid);
                                        intentPec.putExtra("TSPEnabled", 1);
                                        startActivityForResult(intentPec, 1);
                                    }catch (Exception e){
                                        Toast.makeText(PaymentActivity.this, "خطا در اطلاعات درگاه پرداخت موبایلی", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                        if (payment.equals("sadad")){

                            try {
                                SadadPay.setup_buy_withToken(PaymentActivity.this, response.body().token.getData().getToken()
                                        , "24043113", "000000140329933",
                                        AppPreferences.getInstance().getMySimCardNumber(), paymentConfig.getPaymentPrice(), false);
                            } catch (PhoneNumberException e) {
                                e.printStackTrace();
                            } catch (AmountException e) {
                                e.printStackTrace();
                            } catch (NullActivityException e) {
                                e.printStackTrace();
                            } catch (BuyTokenException e) {
                                e.printStackTrace();
                            } catch (MerchantIdException e) {
                                e.printStackTrace();
                            } catch (TerminalIdException e) {
                                e.printStackTrace();
                            }
                        }
                        if (payment.equals("bpm") || payment.equals("saman")){
                            openPaymentUrl(response.body().paymentCode , payment);
                        }
                        } else {
                            AndroidPayWebViewActivity.startPayment(PaymentActivity.this, "bank", response.body().paymentCode);
                        }
                        return;
                    } else {
                        if (response.body().responseMessage == null) return;
                        else message = response.body().responseMessage;
                    }
                } else {
                    message = getResources().getString(R.string.network_problem);
                }

                DialogUtils.showLoginErrorDialog(message, "اخطار");
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                Log.e("robin123",new Gson().toJson(call.request().body()));
                if (progressDialog4!=null&&progressDialog4.isShowing()) {
                    progressDialog4.dismiss();
                }

                String message = getResources().getString(R.string.network_problem);
                DialogUtils.showLoginErrorDialog(message, "اخطار");
            }
        });
    }

    private void payByUssd(String password)
    {
        if (AppPreferences.getInstance().getConfiguration().configuration.operator.equals("mci"))
        {
            PaymentMethodActivity.UssdRequestBuilder ussdModel = paymentConfig.createUSSDModelForWalletPayment();

            String message = "امکان انجام این عملیات نیازمند ارتباط اینترنت است.";

            if (ussdModel != null)
            {
                if (ussdModel.canExecute())
                {
                    if (!ViewUtils.isBlank(password))
                    {
                        if (ussdModel.ussdCode.contains("wallet_pass"))
                        {
                            ussdModel.addParam("wallet_pass", password);
                        }
                    }

                    ussdModel.execute();
                    balanceSheet.dismiss();
                    message = null;
                }
                else if (ussdModel.errorMessage != null)
                {
                    message = ussdModel.errorMessage;
                }
            }

            if (message != null)
            {
                DialogUtils.showLoginErrorDialog(message , "اخطار");
            }
        }
        else
        {

            DialogUtils.showLoginErrorDialog(getString(R.string.mci_users_msg), "اخطار");
        }
    }

    private void payWithWallet(String password)
    {
        if (QuanorenApplication.isOnline())
        {
            submitWalletPayment(SecurityUtils.encryptWithTimestamp(password));
        }
        else
        {
            payByUssd(password);
        }
    }

    private void submitWalletPayment(String password)
    {
        showProgressDialog("عملیات خرید از کیف پول");

        paymentConfig.createWalletPaymentCall(password).enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                hideProgressDialog();

                String message = null;

                if (response.isSuccessful()) {
                    if (response.body().hasSuccessStatus()) {
                        Toast.makeText(PaymentActivity.this, "پرداخت شما با موفقیت به انجام رسید.", Toast.LENGTH_SHORT).show();
                        transactionId = response.body().paymentCode;
                        trackPayment(transactionId);
                        return;
                    } else {
                        if (response.body().responseMessage == null) return;
                        else message = response.body().responseMessage;
                        AppPreferences.getInstance().saveValue("false", "remember_wallet_password");
                        AppPreferences.getInstance().refreshRememberedWalletPassword(true);
                    }
                } else {
                    message = getResources().getString(R.string.network_problem);
                }

                DialogUtils.showLoginErrorDialog(message, "اخطار");
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                hideProgressDialog();
                String message = getResources().getString(R.string.network_problem);
                DialogUtils.showLoginErrorDialog(message, "اخطار");
            }
        });
    }

    private void onContactsRequested()
    {
        if (QuanorenApplication.isOnline())
        {
            if (!balanceFetched && (cashBalance >= 0 || (AppPreferences.getInstance().getConfiguration().configuration.user_has_wallet && walletBalance3 < 0)))
            {
                    if (cashBalance < 0)
                        balanceFetched = true;

                    if (!balanceLoading)
                        fetchWalletBalance(cashBalance < 0);

                    walletBalance3 = cashBalance;

                    if (cashBalance < 0)
                        return;
            }

            showBalanceSheet(false, !balanceFetched);
        }
        else
        {
            DialogUtils.showLoginErrorDialog("لطفا اینترنت خود را فعال کنید", "اخطار");
        }
    }
    public void trackPayment(String paymentCode)
    {
        progressDialog4 = new ProgressDialog(PaymentActivity.this);
        progressDialog4.setMessage("لطفاشکیبا باشید...");
        try {
            progressDialog4.show();
        }catch (Exception ex){
            Log.d("PaymentActivity",ex.getMessage());
        }
        PaymentModel paymentModel = new PaymentModel();
        paymentModel.paymentCode = paymentCode;

        Call<PaymentTrackModel> call = ApiClient.getApiService().trackPayment(paymentModel);
        Log.e("robin", new Gson().toJson(call.request()));


        call.enqueue(new Callback<PaymentTrackModel>() {
            @Override
            public void onResponse(Call<PaymentTrackModel> call, Response<PaymentTrackModel> response) {

                awaitingReturn = false;

                if (progressDialog4 != null && progressDialog4.isShowing())
                {
                    progressDialog4.dismiss();
                }

                if (response.isSuccessful() && !"REQUEST".equals(response.body().paymentState))
                {
                    if (pendingPaymentConfig != null)
                    {
                        paymentConfig = pendingPaymentConfig;
                        pendingPaymentConfig = null;
                        fetchWalletBalance(true);
                        createCircleButtons(0);
                    }
                    else
                    {
                        TransactionResultActivity.start(PaymentActivity.this, response.body(), null);
                        finish();
                    }
                }
                else
                {
                    AppPreferences.getInstance().saveValue("", "hashPassword");
                    Toast.makeText(PaymentActivity.this , "پرداختی صورت نگرفته است..." ,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PaymentTrackModel> call, Throwable t) {
                awaitingReturn = false;
                if (progressDialog4 != null && progressDialog4.isShowing())
                {
                    progressDialog4.dismiss();
                }
                AppPreferences.getInstance().saveValue("", "hashPassword");
                if (!isFinishing()) {
                    MessageDialog messageDialog = new MessageDialog.Builder(PaymentActivity.this).setMessage("در برقراری ارتباط با سرور مشکلی رخ داده است.").setTitle("خطا").setShowToolbarTitle(true).setIcon(R.drawable.update_red).setPositiveButton("تلاش مجدد", new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onClick(MessageDialog alertDialog, MessageDialog.ButtonType buttonType) {
                            trackPayment(transactionId);
                        }
                    }).setNegativeButtonText("بستن").create();
                    messageDialog.show();
                }
            }
        });
    }

    public void startWalletPayment(String operatorName, long amount)
    {
        if (QuanorenApplication.isOnline() || "mci".equals(AppPreferences.getInstance().getConfiguration().configuration.operator))
        {
            PayWalletModel paymentConfig = new PayWalletModel();
            paymentConfig.mobileNumber = AppPreferences.getInstance().getMySimCardNumber().replace("+","").replaceAll("^989","09");
            paymentConfig.amount = amount;
            paymentConfig.password = "";
            paymentConfig.operatorLogoUrl = "";

            pendingPaymentConfig = this.paymentConfig;
            this.paymentConfig = paymentConfig;
            choosePaymentGateway(operatorName);
        }
        else
        {
            DialogUtils.showLoginErrorDialog(getString(R.string.pay_need_net), "اخطار");
        }
    }

    public void showBalanceSheet(boolean tag, boolean fetchNew)
    {
        if (tag)
            this.balanceSheet.setKeepActivityOnDismiss(true);

        this.balanceFetched = false;
        this.balanceSheet = new MicroPaymentFragment();

        Bundle args = new Bundle();
        args.putSerializable("paymentConfig", paymentConfig);
        args.putInt("CASH_BALANCE", (int)walletBalance3);
        args.putBoolean("show_loading", fetchNew);
        this.balanceSheet.setArguments(args);
        this.balanceSheet.show(getSupportFragmentManager(), "no_tag");
        this.balanceFetched = false;
    }

    public void createCircleButtons(int i)
    {
        if (!QuanorenApplication.isOnline())
        {
            int message = R.string.pay_need_net;

            if (AppPreferences.getInstance().getConfiguration().configuration.operator.equals("mci"))
            {
                if (AppPreferences.getInstance().getConfiguration().configuration.user_has_wallet)
                {
                    payByUssd(null);
                    return;
                }
                else
                {
                    message = R.string.pay_need_net;
                }
            }
            else
            {
                message = R.string.connect_to_net;
            }

            DialogUtils.showLoginErrorDialog(getString(message), "اخطار");
        }
        else
        {
            if (paymentConfig == null || paymentConfig.getPaymentPrice() <= 0) {
                showAllowedAmountsDialog();
            }
            else
            {
                String password = (String) AppPreferences.getInstance().getPartConfiguration("hashPassword", String.class);
                if (AppPreferences.getInstance().getRememberedWalletPassword() && password != null && password.length() == 4)
                {
                    payWithWallet(password);
                }
                else
                {
                    showWalletPasswordSheet(i);
                }
            }
        }
    }

    public void showWalletPasswordSheet(int i)
    {
        walletPasswordSheet = new WalletPasswordDialogFragment();
        walletPasswordSheet.setConfirmListener(new OnClickItem() {
            @Override
            public void onClick(Object item)
            {
                payWithWallet((String)item);
            }
        });
        Bundle args = new Bundle();
        args.putInt("sheet_height", i);
        walletPasswordSheet.setArguments(args);
        walletPasswordSheet.show(getSupportFragmentManager(), "wallet_password");
    }

    @Override
    public void onShowCaseClicked() {

    }

    void onRefresh() {
        PaymentMethodActivity.UssdRequestBuilder ussdModel = paymentConfig.createUSSDModelForBankPayment();

        if (ussdModel == null || !ussdModel.canExecute())
        {
            if (!isFinishing())
            {
                new MessageDialog.Builder(PaymentActivity.this).setIcon(R.drawable.info_blue_new).setTitle("اخطار").setMessage("این تراکنش فقط در حالت آنلاین امکان پذیر است.").setPositiveButtonText("تایید").create().show();
            }
            return;
        }

        ussdModel.execute();
    }

    public void onFavoritesRequested()
    {
        registerReceiver(this.smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"), Manifest.permission.BROADCAST_SMS, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100) {
            // result codes returned by the payment module
            switch (resultCode){
                case -1:
                    return;
                case 0:
                    try {
                        PaymentCompleteActionRequestModel paymentCompleteActionRequestModel = new PaymentCompleteActionRequestModel();
                        paymentCompleteActionRequestModel.referenceNumber = data.getStringExtra("referenceNumber");
                        paymentCompleteActionRequestModel.token = data.getStringExtra("token");
                        paymentCompleteActionRequestModel.traceNo = data.getStringExtra("traceNo");
                        paymentCompleteActionRequestModel.orderId = data.getStringExtra("orderId");
                        paymentCompleteActionRequestModel.resCode = data.getStringExtra("resCode");
                        submitCompletion(paymentCompleteActionRequestModel);

                        return;
                    } catch (Exception ex) {
                    }
                    break;
                default:
                    new MessageDialog.Builder(this)
                            .setTitle("")
                            .setMessage("عملیات کامل نشد!")
                            .setIcon(R.drawable.info_blue_new)
                            .setPositiveButton("بستن",
                                    new MessageDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(MessageDialog alertDialog,
                                                            MessageDialog.ButtonType buttonType) {
                                            alertDialog.dismiss();
                                        }
                                    })
                            .create()
                            .show();
                    break;
                case 2:
                    new MessageDialog.Builder(this)
                            .setTitle("")
                            .setMessage("شماره پذیرنده یا ترمینال معتبر نیست")
                            .setIcon(R.drawable.info_blue_new)
                            .setPositiveButton("بستن",
                                    new MessageDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(MessageDialog alertDialog,
                                                            MessageDialog.ButtonType buttonType) {
                                            alertDialog.dismiss();
                                        }
                                    })
                            .create()
                            .show();
                    break;
                case 1:
                    new MessageDialog.Builder(this)
                            .setTitle("")
                            .setMessage("خطا در راه اندازی ماژول")
                            .setIcon(R.drawable.info_blue_new)
                            .setPositiveButton("بستن",
                                    new MessageDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(MessageDialog alertDialog,
                                                            MessageDialog.ButtonType buttonType) {
                                            alertDialog.dismiss();
                                        }
                                    })
                            .create()
                            .show();
                    break;
                case 3:
                    new MessageDialog.Builder(this)
                            .setTitle("")
                            .setMessage("خطای عملیات پرداخت")
                            .setIcon(R.drawable.info_blue_new)
                            .setPositiveButton("بستن",
                                    new MessageDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(MessageDialog alertDialog,
                                                            MessageDialog.ButtonType buttonType) {
                                            alertDialog.dismiss();
                                        }
                                    })
                            .create()
                            .show();
                    break;
            }
        }
        else {
            try
            {
                if (resultCode == 1)
                {
                    String encryptedData = data.getStringExtra("enData");
                    PaymentCompleteActionRequestModel paymentCompleteActionRequestModel = new Gson().fromJson(encryptedData, PaymentCompleteActionRequestModel.class);
                    submitCompletion(paymentCompleteActionRequestModel);
                }
            }
            catch (Exception ex)
            {
            }
        }
    }

    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            Object[] pdus = (Object[]) bundle.get("pdus");
            SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdus[0]);

            String smsSender = msg.getOriginatingAddress();

            Log.d("Alooooooooooooooooooo", "SMS is: " + smsSender);

            if (smsSender.equals("+98555") || (smsSender.endsWith("98555") && smsSender.length() <= 10))
            {
                String smsSubject = msg.getMessageBody();
                Log.d("Alooooooooooooooooooo", "SMS is2");

                if (smsSubject.contains("نمونه"))
                {
                    // the password follows the last ':' in the message
                    int index = smsSubject.lastIndexOf(':');
                    String password = smsSubject.substring(index + 1).trim();
                    walletPasswordSheet.setPasswordText(password);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;

        walletBalance3 = -1;
        cachedAmount = -1;
        cachedInt = -1;

        ButterKnife.bind(this);
        paymentConfig = (PaymentMethodActivity.PaymentProvider) getIntent().getSerializableExtra("payment_config");
        paymentMethod = AppPreferences.getInstance().getBankPaymentMethod();
        if (QuanorenApplication.isOnline())
         offlineMode  = false;
        else
         offlineMode = true;
        balanceFetched = false;
        balanceLoading = false;

        onContactsRequested();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        try
        {
            unregisterReceiver(smsReceiver);
        }
        catch (Exception e) {}
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (sFinishOnBack)
            return;
        if (awaitingReturn)
            trackPayment(transactionId);
    }

    public void choosePaymentGateway(String payment)
    {
        if (QuanorenApplication.isOnline() && !offlineMode)
        {
            startBankPayment(payment);
        }
        else
        {
            startOfflineBankPayment();
        }
    }

    public void toggleHelpMenu()
    {
        if (pendingPaymentConfig != null)
        {
            paymentConfig = pendingPaymentConfig;
            pendingPaymentConfig = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

        if (grantResults.length <= 0)
        {
        }
        else if (requestCode == callPermissionRequestCode)
        {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                onRefresh();
            }
            else
            {
                MessageDialog messageDialog = new MessageDialog.Builder(this).setTitle("هشدار").setMessage("اجازه دسترسی به تماس ها به برنامه داده نشده است.برای دسترسی به این قسمت به تنظیمات برنامه مراجعه نمایید.").setPositiveButton("تنظیمات", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType type) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }).setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType type) {
                        dialog.dismiss();
                    }
                }).create();
                if (!isFinishing()) {
                    messageDialog.show();
                }
            }
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
