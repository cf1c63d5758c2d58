/*
 * Drives a card-to-card payment screen through a chain of asynchronous REST calls whose callbacks
 * come back to this object. Startup runs hideProgress (SDK configuration), then merchant
 * verification, then device registration when not already registered, then the saved-card list,
 * then the bank list, with each success starting the next step. A payment runs block, then
 * authorize, then transfer, and the transfer sign data from block is kept in trackingCode for the
 * final call. Most failures retry through per-step counters up to maxRetries, then report a
 * PaymentStatus and close the screen.
 */
package ir.draritra.paymentmodule.Screen.CardToCard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import ir.draritra.paymentmodule.Helper.GlobalState;
import ir.draritra.paymentmodule.Helper.Logger;
import ir.draritra.paymentmodule.Helper.PrefsStore;
import ir.draritra.paymentmodule.Helper.TimeUtil;
import ir.draritra.paymentmodule.Model.ServerConfig;
import ir.draritra.paymentmodule.Model.request.card.CardHolderRequest;
import ir.draritra.paymentmodule.Model.request.device.DeviceActivationRequest;
import ir.draritra.paymentmodule.Model.request.device.MerchantTerminal;
import ir.draritra.paymentmodule.Model.request.ClientInfo;
import ir.draritra.paymentmodule.Model.response.card.CardInfo;
import ir.draritra.paymentmodule.Model.response.card.CardResponse;
import ir.draritra.paymentmodule.Model.response.card.CardTokensResponse;
import ir.draritra.paymentmodule.Model.response.merchant.ActivationResult;
import ir.draritra.paymentmodule.Model.response.merchant.MerchantVerifyResult;
import ir.draritra.paymentmodule.Model.response.transfer.CardTransferRequest;
import ir.draritra.paymentmodule.Model.response.transfer.TransferResponse;
import ir.draritra.paymentmodule.Model.response.transfer.TransferStatusResponse;
import ir.draritra.paymentmodule.Model.request.transfer.TokenTransferRequest;
import ir.draritra.paymentmodule.Model.request.transfer.TransferRequest;
import ir.draritra.paymentmodule.Rest.ApiCallbacks;
import ir.draritra.paymentmodule.Rest.PaymentRestClient;
import ir.draritra.paymentmodule.Rest.RestClient;
import ir.draritra.paymentmodule.Screen.Main.PaymentPresenter;
import ir.draritra.paymentmodule.Screen.base.BasePresenter;
import ir.draritra.paymentmodule.auth.AuthTokenRequest;

import java.util.ArrayList;
import java.util.Date;

public class CardToCardPresenter extends BasePresenter<CardToCardContract.CardToCardPresenter> implements CardToCardContract.CardToCardView {
    Context context;
    String pan;
    String merchantKey;
    String merchantId;
    String merchantToken;
    ArrayList<CardInfo> cardList;
    /**
     * Transfer sign data from the last successful block. It starts empty, and transfer() sends ""
     * in its place if it is null.
     */
    String trackingCode = "";
    /**
     * Rebuilt by each authorize() call and handed to the view together with the authorize result.
     */
    TransferRequest pendingTransfer;

    /**
     * Counters are pre-incremented before the comparison, so a step runs at most three times.
     * Failures 1 and 2 (counts 1 and 2, both < 3) retry, and failure 3 (count 3) gives up.
     */
    private final int maxRetries = 3;
    private int configRetries = 0;
    private int registerRetries = 0;
    private int balanceRetries = 0;
    private int cardListRetries = 0;
    private int addCardRetries = 0;
    private int transferRetries = 0;
    private int blockRetries = 0;
    private int verifyRetries = 0;
    private int authorizeRetries = 0;

    private int[] cardNumberWeights = new int[]{1, 3, 3, 5, 5, 7, 9};

    public CardToCardPresenter(CardToCardContract.CardToCardPresenter view, Context context, String pan, String merchantKey, String merchantId, String merchantToken) {
        setView(view);
        this.context = context;
        this.pan = pan;
        this.merchantKey = merchantKey;
        this.merchantId = merchantId;
        this.merchantToken = merchantToken;
    }

    private void registerThenLoadCards() {
        // Skips registration when isRegistered reports true, and reuses the working key stored by
        // an earlier registration as the auth credential before fetching cards.
        if (isRegistered(context, merchantKey)) {
            RestClient.setCredentials(new AuthTokenRequest(PrefsStore.getWorkingKey(context)));
            requestCardList();
        } else {
            requestRegistration(merchantKey);
        }
    }

    @Override
    public void onAddCardFailedInternal() {
        Logger.log("onAddCardFailed_Internal()");
    }

    @Override
    public void onStatus(int errorCode) {
        Logger.log("onBaleRegisterFailed_Internal()");
        // errorCode is ignored, so every call reports FAILED_INIT and closes the screen.
        notifyStatus(PaymentPresenter.PaymentStatus.FAILED_INIT, null);
        getView().onBackClicked();
    }

    @Override
    public void transfer(final TransferRequest request) {
        getView().setProgressVisible(true);
        PaymentRestClient.cardToCardTransfer2(context, request, trackingCode != null ? trackingCode : "", new ApiCallbacks.TransferCallback() {
            @Override
            public void onSuccess(TransferStatusResponse response) {
                Logger.log("onCardToCardTransferSuccess()");
                getView().setProgressVisible(false);
                getView().showResult(response);

                // After a successful transfer, the selected card is submitted for saving only when
                // the view reports its input as valid. The add-card outcome arrives in
                // onSuccess(CardResponse) or the onAddCardFailed* methods.
                if (getView().isValid())
                    submitCardRequest();

            }

            @Override
            public void onFailure(String message) {
                Logger.log("onCardToCardTransferFailed()");
                getView().setProgressVisible(false);

                // An empty message and the "nonet" marker get fixed texts, and any other server
                // message is shown as is. block and authorize use the same mapping.
                switch (message) {
                    case "":
                        getView().showMessage("عملیات ناموفق بود");
                        break;
                    case "nonet":
                        getView().showMessage("بروز خطا در ارتباط، دوباره تلاش کنید");
                        break;
                    default:
                        getView().showMessage(message);
                }
            }
        });

    }

    @Override
    public void block(final TokenTransferRequest request) {
        getView().setProgressVisible(true);
        PaymentRestClient.cardToCardBlock2(context, request, new ApiCallbacks.CardToCardBlockCallback() {
            @Override
            public void onSuccess(CardTransferRequest response) {
                Logger.log("onCardToCardBlockSuccess()");
                // Reset so that a later block starts with a full set of retries.
                blockRetries = 0;
                // Both sign values are needed. authorize sends the authorize sign data, and the
                // transfer step later sends the transfer sign data as trackingCode.
                if (TextUtils.isEmpty(response.getAuthorizeSignData()) || TextUtils.isEmpty(response.getTransferSignData())) {
                    getView().setProgressVisible(false);
                    getView().showMessage("عملیات ناموفق بود. لطفا لحظاتی دیگر مجددا تلاش نمایید");
                } else {
                    trackingCode = response.getTransferSignData();
                    // Progress is left visible here, and authorize's callbacks hide it.
                    authorize(response);
                }
            }

            @Override
            public void onFailure(String message) {
                getView().setProgressVisible(false);
                Logger.log("onCardToCardBlockFailed()");
                // retry after a short delay with a fresh server timestamp
                if (++blockRetries < maxRetries)
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The same request object is changed in place, so each retry resends
                            // it with only the timestamp replaced. block() then turns progress
                            // back on.
                            request.setServerTimeStamp(TimeUtil.getServerTimeMillis());
                            block(request);
                        }
                    }, 500);
                else {
                    // Reset on giving up so that the user's next block attempt gets three tries
                    // again.
                    blockRetries = 0;
                    switch (message) {
                        case "":
                            getView().showMessage("عملیات ناموفق بود");
                            break;
                        case "nonet":
                            getView().showMessage("بروز خطا در ارتباط، دوباره تلاش کنید");
                            break;
                        default:
                            getView().showMessage(message);
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(ServerConfig payload) {
        // Stored before the enable and expiry checks, so it is set even when the flow stops here.
        GlobalState.value = payload.getRegistrationUrl();
        Logger.log(String.format("onGetConfigurationSuccess(%s)", payload.getServerTimeStamp()));

        if (!payload.getSdkEnable()) {
            getView().setProgressVisible(false);
            notifyStatus(PaymentPresenter.PaymentStatus.DISABLED, null);
            getView().onBackClicked();
            return;
        }

        // The SDK counts as expired only when server time is strictly after the expiry time, so
        // equal times pass.
        Date serverTime = TimeUtil.parseDate(payload.getServerTime(), true);
        Date sdkExpire = TimeUtil.parseDate(payload.getSdkExpireTime(), true);
        if (serverTime.after(sdkExpire)) {
            getView().setProgressVisible(false);
            notifyStatus(PaymentPresenter.PaymentStatus.EXPIRED, null);
            getView().onBackClicked();
            return;
        }

        // Reset only once the configuration has been accepted.
        configRetries = 0;
        // The server time is saved and the server clock started before merchant verification.
        // Block retries later read TimeUtil.getServerTimeMillis().
        PrefsStore.setServerTime(context, payload.getServerTime());
        TimeUtil.syncTimestamp = payload.getServerTimeStamp();
        TimeUtil.startServerClock(payload.getServerTimeStamp());
        verifyMerchant(merchantId, merchantToken);
    }

    @Override
    public void onSuccess(CardResponse response) {
        Logger.log("onAddCardSuccess()");
        addCardRetries = 0;
    }

    @Override
    public void onSuccess(CardTokensResponse response) {
        Logger.log("onGetCardListSuccess()");
        cardListRetries = 0;
        // Cards are shown first, then the bank list is fetched. Progress stays on until loadBanks'
        // callback.
        cardList = response.getCardTokens();
        getView().showCards(cardList);
        loadBanks();
    }

    public void authorize(final CardTransferRequest request) {
        // Copies the block response fields into a new TransferRequest, with "" as the last
        // argument. The copy is kept in pendingTransfer so the success callback can pass it to the
        // view.
        pendingTransfer = new TransferRequest(context,
                request.getUniqueId(),
                request.getSourcePan(),
                request.getPin2(),
                request.getCvv2(),
                request.getExpireDate(),
                request.getAmount(),
                request.getDestinationPan(),
                request.getMobileNo(),
                request.getDoer(),
                request.getMobileIP(),
                request.getMobileIMEI(),
                request.getMobileOS(),
                request.getMobileUserAgent(),
                request.getStatus(),
                ""
        );
        // A null authorize sign data is sent as an empty string.
        PaymentRestClient.cardToCardAuthorize2(context,
                pendingTransfer, request.getAuthorizeSignData() == null ? "" : request.getAuthorizeSignData(),
                new ApiCallbacks.CardToCardAuthorizeCallback() {
                    @Override
                    public void onSuccess(TransferResponse response) {
                        Logger.log("onCardToCardAuthorizeSuccess()");
                        getView().setProgressVisible(false);
                        getView().showTransactionInfo(response, pendingTransfer);
                    }

                    @Override
                    public void onFailure(String message) {
                        Logger.log("onCardToCardAuthorizeFailed()");
                        getView().setProgressVisible(false);
                        switch (message) {
                            case "":
                                getView().showMessage("عملیات ناموفق بود");
                                break;
                            case "nonet":
                                getView().showMessage("بروز خطا در ارتباط، دوباره تلاش کنید");
                                break;
                            default:
                                getView().showMessage(message);
                        }
                    }
                });
    }

    @Override
    public void onSuccess(ActivationResult registerSuccess) {
        Logger.log("onBaleRegisterSuccess()");
        registerRetries = 0;
        PrefsStore.setWorkingKey(context, registerSuccess.getWorkingKey());
        // Long.parseLong throws NumberFormatException if the returned user id is null or not a
        // decimal number, and the card list is then never requested.
        PrefsStore.setUserId(context, Long.parseLong(registerSuccess.getUserId()));
        // merchantKey is stored as the phone number and pan as the app id, which are the values
        // sent in requestRegistration.
        PrefsStore.setPhoneNumber(context, merchantKey);
        PrefsStore.setAppId(context, pan);
        // Credentials are set before requestCardList, which reads the user id just stored.
        RestClient.setCredentials(new AuthTokenRequest(registerSuccess.getWorkingKey()));

        requestCardList();
    }

    @Override
    public void onSuccess(MerchantVerifyResult payload) {
        Logger.log("onVerifyMerchantSuccess()");
        // A valid merchant continues to registration or card loading. Otherwise the screen closes
        // with FAILED_MERCHANT.
        if (payload.getMerchantVerify().getIsValid())
            registerThenLoadCards();
        else {
            getView().setProgressVisible(false);
            Log.d("PAYMENT SDK", "RESULT_2 <-> Server Internal Error");
            notifyStatus(PaymentPresenter.PaymentStatus.FAILED_MERCHANT, null);
            getView().onBackClicked();
        }
    }

    public void requestRegistration(String mobile) {
        getView().setProgressVisible(true);
        getView().showLoading();
        // Takes the auth token from whatever credentials are currently set on RestClient. Results
        // arrive in onSuccess(ActivationResult) or onBaleRegisterFailedTimeout.
        DeviceActivationRequest request = new DeviceActivationRequest(context, "00000", PrefsStore.getPlatform(), PrefsStore.getDeviceId(context), RestClient.getCredentials().getAuthToken(), "");
        request.setPhoneNumber(mobile);
        request.setPhoneNo(mobile);
        request.setUserId(null);
        request.setAppId(pan);
        PaymentRestClient.registerBale2(context, request, this);
    }

    public void verifyMerchant(String terminalNo, String cardAcqId) {
        // Callers pass merchantId as the terminal number and merchantToken as the card acquirer
        // id, the same pairing that hideProgress puts into ClientInfo.
        MerchantTerminal payload = new MerchantTerminal(terminalNo, cardAcqId);
        PaymentRestClient.verifyMerchant2(context, payload, this);
    }

    @Override
    public void onAddCardFailedTimeout() {
        Logger.log("onAddCardFailed_Timeout()");
        // Retries up to the limit. After the third timeout nothing more happens, and the counter
        // is not reset.
        if (++addCardRetries < maxRetries)
            submitCardRequest();
    }

    @Override
    public void onBaleRegisterFailedTimeout() {
        Logger.log("onBaleRegisterFailed_Timeout()");
        if (++registerRetries < maxRetries)
            requestRegistration(merchantKey);
        else {
            notifyStatus(PaymentPresenter.PaymentStatus.FAILED_INIT, null);
            getView().onBackClicked();
        }
    }

    @Override
    public void onGetConfigurationFailedTimeout() {
        Logger.log("onGetConfigurationFailed_Timeout()");

        // Both kinds of configuration failure share configRetries. A retry calls hideProgress
        // again, which resends the configuration request.
        if (++configRetries < maxRetries)
            hideProgress();
        else {
            getView().setProgressVisible(false);
            notifyStatus(PaymentPresenter.PaymentStatus.FAILED_INIT, null);
            getView().onBackClicked();
        }
    }

    @Override
    public void onGetConfigurationFailedInternal() {
        Logger.log("onGetConfigurationFailed_Internal()");

        if (++configRetries < maxRetries)
            hideProgress();
        else {
            getView().setProgressVisible(false);
            notifyStatus(PaymentPresenter.PaymentStatus.FAILED_INIT, null);
            getView().onBackClicked();
        }
    }

    @Override
    public void onGetCardListFailedInternal() {
        Logger.log("onGetCardListFailed_Internal()");
        // A failed card list does not end the flow; the screen goes on to the bank list without
        // cards.
        loadBanks();
    }

    @Override
    public void onGetCardListFailedTimeout() {
        Logger.log("onGetCardListFailed_Timeout()");
        // After the third timeout this falls through to the internal-failure path, which still
        // loads banks.
        if (++cardListRetries < maxRetries)
            requestCardList();
        else
            onGetCardListFailedInternal();
    }

    /**
     * Starts the startup chain: turns progress on and requests the SDK configuration. Responses
     * arrive in onSuccess(ServerConfig) or the onGetConfigurationFailed* methods.
     */
    @Override
    public void hideProgress() {
        Logger.log("configuration()");
        getView().setProgressVisible(true);
        // Clears the stored server time while the new value is fetched; onSuccess(ServerConfig)
        // stores the fresh one.
        PrefsStore.setServerTime(context, "");
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.setTerminalId(merchantId);
        clientInfo.setCardAcqId(merchantToken);
        clientInfo.setPhoneNumber(merchantKey);
        clientInfo.setPhoneNo(merchantKey);
        clientInfo.setVersion("2");
        String applicationName = "SDK;Android;2;EXAMPLEAPP_2";
        clientInfo.setApplicationName(applicationName);
        clientInfo.setPackageName(context.getPackageName());
        PaymentRestClient.getSdkConfiguration2(context, clientInfo, this);
    }


    public void loadBanks() {
        Logger.log("api_getBanks()");
        PaymentRestClient.getCardBankList(context, new ApiCallbacks.CardToCardBankCallback() {
            @Override
            public void onSuccess(BankListResponse response) {
                Logger.log("onCardToCardBanksListSuccess()");
                // Either outcome hides progress and advances the view. On failure showDetails
                // receives null, so the view must handle a missing bank list.
                getView().setProgressVisible(false);
                getView().onNextClicked();
                getView().showDetails(response);
            }

            @Override
            public void onFailure(String message) {
                Logger.log("onCardToCardBanksListFailed()");
                getView().setProgressVisible(false);
                getView().showDetails((BankListResponse) null);
                getView().onNextClicked();
            }
        });
    }

    @Override
    public void onVerifyMerchantFailedTimeout() {
        Logger.log("onVerifyMerchantFailed_Timeout()");
        // Timeout and internal failures share verifyRetries, so the third failure of either kind
        // reports FAILED_MERCHANT.
        if (++verifyRetries < maxRetries)
            verifyMerchant(merchantId, merchantToken);
        else {
            getView().setProgressVisible(false);
            Log.d("PAYMENT SDK", "RESULT_2 <-> Server Timeout");
            notifyStatus(PaymentPresenter.PaymentStatus.FAILED_MERCHANT, null);
            getView().onBackClicked();
        }
    }

    @Override
    public void onVerifyMerchantFailedInternal() {
        Logger.log("onVerifyMerchantFailed_Internal()");
        if (++verifyRetries < maxRetries)
            verifyMerchant(merchantId, merchantToken);
        else {
            getView().setProgressVisible(false);
            Log.d("PAYMENT SDK", "RESULT_2 <-> Server Internal Error");
            notifyStatus(PaymentPresenter.PaymentStatus.FAILED_MERCHANT, null);
            getView().onBackClicked();
        }
    }

    public void requestCardList() {
        // Uses the user id saved in PrefsStore by registration. Results go to
        // onSuccess(CardTokensResponse) or the onGetCardListFailed* methods.
        CardHolderRequest request = new CardHolderRequest(context, PrefsStore.getUserId(context));
        PaymentRestClient.getCardList2(context, request, this);
    }

    public void submitCardRequest() {
        // Sends the card currently selected in the view; retries on timeout come back through
        // onAddCardFailedTimeout.
        PaymentRestClient.addCard2(context, getView().getSelectedCard(), this);
    }
}
