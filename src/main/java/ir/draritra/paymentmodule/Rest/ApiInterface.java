/*
 * Retrofit service declaration for the payment backend. Each method names a relative endpoint path
 * resolved against the Retrofit base URL, the request object serialized as the body, and the Gson
 * model the reply is parsed into. Calling a method only builds a Call; nothing is sent until
 * execute or enqueue runs it. Most flows come in request and verify pairs, where the request call
 * returns a PaymentTokenResponse and the verify call takes an inquiry-type body, and the parsed
 * types match the listeners in ApiCallbacks.
 */
package ir.draritra.paymentmodule.Rest;

import com.google.gson.JsonObject;

import ir.draritra.paymentmodule.Model.ServerConfig;
import ir.draritra.paymentmodule.Model.request.BaseRequest;
import ir.draritra.paymentmodule.Model.request.CardRequest;
import ir.draritra.paymentmodule.Model.request.ClientInfo;
import ir.draritra.paymentmodule.Model.request.InquiryRequest;
import ir.draritra.paymentmodule.Model.request.bill.BillPaymentRequest;
import ir.draritra.paymentmodule.Model.request.card.CardDetailsRequest;
import ir.draritra.paymentmodule.Model.request.card.CardHolderRequest;
import ir.draritra.paymentmodule.Model.request.charge.topup.TopupCategoryRequest;
import ir.draritra.paymentmodule.Model.request.charge.topup.TopupRequest;
import ir.draritra.paymentmodule.Model.request.device.DeviceActivationRequest;
import ir.draritra.paymentmodule.Model.request.device.DeviceEmailRequest;
import ir.draritra.paymentmodule.Model.request.device.DeviceRegistrationRequest;
import ir.draritra.paymentmodule.Model.request.device.DeviceRequest;
import ir.draritra.paymentmodule.Model.request.device.DeviceTokenRequest;
import ir.draritra.paymentmodule.Model.request.device.MerchantTerminal;
import ir.draritra.paymentmodule.Model.request.request.InquiryTokenRequest;
import ir.draritra.paymentmodule.Model.request.request.InvoiceOrganRequest;
import ir.draritra.paymentmodule.Model.request.request.TokenAmountBlockRequest;
import ir.draritra.paymentmodule.Model.request.request.TokenInquiryRequest;
import ir.draritra.paymentmodule.Model.request.purchase.PurchaseRequest;
import ir.draritra.paymentmodule.Model.request.transfer.TokenTransferRequest;
import ir.draritra.paymentmodule.Model.request.transfer.TransferRequest;
import ir.draritra.paymentmodule.Model.response.ErrorResponse;
import ir.draritra.paymentmodule.Model.response.PaymentResponse;
import ir.draritra.paymentmodule.Model.response.PaymentTokenResponse;
import ir.draritra.paymentmodule.Model.response.bill.BillPaymentResponse;
import ir.draritra.paymentmodule.Model.response.block.BlockInfoResponse;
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
import ir.draritra.paymentmodule.Model.response.organization.TollPaymentResult;
import ir.draritra.paymentmodule.Model.response.transfer.CardTransferRequest;
import ir.draritra.paymentmodule.Model.response.transfer.TransferResponse;
import ir.draritra.paymentmodule.Model.response.transfer.TransferStatusResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiInterface {

    /**
     * Posts the client description and parses the ServerConfig that SdkConfigCallback.onSuccess
     * receives.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("SdkConfiguration")
    Call<ServerConfig> sdkConfig(@Body ClientInfo clientInfo);

    /**
     * Two merchant checks share the MerchantVerifyResult reply: this one posts a
     * DeviceTokenRequest under the MobileUtiltiyApi path, and the next posts a MerchantTerminal at
     * the top level.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("MobileUtiltiyApi/VerifyMerchant")
    Call<MerchantVerifyResult> verifyMerchantWithToken(@Body DeviceTokenRequest deviceTokenRequest);

    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("VerifayMerchant")
    Call<MerchantVerifyResult> verifyMerchant(@Body MerchantTerminal merchantTerminal);

    /**
     * First step of a purchase; the reply is the PaymentTokenResponse type that
     * BuyRequestCallback.onSuccess2 receives.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("BuyRequest")
    Call<PaymentTokenResponse> buyRequestBackend(@Body PurchaseRequest purchaseRequest);

    /**
     * Second step of a purchase: it takes an InquiryRequest, the type
     * BuyVerifyCallback.onVerifyRequest3 passes out, and parses a PaymentResponse.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("BuyVerify")
    Call<PaymentResponse> buyVerifyBackend(@Body InquiryRequest inquiryRequest);

    @POST("TopupRequest")
    Call<PaymentTokenResponse> TopupRequest_Backend(@Body TopupRequest topupRequest);

    @POST("TopupVerify")
    Call<TopupVerifyResult> TopupVerify_Backend(@Body InquiryRequest inquiryRequest);

    /**
     * The fully qualified PurchaseRequest from the Model.purchase package is a different class
     * from the imported Model.request.purchase.PurchaseRequest used by buyRequestBackend; writing
     * the full name avoids the clash.
     */
    @POST("ChargeRequest")
    Call<PaymentTokenResponse> chargeRequestBackend(@Body ir.draritra.paymentmodule.Model.purchase.PurchaseRequest chargeRequest);

    /**
     * Parses the serial and pin of a charge into PinChargeResult.
     */
    @POST("ChargeVerify")
    Call<PinChargeResult> chargeVerifyBackend(@Body InquiryRequest inquiryRequest);

    @POST("BillRequest")
    Call<PaymentTokenResponse> billRequestBackend(@Body BillPaymentRequest billPaymentRequest);

    /**
     * The bill verify reply is parsed into BillPaymentResponse, the type BillCallback.onSuccess
     * takes.
     */
    @POST("BillVerify")
    Call<BillPaymentResponse> billVerifyBackend(@Body InquiryRequest inquiryRequest);

    /**
     * Operator catalog for top-ups; the TopupOperatorResult can be flattened with toTopupItems.
     */
    @POST("GetTopUpOperatorServices")
    Call<TopupOperatorResult> getTopupServices(@Body TopupCategoryRequest topupCategoryRequest);

    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("GetCardList")
    Call<CardTokensResponse> getCardList(@Body CardHolderRequest cardHolderRequest);

    /**
     * Posts a CardRequest and parses the BlockInfoResponse that PaymentTicketCallback receives.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("EncPaymentTicket")
    Call<BlockInfoResponse> paymentTicket(@Body CardRequest cardRequest);

    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("AddCardHolder")
    Call<CardResponse> addCard(@Body CardDetailsRequest cardDetailsRequest);

    /**
     * Activation comes in three forms that all parse ActivationResult: by device request here, by
     * email registration below, and registerBale at a URL the caller gives.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("Activation")
    Call<ActivationResult> activation(@Body DeviceActivationRequest deviceActivationRequest);

    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("ActivationByEmail")
    Call<ActivationResult> activationByEmail(@Body DeviceRegistrationRequest deviceRegistrationRequest);

    /**
     * Registration replies parse only into ErrorResponse, so no data beyond its fields comes back.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("RegisterRequest")
    Call<ErrorResponse> register(@Body DeviceRequest deviceRequest);

    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST
    Call<ActivationResult> registerBale(@Url String url, @Body DeviceActivationRequest deviceActivationRequest);

    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("RegisterRequestByEmail")
    Call<ErrorResponse> registerByEmail(@Body DeviceEmailRequest deviceEmailRequest);

    /**
     * Organization payments follow the request and verify pattern: a token-amount body returns a
     * PaymentTokenResponse, and the token inquiry below returns an OrganizationVerifyResult.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("OrganizationPayment")
    Call<PaymentTokenResponse> organizationPayment(@Body TokenAmountBlockRequest tokenAmountBlockRequest);

    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("VerifyOrganizationPayment")
    Call<OrganizationVerifyResult> organizationVerifyPayment(@Body TokenInquiryRequest tokenInquiryRequest);

    /**
     * Posts a BaseRequest and returns the charge items wrapped in ChargeCatalogResult under
     * "Cataloges".
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("ChargeCataloge")
    Call<ChargeCatalogResult> getAvailableChargeItems(@Body BaseRequest baseRequest);

    /**
     * Sends a POST with no body and parses the reply into a plain Object, so callers get whatever
     * untyped value the converter builds and must inspect it at runtime.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("ServerTime")
    Call<Object> serverTime();

    /**
     * Tracking has two calls: this one returns an OrganizationTrackingResult with message, code
     * and token, and organizationInquiryTracking returns the inquiry result with amount and short
     * message.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("OrganiztionTrackingRequest")
    Call<OrganizationTrackingResult> organizationTrackingRequest(@Body InvoiceOrganRequest invoiceOrganRequest);

    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("InquiryOrganiztionTracking")
    Call<OrganizationTrackingInquiryResult> organizationInquiryTracking(@Body InquiryTokenRequest inquiryTokenRequest);

    /**
     * The reply maps to TollPaymentResult, which declares no fields, so no body data is kept.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("TollPayment")
    Call<TollPaymentResult> tollPayment(@Body BaseRequest baseRequest);

    /**
     * Authorize and the final transfer below both take the same TransferRequest body; authorize
     * parses a TransferResponse, and transfer parses a TransferStatusResponse.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("CardNotPresentTransfer/AuthorizeTransfer")
    Call<TransferResponse> cardToCardAuthorize(@Body TransferRequest transferRequest);

    /**
     * The only GET here, so it sends no body, and the reply stays a raw JsonObject rather than a
     * model class.
     */
    @GET("CardNotPresentTransfer/GetActiveBanks")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    Call<JsonObject> cardToCardBankList();

    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("CardNotPresentTransfer/Transfer")
    Call<TransferStatusResponse> cardToCardTransfer(@Body TransferRequest transferRequest);

    /**
     * Posts a TokenTransferRequest and parses the reply into CardTransferRequest, a class from the
     * response.transfer package despite its name.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    @POST("CardToCardBlock")
    Call<CardTransferRequest> cardToCardBlock(@Body TokenTransferRequest tokenTransferRequest);

}
