/*
 * Declares the app's server endpoints as a Retrofit interface; Retrofit builds the implementation
 * at run time from the annotations. Each method maps to one POST on a path relative to the
 * Retrofit instance's base URL. Any argument is serialized as the request body by that instance's
 * converter, and the response body is decoded into the declared generic type. Calling a method
 * sends nothing: it returns a Call that must be executed or enqueued, and a Call runs only once,
 * so a retry needs clone(). Every method except the avatar upload sends an Accept header asking
 * for JSON.
 */
package ir.quanoren.sdt.quanorenApp.api;

import ir.quanoren.sdt.quanorenApp.models.ActivationCodeAuthenticationModel;
import ir.quanoren.sdt.quanorenApp.models.ActivationResponseModel;
import ir.quanoren.sdt.quanorenApp.models.BalancesResponseDataModel;
import ir.quanoren.sdt.quanorenApp.models.BankingCheckoutRequestModel;
import ir.quanoren.sdt.quanorenApp.models.Banks;
import ir.quanoren.sdt.quanorenApp.models.BaseRequestModel;
import ir.quanoren.sdt.quanorenApp.models.BaseResponseModel;
import ir.quanoren.sdt.quanorenApp.models.BillInquiryModel;
import ir.quanoren.sdt.quanorenApp.models.BillInquiryResponseModel;
import ir.quanoren.sdt.quanorenApp.models.BillWithIdConfigToPay;
import ir.quanoren.sdt.quanorenApp.models.BuyMerchantPeriodicTransactionsModel;
import ir.quanoren.sdt.quanorenApp.models.Card2CardModel;
import ir.quanoren.sdt.quanorenApp.models.Card2CardModelResponce;
import ir.quanoren.sdt.quanorenApp.models.CashRequestModel;
import ir.quanoren.sdt.quanorenApp.models.CashResponseModel;
import ir.quanoren.sdt.quanorenApp.models.ChangeWalletPassDataModel;
import ir.quanoren.sdt.quanorenApp.models.CharityItem;
import ir.quanoren.sdt.quanorenApp.models.CheckPasswordModel;
import ir.quanoren.sdt.quanorenApp.models.ConfigRequestModel;
import ir.quanoren.sdt.quanorenApp.models.ConfigResponseModel;
import ir.quanoren.sdt.quanorenApp.models.DeleteTransactionBodyDataModel;
import ir.quanoren.sdt.quanorenApp.models.FAQListResponseModel;
import ir.quanoren.sdt.quanorenApp.models.FcmTokenBodyDataModel;
import ir.quanoren.sdt.quanorenApp.models.ForgetPassWordModel;
import ir.quanoren.sdt.quanorenApp.models.ForgotWalletPassDataModel;
import ir.quanoren.sdt.quanorenApp.models.GameRegisterResponseModel;
import ir.quanoren.sdt.quanorenApp.models.GetFcmResponseDataMmodel;
import ir.quanoren.sdt.quanorenApp.models.GetMerchantInfo;
import ir.quanoren.sdt.quanorenApp.models.InsuranceInquiryPerson;
import ir.quanoren.sdt.quanorenApp.models.InsuranceInquiryPersonResponse;
import ir.quanoren.sdt.quanorenApp.models.InsuranceRecentPersons;
import ir.quanoren.sdt.quanorenApp.models.InsuranceRequestModel;
import ir.quanoren.sdt.quanorenApp.models.QuanorenContactsBodyDataModel;
import ir.quanoren.sdt.quanorenApp.models.JiringiContactsResponseDataModel;
import ir.quanoren.sdt.quanorenApp.models.LocationRequestModel;
import ir.quanoren.sdt.quanorenApp.models.LocationsListResponseModel;
import ir.quanoren.sdt.quanorenApp.models.LoginResponseModel;
import ir.quanoren.sdt.quanorenApp.models.LogoUrlResponseModel;
import ir.quanoren.sdt.quanorenApp.models.MCIBillRequestModel;
import ir.quanoren.sdt.quanorenApp.models.MCIBillResponseModel;
import ir.quanoren.sdt.quanorenApp.models.MerchantBuyRequestModel;
import ir.quanoren.sdt.quanorenApp.models.MerchantCheckoutModel;
import ir.quanoren.sdt.quanorenApp.models.MerchantInfoRequest;
import ir.quanoren.sdt.quanorenApp.models.PackageItem;
import ir.quanoren.sdt.quanorenApp.models.PackageRequestModel;
import ir.quanoren.sdt.quanorenApp.models.PackagesResponseModel;
import ir.quanoren.sdt.quanorenApp.models.PasswordAuthenticationModel;
import ir.quanoren.sdt.quanorenApp.models.PasswordSetModel;
import ir.quanoren.sdt.quanorenApp.models.PaySimChargeModel;
import ir.quanoren.sdt.quanorenApp.models.PayWalletModel;
import ir.quanoren.sdt.quanorenApp.models.PaymentCompleteActionRequestModel;
import ir.quanoren.sdt.quanorenApp.models.PaymentModel;
import ir.quanoren.sdt.quanorenApp.models.PaymentModelPec;
import ir.quanoren.sdt.quanorenApp.models.PaymentResponseModel;
import ir.quanoren.sdt.quanorenApp.models.PaymentTrackModel;
import ir.quanoren.sdt.quanorenApp.models.PeriodicTransactionFilterModel;
import ir.quanoren.sdt.quanorenApp.models.PersonInsurance;
import ir.quanoren.sdt.quanorenApp.models.ProfileModel;
import ir.quanoren.sdt.quanorenApp.models.ProfileResponseModel;
import ir.quanoren.sdt.quanorenApp.models.RefreshCaptchaResponseModel;
import ir.quanoren.sdt.quanorenApp.models.SimChargeConfiguration;
import ir.quanoren.sdt.quanorenApp.models.SimChargeInfoRequestModel;
import ir.quanoren.sdt.quanorenApp.models.SimChargePromotionResponseModel;
import ir.quanoren.sdt.quanorenApp.models.SupportRequestModel;
import ir.quanoren.sdt.quanorenApp.models.SupportResponseModel;
import ir.quanoren.sdt.quanorenApp.models.SupportSearchDataModel;
import ir.quanoren.sdt.quanorenApp.models.TermsResponseDataModel;
import ir.quanoren.sdt.quanorenApp.models.TicketAirport;
import ir.quanoren.sdt.quanorenApp.models.TicketAirportResponse;
import ir.quanoren.sdt.quanorenApp.models.TicketFlightRequestFilter;
import ir.quanoren.sdt.quanorenApp.models.TicketFlightResponseModel;
import ir.quanoren.sdt.quanorenApp.models.TicketPaymentModel;
import ir.quanoren.sdt.quanorenApp.models.TransactionResponseModel;
import ir.quanoren.sdt.quanorenApp.models.TransactionsFilterModel;
import ir.quanoren.sdt.quanorenApp.models.UserProfileDataModel;
import ir.quanoren.sdt.quanorenApp.models.WalletModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * No path starts with a slash, so Retrofit appends each one to the base URL's own path. A leading
 * slash would resolve from the host root and drop any path prefix the base URL carries. Parameter
 * names are never sent; only the parameter type and its serialized fields reach the server.
 */
public interface ApiService {

    /**
     * BaseRequestModel is also the body for profile, logo URL, game registration, FAQ, provinces,
     * recent insurance persons and the bank list. A field added to it is therefore sent with all
     * eight calls.
     */
    @Headers("Accept: application/json")
    @POST("auth/request")
    Call<LoginResponseModel> requestLogin(@Body BaseRequestModel baseRequestModel);

    /**
     * activateAccount and authenticatePassword both decode into ActivationResponseModel, so a
     * change to that model affects both the activation-code path and the password path.
     */
    @Headers("Accept: application/json")
    @POST("auth/activate")
    Call<ActivationResponseModel> activateAccount(@Body ActivationCodeAuthenticationModel activationCodeAuthenticationModel);

    @Headers("Accept: application/json")
    @POST("auth/refresh-captcha")
    Call<RefreshCaptchaResponseModel> refreshCaptcha();

    @Headers("Accept: application/json")
    @POST("auth/logout")
    Call<BaseResponseModel> logout();

    @Headers("Accept: application/json")
    @POST("auth/active-password")
    Call<BaseResponseModel> setActivePassword(@Body PasswordSetModel passwordSetModel);

    @Headers("Accept: application/json")
    @POST("auth/password")
    Call<ActivationResponseModel> authenticatePassword(@Body PasswordAuthenticationModel passwordAuthenticationModel);

    /**
     * getConfig is the only method that takes a ConfigRequestModel, so changes to that model touch
     * no other endpoint here.
     */
    @Headers("Accept: application/json")
    @POST("config")
    Call<ConfigResponseModel> getConfig(@Body ConfigRequestModel configRequestModel);

    /**
     * getBalances and the four per-source balance calls below all post the same CashRequestModel.
     * Only this one decodes into the aggregate BalancesResponseDataModel; the others return a
     * single CashResponseModel each.
     */
    @Headers("Accept: application/json")
    @POST("balances")
    Call<BalancesResponseDataModel> getBalances(@Body CashRequestModel cashRequestModel);

    @Headers("Accept: application/json")
    @POST("balance/quanoren")
    Call<CashResponseModel> getQuanorenBalance(@Body CashRequestModel cashRequestModel);

    @Headers("Accept: application/json")
    @POST("balance/mci")
    Call<CashResponseModel> getMciBalance(@Body CashRequestModel cashRequestModel);

    /**
     * URI paths are case-sensitive, so the camel-cased segment must match the server route
     * exactly.
     */
    @Headers("Accept: application/json")
    @POST("balance/mciExtra")
    Call<CashResponseModel> getMciExtraBalance(@Body CashRequestModel cashRequestModel);

    @Headers("Accept: application/json")
    @POST("balance/quanoren-club")
    Call<CashResponseModel> getQuanorenClubBalance(@Body CashRequestModel cashRequestModel);

    @Headers("Accept: application/json")
    @POST("profile")
    Call<ProfileResponseModel> getProfile(@Body BaseRequestModel baseRequestModel);

    /**
     * updateProfile decodes into UserProfileDataModel, not the ProfileResponseModel that
     * getProfile returns. Code that refreshes a profile after an update must handle both shapes.
     */
    @Headers("Accept: application/json")
    @POST("profile/update")
    Call<UserProfileDataModel> updateProfile(@Body ProfileModel profileModel);

    @Headers("Accept: application/json")
    @POST("terms")
    Call<TermsResponseDataModel> getTerms();

    @Headers("Accept: application/json")
    @POST("bill/inquiry")
    Call<BillInquiryResponseModel> inquireBill(@Body BillInquiryModel billInquiryModel);

    @Headers("Accept: application/json")
    @POST("fcm")
    Call<GetFcmResponseDataMmodel> registerFcmToken(@Body FcmTokenBodyDataModel fcmTokenBodyDataModel);

    @Headers("Accept: application/json")
    @POST("internet/packages")
    Call<PackagesResponseModel> getInternetPackages(@Body PackageRequestModel packageRequestModel);

    /**
     * The purchase requests for internet package, charity, top-up, bill, cash-in, MCI bill,
     * insurance, airplane ticket and merchant all decode into PaymentResponseModel. That one model
     * must carry whatever each of these nine endpoints returns.
     */
    @Headers("Accept: application/json")
    @POST("internet-package/request")
    Call<PaymentResponseModel> requestInternetPackage(@Body PackageItem packageItem);

    @Headers("Accept: application/json")
    @POST("charity/request")
    Call<PaymentResponseModel> requestCharity(@Body CharityItem charityItem);

    @Headers("Accept: application/json")
    @POST("topup/request")
    Call<PaymentResponseModel> requestTopup(@Body PaySimChargeModel paySimChargeModel);

    @Headers("Accept: application/json")
    @POST("sim-charge/info")
    Call<SimChargeConfiguration> getSimChargeInfo(@Body SimChargeInfoRequestModel simChargeInfoRequestModel);

    @Headers("Accept: application/json")
    @POST("bill/request")
    Call<PaymentResponseModel> requestBillPayment(@Body BillWithIdConfigToPay paymentConfigToPay);

    /**
     * The parameter name says sim charge, but the body is a PayWalletModel. Retrofit serializes by
     * type, so only PayWalletModel's fields go out.
     */
    @Headers("Accept: application/json")
    @POST("cashin/request")
    Call<PaymentResponseModel> requestCashin(@Body PayWalletModel paySimChargeModel);

    /**
     * transferWallet decodes into PaymentTrackModel, the same type trackPayment returns. A wallet
     * transfer's result can therefore be handled by the same code as a tracked payment.
     */
    @Headers("Accept: application/json")
    @POST("wallet/transfer")
    Call<PaymentTrackModel> transferWallet(@Body WalletModel walletModel);

    /**
     * completePaymentAction is the only call that returns PaymentModelPec, and its request type is
     * used nowhere else.
     */
    @Headers("Accept: application/json")
    @POST("payment/completeaction")
    Call<PaymentModelPec> completePaymentAction(@Body PaymentCompleteActionRequestModel paymentCompleteActionRequestModel);

    @Headers("Accept: application/json")
    @POST("payment/track")
    Call<PaymentTrackModel> trackPayment(@Body PaymentModel paymentModel);

    /**
     * Ticket creation and ticket listing both decode into SupportResponseModel, so that model
     * carries both a created ticket's result and a list of tickets.
     */
    @Headers("Accept: application/json")
    @POST("ticket/request")
    Call<SupportResponseModel> requestSupportTicket(@Body SupportRequestModel supportRequestModel);

    @Headers("Accept: application/json")
    @POST("ticket/list")
    Call<SupportResponseModel> listSupportTickets(@Body SupportSearchDataModel supportSearchDataModel);

    /**
     * The body is a TransactionsFilterModel despite the parameter name. The periodic filter type
     * is the one the merchant report calls use.
     */
    @Headers("Accept: application/json")
    @POST("transactions")
    Call<TransactionResponseModel> getTransactions(@Body TransactionsFilterModel periodicTransactionFilterModel);

    /**
     * Ten promotion endpoints take no body and all decode into SimChargePromotionResponseModel,
     * whatever service they belong to. Adding a field for one promotion changes the model for all
     * of them.
     */
    @Headers("Accept: application/json")
    @POST("charity-promotion")
    Call<SimChargePromotionResponseModel> getCharityPromotion();

    @Multipart
    @POST("profile/update-avatar")
    Call<BaseResponseModel> updateAvatar(@Part("image\"; filename=\"avatar.png\" ") RequestBody image, @Part("api_token") RequestBody tokenBody);

    @Headers("Accept: application/json")
    @POST("bill-promotion")
    Call<SimChargePromotionResponseModel> getBillPromotion();

    @Headers("Accept: application/json")
    @POST("buy-promotion")
    Call<SimChargePromotionResponseModel> getBuyPromotion();

    @Headers("Accept: application/json")
    @POST("wallet-promotion")
    Call<SimChargePromotionResponseModel> getWalletPromotion();

    /**
     * The three wallet password routes are distinct: check-pass verifies, change-password changes
     * with a ChangeWalletPassDataModel, and change-pass takes the forgot-password model. Renaming
     * one path could collide with another.
     */
    @Headers("Accept: application/json")
    @POST("wallet/check-pass")
    Call<BaseResponseModel> checkWalletPassword(@Body CheckPasswordModel checkPasswordModel);
    @Headers("Accept: application/json")
    @POST("wallet/change-password")
    Call<BaseResponseModel> changeWalletPassword(@Body ChangeWalletPassDataModel changeWalletPassDataModel);

    @Headers("Accept: application/json")
    @POST("wallet/change-pass")
    Call<BaseResponseModel> resetWalletPassword(@Body ForgotWalletPassDataModel forgotWalletPassDataModel);

    @Headers("Accept: application/json")
    @POST("balance-promotion")
    Call<SimChargePromotionResponseModel> getBalancePromotion();

    @Headers("Accept: application/json")
    @POST("operator-services-promotion")
    Call<SimChargePromotionResponseModel> getOperatorServicesPromotion();

    /**
     * Inquiry and payment request both post MCIBillRequestModel, so an instance filled for the
     * inquiry can be sent again to request payment. The responses differ: MCIBillResponseModel
     * here, PaymentResponseModel below.
     */
    @Headers("Accept: application/json")
    @POST("bill/mci-inquiry")
    Call<MCIBillResponseModel> inquireMciBill(@Body MCIBillRequestModel mciBillRequestModel);

    @Headers("Accept: application/json")
    @POST("mci-bill/request")
    Call<PaymentResponseModel> requestMciBill(@Body MCIBillRequestModel mciBillRequestModel);

    @Headers("Accept: application/json")
    @POST("sim-charge-promotion")
    Call<SimChargePromotionResponseModel> getSimChargePromotion();

    /**
     * forgetPassword sits under auth and returns only the base response. It is separate from the
     * wallet password reset above, which posts to a wallet route.
     */
    @Headers("Accept: application/json")
    @POST("auth/forget-password")
    Call<BaseResponseModel> forgetPassword(@Body ForgetPassWordModel forgetPassWordModel);

    /**
     * This call and the four after it that use BaseRequestModel differ only in path and in the
     * type the response decodes into.
     */
    @Headers("Accept: application/json")
    @POST("logourl")
    Call<LogoUrlResponseModel> getLogoUrl(@Body BaseRequestModel request);

    @Headers("Accept: application/json")
    @POST("internet-package-promotion")
    Call<SimChargePromotionResponseModel> getInternetPackagePromotion();

    @Headers("Accept: application/json")
    @POST("gameregister")
    Call<GameRegisterResponseModel> registerGame(@Body BaseRequestModel request);

    @Headers("Accept: application/json")
    @POST("faq/list")
    Call<FAQListResponseModel> getFaqList(@Body BaseRequestModel request);

    @Headers("Accept: application/json")
    @POST("cities")
    Call<LocationsListResponseModel> getCities(@Body LocationRequestModel locationRequestModel);

    @Headers("Accept: application/json")
    @POST("provinces")
    Call<LocationsListResponseModel> getProvinces(@Body BaseRequestModel baseRequestModel);

    @Headers("Accept: application/json")
    @POST("insurance/getRecentPerson")
    Call<InsuranceRecentPersons> getRecentInsurancePersons(@Body BaseRequestModel baseRequestModel);

    /**
     * The response type is a bare List, so the body must decode directly into a list of Banks, not
     * an object that wraps one.
     */
    @Headers("Accept: application/json")
    @POST("cards/banklist")
    Call<List<Banks>> getBankList(@Body BaseRequestModel baseRequestModel);

    /**
     * Card transfer and card-holder lookup post the same Card2CardModel and decode into the same
     * Card2CardModelResponce. Only the path decides which operation runs.
     */
    @Headers("Accept: application/json")
    @POST("cards/transfer")
    Call<Card2CardModelResponce> transferCard(@Body Card2CardModel card2CardModel);

    @Headers("Accept: application/json")
    @POST("cards/holder")
    Call<Card2CardModelResponce> getCardHolder(@Body Card2CardModel card2CardModel);

    /**
     * Adding an insured person returns just the base response. Callers wanting the updated person
     * list have to ask again through getRecentInsurancePersons.
     */
    @Headers("Accept: application/json")
    @POST("insurance/addPerson")
    Call<BaseResponseModel> addInsurancePerson(@Body PersonInsurance personInsurance);

    /**
     * Insurance payment posts to the newpayment route, unlike the other purchase requests, which
     * each use a path under their own service.
     */
    @Headers("Accept: application/json")
    @POST("newpayment/request")
    Call<PaymentResponseModel> requestInsurancePayment(@Body InsuranceRequestModel insuranceRequestModel);

    /**
     * wallet/check posts QuanorenContactsBodyDataModel and decodes into
     * JiringiContactsResponseDataModel. Both names are kept as they stand, since they are
     * referenced by type.
     */
    @Headers("Accept: application/json")
    @POST("wallet/check")
    Call<JiringiContactsResponseDataModel> checkQuanorenContacts(@Body QuanorenContactsBodyDataModel quanorenContactsBodyModel);

    /**
     * Like the bank list, this response is a bare List, here of InsuranceInquiryPersonResponse, so
     * the body must decode directly into a list.
     */
    @Headers("Accept: application/json")
    @POST("insurance/inquiryInsurance")
    Call<List<InsuranceInquiryPersonResponse>> inquireInsurance(@Body InsuranceInquiryPerson personInsurance);

    @Headers("Accept: application/json")
    @POST("cards-promotion")
    Call<SimChargePromotionResponseModel> getCardsPromotion();

    @Headers("Accept: application/json")
    @POST("insurance-promotion")
    Call<SimChargePromotionResponseModel> getInsurancePromotion();

    /**
     * Airplane ticket payment goes through the shared PaymentResponseModel. The flight and airport
     * lookups below each have their own request and response types.
     */
    @Headers("Accept: application/json")
    @POST("airplane/request")
    Call<PaymentResponseModel> requestAirplanePayment(@Body TicketPaymentModel ticketPaymentModel);

    /**
     * getFlights posts a TicketFlightRequestFilter and decodes into TicketFlightResponseModel,
     * types that no other endpoint here uses.
     */
    @Headers("Accept: application/json")
    @POST("airplane/get-flight")
    Call<TicketFlightResponseModel> getFlights(@Body TicketFlightRequestFilter ticketFlightRequestFilter);

    @Headers("Accept: application/json")
    @POST("airplane/get-airport")
    Call<TicketAirportResponse> getAirports(@Body TicketAirport ticketAirport);

    /**
     * payment/delete takes a DeleteTransactionBodyDataModel and returns only the base response, so
     * the caller learns success or failure but gets no updated transaction list.
     */
    @Headers("Accept: application/json")
    @POST("payment/delete")
    Call<BaseResponseModel> deletePayment(@Body DeleteTransactionBodyDataModel deleteTransactionBodyDataModel);

    /**
     * Merchant purchases use the micro-payment routes, and this one shares PaymentResponseModel
     * with the other purchase requests.
     */
    @Headers("Accept: application/json")
    @POST("micro-payment/request")
    Call<PaymentResponseModel> requestMerchantPurchase(@Body MerchantBuyRequestModel merchantBuyRequestModel);

    /**
     * The report and checkout-report calls post the same PeriodicTransactionFilterModel. One
     * filter instance can drive both, and they differ only in path and response type.
     */
    @Headers("Accept: application/json")
    @POST("micro-payment/get-report")
    Call<BuyMerchantPeriodicTransactionsModel> getMerchantReport(@Body PeriodicTransactionFilterModel periodicTransactionFilterModel);
    @Headers("Accept: application/json")
    @POST("micro-payment/get-checkout-report")
    Call<MerchantCheckoutModel> getMerchantCheckoutReport(@Body PeriodicTransactionFilterModel periodicTransactionFilterModel);

    /**
     * updateSheba posts a BankingCheckoutRequestModel to a micro-payment route and decodes only
     * the base response.
     */
    @Headers("Accept: application/json")
    @POST("micro-payment/update-sheba")
    Call<BaseResponseModel> updateSheba(@Body BankingCheckoutRequestModel bankingCheckoutRequestModel);

    /**
     * getMerchantInfo is the only call that posts MerchantInfoRequest. It decodes into
     * GetMerchantInfo, which is used nowhere else in this interface.
     */
    @Headers("Accept: application/json")
    @POST("micro-payment/get-merchant")
    Call<GetMerchantInfo> getMerchantInfo(@Body MerchantInfoRequest merchantInfoRequest);

}
