/*
 * Wraps the Retrofit endpoints of ApiInterface in static methods that send one asynchronous
 * request each and turn the outcome into calls on a caller-supplied callback. Every method gets a
 * Retrofit from a RestClient factory, creates ApiInterface, enqueues the call, and in onResponse
 * first treats any HTTP status below 300 as delivered, then checks a code in the body (the string
 * "0" or the integer 0) before choosing success or failure. The auth factory also receives the
 * request serialized by toJson, and the card-to-card methods pass a bearer string instead. The
 * verify methods treat the body code "-3" as a separate outcome rather than a failure. Several
 * methods send NoConnectivityException and SocketTimeoutException to a different callback than
 * other transport errors. The only shared state read here is GlobalState.value, used by
 * registerBale2 to pick its URL.
 */
package ir.draritra.paymentmodule.Rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import android.content.Context;
import android.text.TextUtils;

import ir.draritra.paymentmodule.Exceptions.NoConnectivityException;
import ir.draritra.paymentmodule.Helper.ErrorMessages;
import ir.draritra.paymentmodule.Helper.GlobalState;
import ir.draritra.paymentmodule.Helper.Logger;
import ir.draritra.paymentmodule.Model.ServerConfig;
import ir.draritra.paymentmodule.Model.request.device.DeviceActivationRequest;
import ir.draritra.paymentmodule.Model.request.device.DeviceTokenRequest;
import ir.draritra.paymentmodule.Model.request.device.MerchantTerminal;
import ir.draritra.paymentmodule.Model.request.card.CardDetailsRequest;
import ir.draritra.paymentmodule.Model.request.card.CardHolderRequest;
import ir.draritra.paymentmodule.Model.request.charge.topup.TopupCategoryRequest;
import ir.draritra.paymentmodule.Model.request.charge.topup.TopupRequest;
import ir.draritra.paymentmodule.Model.request.BaseRequest;
import ir.draritra.paymentmodule.Model.request.CardRequest;
import ir.draritra.paymentmodule.Model.request.ClientInfo;
import ir.draritra.paymentmodule.Model.request.InquiryRequest;
import ir.draritra.paymentmodule.Model.request.bill.BillPaymentRequest;
import ir.draritra.paymentmodule.Model.request.purchase.PurchaseRequest;
import ir.draritra.paymentmodule.Model.request.request.InquiryTokenRequest;
import ir.draritra.paymentmodule.Model.request.request.InvoiceOrganRequest;
import ir.draritra.paymentmodule.Model.request.request.TokenAmountBlockRequest;
import ir.draritra.paymentmodule.Model.request.request.TokenInquiryRequest;
import ir.draritra.paymentmodule.Model.response.PaymentResponse;
import ir.draritra.paymentmodule.Model.response.PaymentTokenResponse;
import ir.draritra.paymentmodule.Model.response.block.BlockInfoResponse;
import ir.draritra.paymentmodule.Model.response.bill.BillPaymentResponse;
import ir.draritra.paymentmodule.Model.response.card.CardResponse;
import ir.draritra.paymentmodule.Model.response.card.CardTokensResponse;
import ir.draritra.paymentmodule.Model.response.charge.ChargeCatalogResult;
import ir.draritra.paymentmodule.Model.response.charge.PinChargeResult;
import ir.draritra.paymentmodule.Model.response.charge.operator.TopupOperatorResult;
import ir.draritra.paymentmodule.Model.response.charge.operator.TopupVerifyResult;
import ir.draritra.paymentmodule.Model.response.merchant.ActivationResult;
import ir.draritra.paymentmodule.Model.response.merchant.MerchantVerifyResult;
import ir.draritra.paymentmodule.Model.response.organization.OrganizationTrackingInquiryResult;
import ir.draritra.paymentmodule.Model.response.organization.OrganizationTrackingResult;
import ir.draritra.paymentmodule.Model.response.organization.OrganizationVerifyResult;
import ir.draritra.paymentmodule.Model.response.transfer.CardTransferRequest;
import ir.draritra.paymentmodule.Model.response.transfer.TransferResponse;
import ir.draritra.paymentmodule.Model.response.transfer.TransferStatusResponse;
import ir.draritra.paymentmodule.Model.request.transfer.TokenTransferRequest;
import ir.draritra.paymentmodule.Model.request.transfer.TransferRequest;
import ir.draritra.paymentmodule.Screen.CardToCard.BankListResponse;
import ir.draritra.paymentmodule.SadadPay;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.SocketTimeoutException;

/**
 * Holds no fields, so calls keep no state between them; each method builds a fresh Retrofit
 * service, and its result reaches the caller only through the callback passed in.
 */
public class PaymentRestClient {

	static String toJson(Object o) {
		return new GsonBuilder().disableHtmlEscaping().create().toJson(o);
	}

	/**
	 * Sends a bill payment request and reports onSuccess only when HTTP is below 300 and the
	 * body's responseCode equals "0"; every other outcome calls onFailure9 with text from
	 * ErrorMessages, using ERRORCODE_200 for a rejection in the body, ERRORCODE_500 for HTTP 300
	 * or higher, and getNetworkErrorMessage for a transport error.
	 */
	public static void billRequest(Context context, final BillPaymentRequest billPaymentRequest, final ApiCallbacks.ChargeRequestCallback callback) {
		Logger.log("billBackend_Request()");
		// toJson runs before the call is enqueued, so the JSON given to the auth factory reflects
		// billPaymentRequest as it is at this moment, the same object that billRequestBackend then
		// sends.
		RestClient.createAuthRetrofit(context, toJson(billPaymentRequest))
				.create(ApiInterface.class)
				.billRequestBackend(billPaymentRequest)
				.enqueue(new Callback<PaymentTokenResponse>() {
					@Override
					public void onResponse(Call<PaymentTokenResponse> call, Response<PaymentTokenResponse> response) {
						// Any status below 300 counts as delivered; from 300 up, Retrofit leaves
						// body() null and keeps the payload in errorBody(), so the ERRORCODE_500
						// branch passes null to getPaymentErrorMessage.
						if (response.code() < 300) {
							// The null check must come before equals, which would otherwise throw;
							// a null code gets the same ERRORCODE_200 failure as a non-"0" code,
							// and only the log line differs. Example: HTTP 200 with responseCode
							// "12" goes to onFailure9(getPaymentErrorMessage(body,
							// ERRORCODE_200)).
							if (response.body().getResponseCode() != null) {
								if (response.body().getResponseCode().equals("0")) {
									Logger.log("billBackend_Request():onResponse():Success");
									callback.onSuccess(response.body());
								} else {
									Logger.log("billBackend_Request():onResponse():Failed->Response Code "+response.body().getResponseCode());
									callback.onFailure9(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
								}
							} else {
								Logger.log("billBackend_Request():onResponse():Failed->Null Response Code");
								callback.onFailure9(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
							}
						} else {
							callback.onFailure9(ErrorMessages.getPaymentErrorMessage(response.body(), ErrorMessages.ErrorCode.ERRORCODE_500));
						}
					}

					// Runs when no HTTP response arrived at all; the throwable goes unchanged to
					// getNetworkErrorMessage, with no split by exception type here.
					@Override
					public void onFailure(Call<PaymentTokenResponse> call, Throwable t) {
						Logger.log("billBackend_Request():onFailure()");
						callback.onFailure9(ErrorMessages.getNetworkErrorMessage(t));
					}

				});
	}

	/**
	 * Fetches the charge catalogue from the factory that takes no request JSON; when the integer
	 * errorCode is 0, only getCataloges() is handed on, not the whole result.
	 */
	public static void getAvailableChargeItems2(Context context, BaseRequest baseRequest, final SadadPay.GetAvailableChargeItemsCallback callback)
	{
		Logger.log("getAvailableChargeItems()");
		RestClient.getIvaRetrofit(context)
				.create(ApiInterface.class)
				.getAvailableChargeItems(baseRequest)
				.enqueue(new Callback<ChargeCatalogResult>() {
					@Override
					public void onResponse(Call<ChargeCatalogResult> call, Response<ChargeCatalogResult> response) {
						if(response.code()<300)
						{
							if (response.body().getErrorCode() == 0) {
								Logger.log("getAvailableChargeItems():onResponse():Success");
								callback.onGetAvailableChargeItemsCallbackSuccess(response.body().getCataloges());
							} else {
								Logger.log("getAvailableChargeItems():onResponse():Failed->Error Code "+response.body().getErrorCode());
								// Only the first entry of messages is examined, and
								// TextUtils.isEmpty treats null and "" alike, so a messages array
								// {"", "details"} still yields the fixed fallback text rather than
								// "details".
								callback.onGetAvailableChargeItemsCallbackError(TextUtils.isEmpty(response.body().getMessages()[0])?
										"عملیات ناموفق بود" :
										response.body().getMessages()[0]);
							}
						}
						else
						{
							// For HTTP 300 or higher, the body is not read and the same fixed
							// failure text is reported.
							Logger.log("getAvailableChargeItems():onResponse():Failed->Response Code HTTP "+response.code());
							callback.onGetAvailableChargeItemsCallbackError(
									"عملیات ناموفق بود");
						}
					}

					@Override
					public void onFailure(Call<ChargeCatalogResult> call, Throwable t) {
						// The instanceof test only picks the log text; a timeout, a lost
						// connection and any other error all reach the same callback with the same
						// message.
						Logger.log(
								!(t instanceof NoConnectivityException || t instanceof SocketTimeoutException)?
										"getAvailableChargeItems():onFailure():Failed":
										"getAvailableChargeItems():onFailure():Timeout"
						);
						callback.onGetAvailableChargeItemsCallbackError("ارتباط با سرور برقرار نشد");
					}

				});
	}

	/**
	 * Follows the same decision order as billRequest (HTTP below 300, then responseCode "0") but
	 * reports through onSuccess4 and onFailure7 of OrganizationPaymentCallback.
	 */
	public static void buyRequest(Context context, final PurchaseRequest purchaseRequest, final ApiCallbacks.OrganizationPaymentCallback callback)
	{
		Logger.log("buyBackend_Request()");
		RestClient.createAuthRetrofit(context, toJson(purchaseRequest))
				.create(ApiInterface.class)
				.buyRequestBackend(purchaseRequest)
				.enqueue(new Callback<PaymentTokenResponse>() {
					@Override
					public void onResponse(Call<PaymentTokenResponse> call, Response<PaymentTokenResponse> response) {
						if(response.code()<300)
						{
							if (response.body().getResponseCode() != null) {
								if (response.body().getResponseCode().equals("0")) {
									Logger.log("buyBackend_Request():onResponse():Success");
									callback.onSuccess4(response.body());
								} else {
									Logger.log("buyBackend_Request():onResponse():Failed->Response Code "+response.body().getResponseCode());
									callback.onFailure7(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
								}
							} else {
								Logger.log("buyBackend_Request():onResponse():Failed->Null Response Code");
								callback.onFailure7(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
							}
						}
						else
						{
							callback.onFailure7(ErrorMessages.getPaymentErrorMessage(response.body(), ErrorMessages.ErrorCode.ERRORCODE_500));
						}
					}

					@Override
					public void onFailure(Call<PaymentTokenResponse> call, Throwable t) {
						Logger.log("buyBackend_Request():onFailure()");
						callback.onFailure7(ErrorMessages.getNetworkErrorMessage(t));
					}

				});
	}

	/**
	 * Has three outcomes: onSuccess with the ServerConfig when errorCode is 0; onComplete3 for a
	 * nonzero errorCode, an HTTP status of 300 or higher, or a transport error other than
	 * connectivity or timeout; and onStart3 for those two. No error detail reaches the callback.
	 */
	public static void getSdkConfiguration2(Context context, ClientInfo clientInfo, final ApiCallbacks.SdkConfigCallback callback) {
		Logger.log("getSdkConfiguration()");
		RestClient.getIvaRetrofit(context)
				.create(ApiInterface.class)
				.sdkConfig(clientInfo)
				.enqueue(new Callback<ServerConfig>() {
					@Override
					public void onResponse(Call<ServerConfig> call, Response<ServerConfig> response) {
						if(response.code()<300){
							if (response.body().getErrorCode() == 0) {
								Logger.log("getSdkConfiguration():onResponse():Success");
								callback.onSuccess(response.body());
							} else {
								Logger.log("getSdkConfiguration():onResponse():Failed");
								callback.onComplete3();
							}
						}
						else{
							Logger.log("getSdkConfiguration():onResponse():Failed");
							callback.onComplete3();
						}
					}

					@Override
					public void onFailure(Call<ServerConfig> call, Throwable t) {
						Logger.log(
								!(t instanceof NoConnectivityException || t instanceof SocketTimeoutException)?
										"getSdkConfiguration():onFailure():Failed":
										"getSdkConfiguration():onFailure():Timeout"
						);
						// NoConnectivityException and SocketTimeoutException go to onStart3; every
						// other throwable shares onComplete3 with the server-side failures above.
						if(t instanceof NoConnectivityException || t instanceof SocketTimeoutException)
							callback.onStart3();
						else
							callback.onComplete3();
					}
				});
	}

	/**
	 * Sends the card details through the auth factory; errorCode 0 gives onSuccess with the
	 * CardResponse, a server or HTTP failure gives onStart4, and connectivity or timeout gives
	 * onComplete5.
	 */
	public static void addCard2(Context context, CardDetailsRequest cardDetailsRequest, final ApiCallbacks.AddCardCallback callback) {
		Logger.log("addCard()");
		RestClient.createAuthRetrofit(context, toJson(cardDetailsRequest))
				.create(ApiInterface.class)
				.addCard(cardDetailsRequest)
				.enqueue(new Callback<CardResponse>() {
					@Override
					public void onResponse(Call<CardResponse> call, Response<CardResponse> response) {
						if(response.code()<300){
							if (response.body().getErrorCode() == 0) {
								Logger.log("addCard():onResponse():Success");
								callback.onSuccess(response.body());
							} else {
								Logger.log("addCard():onResponse():Failed");
								callback.onStart4();
							}
						}
						else{
							Logger.log("addCard():onResponse():Failed");
							callback.onStart4();
						}
					}

					@Override
					public void onFailure(Call<CardResponse> call, Throwable t) {
						Logger.log(
								!(t instanceof NoConnectivityException || t instanceof SocketTimeoutException)?
										"addCard():onFailure():Failed":
										"addCard():onFailure():Timeout"
						);
						// The callback names are swapped compared with getSdkConfiguration2: here
						// onComplete5 marks the connectivity case and onStart4 everything else.
						if(t instanceof NoConnectivityException || t instanceof SocketTimeoutException)
							callback.onComplete5();
						else
							callback.onStart4();
					}
				});
	}

	/**
	 * Success needs both errorCode 0 and isSucceeded(); if either fails, onStart2 runs, the same
	 * as for HTTP 300 or higher. Connectivity and timeout errors go to onComplete2 instead.
	 */
	public static void getCardList2(Context context, CardHolderRequest holderRequest, final ApiCallbacks.CardListCallback callback) {
		// Captured on the calling thread before the Retrofit is built, so the timed interval
		// covers building the service as well as the failed call; only onFailure reads it.
		final long timestamp = System.currentTimeMillis();
		Logger.log("getCardList()");
		RestClient.createAuthRetrofit(context, toJson(holderRequest))
				.create(ApiInterface.class)
				.getCardList(holderRequest)
				.enqueue(new Callback<CardTokensResponse>() {
					@Override
					public void onResponse(Call<CardTokensResponse> call, Response<CardTokensResponse> response) {
						if(response.code() < 300){
							if(response.body().getErrorCode() == 0 && response.body().isSucceeded()) {
								Logger.log("getCardList():onResponse():Success");
								callback.onSuccess(response.body());
							} else {
								Logger.log("getCardList():onResponse():Failed");
								callback.onStart2();
							}
						} else {
							Logger.log("getCardList():onResponse():Failed");
							callback.onStart2();
						}
					}

					@Override
					public void onFailure(Call<CardTokensResponse> call, Throwable t) {
						// The difference in milliseconds is held as a double so that dividing by
						// 1000 keeps the fraction, e.g. 12500 ms becomes 12.5 seconds; it is
						// written with android.util.Log.d under its own tag, apart from Logger.
						long timeEnd = System.currentTimeMillis();
						double duration = timeEnd - timestamp;
						double durationSeconds = duration/1000;
						android.util.Log.d("CARDLIST DURATION", durationSeconds + "");
						Logger.log(
								!(t instanceof NoConnectivityException || t instanceof SocketTimeoutException) ?
										"getCardList():onFailure():Failed":
										"getCardList():onFailure():Timeout"
						);
						// onComplete2 marks the connectivity or timeout case and onStart2 all
						// other throwables.
						if(t instanceof NoConnectivityException || t instanceof SocketTimeoutException)
							callback.onComplete2();
						else
							callback.onStart2();
					}
				});
	}

	/**
	 * Requests a ticket for a card through the auth factory; onSuccess receives the
	 * BlockInfoResponse, onComplete6 covers every server-side failure, and onStart5 covers
	 * connectivity and timeout.
	 */
	public static void paymentTicket2(Context context, CardRequest cardRequest, final ApiCallbacks.PaymentTicketCallback callback) {
		Logger.log("ticket()");
		RestClient.createAuthRetrofit(context, toJson(cardRequest))
				.create(ApiInterface.class)
				.paymentTicket(cardRequest)
				.enqueue(new Callback<BlockInfoResponse>() {
					@Override
					public void onResponse(Call<BlockInfoResponse> call, Response<BlockInfoResponse> response) {
						// && short-circuits, so getErrorCode is read only when the status is below
						// 300; both failure conditions share one branch.
						if(response.code() < 300 && response.body().getErrorCode()==0) {
							Logger.log("ticket():onResponse():Success");
							callback.onSuccess(response.body());
						}
						else {
							// The HTTP code in the log separates the two causes, e.g.
							// "ticket():onResponse():Failed:200" means a nonzero errorCode on a
							// delivered response.
							Logger.log("ticket():onResponse():Failed:"+response.code());
							callback.onComplete6();
						}
					}

					@Override
					public void onFailure(Call<BlockInfoResponse> call, Throwable t) {
						Logger.log(
								!(t instanceof NoConnectivityException || t instanceof SocketTimeoutException) ?
										"ticket():onFailure():Failed":
										"ticket():onFailure():Timeout"
						);
						if(t instanceof NoConnectivityException || t instanceof SocketTimeoutException)
							callback.onStart5();
						else
							callback.onComplete6();
					}
				});
	}

	/**
	 * Uses the card-to-card factory with the caller's bearer and sends no JSON to it; success
	 * requires getStatus() to equal "Success" exactly, case-sensitive.
	 */
	public static void cardToCardAuthorize2(Context context, TransferRequest transferRequest, String bearer, final ApiCallbacks.CardToCardAuthorizeCallback callback){
		RestClient.createC2cRetrofit(context, bearer)
				.create(ApiInterface.class)
				.cardToCardAuthorize(transferRequest)
				.enqueue(new Callback<TransferResponse>() {
					@Override
					public void onResponse(Call<TransferResponse> call, Response<TransferResponse> response) {
						if(response.code() < 300){
							if(response.body().getStatus().equals("Success")){
								callback.onSuccess(response.body());
							} else {
								// A null status message is replaced with an empty string, so
								// onFailure never gets null here; HTTP 300 or higher also reports
								// "".
								callback.onFailure(response.body().getStatusMessage()!=null ? response.body().getStatusMessage() : "");
							}
						} else {
							callback.onFailure("");
						}
					}

					// The literal "nonet" is the only failure value that marks a transport error,
					// set apart from "" and from server text; these card-to-card methods write no
					// log lines.
					@Override
					public void onFailure(Call<TransferResponse> call, Throwable t) {
						callback.onFailure("nonet");
					}
				});
	}

	/**
	 * Works as cardToCardAuthorize2 does with TransferStatusResponse, except that a null status
	 * message is replaced with fixed failure text, so a rejected transfer always reports non-empty
	 * text while HTTP 300 or higher still reports "".
	 */
	public static void cardToCardTransfer2(Context context, TransferRequest transferRequest, String bearer, final ApiCallbacks.TransferCallback callback){
		RestClient.createC2cRetrofit(context, bearer)
				.create(ApiInterface.class)
				.cardToCardTransfer(transferRequest)
				.enqueue(new Callback<TransferStatusResponse>() {
					@Override
					public void onResponse(Call<TransferStatusResponse> call, Response<TransferStatusResponse> response) {
						if(response.code() < 300){
							if(response.body().getStatus().equals("Success")){
								callback.onSuccess(response.body());
							} else {
								callback.onFailure(response.body().getStatusMessage()!=null ? response.body().getStatusMessage() : "عملیات ناموفق");
							}
						} else {
							callback.onFailure("");
						}
					}

					@Override
					public void onFailure(Call<TransferStatusResponse> call, Throwable t) {
						callback.onFailure("nonet");
					}
				});
	}

	/**
	 * Goes through the auth factory with the request's JSON rather than the card-to-card factory,
	 * and any status below 300 is reported as success with the body as it arrived, with no status
	 * or code in the body checked.
	 */
	public static void cardToCardBlock2(Context context, TokenTransferRequest cardTransferRequest, final ApiCallbacks.CardToCardBlockCallback callback){
		RestClient.createAuthRetrofit(context, toJson(cardTransferRequest))
				.create(ApiInterface.class)
				.cardToCardBlock(cardTransferRequest)
				.enqueue(new Callback<CardTransferRequest>() {
					@Override
					public void onResponse(Call<CardTransferRequest> call, Response<CardTransferRequest> response) {
						if(response.code() < 300){
							callback.onSuccess(response.body());
						} else {
							callback.onFailure("");
						}
					}

					@Override
					public void onFailure(Call<CardTransferRequest> call, Throwable t) {
						callback.onFailure("nonet");
					}
				});
	}

	/**
	 * Follows the same decision order as billRequest for a top-up request, reporting through
	 * onSuccess2 and onFailure2 of BuyRequestCallback.
	 */
	public static void topupRequest(Context context, TopupRequest topupRequest, final ApiCallbacks.BuyRequestCallback callback){
		Logger.log("BackendTopup_Request()");
		RestClient.createAuthRetrofit(context, toJson(topupRequest))
				.create(ApiInterface.class)
				.TopupRequest_Backend(topupRequest)
				.enqueue(new Callback<PaymentTokenResponse>() {
					@Override
					public void onResponse(Call<PaymentTokenResponse> call, Response<PaymentTokenResponse> response) {
						if(response.code()<300)
						{
							if (response.body().getResponseCode() != null) {
								if (response.body().getResponseCode().equals("0")) {
									Logger.log("BackendTopup_Request():onResponse():Success");
									callback.onSuccess2(response.body());
								} else {
									Logger.log("BackendTopup_Request():onResponse():Failed->Response Code "+response.body().getResponseCode());
									callback.onFailure2(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
								}
							} else {
								Logger.log("BackendTopup_Request():onResponse():Failed->Null Response Code");
								callback.onFailure2(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
							}
						}
						else {
							callback.onFailure2(ErrorMessages.getPaymentErrorMessage(response.body(), ErrorMessages.ErrorCode.ERRORCODE_500));
						}
					}

					@Override
					public void onFailure(Call<PaymentTokenResponse> call, Throwable t) {
						Logger.log("BackendTopup_Request():onFailure()");
						callback.onFailure2(ErrorMessages.getNetworkErrorMessage(t));
					}
				});
	}

	/**
	 * Follows the same pattern as getAvailableChargeItems2, but onSuccess receives the whole
	 * TopupOperatorResult and failures go to onFailure3; the first entry of messages is used when
	 * it is non-empty, and all transport errors share one fixed message.
	 */
	public static void getTopupServices2(Context context, TopupCategoryRequest topupCategoryRequest, final ApiCallbacks.TopupOperatorCallback callback){
		Logger.log("getAvailableChargeItems_Topup()");
		RestClient.getIvaRetrofit(context)
				.create(ApiInterface.class)
				.getTopupServices(topupCategoryRequest)
				.enqueue(new Callback<TopupOperatorResult>() {
					@Override
					public void onResponse(Call<TopupOperatorResult> call, Response<TopupOperatorResult> response) {
						if(response.code() < 300){
							if(response.body().getErrorCode() == 0){
								Logger.log("getAvailableChargeItems_Topup():onResponse():Success");
								callback.onSuccess(response.body());
							}
							else {
								Logger.log("getAvailableChargeItems_Topup():onResponse():Failed->Error Code "+response.body().getErrorCode());
								callback.onFailure3(TextUtils.isEmpty(response.body().getMessages()[0]) ? "عملیات ناموفق بود" : response.body().getMessages()[0]);
							}
						} else {
							Logger.log("getAvailableChargeItems_Topup():onResponse():Failed->Response Code HTTP "+response.code());
							callback.onFailure3("عملیات ناموفق بود");
						}
					}

					@Override
					public void onFailure(Call<TopupOperatorResult> call, Throwable t) {
						Logger.log(
								!(t instanceof NoConnectivityException || t instanceof SocketTimeoutException)?
										"getAvailableChargeItems_Topup():onFailure():Failed":
										"getAvailableChargeItems_Topup():onFailure():Timeout"
						);
						callback.onFailure3("ارتباط با سرور برقرار نشد");
					}
				});
	}

	/**
	 * The request type is written fully qualified because the simple name PurchaseRequest already
	 * refers to the imported Model.request.purchase class used by buyRequest; this is a different
	 * class. Results go to onSuccess3 and onFailure5.
	 */
	public static void chargeRequest(Context context, final ir.draritra.paymentmodule.Model.purchase.PurchaseRequest chargeRequest, final ApiCallbacks.PaymentResultCallback backendCallback)
	{
		Logger.log("chargeBackend_Request()");
		RestClient.createAuthRetrofit(context, toJson(chargeRequest))
				.create(ApiInterface.class)
				.chargeRequestBackend(chargeRequest)
				.enqueue(new Callback<PaymentTokenResponse>() {
					@Override
					public void onResponse(Call<PaymentTokenResponse> call, Response<PaymentTokenResponse> response) {
						if(response.code()<300)
						{
							if (response.body().getResponseCode() != null) {
								if (response.body().getResponseCode().equals("0")) {
									Logger.log("chargeBackend_Request():onResponse():Success");
									backendCallback.onSuccess3(response.body());
								} else {
									Logger.log("chargeBackend_Request():onResponse():Failed->Response Code "+response.body().getResponseCode());
									backendCallback.onFailure5(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
								}
							} else {
								Logger.log("chargeBackend_Request():onResponse():Failed->Null Response Code");
								backendCallback.onFailure5(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
							}
						}
						else
						{
							backendCallback.onFailure5(ErrorMessages.getPaymentErrorMessage(response.body(), ErrorMessages.ErrorCode.ERRORCODE_500));
						}
					}

					@Override
					public void onFailure(Call<PaymentTokenResponse> call, Throwable t) {
						Logger.log("chargeBackend_Request():onFailure()");
						backendCallback.onFailure5(ErrorMessages.getNetworkErrorMessage(t));
					}

				});
	}

	/**
	 * Sorts the body code four ways: "0" with isSuccessful gives onSuccess; "0" without it, any
	 * other non-null code, or a null code gives onFailure8; "-3" gives onVerifyRequest4 with the
	 * same InquiryRequest that was sent, not the response.
	 */
	public static void billVerify(Context context, final InquiryRequest inquiry, final ApiCallbacks.BillCallback backendCallback)
	{
		Logger.log("billBackend_Verify()");
		RestClient.createAuthRetrofit(context, toJson(inquiry))
				.create(ApiInterface.class)
				.billVerifyBackend(inquiry)
				.enqueue(new Callback<BillPaymentResponse>() {
					@Override
					public void onResponse(Call<BillPaymentResponse> call, Response<BillPaymentResponse> response) {
						if(response.code()<300)
						{
							if (response.body().getResponseCode() != null) {
								if (response.body().getResponseCode().equals("0")) {
									if (response.body().isSuccessful()) {
										Logger.log("billBackend_Verify():onResponse():Success");
										backendCallback.onSuccess(response.body());
									} else {
										// Here the callback runs before the log line, and the log
										// shows "Response Code 0" because the code was "0" but
										// isSuccessful was false.
										backendCallback.onFailure8(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
										Logger.log("billBackend_Verify():onResponse():Failed->Response Code "+response.body().getResponseCode());
									}
								} else if (response.body().getResponseCode().equals("-3")) {
									backendCallback.onVerifyRequest4(inquiry);
								} else {
									Logger.log("billBackend_Verify():onResponse():Failed->Response Code "+response.body().getResponseCode());
									backendCallback.onFailure8(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
								}
							} else {
								Logger.log("billBackend_Verify():onResponse():Failed->Null Response Code");
								backendCallback.onFailure8(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
							}
						}
						else
						{
							backendCallback.onFailure8(ErrorMessages.getPaymentErrorMessage(response.body(), ErrorMessages.ErrorCode.ERRORCODE_500));
						}
					}

					@Override
					public void onFailure(Call<BillPaymentResponse> call, Throwable t) {
						Logger.log("billBackend_Verify():onFailure()");
						backendCallback.onFailure8(ErrorMessages.getNetworkErrorMessage(t));
					}

				});
	}

	/**
	 * Uses the same four-way decision as billVerify for a purchase, reporting through onSuccess,
	 * onFailure6 and onVerifyRequest3, which receives the original inquiryRequest.
	 */
	public static void buyVerify(Context context, final InquiryRequest inquiryRequest, final ApiCallbacks.BuyVerifyCallback callback)
	{
		Logger.log("buyBackend_Verify()");
		RestClient.createAuthRetrofit(context, toJson(inquiryRequest))
				.create(ApiInterface.class)
				.buyVerifyBackend(inquiryRequest)
				.enqueue(new Callback<PaymentResponse>() {
					@Override
					public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
						if(response.code()<300)
						{
							if (response.body().getResponseCode() != null) {
								if (response.body().getResponseCode().equals("0")) {
									if (response.body().isSuccessful()) {
										Logger.log("buyBackend_Verify():onResponse():Success");
										callback.onSuccess(response.body());
									} else {
										callback.onFailure6(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
										Logger.log("buyBackend_Verify():onResponse():Failed->Response Code "+response.body().getResponseCode());
									}
								} else if (response.body().getResponseCode().equals("-3")) {
									callback.onVerifyRequest3(inquiryRequest);
								} else {
									Logger.log("buyBackend_Verify():onResponse():Failed->Response Code "+response.body().getResponseCode());
									callback.onFailure6(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
								}
							} else {
								Logger.log("buyBackend_Verify():onResponse():Failed->Null Response Code");
								callback.onFailure6(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
							}
						}
						else
						{
							callback.onFailure6(ErrorMessages.getPaymentErrorMessage(response.body(), ErrorMessages.ErrorCode.ERRORCODE_500));
						}
					}

					@Override
					public void onFailure(Call<PaymentResponse> call, Throwable t) {
						Logger.log("buyBackend_Verify():onFailure()");
						callback.onFailure6(ErrorMessages.getNetworkErrorMessage(t));
					}

				});
	}

	/**
	 * Uses the same four-way decision as billVerify for a charge, reporting through onSuccess,
	 * onFailure4 and onVerifyRequest2, which receives the original inquiry.
	 */
	public static void chargeVerify(Context context, final InquiryRequest inquiry, final ApiCallbacks.ChargeVerifyCallback backendCallback)
	{
		Logger.log("chargeBackend_Verify()");
		RestClient.createAuthRetrofit(context, toJson(inquiry))
				.create(ApiInterface.class)
				.chargeVerifyBackend(inquiry)
				.enqueue(new Callback<PinChargeResult>() {
					@Override
					public void onResponse(Call<PinChargeResult> call, Response<PinChargeResult> response) {
						if(response.code()<300)
						{
							if (response.body().getResponseCode() != null) {
								if (response.body().getResponseCode().equals("0")) {
									if (response.body().isSuccessful()) {
										Logger.log("chargeBackend_Verify():onResponse():Success");
										backendCallback.onSuccess(response.body());
									} else {
										backendCallback.onFailure4(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
										Logger.log("chargeBackend_Verify():onResponse():Failed->Response Code "+response.body().getResponseCode());
									}
								} else if (response.body().getResponseCode().equals("-3")) {
									backendCallback.onVerifyRequest2(inquiry);
								} else {
									Logger.log("chargeBackend_Verify():onResponse():Failed->Response Code "+response.body().getResponseCode());
									backendCallback.onFailure4(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
								}
							} else {
								Logger.log("chargeBackend_Verify():onResponse():Failed->Null Response Code");
								backendCallback.onFailure4(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
							}
						}
						else
						{
							backendCallback.onFailure4(ErrorMessages.getPaymentErrorMessage(response.body(), ErrorMessages.ErrorCode.ERRORCODE_500));
						}
					}

					@Override
					public void onFailure(Call<PinChargeResult> call, Throwable t) {
						Logger.log("chargeBackend_Verify():onFailure()");
						backendCallback.onFailure4(ErrorMessages.getNetworkErrorMessage(t));
					}

				});
	}

	/**
	 * Uses the same four-way decision as billVerify for a top-up, reporting through onSuccess,
	 * onFailure and onVerifyRequest, which receives the original inquiry.
	 */
	public static void topupVerify(Context context, final InquiryRequest inquiry, final ApiCallbacks.TopupVerifyCallback callback)
	{
		Logger.log("topupBackend_Verify()");
		RestClient.createAuthRetrofit(context, toJson(inquiry))
				.create(ApiInterface.class)
				.TopupVerify_Backend(inquiry)
				.enqueue(new Callback<TopupVerifyResult>() {
					@Override
					public void onResponse(Call<TopupVerifyResult> call, Response<TopupVerifyResult> response) {
						if(response.code()<300)
						{
							if (response.body().getResponseCode() != null) {
								if (response.body().getResponseCode().equals("0")) {
									if (response.body().isSuccessful()) {
										Logger.log("topupBackend_Verify():onResponse():Success");
										callback.onSuccess(response.body());
									} else {
										callback.onFailure(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
										Logger.log("topupBackend_Verify():onResponse():Failed->Response Code "+response.body().getResponseCode());
									}
								} else if (response.body().getResponseCode().equals("-3")) {
									callback.onVerifyRequest(inquiry);
								} else {
									Logger.log("topupBackend_Verify():onResponse():Failed->Response Code "+response.body().getResponseCode());
									callback.onFailure(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
								}
							} else {
								Logger.log("topupBackend_Verify():onResponse():Failed->Null Response Code");
								callback.onFailure(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
							}
						}
						else {
							callback.onFailure(ErrorMessages.getPaymentErrorMessage(response.body(), ErrorMessages.ErrorCode.ERRORCODE_500));
						}
					}

					@Override
					public void onFailure(Call<TopupVerifyResult> call, Throwable t) {
						Logger.log("topupBackend_Verify():onFailure()");
						callback.onFailure(ErrorMessages.getNetworkErrorMessage(t));
					}

				});
	}

	/**
	 * The endpoint URL is chosen each time this runs, so a change to GlobalState.value takes
	 * effect on the next call; the fallback is built by plain string concatenation, so whatever
	 * the base URL ends with carries straight into the result.
	 */
	public static void registerBale2(Context context, DeviceActivationRequest deviceActivationRequest, final ApiCallbacks.ActivationCallback callback) {
		Logger.log("registerBale()");
		RestClient.getIvaRetrofit(context)
				.create(ApiInterface.class)
				// an explicitly configured URL overrides the default registration endpoint
				.registerBale(TextUtils.isEmpty(GlobalState.value) ? RestClient.getIvaBaseUrl() + "BaleRegisteration" : GlobalState.value, deviceActivationRequest)
				.enqueue(new Callback<ActivationResult>() {
					@Override
					public void onResponse(Call<ActivationResult> call, Response<ActivationResult> response) {
						if(response.code()<300){
							// Success is defined by exclusion: any serviceResult other than 1 or 2
							// goes to onSuccess, e.g. 0 or 3 gives onSuccess, while 1 or 2 is
							// passed on unchanged to onStatus.
							if (response.body().getServiceResult() != 1 && response.body().getServiceResult() != 2) {
								Logger.log("registerBale():onResponse():Success");
								callback.onSuccess(response.body());
							} else {
								Logger.log("registerBale():onResponse():Failed->Error Code "+response.body().getServiceResult());
								callback.onStatus(response.body().getServiceResult());
							}
						}
						else{
							Logger.log("registerBale():onResponse():Failed");
							// -1 is the value this code adds beside the server's 1 and 2, used
							// both here and for transport errors other than connectivity or
							// timeout.
							callback.onStatus(-1);
						}
					}

					@Override
					public void onFailure(Call<ActivationResult> call, Throwable t) {
						Logger.log(
								!(t instanceof NoConnectivityException || t instanceof SocketTimeoutException)?
										"registerBale():onFailure():Failed":
										"registerBale():onFailure():Timeout"
						);
						// Connectivity and timeout alone go to onComplete4, which takes no
						// argument.
						if(t instanceof NoConnectivityException || t instanceof SocketTimeoutException)
							callback.onComplete4();
						else
							callback.onStatus(-1);
					}
				});
	}

	/**
	 * Sends the merchant terminal data through the factory that takes no request JSON; errorCode 0
	 * gives onSuccess, a server or HTTP failure gives onComplete, and connectivity or timeout
	 * gives onStart.
	 */
	public static void verifyMerchant2(Context context, MerchantTerminal merchantTerminal, final ApiCallbacks.MerchantVerifyCallback callback) {
		Logger.log("verifyMerchant()");
		RestClient.getIvaRetrofit(context)
				.create(ApiInterface.class)
				.verifyMerchant(merchantTerminal)
				.enqueue(new Callback<MerchantVerifyResult>() {
					@Override
					public void onResponse(Call<MerchantVerifyResult> call, Response<MerchantVerifyResult> response) {
						if(response.code()<300)
						{
							if (response.body().getErrorCode() == 0) {
								Logger.log("verifyMerchant():onResponse():Success");
								callback.onSuccess(response.body());
							} else {
								Logger.log("verifyMerchant():onResponse():Failed");
								callback.onComplete();
							}
						}
						else
						{
							Logger.log("verifyMerchant():onResponse():Failed");
							callback.onComplete();
						}
					}

					@Override
					public void onFailure(Call<MerchantVerifyResult> call, Throwable t) {
						Logger.log(
								!(t instanceof NoConnectivityException || t instanceof SocketTimeoutException)?
										"verifyMerchant():onFailure():Failed":
										"verifyMerchant():onFailure():Timeout"
						);
						if(t instanceof NoConnectivityException || t instanceof SocketTimeoutException)
							callback.onStart();
						else
							callback.onComplete();
					}
				});
	}

	/**
	 * Uses the same decisions and the same MerchantVerifyCallback type as verifyMerchant2 but
	 * sends a DeviceTokenRequest through getShaparakRetrofit, so a caller handles both paths with
	 * one callback shape.
	 */
	public static void verifyMerchantWithToken2(Context context, DeviceTokenRequest tokenRequest, final ApiCallbacks.MerchantVerifyCallback callback) {
		Logger.log("verifyMerchantWithToken()");
		RestClient.getShaparakRetrofit(context)
				.create(ApiInterface.class)
				.verifyMerchantWithToken(tokenRequest)
				.enqueue(new Callback<MerchantVerifyResult>() {
					@Override
					public void onResponse(Call<MerchantVerifyResult> call, Response<MerchantVerifyResult> response) {
						if(response.code()<300)
						{
							if (response.body().getErrorCode() == 0) {
								Logger.log("verifyMerchantWithToken():onResponse():Success");
								callback.onSuccess(response.body());
							} else {
								Logger.log("verifyMerchantWithToken():onResponse():Failed");
								callback.onComplete();
							}
						}
						else
						{
							Logger.log("verifyMerchantWithToken():onResponse():Failed");
							callback.onComplete();
						}
					}

					@Override
					public void onFailure(Call<MerchantVerifyResult> call, Throwable t) {
						Logger.log(
								!(t instanceof NoConnectivityException || t instanceof SocketTimeoutException)?
										"verifyMerchantWithToken():onFailure():Failed":
										"verifyMerchantWithToken():onFailure():Timeout"
						);
						if(t instanceof NoConnectivityException || t instanceof SocketTimeoutException)
							callback.onStart();
						else
							callback.onComplete();
					}
				});
	}

	/**
	 * Logs nothing; the compound condition is evaluated left to right, so a null code never
	 * reaches equals, and null and non-"0" codes both give the ERRORCODE_200 failure.
	 */
	public static void organizationPayment2(Context context, TokenAmountBlockRequest tokenAmountBlockRequest, final ApiCallbacks.PaymentCallback callback) {
		RestClient.getShaparakRetrofit(context)
				.create(ApiInterface.class)
				.organizationPayment(tokenAmountBlockRequest)
				.enqueue(new Callback<PaymentTokenResponse>() {
					@Override
					public void onResponse(Call<PaymentTokenResponse> call, Response<PaymentTokenResponse> response) {
						if(response.code()<300)
						{
							if (response.body().getResponseCode() != null && response.body().getResponseCode().equals("0")) {
								callback.onSuccess(response.body());
							} else {
								callback.onFailure(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
							}
						}
						else
						{
							callback.onFailure(ErrorMessages.getPaymentErrorMessage(response.body(), ErrorMessages.ErrorCode.ERRORCODE_500));
						}
					}

					@Override
					public void onFailure(Call<PaymentTokenResponse> call, Throwable t) {
						callback.onFailure(ErrorMessages.getNetworkErrorMessage(t));
					}

				});
	}

	/**
	 * Unlike the other verify methods, "-3" calls onStart() with no argument instead of handing
	 * back the inquiry; the other branches match billVerify but write no logs.
	 */
	public static void organizationVerifyPayment2(Context context, TokenInquiryRequest tokenInquiryRequest, final ApiCallbacks.OrganizationVerifyCallback callback) {
		RestClient.getShaparakRetrofit(context)
				.create(ApiInterface.class)
				.organizationVerifyPayment(tokenInquiryRequest)
				.enqueue(new Callback<OrganizationVerifyResult>() {
					@Override
					public void onResponse(Call<OrganizationVerifyResult> call, Response<OrganizationVerifyResult> response) {
						if(response.code()<300)
						{
							if (response.body().getResponseCode() != null) {
								if (response.body().getResponseCode().equals("0")) {
									if (response.body().isSuccessful()) {
										callback.onSuccess(response.body());
									} else {
										callback.onFailure(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
									}
								} else if (response.body().getResponseCode().equals("-3")) {
									callback.onStart();
								} else {
									callback.onFailure(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
								}
							} else {
								callback.onFailure(ErrorMessages.getPaymentErrorMessage(response.body(),ErrorMessages.ErrorCode.ERRORCODE_200));
							}
						}
						else
						{
							callback.onFailure(ErrorMessages.getPaymentErrorMessage(response.body(), ErrorMessages.ErrorCode.ERRORCODE_500));
						}
					}

					@Override
					public void onFailure(Call<OrganizationVerifyResult> call, Throwable t) {
						callback.onFailure(ErrorMessages.getNetworkErrorMessage(t));
					}

				});
	}

	/**
	 * Putting the constant first in "0".equals makes a null responseCode fall through safely to
	 * the final onFailure; "-1" and "-2" report the same server message as that fallback.
	 */
	public static void organizationTrackingRequest2(Context context, InvoiceOrganRequest invoiceOrganRequest, final ApiCallbacks.OrganizationTrackingCallback callback) {
		RestClient.getShaparakRetrofit(context)
				.create(ApiInterface.class)
				.organizationTrackingRequest(invoiceOrganRequest)
				.enqueue(new Callback<OrganizationTrackingResult>() {
					@Override
					public void onResponse(Call<OrganizationTrackingResult> call, Response<OrganizationTrackingResult> response) {
						if(response.code() < 300) {
							if ("0".equals(response.body().getResponseCode())) {
								callback.onSuccess(response.body());
								// Each return stops the final onFailure from also running, so e.g.
								// a "-1" code reports onFailure(message) exactly once.
								return;
							} else if ("-1".equals(response.body().getResponseCode())) {
								callback.onFailure(response.body().getMessage());
								return;
							} else if ("-2".equals(response.body().getResponseCode())) {
								callback.onFailure(response.body().getMessage());
								return;
							}
							callback.onFailure(response.body().getMessage());
						}
						else{
							// HTTP 300 or higher and transport errors each get their own fixed
							// text rather than server text.
							callback.onFailure("بروز خطا در ارتباط، لطفا دوباره تلاش کنید");
						}
					}

					@Override
					public void onFailure(Call<OrganizationTrackingResult> call, Throwable t) {
						callback.onFailure("ارتباط با سرور برقرار نشد");
					}
				});
	}

	/**
	 * Works as organizationTrackingRequest2 does but adds a "-3" branch that calls onStart() and
	 * returns; any other code, null included, reports the server message through onFailure.
	 */
	public static void organizationInquiryTracking2(Context context, InquiryTokenRequest inquiryTokenRequest, final ApiCallbacks.OrganizationTrackingInquiryCallback callback) {
		RestClient.getShaparakRetrofit(context)
				.create(ApiInterface.class)
				.organizationInquiryTracking(inquiryTokenRequest)
				.enqueue(new Callback<OrganizationTrackingInquiryResult>() {
					@Override
					public void onResponse(Call<OrganizationTrackingInquiryResult> call, Response<OrganizationTrackingInquiryResult> response) {
						if(response.code() < 300) {
							if ("0".equals(response.body().getResponseCode())) {
								callback.onSuccess(response.body());
								return;
							} else if ("-1".equals(response.body().getResponseCode())) {
								callback.onFailure(response.body().getMessage());
								return;
							} else if ("-2".equals(response.body().getResponseCode())) {
								callback.onFailure(response.body().getMessage());
								return;
							} else if ("-3".equals(response.body().getResponseCode())) {
								callback.onStart();
								return;
							}
							callback.onFailure(response.body().getMessage());
						}
						else{
							callback.onFailure("بروز خطا در ارتباط، لطفا دوباره تلاش کنید");
						}
					}

					@Override
					public void onFailure(Call<OrganizationTrackingInquiryResult> call, Throwable t) {
						callback.onFailure("ارتباط با سرور برقرار نشد");
					}
				});
	}

	/**
	 * Takes no request and no caller bearer; every failure, transport errors included, reports ""
	 * to onFailure, so "nonet" is not used here as it is in the other card-to-card methods.
	 */
	public static void getCardBankList(Context context, final ApiCallbacks.CardToCardBankCallback callback){
		RestClient.createC2cRetrofit(context, "")
				.create(ApiInterface.class)
				.cardToCardBankList()
				.enqueue(new Callback<JsonObject>() {
					@Override
					public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
						if(response.code() < 300){
							// The body arrives as JsonObject and is mapped to BankListResponse in this
							// step, not by the call declaration.
							BankListResponse bankListResponse = new Gson().fromJson(response.body(), BankListResponse.class);
							// The parsing uses a default Gson instance; the HTML-escaping setting
							// in toJson affects only output, so it would make no difference here.
							callback.onSuccess(bankListResponse);
						} else {
							callback.onFailure("");
						}
					}

					@Override
					public void onFailure(Call<JsonObject> call, Throwable t) {
						callback.onFailure("");
					}
				});
	}
}
