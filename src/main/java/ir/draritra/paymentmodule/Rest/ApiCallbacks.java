/*
 * Groups the listener interfaces that hand back results of the calls in ApiInterface. Each
 * interface has an onSuccess-style method taking the parsed response type, joined by a failure
 * message, a verify request, or start and complete hooks. Because of the numeric suffixes, methods
 * that would otherwise share a signature stay distinct in a class implementing several interfaces.
 * Interfaces that share a plain name such as onFailure(String) collapse into one method in such a
 * class.
 */
package ir.draritra.paymentmodule.Rest;

import ir.draritra.paymentmodule.Model.request.InquiryRequest;
import ir.draritra.paymentmodule.Model.response.PaymentResponse;
import ir.draritra.paymentmodule.Model.response.PaymentTokenResponse;
import ir.draritra.paymentmodule.Model.response.bill.BillPaymentResponse;
import ir.draritra.paymentmodule.Model.response.block.BlockInfoResponse;
import ir.draritra.paymentmodule.Model.response.card.CardResponse;
import ir.draritra.paymentmodule.Model.response.card.CardTokensResponse;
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
import ir.draritra.paymentmodule.Model.ServerConfig;
import ir.draritra.paymentmodule.Screen.CardToCard.BankListResponse;

public class ApiCallbacks {
   /**
    * Bill payment result: onSuccess takes the BillPaymentResponse that billVerifyBackend returns,
    * and onVerifyRequest4 passes out an InquiryRequest, the body type that verify call takes.
    */
   public interface BillCallback {

        void onSuccess(BillPaymentResponse billPaymentResponse);

        void onFailure8(String errorMessage);

        void onVerifyRequest4(InquiryRequest request);
    }

   /**
    * Lifecycle of the SdkConfiguration call: onStart3 and onComplete3 bracket it, and onSuccess
    * receives the ServerConfig; no method here carries an error message.
    */
   public interface SdkConfigCallback {

        void onSuccess(ServerConfig serverLastUpdate);

        void onStart3();

        void onComplete3();
    }

   public interface ChargeRequestCallback {

        void onSuccess(PaymentTokenResponse chargeCallback);

        void onFailure9(String errorMessage);
    }

   /**
    * Charge verify results: PinChargeResult on success, the InquiryRequest for chargeVerifyBackend
    * through onVerifyRequest2, and a message on failure.
    */
   public interface ChargeVerifyCallback {

        void onSuccess(PinChargeResult pinCharge);

        void onVerifyRequest2(InquiryRequest request);

        void onFailure4(String errorMessage);
    }

   /**
    * A class implementing this and TopupVerifyCallback, or any other interface declaring
    * onFailure(String), shares a single onFailure body among them.
    */
   public interface PaymentCallback {

        void onSuccess(PaymentTokenResponse purchaseCallback);

        void onFailure(String errorMessage);
    }

   /**
    * Start and complete hooks around addCard, plus the CardResponse; no method takes an error
    * message.
    */
   public interface AddCardCallback {

        void onStart4();

        void onComplete5();

        void onSuccess(CardResponse cardResponse);

    }

   public interface BuyVerifyCallback {

        void onSuccess(PaymentResponse buyVerifyCallback);

        void onFailure6(String errorMessage);

        void onVerifyRequest3(InquiryRequest request);
    }

   /**
    * onStatus takes a bare int whose meaning this interface does not fix, and onComplete4 has no
    * parameters.
    */
   public interface ActivationCallback {

        void onSuccess(ActivationResult activationResult);

        void onComplete4();

        void onStatus(int status);
    }

   /**
    * Uses onSuccess2 and onFailure2, so it does not merge with PaymentCallback.onSuccess even
    * though both take a PaymentTokenResponse.
    */
   public interface BuyRequestCallback {

        void onSuccess2(PaymentTokenResponse purchaseCallback);

        void onFailure2(String errorMessage);
    }

   /**
    * Receives the parsed TopupOperatorResult; calling toTopupItems on it yields the flattened
    * operator list.
    */
   public interface TopupOperatorCallback {

        void onSuccess(TopupOperatorResult topupOperatorCatalog);

        void onFailure3(String errorMessage);
    }

   /**
    * Has the same three-part shape as the bill and charge verify listeners, but with unsuffixed
    * names, so it shares onFailure(String) with other interfaces using that name.
    */
   public interface TopupVerifyCallback {

        void onSuccess(TopupVerifyResult topupVerifyCallback);

        void onFailure(String errorMessage);

        void onVerifyRequest(InquiryRequest request);
    }

   /**
    * Card list lifecycle: start and complete hooks, then the CardTokensResponse from getCardList.
    */
   public interface CardListCallback {

        void onStart2();

        void onComplete2();

        void onSuccess(CardTokensResponse cardTokensResponse);

    }

   /**
    * Its suffixed names keep it apart from PaymentCallback and BuyRequestCallback, which take the
    * same parameter types.
    */
   public interface PaymentResultCallback {

        void onSuccess3(PaymentTokenResponse purchaseCallback);

        void onFailure5(String errorMessage);
    }

   /**
    * Lifecycle hooks around paymentTicket, delivering the BlockInfoResponse.
    */
   public interface PaymentTicketCallback {

        void onStart5();

        void onComplete6();

        void onSuccess(BlockInfoResponse blockInfoResponse);

    }

   /**
    * MerchantVerifyCallback, OrganizationVerifyCallback and OrganizationTrackingInquiryCallback
    * all declare onStart(), so a class implementing more than one gets a single onStart for all of
    * them.
    */
   public interface MerchantVerifyCallback {

        void onStart();

        void onComplete();

        void onSuccess(MerchantVerifyResult merchantVerifyResult);

    }

   public interface OrganizationPaymentCallback {

        void onSuccess4(PaymentTokenResponse paymentTokenResponse);

        void onFailure7(String errorMessage);
    }

   /**
    * Delivers the OrganizationVerifyResult parsed by organizationVerifyPayment.
    */
   public interface OrganizationVerifyCallback {

        void onStart();

        void onSuccess(OrganizationVerifyResult verifyResult);

        void onFailure(String errorMessage);
    }

   public interface OrganizationTrackingCallback {

        void onSuccess(OrganizationTrackingResult trackingResult);

        void onFailure(String errorMessage);
    }

   /**
    * Delivers the OrganizationTrackingInquiryResult parsed by organizationInquiryTracking.
    */
   public interface OrganizationTrackingInquiryCallback {

        void onStart();

        void onSuccess(OrganizationTrackingInquiryResult inquiryResult);

        void onFailure(String errorMessage);
    }

   /**
    * onSuccess takes a BankListResponse, while cardToCardBankList in ApiInterface returns a raw
    * JsonObject, so code joining the two must map that JSON to this type first.
    */
   public interface CardToCardBankCallback {

        void onSuccess(BankListResponse banks);

        void onFailure(String errorMessage);
    }

   /**
    * Delivers the TransferResponse parsed by cardToCardAuthorize.
    */
   public interface CardToCardAuthorizeCallback {

        void onSuccess(TransferResponse paymentResponse);

        void onFailure(String errorMessage);
    }

   /**
    * Delivers the CardTransferRequest that cardToCardBlock parses as its response.
    */
   public interface CardToCardBlockCallback {

        void onSuccess(CardTransferRequest transferResponse);

        void onFailure(String errorMessage);
    }

   /**
    * Delivers the TransferStatusResponse parsed by cardToCardTransfer.
    */
   public interface TransferCallback {

        void onSuccess(TransferStatusResponse statusResponse);

        void onFailure(String errorMessage);
    }
}
