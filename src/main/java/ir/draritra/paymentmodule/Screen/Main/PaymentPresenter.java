/*
 * Drives the payment screen through server configuration, merchant verification, device
 * registration and card-list loading, then runs one of several payment paths chosen by the
 * flowType that each constructor sets. Each network call passes this presenter or an anonymous
 * callback to PaymentRestClient, and each success handler starts the next request, so control
 * moves from callback to callback rather than through a loop. Failed steps are retried in one of
 * three ways: per-step counters checked against defaultRetryLimit, RetryScheduler for the verify
 * calls, or a delayed main-thread Handler for the toll inquiry. Results, messages and final
 * PaymentStatus values go to the attached view, and the working key, user id and server time are
 * kept in PrefsStore.
 */
package ir.draritra.paymentmodule.Screen.Main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import ir.draritra.paymentmodule.Helper.BillUtils;
import ir.draritra.paymentmodule.Helper.GlobalState;
import ir.draritra.paymentmodule.Helper.PrefsStore;
import ir.draritra.paymentmodule.Helper.RetryScheduler;
import ir.draritra.paymentmodule.Helper.Logger;
import ir.draritra.paymentmodule.Helper.TimeUtil;
import ir.draritra.paymentmodule.Model.ServerConfig;
import ir.draritra.paymentmodule.Model.request.CardRequest;
import ir.draritra.paymentmodule.Model.request.ClientInfo;
import ir.draritra.paymentmodule.Model.request.InquiryRequest;
import ir.draritra.paymentmodule.Model.request.bill.BillPaymentRequest;
import ir.draritra.paymentmodule.Model.request.card.CardHolderRequest;
import ir.draritra.paymentmodule.Model.purchase.PurchaseRequest;
import ir.draritra.paymentmodule.Model.request.charge.topup.TopupCategoryRequest;
import ir.draritra.paymentmodule.Model.request.charge.topup.TopupRequest;
import ir.draritra.paymentmodule.Model.request.device.DeviceActivationRequest;
import ir.draritra.paymentmodule.Model.request.device.DeviceTokenRequest;
import ir.draritra.paymentmodule.Model.request.device.MerchantTerminal;
import ir.draritra.paymentmodule.Model.request.request.InquiryTokenRequest;
import ir.draritra.paymentmodule.Model.request.request.InvoiceOrganRequest;
import ir.draritra.paymentmodule.Model.request.request.TokenAmountBlockRequest;
import ir.draritra.paymentmodule.Model.request.request.TokenInquiryRequest;
import ir.draritra.paymentmodule.Model.response.PaymentResponse;
import ir.draritra.paymentmodule.Model.response.PaymentTokenResponse;
import ir.draritra.paymentmodule.Model.response.bill.BillPaymentResponse;
import ir.draritra.paymentmodule.Model.response.card.CardResponse;
import ir.draritra.paymentmodule.Model.response.card.CardInfo;
import ir.draritra.paymentmodule.Model.response.card.CardTokensResponse;
import ir.draritra.paymentmodule.Model.response.charge.PinChargeResult;
import ir.draritra.paymentmodule.Model.response.charge.operator.ChargeService;
import ir.draritra.paymentmodule.Model.response.charge.operator.Operator;
import ir.draritra.paymentmodule.Model.response.charge.operator.ServiceCategory;
import ir.draritra.paymentmodule.Model.response.charge.operator.TopupOperatorResult;
import ir.draritra.paymentmodule.Model.response.charge.operator.TopupVerifyResult;
import ir.draritra.paymentmodule.Model.response.merchant.ActivationResult;
import ir.draritra.paymentmodule.Model.response.merchant.MerchantVerifyResult;
import ir.draritra.paymentmodule.Model.response.organization.OrganizationTrackingInquiryResult;
import ir.draritra.paymentmodule.Model.response.organization.OrganizationTrackingResult;
import ir.draritra.paymentmodule.Model.response.organization.OrganizationVerifyResult;
import ir.draritra.paymentmodule.Model.response.organization.TollPaymentResult;
import ir.draritra.paymentmodule.Model.response.block.BlockInfoResponse;
import ir.draritra.paymentmodule.Multiplexing;
import ir.draritra.paymentmodule.R;
import ir.draritra.paymentmodule.Rest.PaymentRestClient;
import ir.draritra.paymentmodule.Rest.RestClient;
import ir.draritra.paymentmodule.Rest.ApiCallbacks.BillCallback;
import ir.draritra.paymentmodule.Rest.ApiCallbacks.BuyRequestCallback;
import ir.draritra.paymentmodule.Rest.ApiCallbacks.BuyVerifyCallback;
import ir.draritra.paymentmodule.Rest.ApiCallbacks.ChargeRequestCallback;
import ir.draritra.paymentmodule.Rest.ApiCallbacks.ChargeVerifyCallback;
import ir.draritra.paymentmodule.Rest.ApiCallbacks.OrganizationTrackingInquiryCallback;
import ir.draritra.paymentmodule.Rest.ApiCallbacks.OrganizationPaymentCallback;
import ir.draritra.paymentmodule.Rest.ApiCallbacks.OrganizationTrackingCallback;
import ir.draritra.paymentmodule.Rest.ApiCallbacks.OrganizationVerifyCallback;
import ir.draritra.paymentmodule.Rest.ApiCallbacks.PaymentCallback;
import ir.draritra.paymentmodule.Rest.ApiCallbacks.PaymentResultCallback;
import ir.draritra.paymentmodule.Rest.ApiCallbacks.TopupOperatorCallback;
import ir.draritra.paymentmodule.Rest.ApiCallbacks.TopupVerifyCallback;
import ir.draritra.paymentmodule.Screen.base.BasePresenter;
import ir.draritra.paymentmodule.auth.AuthTokenRequest;

import java.util.ArrayList;
import java.util.Date;

/**
 * The class implements the REST callback interfaces itself. The overloaded onSuccess methods are
 * picked by response type, and the numbered onFailureN, onStartN and onCompleteN methods keep
 * apart the failure paths of each request. Every handler uses getView() directly, so the presenter
 * attached in init is the one that receives all results.
 */
public class PaymentPresenter extends BasePresenter<MainContract.MainPresenter> implements
        ChargeRequestCallback, BillCallback, OrganizationPaymentCallback, BuyVerifyCallback, PaymentResultCallback,
        ChargeVerifyCallback, TopupOperatorCallback, BuyRequestCallback, TopupVerifyCallback, MainContract.MainView {

    Context context;
    /**
     * Selects the branch in showProgress and the step after the card list. Flows 1 and 4 call
     * requestBuy, 2 calls requestBill, and 3 and 7 use the top-up requests. Flow 5 runs the toll
     * inquiry and then a card charge. The value 6 is also tested in showProgress.
     */
    int flowType;
    /**
     * Shared cap for the per-step counters below. The check ++count < 3 allows two retries, so the
     * third failure of a step in a row gives up.
     */
    private final int defaultRetryLimit = 3;
    /**
     * Each counter belongs to one request. The success handlers set the config, register,
     * card-list, add-card and ticket counters back to zero.
     */
    private int configRetryCount = 0;
    private int registerRetryCount = 0;
    private int billRetryCount = 0;
    private int cardListRetryCount = 0;
    private int addCardRetryCount = 0;
    private int ticketRetryCount = 0;
    private int merchantRetryCount = 0;
    /**
     * Static, so one count is shared by every instance. startInquiry resets it to 0, and each
     * failed toll inquiry increments it against maxInquiryRetries, which allows at most 14 delayed
     * retries.
     */
    private static int inquiryRetryCount;
    private static int maxInquiryRetries = 15;

    /**
     * Outcomes handed to setStatus. In the code shown, DISABLED and EXPIRED come from the
     * configuration check, FAILED_INIT from configuration, registration and toll inquiry failures,
     * FAILED_MERCHANT from merchant verification, and FAILED_PAYMENT from ticket failures.
     */
    public enum PaymentStatus {
        DISABLED,
        EXPIRED,
        CANCELED,
        FAILED_INIT,
        FAILED_MERCHANT,
        FAILED_PAYMENT,
        SUCCESS
    }

    /**
     * sessionToken is sent as the phone number in the configuration, token-based merchant and
     * registration requests, and is the key passed to isRegistered. userMobile is sent as the app
     * id.
     */
    String sessionToken;
    String merchantId;
    String merchantKey;
    String merchantRef;
    String userMobile;
    /**
     * cardList is filled by the card-list response and topupItems by the top-up services response.
     * showProgress reads topupItems for flows 3 and 7, and if that request never succeeded
     * findAvailableItem returns null.
     */
    ArrayList<CardInfo> cardList;
    TopupOperatorResult topupItems;
    boolean isCardPayment;
    /**
     * Null means no specific service. Flow 3 then buys through requestTopupPurchase, and the
     * top-up services list is not fetched after the card list.
     */
    Integer selectedItemId = null;
    String providerId;
    long amount;
    String description;

    /**
     * In the bill flow, cardNumber is also passed to BillUtils.parseBillDate, and both values are
     * copied onto the bill response before it is shown.
     */
    String cardNumber;
    String cardCvv;

    /**
     * billId and billSequence build the tracking key in startInquiry. tollMessage, tollAmount and
     * tollReference are filled by the toll inquiry response and read by requestTollPayment and by
     * the final verify result.
     */
    String billId;
    int billSequence;
    long tollAmount;
    String tollMessage = "";
    String tollReference;
    TollPaymentResult tollParams;

    /**
     * Set only by the flow 1 constructor.
     */
    String sourceCode;
    Multiplexing multiplexer;

    /**
     * Flow 1. merchantRef stays null here, so the merchant is verified by id and key through
     * sendCardVerify.
     */
    public PaymentPresenter(MainContract.MainPresenter presenter, Context context, String userMobile, String merchantId,
                            String merchantKey, String sessionToken, Multiplexing multiplexer, boolean isCardPayment, String sourceCode) {
        init(presenter, context, userMobile, merchantId, merchantKey, sessionToken, isCardPayment);
        this.sourceCode = sourceCode;
        this.multiplexer = multiplexer;
        flowType = 1;
    }

    /**
     * Flow 4. A non-empty merchantRef makes merchant verification go through verifyMerchant with
     * that token, and the buy verify request gets true for its flowType == 4 flag.
     */
    public PaymentPresenter(MainContract.MainPresenter presenter, Context context, String userMobile, String merchantId,
                            String merchantKey, String merchantRef, String sessionToken, boolean isCardPayment) {
        init(presenter, context, userMobile, merchantId, merchantKey, sessionToken, isCardPayment);
        this.merchantRef = merchantRef;
        flowType = 4;
    }

    /**
     * Flow 5. After the card list, startInquiry looks up the toll amount. Paying then runs a card
     * charge, the toll payment and the toll verify in that order.
     */
    public PaymentPresenter(MainContract.MainPresenter presenter, Context context, String userMobile, String merchantId,
                            String merchantKey, String sessionToken, boolean isCardPayment,
                            String billId, int billSequence, TollPaymentResult params) {
        init(presenter, context, userMobile, merchantId, merchantKey, sessionToken, isCardPayment);
        this.billId = billId;
        this.billSequence = billSequence;
        this.tollParams = params;
        flowType = 5;
    }

    /**
     * Flow 3. amount is the requested charge before VAT and must match the chosen service's fixed
     * amount or fall within its min/max range.
     */
    public PaymentPresenter(MainContract.MainPresenter presenter, Context context, String userMobile, String merchantId,
                            String merchantKey, String sessionToken, boolean isCardPayment,
                            String providerId, long amount, String description, Integer itemId) {
        init(presenter, context, userMobile, merchantId, merchantKey, sessionToken, isCardPayment);
        this.providerId = providerId;
        this.amount = amount;
        this.description = description;
        this.selectedItemId = itemId;
        flowType = 3;
    }

    /**
     * cardNumber holds the pay id and cardCvv the bill id in this flow.
     */
    public PaymentPresenter(MainContract.MainPresenter presenter, Context context, String userMobile, String merchantId,
                            String merchantKey, String sessionToken, boolean isCardPayment,
                            String payId, String billId) {
        init(presenter, context, userMobile, merchantId, merchantKey, sessionToken, isCardPayment);
        this.cardNumber = payId;
        this.cardCvv = billId;
        flowType = 2;
    }

    /**
     * Flow 7. No amount is given, so the price comes from the matched service's own amount plus
     * VAT.
     */
    public PaymentPresenter(MainContract.MainPresenter presenter, Context context, String userMobile, String merchantId,
                            String merchantKey, String sessionToken, boolean isCardPayment,
                            String providerId, String description, Integer itemId) {
        init(presenter, context, userMobile, merchantId, merchantKey, sessionToken, isCardPayment);
        this.providerId = providerId;
        this.description = description;
        this.selectedItemId = itemId;
        flowType = 7;
    }

    /**
     * Shared by all constructors. It attaches the view first so that later getView() calls reach
     * the given presenter. It sends no request: the chain starts only when hideProgress is called.
     */
    private void init(MainContract.MainPresenter presenter, Context context, String userMobile, String merchantId,
                      String merchantKey, String sessionToken, boolean isCardPayment) {
        attachView(presenter);
        this.userMobile = userMobile;
        this.merchantId = merchantId;
        this.merchantKey = merchantKey;
        this.sessionToken = sessionToken;
        this.isCardPayment = isCardPayment;
        this.context = context;
    }

    /*
    * SDK Call Conditions:
    *
    * 1- terminal configuration successful
    * 2- client registration successful
    * 3- client card list fetch successful
    *
    * */
    @Override
    public void hideProgress() {
        // Starts the chain by requesting the terminal configuration. The stored server time is
        // blanked first, so PrefsStore holds an empty value until onSuccess(ServerConfig) stores a
        // new one. The retry handlers call this same method again, and it rebuilds the request
        // from the fields each time.
        Logger.log("configuration()");
        getView().setLoading(true);
        PrefsStore.setServerTime(context, "");
        ClientInfo configInput = new ClientInfo();
        configInput.setTerminalId(merchantId);
        configInput.setCardAcqId(merchantKey);
        configInput.setPhoneNumber(sessionToken);
        configInput.setPhoneNo(sessionToken);
        configInput.setVersion("2");
        configInput.setApplicationName("SDK;Android;2;GLOBEX_2");
        configInput.setPackageName(context.getPackageName());
        PaymentRestClient.getSdkConfiguration2(context, configInput, this);
    }

    /**
     * Any status code is treated alike: the value is ignored and the flow ends as FAILED_INIT.
     */
    @Override
    public void onStatus(int status) {
        Logger.log("onBaleRegisterFailed_Internal()");
        setStatus(PaymentStatus.FAILED_INIT, null);
        getView().clearState();
    }

    /**
     * Configuration failure with retry. With defaultRetryLimit 3, failures one and two resend
     * through hideProgress and the third reports FAILED_INIT. onStart3 uses the same counter, so
     * both failure kinds share one budget.
     */
    @Override
    public void onComplete3() {
        Logger.log("onGetConfigurationFailed_Internal()");
        // retry process
        if (++configRetryCount < defaultRetryLimit)
            hideProgress();
        else {
            getView().setLoading(false);
            setStatus(PaymentStatus.FAILED_INIT, null);
            getView().clearState();
        }
    }

    /**
     * Registration retry, reusing sessionToken as the token. After the third failure the flow ends
     * as FAILED_INIT.
     */
    @Override
    public void onComplete4() {
        Logger.log("onBaleRegisterFailed_Timeout()");
        if (++registerRetryCount < defaultRetryLimit)
            requestBaleRegister(sessionToken);
        else {
            setStatus(PaymentStatus.FAILED_INIT, null);
            getView().clearState();
        }
    }

    /**
     * This ticket failure is not retried and ends the flow as FAILED_PAYMENT at once, unlike
     * onStart5.
     */
    @Override
    public void onComplete6() {
        Logger.log("onTicketFailed_Internal()");
        setStatus(PaymentStatus.FAILED_PAYMENT, null);
        getView().clearState();
    }

    /**
     * Merchant verification retry. It makes the same choice as onSuccess(ServerConfig),
     * sendCardVerify when merchantRef is empty and verifyMerchant otherwise, so a retry repeats
     * the same kind of request. It shares merchantRetryCount with onStart.
     */
    @Override
    public void onComplete() {
        Logger.log("onVerifyMerchantFailed_Internal()");
        if (++merchantRetryCount < defaultRetryLimit) {
            if (TextUtils.isEmpty(merchantRef))
                sendCardVerify(merchantId, merchantKey);
            else
                verifyMerchant(merchantRef);
        } else {
            getView().setLoading(false);
            Log.d("ACME SDK", "RESULT_2 <-> Server Internal Error");
            setStatus(PaymentStatus.FAILED_MERCHANT, null);
            getView().clearState();
        }
    }

    /**
     * Handles the configuration response. The view gets the config and GlobalState gets the
     * registration URL before any check, so both are set even when the SDK turns out to be
     * disabled or expired.
     */
    @Override
    public void onSuccess(ServerConfig configResponse) {
        getView().showResult(configResponse);

        GlobalState.value = configResponse.getRegistrationUrl();
        Logger.log(String.format("onGetConfigurationSuccess(%s)", configResponse.getServerTimeStamp()));
        if (!configResponse.getSdkEnable()) {
            getView().setLoading(false);
            setStatus(PaymentStatus.DISABLED, null);
            getView().clearState();
            return;
        }

        // Expiry is judged on the server's clock, not the device's: if the server time is later
        // than the SDK expire time, the flow ends as EXPIRED.
        Date now = TimeUtil.parseDate(configResponse.getServerTime(), true);
        Date expire = TimeUtil.parseDate(configResponse.getSdkExpireTime(), true);
        if (now.after(expire)) {
            getView().setLoading(false);
            setStatus(PaymentStatus.EXPIRED, null);
            getView().clearState();
            return;
        }

        // Only a usable configuration resets the retry counter, stores the server time and starts
        // the server clock. Later verify retries stamp their payloads with
        // TimeUtil.getServerTimeMillis.
        configRetryCount = 0;
        PrefsStore.setServerTime(context, configResponse.getServerTime());
        TimeUtil.syncTimestamp = configResponse.getServerTimeStamp();
        TimeUtil.startServerClock(configResponse.getServerTimeStamp());

        if (TextUtils.isEmpty(merchantRef))
            sendCardVerify(merchantId, merchantKey);
        else
            verifyMerchant(merchantRef);
    }

    /**
     * Failure of the top-up services request only clears loading and shows the message. topupItems
     * keeps its earlier value.
     */
    @Override
    public void onFailure3(String msg) {
        Logger.log("onGetAvailableItemsTopupCallbackError()");
        getView().setLoading(false);
        getView().saveText(msg);
    }

    /**
     * Second configuration failure path, sharing configRetryCount and the limit of three with
     * onComplete3.
     */
    @Override
    public void onStart3() {
        Logger.log("onGetConfigurationFailed_Timeout()");
        // retry process
        if (++configRetryCount < defaultRetryLimit)
            hideProgress();
        else {
            getView().setLoading(false);
            setStatus(PaymentStatus.FAILED_INIT, null);
            getView().clearState();
        }
    }

    /**
     * Second merchant failure path, with the same request choice and counter as onComplete.
     */
    @Override
    public void onStart() {
        Logger.log("onVerifyMerchantFailed_Timeout()");
        // retry process
        if (++merchantRetryCount < defaultRetryLimit) {
            if (TextUtils.isEmpty(merchantRef))
                sendCardVerify(merchantId, merchantKey);
            else
                verifyMerchant(merchantRef);
        } else {
            getView().setLoading(false);
            Log.d("ACME SDK", "RESULT_2 <-> Server Timeout");
            setStatus(PaymentStatus.FAILED_MERCHANT, null);
            getView().clearState();
        }
    }

    /**
     * A valid merchant moves on to checkRegistration. An invalid one ends as FAILED_MERCHANT at
     * once, since the retry counter is used only by the failure callbacks.
     */
    @Override
    public void onSuccess(MerchantVerifyResult verifyResponse) {
        Logger.log("onVerifyMerchantSuccess()");
        if (verifyResponse.getMerchantVerify().getIsValid()) {
            getView().showMerchant(verifyResponse);
            checkRegistration();
            return;
        }
        getView().setLoading(false);
        Log.d("ACME SDK", "RESULT_2 <-> Server Internal Error");
        setStatus(PaymentStatus.FAILED_MERCHANT, null);
        getView().clearState();
    }

    /**
     * Verifies the merchant by token. When the token is empty, the request also carries
     * sessionToken as both phone number fields. Otherwise only the token is sent.
     */
    public void verifyMerchant(String token) {
        DeviceTokenRequest request = new DeviceTokenRequest(context, token);
        if (TextUtils.isEmpty(token)) {
            request.setPhoneNumber(sessionToken);
            request.setPhoneNo(sessionToken);
        }
        PaymentRestClient.verifyMerchantWithToken2(context, request, this);
    }

    /*
    * requestBaleRegister()
    * if successful -> [requestCardList()]
    * */
    public void requestBaleRegister(String token) {
        // Registers the device with the auth token of the current credentials and the stored
        // platform and device id, after stopping the view's timeout timer.
        // onSuccess(ActivationResult) stores the result and continues to requestCardList, and
        // onComplete4 retries this method.
        getView().setLoading(true);
        getView().stopTimeoutTimer();
        String platform = PrefsStore.getPlatform();
        String deviceId = PrefsStore.getDeviceId(context);
        RestClient.getCredentials();
        String authToken = RestClient.getCredentials().getAuthToken();
        DeviceActivationRequest request = new DeviceActivationRequest(context, "00000",
                platform, deviceId, authToken, "");
        request.setPhoneNumber(token);
        request.setPhoneNo(token);
        // The user id is cleared. The device is identified by the token given as phone number and by
        // userMobile as its app id.
        request.setUserId(null);
        request.setAppId(userMobile);
        PaymentRestClient.registerBale2(context, request, this);
    }

    /**
     * Lists the cards for the user id stored in PrefsStore, so a registration must have stored
     * that id first.
     */
    public void requestCardList() {
        CardHolderRequest request = new CardHolderRequest(context, PrefsStore.getUserId(context));
        PaymentRestClient.getCardList2(context, request, this);
    }

    // Registered users go straight to their card list, others register first
    void checkRegistration() {
        // For a registered user, the stored working key becomes the credentials before the card
        // list is requested.
        if (isRegistered(context, sessionToken)) {
            RestClient.setCredentials(new AuthTokenRequest(PrefsStore.getWorkingKey(context)));
            requestCardList();
            return;
        }
        requestBaleRegister(sessionToken);
    }

    /**
     * Persists the registration result. Long.parseLong throws NumberFormatException if the user id
     * is not numeric. Credentials are replaced before requestCardList, so that call goes out after
     * the new working key is set.
     */
    @Override
    public void onSuccess(ActivationResult registrationResponse) {
        Logger.log("onBaleRegisterSuccess()");
        registerRetryCount = 0;
        PrefsStore.setWorkingKey(context, registrationResponse.getWorkingKey());
        PrefsStore.setUserId(context, Long.parseLong(registrationResponse.getUserId()));
        PrefsStore.setPhoneNumber(context, sessionToken);
        PrefsStore.setAppId(context, userMobile);

        RestClient.setCredentials(new AuthTokenRequest(registrationResponse.getWorkingKey()));

        requestCardList();
    }

    @Override
    public void onStart4() {
        Logger.log("onAddCardFailed_Internal()");
        // no implementation required
    }

    @Override
    public void onComplete5() {
        Logger.log("onAddCardFailed_Timeout()");
        // Retries requestTicket. addCardRetryCount is reset in onSuccess(CardResponse).
        if (++addCardRetryCount < defaultRetryLimit)
            requestTicket();
    }

    @Override
    public void onSuccess(CardResponse addCardResponse) {
        Logger.log("onAddCardSuccess()");
        addCardRetryCount = 0;
    }

    /**
     * Ticket retry resends requestCardCharge with the view's current session. The third failure
     * ends the flow as FAILED_PAYMENT.
     */
    @Override
    public void onStart5() {
        Logger.log("onTicketFailed_Timeout()");
        if (++ticketRetryCount < defaultRetryLimit)
            requestCardCharge(getView().getSession());
        else {
            setStatus(PaymentStatus.FAILED_PAYMENT, null);
            getView().clearState();
        }
    }

    /**
     * Only flow 5 uses the returned block: it goes to requestTollPayment together with the token
     * and amount saved by the toll inquiry. Other flows stop here after the counter is reset.
     */
    @Override
    public void onSuccess(BlockInfoResponse cardTicket) {
        Logger.log("onTicketSuccess()");
        ticketRetryCount = 0;
        if (flowType != 5)
            return;
        requestTollPayment(cardTicket);
    }

    /**
     * A card-list failure does not stop the flow. The view goes back and the same follow-up as in
     * onSuccess(CardTokensResponse) runs, just without cards. The category string is "1" for flow
     * 3 and "2" for flow 7.
     */
    @Override
    public void onStart2() {
        Logger.log("onGetCardListFailed_Internal()");
        getView().setLoading(false);
        getView().onBack();
        if (flowType == 5)
            this.startInquiry();
        else if ((flowType == 3 || flowType == 7) && selectedItemId != null) {
            requestTopupServices(new TopupCategoryRequest(context, flowType == 3 ? "1" : "2"));
        }
    }

    /**
     * Two retries of the card list; the third failure falls through to onStart2.
     */
    @Override
    public void onComplete2() {
        Logger.log("onGetCardListFailed_Timeout()");
        if (++cardListRetryCount < defaultRetryLimit)
            requestCardList();
        else
            onStart2();
    }

    /**
     * Stores the cards and hands them to the view, then starts the flow-specific step: the toll
     * inquiry for flow 5, the top-up services list for flows 3 and 7 with a selected item, or
     * otherwise just stops loading. In the first two cases loading stays on until their responses
     * arrive.
     */
    @Override
    public void onSuccess(CardTokensResponse cardsResponse) {
        Logger.log("onGetCardListSuccess()");
        cardListRetryCount = 0;

        cardList = cardsResponse.getCardTokens();
        getView().onBack();

        ((MainContract.MainPresenter) getView()).showList(cardList);

        if (flowType == 5)
            this.startInquiry();
        else if ((flowType == 3 || flowType == 7) && selectedItemId != null)
            requestTopupServices(new TopupCategoryRequest(context, flowType == 3 ? "1" : "2"));
        else
            getView().setLoading(false);
    }

    /**
     * Caches the services for showProgress and prices the chosen item for the view. Flow 3 also
     * matches by amount; flow 7 passes null, so any service with the chosen code matches.
     */
    @Override
    public void onSuccess(TopupOperatorResult result) {
        topupItems = result;

        Logger.log("onGetAvailableItemsTopupCallbackSuccess()");
        getView().setLoading(false);

        ChargeService itemObj = findAvailableItem(topupItems, providerId,
                flowType == 3 ? amount : null, selectedItemId);

        if (itemObj == null) {
            if (flowType == 3)
                getView().showMessage("شارژ انتخاب شده موجود نمی\u200cباشد");
            else if (flowType == 7)
                getView().showMessage("بسته اینترنت انتخاب شده موجود نمی\u200cباشد");
            return;
        } else {
            // The price shown includes VAT. Flow 3 uses the user's amount and flow 7 the service's
            // amount. For example, amount 20000 with VAT 9 gives 20000 × 1.09 = 21800, and the
            // long cast drops any fraction.
            getView().saveAmount(itemObj.getServiceName(),
                    (long) ((flowType == 3 ? amount : itemObj.getAmount()) *
                            (1 + ((itemObj.getVat() * 1D) / 100D))));
        }
    }

    /**
     * Starts the payment once the user confirms, branching on flowType. Each branch takes the
     * session from the view. The request callbacks then build an InquiryRequest and send the
     * matching verify.
     */
    @Override
    public void showProgress() {
        if (flowType == 1 || flowType == 4)
            requestBuy(getView().buildRequest(getView().getSession()));
        else if (flowType == 5 || flowType == 6)
            requestCardCharge(getView().getSession());
        else if (flowType == 2)
            requestBill(new BillPaymentRequest(context, cardCvv, cardNumber,
                    BillUtils.parseBillDate(cardNumber), getView().getSession()));
        else if (flowType == 7) {
            // The item is looked up again from the cached topupItems, this time without an amount
            // check.
            ChargeService target = findAvailableItem(topupItems, providerId, null, selectedItemId);
            if (target == null) {
                getView().showMessage("بسته اینترنت انتخاب شده موجود نمی\u200cباشد");
                return;
            }
            // Passes 2 as the type argument. The charged amount is the service amount plus VAT and
            // the base amount is the service amount. providerId gets a leading zero if it lacks
            // one: "912" becomes "0912", while "0912" is kept.
            TopupRequest requestObj = new TopupRequest(context, getView().getSession(),
                    merchantId, target.getServiceCode(), Integer.parseInt("2"),
                    description == null ? "" : description,
                    (long) (target.getAmount() * (1 + ((target.getVat() * 1D) / 100D))),
                    target.getAmount(), providerId.startsWith("0") ? providerId : "0" + providerId, 2);

            requestTopup(requestObj);
        } else if (flowType == 3) {//Topup
            // Without a selected item, flow 3 sends a purchase request built from the provider id
            // and session only.
            if (selectedItemId == null)
                requestTopupPurchase(new PurchaseRequest(context, providerId, getView().getSession()));
            else {
                ChargeService target = findAvailableItem(topupItems, providerId, amount, selectedItemId);
                if (target == null) {
                    getView().showMessage("شارژ انتخاب شده موجود نمی\u200cباشد");
                    return;
                }
                // Same request as in flow 7 with 1 as the type argument, but priced from the
                // user's amount, which findAvailableItem has already checked against the service.
                TopupRequest requestObj = new TopupRequest(context, getView().getSession(),
                        merchantId, target.getServiceCode(), Integer.parseInt("1"),
                        description == null ? "" : description,
                        (long) (amount * (1 + ((target.getVat() * 1D) / 100D))),
                        amount, providerId.startsWith("0") ? providerId : "0" + providerId, 2);

                requestTopup(requestObj);
            }
        }
    }

    /**
     * Decodes Base64 text with default flags into image bytes. BitmapFactory returns null when the
     * bytes are not a decodable image, and malformed Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    @Override
    public Bitmap showBitmap(String encoded) {
        byte[] bytes = Base64.decode(encoded.getBytes(), 0);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Each request method turns loading on and hands the payload to PaymentRestClient with this
     * presenter as the callback. requestTopupServices alone leaves loading unchanged.
     */
    public void requestCardCharge(CardRequest payload) {
        getView().setLoading(true);
        PaymentRestClient.paymentTicket2(context, payload, this);
    }

    public void requestBill(BillPaymentRequest payload) {
        getView().setLoading(true);
        PaymentRestClient.billRequest(context, payload, this);
    }

    public void requestBuy(ir.draritra.paymentmodule.Model.request.purchase.PurchaseRequest payload) {
        getView().setLoading(true);
        PaymentRestClient.buyRequest(context, payload, this);
    }

    public void requestTopupPurchase(PurchaseRequest payload) {
        getView().setLoading(true);
        PaymentRestClient.chargeRequest(context, payload, this);
    }

    public void requestTopup(TopupRequest payload) {
        getView().setLoading(true);
        PaymentRestClient.topupRequest(context, payload, this);
    }

    public void requestTopupServices(TopupCategoryRequest payload) {
        PaymentRestClient.getTopupServices2(context, payload, this);
    }

    /**
     * Verifies the merchant by terminal id and key rather than by token.
     */
    public void sendCardVerify(String merchantId, String merchantKey) {
        MerchantTerminal payload = new MerchantTerminal(merchantId, merchantKey);
        PaymentRestClient.verifyMerchant2(context, payload, this);
    }

    /**
     * The verify senders are reused by the retry runnables, which restamp the same payload before
     * each resend.
     */
    public void sendBillVerify(InquiryRequest payload) {
        PaymentRestClient.billVerify(context, payload, this);
    }

    public void sendBuyVerify(InquiryRequest payload) {
        PaymentRestClient.buyVerify(context, payload, this);
    }

    public void sendChargeVerify(InquiryRequest payload) {
        PaymentRestClient.chargeVerify(context, payload, this);
    }

    public void sendTopupVerify(InquiryRequest payload) {
        PaymentRestClient.topupVerify(context, payload, this);
    }

    /**
     * Ends a bill verify. Resetting RetryScheduler here, as on success, keeps the next verify from
     * inheriting this one's attempt count.
     */
    @Override
    public void onFailure8(String message) {
        Logger.log("BillBackendError_Verify()");
        RetryScheduler.resetAttempts();

        getView().setLoading(false);
        getView().saveText(message);
    }

    /**
     * Asks RetryScheduler to resend the bill verify later. The runnable restamps the payload with
     * the server clock first, since the same object is sent again. When scheduleRetry returns
     * false, the retries are used up and the timeout string is reported through onFailure8.
     */
    @Override
    public void onVerifyRequest4(InquiryRequest payload) {
        Logger.log("BillBackendRetry_Verify()");

        if (!RetryScheduler.scheduleRetry(
                new Runnable() {
                    @Override
                    public void run() {
                        payload.setServerTimeStamp(TimeUtil.getServerTimeMillis());
                        sendBillVerify(payload);
                    }
                }))
            onFailure8(context.getString(R.string.timeout));
        else
            return;
    }

    /**
     * After a bill verify, requestTicket runs only if the view reports valid. The pay id and bill
     * id from the constructor are then copied onto the response before it is shown.
     */
    @Override
    public void onSuccess(BillPaymentResponse responseObj) {
        Logger.log("BillBackendSuccess_Verify()");

        RetryScheduler.resetAttempts();

        getView().setLoading(false);

        if (getView().isValid())
            requestTicket();

        responseObj.setBillId(cardCvv);
        responseObj.setPayId(cardNumber);

        getView().showResult(responseObj);
    }

    /**
     * Ends a buy verify the same way as the bill case, resetting RetryScheduler before showing the
     * message.
     */
    @Override
    public void onFailure6(String message) {
        Logger.log("BuyBackendError_Verify()");
        RetryScheduler.resetAttempts();

        getView().setLoading(false);
        getView().saveText(message);
    }

    /**
     * Buy verify retry through RetryScheduler. When no retry can be scheduled, it reports the
     * timeout string through onFailure6.
     */
    @Override
    public void onVerifyRequest3(InquiryRequest payload) {
        Logger.log("BuyBackendRetry_Verify()");
        if (!RetryScheduler.scheduleRetry(
                new Runnable() {
                    @Override
                    public void run() {
                        payload.setServerTimeStamp(TimeUtil.getServerTimeMillis());
                        sendBuyVerify(payload);
                    }
                }))
            onFailure6(context.getString(R.string.timeout));
        else
            return;
    }

    /**
     * After a buy verify, requestTicket runs only if the view reports valid, and the result is
     * shown in either case.
     */
    @Override
    public void onSuccess(PaymentResponse responseObj) {
        Logger.log("BuyBackendSuccess_Verify()");

        RetryScheduler.resetAttempts();
        getView().setLoading(false);

        if (getView().isValid())
            requestTicket();

        getView().showResult(responseObj);
    }

    @Override
    public void onFailure4(String message) {
        Logger.log("ChargeBackendError_Verify()");
        RetryScheduler.resetAttempts();

        getView().setLoading(false);
        getView().saveText(message);
    }

    /**
     * Charge verify retry. When scheduling fails, it reports the timeout string through
     * onFailure4.
     */
    @Override
    public void onVerifyRequest2(InquiryRequest payload) {
        Logger.log("ChargeBackendRetry_Verify()");

        if (!RetryScheduler.scheduleRetry(
                new Runnable() {
                    @Override
                    public void run() {
                        payload.setServerTimeStamp(TimeUtil.getServerTimeMillis());
                        sendChargeVerify(payload);
                    }
                }))
            onFailure4(context.getString(R.string.timeout));
        else
            return;
    }

    /**
     * The provider id is attached to the result in a Bundle under the key "providerid" before the
     * view shows it.
     */
    @Override
    public void onSuccess(PinChargeResult responseObj) {
        Logger.log("ChargeBackendSuccess_Verify()");
        RetryScheduler.resetAttempts();

        getView().setLoading(false);

        if (getView().isValid())
            requestTicket();

        Bundle dataBundle = new Bundle();
        dataBundle.putString("providerid", providerId);

        responseObj.setSpecificData(dataBundle);
        getView().showResult(responseObj);
    }

    /**
     * Failure of the top-up request itself. Unlike the verify failures, it does not touch
     * RetryScheduler.
     */
    @Override
    public void onFailure2(String message) {
        Logger.log("TopupBackendError_Request()");

        getView().setLoading(false);
        getView().saveText(message);
    }

    @Override
    public void onFailure(String message) {
        Logger.log("TopupBackendError_Verify()");
        RetryScheduler.resetAttempts();

        getView().setLoading(false);
        getView().saveText(message);
    }

    /**
     * Top-up verify retry. When scheduling fails, it reports the timeout string through onFailure.
     */
    @Override
    public void onVerifyRequest(InquiryRequest payload) {
        Logger.log("TopupBackendRetry_Verify()");

        if (!RetryScheduler.scheduleRetry(
                new Runnable() {
                    @Override
                    public void run() {
                        payload.setServerTimeStamp(TimeUtil.getServerTimeMillis());
                        sendTopupVerify(payload);
                    }
                }))
            onFailure(context.getString(R.string.timeout));
        else
            return;
    }

    /**
     * Same finish as the charge verify: an optional requestTicket, then the provider id is bundled
     * under "providerid".
     */
    @Override
    public void onSuccess(TopupVerifyResult responseObj) {
        Logger.log("TopupBackendSuccess_Verify()");
        RetryScheduler.resetAttempts();

        getView().setLoading(false);

        if (getView().isValid())
            requestTicket();
        Bundle dataBundle = new Bundle();
        dataBundle.putString("providerid", providerId);

        responseObj.setSpecificData(dataBundle);
        getView().showResult(responseObj);
    }

    /*
     * Organization Module
     * */
    public void startInquiry() {
        // Starts the toll lookup and resets the shared counter, so each lookup gets the full
        // budget of requestTollInquiry retries.
        inquiryRetryCount = 0;

        // The tracking key is billSequence passed through BillUtils.padLeft with width 3 and '0',
        // followed by billId. Any failure here ends the flow as FAILED_INIT with no retry.
        InvoiceOrganRequest payload = new InvoiceOrganRequest(context,
                BillUtils.padLeft("" + billSequence, 3, '0') + billId, "021", 1000L);
        PaymentRestClient.organizationTrackingRequest2(context, payload,
                new OrganizationTrackingCallback() {
                    @Override
                    public void onSuccess(OrganizationTrackingResult responseObj) {
                        Logger.log("onInquiryRequestSuccess()");
                        requestTollInquiry(responseObj);
                    }

                    @Override
                    public void onFailure(String message) {
                        Logger.log("onTollInquiryRequestFailed()");

                        getView().setLoading(false);
                        setStatus(PaymentStatus.FAILED_INIT, null);
                        getView().clearState();
                    }
                });

    }

    /**
     * Polls the tracking inquiry with the token from the tracking result, which is used for both
     * token arguments. Each retry reuses the same invoiceParams.
     */
    public void requestTollInquiry(final OrganizationTrackingResult invoiceParams) {
        InquiryTokenRequest payload = new InquiryTokenRequest(context,
                invoiceParams.getToken(), invoiceParams.getToken());
        PaymentRestClient.organizationInquiryTracking2(context, payload,
                new OrganizationTrackingInquiryCallback() {
                    @Override
                    public void onStart() {
                        Logger.log("onTollInquiryVerifyRetry()");
                        // Retries are posted 150 ms later on the main looper, so they run on the
                        // UI thread. The 15th call of onStart in a row gives up as FAILED_INIT.
                        if (++inquiryRetryCount < maxInquiryRetries) {
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            requestTollInquiry(invoiceParams);
                                        }
                                    }, 150L);
                        } else {//Failed
                            Logger.log("onTollInquiryVerifyFailed()");

                            getView().setLoading(false);
                            setStatus(PaymentStatus.FAILED_INIT, null);
                            getView().clearState();
                        }
                    }

                    @Override
                    public void onSuccess(OrganizationTrackingInquiryResult responseObj) {
                        Logger.log("onTollInquiryVerifySuccess()");

                        // tollMessage takes the response token and tollReference its message.
                        // requestTollPayment sends that token and the amount, and the verify
                        // result shows the message as its travel type title.
                        tollMessage = responseObj.getToken();
                        tollAmount = responseObj.getAmount();
                        tollReference = responseObj.getMessage();

                        // The view gets the short message with billId appended on a new line,
                        // together with the amount to pay.
                        String message = responseObj.getShortMessage() + "\n برای کد ملی " + billId;
                        getView().showAmount(message, tollAmount);

                        getView().setLoading(false);
                    }

                    @Override
                    public void onFailure(String message) {
                        Logger.log("onTollInquiryVerifyFailed()");

                        getView().setLoading(false);
                        setStatus(PaymentStatus.FAILED_INIT, null);
                        getView().clearState();
                    }
                });
    }

    /**
     * Called after the card charge ticket in flow 5. It sends the saved inquiry token and amount
     * with the ticket's block, then continues to requestTollVerify. A failure only stops loading
     * and shows the message.
     */
    public void requestTollPayment(BlockInfoResponse cardTicket) {
        TokenAmountBlockRequest payload = new TokenAmountBlockRequest(context,
                tollMessage, tollAmount, cardTicket.getBlock());
        PaymentRestClient.organizationPayment2(context, payload, new PaymentCallback() {
            @Override
            public void onSuccess(PaymentTokenResponse tokenResponse) {
                Logger.log("onTollPaymentRequestSucceeded()");

                requestTollVerify(tokenResponse);
            }

            @Override
            public void onFailure(String message) {
                getView().setLoading(false);
                getView().saveText(message);
            }
        });
    }

    /**
     * Verifies the toll payment and reschedules itself through RetryScheduler on onStart. The
     * onFailure called there is this callback's own, so running out of retries resets the
     * scheduler and shows the timeout text.
     */
    public void requestTollVerify(final PaymentTokenResponse tokenResponse) {
        TokenInquiryRequest payload = new TokenInquiryRequest(context, tokenResponse.getToken(),
                tokenResponse.getInquiryToken());
        PaymentRestClient.organizationVerifyPayment2(context, payload, new OrganizationVerifyCallback() {
            @Override
            public void onStart() {
                if (!RetryScheduler.scheduleRetry(
                        new Runnable() {
                            @Override
                            public void run() {
                                requestTollVerify(tokenResponse);
                            }
                        }))
                    onFailure(context.getString(R.string.timeout));
            }

            @Override
            public void onSuccess(OrganizationVerifyResult responseObj) {
                Logger.log("onTollPaymentVerifySucceeded()");
                RetryScheduler.resetAttempts();

                getView().setLoading(false);

                // substring(10) keeps the offline code from its 11th character onward, so the code
                // needs at least 10 characters, or substring throws
                // StringIndexOutOfBoundsException.
                responseObj.setTravelTypeTitle(tollReference);
                responseObj.setOfflineCode(responseObj.getOfflineCode()
                        .substring(10));

                getView().showResult(responseObj);
            }

            @Override
            public void onFailure(String message) {
                Logger.log("onTollPaymentVerifyFailed()");
                RetryScheduler.resetAttempts();

                getView().setLoading(false);
                getView().saveText(message);
            }
        });
    }

    /**
     * Sends the view's config through addCard2. It runs after a verify succeeds while the view
     * reports valid, and onComplete5 retries it up to twice.
     */
    public void requestTicket() {
        PaymentRestClient.addCard2(context, getView().getConfig(), this);
    }

    @Override
    public void onFailure5(String message) {
        Logger.log("ChargeBackendError_Request()");

        getView().setLoading(false);
        getView().saveText(message);
    }

    /**
     * Each request success builds an InquiryRequest from the token, inquiry token and unique id
     * with its own constant (1 here, 2 for top-up, 3 for bill, 4 for buy) and sends the matching
     * verify.
     */
    @Override
    public void onSuccess3(PaymentTokenResponse tokenResponse) {
        Logger.log("ChargeBackendSuccess_Request()");
        InquiryRequest payload;
        payload = new InquiryRequest(context, tokenResponse.getToken(), tokenResponse.getInquiryToken(),
                    tokenResponse.getRequestUniqueId(), 1, false, true);

        sendChargeVerify(payload);
    }

    @Override
    public void onSuccess2(PaymentTokenResponse tokenResponse) {
        Logger.log("TopupBackendSuccess_Request()");

        InquiryRequest payload = new InquiryRequest(context, tokenResponse.getToken(), tokenResponse.getInquiryToken(),
                tokenResponse.getRequestUniqueId(), 2, false, true);
        sendTopupVerify(payload);
    }

    @Override
    public void onFailure7(String message) {
        Logger.log("BuyBackendError_Request()");

        getView().setLoading(false);
        getView().saveText(message);
    }

    /**
     * The buy verify is the only one whose last two flags vary: the first is true only for flow 4,
     * and the second is the inverse of isCardPayment.
     */
    @Override
    public void onSuccess4(PaymentTokenResponse tokenResponse) {
        Logger.log("BuyBackendSuccess_Request()");
        InquiryRequest payload;
        payload = new InquiryRequest(context, tokenResponse.getToken(), tokenResponse.getInquiryToken(),
                tokenResponse.getRequestUniqueId(), 4, flowType == 4, !isCardPayment);

        sendBuyVerify(payload);
    }

    @Override
    public void onFailure9(String message) {
        Logger.log("BillBackendError_Request()");

        getView().setLoading(false);
        getView().saveText(message);
    }

    @Override
    public void onSuccess(PaymentTokenResponse tokenResponse) {
        Logger.log("BillBackendSuccess_Request()");

        InquiryRequest payload = new InquiryRequest(context, tokenResponse.getToken(), tokenResponse.getInquiryToken(),
                tokenResponse.getRequestUniqueId(), 3, false, true);

        sendBillVerify(payload);
    }

    /**
     * Finds the service for the given provider code and service id. Only the first service
     * category of the matching operator is searched, and the first service whose code equals
     * selectedId decides the result. With an amount, a fixed service must equal it and a variable
     * one must hold it within its min and max. For example, 20000 fits a range of 1000 to 50000,
     * but a fixed 10000 returns null at once. Without an amount, the first matching service is
     * returned.
     */
    private ChargeService findAvailableItem(TopupOperatorResult operators, String providerId, Long amount, int selectedId) {
        // Any exception, such as a null operators object or a non-numeric providerId, is swallowed
        // and yields null.
        try {
            for (Operator item : operators.getOperators()) {
                // The operator code is turned into text and parsed back, so it compares as an int
                // with the parsed providerId. For example, "09" and "9" both give 9 and match.
                int providerCode = Integer.parseInt(String.valueOf(item.getOperatorCode()));

                if (Integer.parseInt(providerId) == providerCode) {
                    for (ChargeService service : ((ServiceCategory) item.getServiceCategories().get(0)).getServices())
                        if (service.getServiceCode() == selectedId) {
                            if (amount != null) {
                                if ((service.isFixedAmount() && service.getAmount().equals(amount)))
                                    return service;
                                else if ((!service.isFixedAmount() && amount <= service.getMaxAmount() && amount >= service.getMinAmount()))
                                    return service;
                                else
                                    return null;
                            } else {
                                return service;
                            }
                        }

                }
            }
        } catch (Exception ex) {
        }
        return null;
    }
}
