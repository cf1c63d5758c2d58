package ir.draritra.paymentmodule.Screen.CardToCard;

import ir.draritra.paymentmodule.Model.request.card.CardDetailsRequest;
import ir.draritra.paymentmodule.Model.request.transfer.TokenTransferRequest;
import ir.draritra.paymentmodule.Model.request.transfer.TransferRequest;
import ir.draritra.paymentmodule.Model.response.card.CardInfo;
import ir.draritra.paymentmodule.Model.response.transfer.TransferResponse;
import ir.draritra.paymentmodule.Model.response.transfer.TransferStatusResponse;
import ir.draritra.paymentmodule.Rest.ApiCallbacks;
import ir.draritra.paymentmodule.Screen.base.BaseContract;

import java.util.ArrayList;

/**
 * The card-to-card screen's two sides. The presenter calls its screen by one set of names and
 * View_CardToCard implements another; the default methods below join each call to its
 * implementation, and likewise for the presenter side.
 */
public class CardToCardContract {

    /**
     * The screen, as the presenter sees it.
     */
    public interface CardToCardPresenter extends BaseContract.BasePresenter {
        void setProgressVisible(boolean show);

        void showMessage(String message);

        void closeScreen();

        void showTransferResult(TransferStatusResponse result);

        void showVerificationDialog(TransferResponse tokenResponse, TransferRequest request);

        void onBankListLoaded(BankListResponse response);

        void setSavedCards(ArrayList<CardInfo> cards);

        void startTimer();

        void stopTimer();

        CardDetailsRequest getCardDetailsRequest();

        boolean isAddCardChecked();

        default void onBackClicked() {
            closeScreen();
        }

        default void showResult(TransferStatusResponse result) {
            showTransferResult(result);
        }

        default void showTransactionInfo(TransferResponse tokenResponse, TransferRequest request) {
            showVerificationDialog(tokenResponse, request);
        }

        default void showDetails(BankListResponse response) {
            onBankListLoaded(response);
        }

        default void showCards(ArrayList<CardInfo> cards) {
            setSavedCards(cards);
        }

        /**
         * The form is ready (banks loaded): the ten-minute limit starts.
         */
        default void onNextClicked() {
            startTimer();
        }

        /**
         * Registration starts: the limit is not running meanwhile.
         */
        default void showLoading() {
            stopTimer();
        }

        default CardDetailsRequest getSelectedCard() {
            return getCardDetailsRequest();
        }

        default boolean isValid() {
            return isAddCardChecked();
        }
    }

    /**
     * What View_CardToCard implements.
     */
    public interface View extends CardToCardPresenter {
    }

    /**
     * The presenter, as the screen sees it.
     */
    public interface Presenter extends BaseContract.BaseView {
        /**
         * Sends the SDK configuration request, the first step of the flow.
         */
        void hideProgress();

        void block(TokenTransferRequest request);

        void transfer(TransferRequest request);

        default void start() {
            hideProgress();
        }

        default void submitTransfer(TokenTransferRequest request) {
            block(request);
        }

        default void confirmTransfer(TransferRequest request) {
            transfer(request);
        }
    }

    /**
     * What CardToCardPresenter implements: the screen's calls and the REST callbacks, whose
     * numbered failure methods go to the named handlers.
     */
    public interface CardToCardView extends Presenter, ApiCallbacks.SdkConfigCallback,
            ApiCallbacks.MerchantVerifyCallback, ApiCallbacks.ActivationCallback,
            ApiCallbacks.CardListCallback, ApiCallbacks.AddCardCallback {
        void onGetConfigurationFailedTimeout();

        void onGetConfigurationFailedInternal();

        void onVerifyMerchantFailedTimeout();

        void onVerifyMerchantFailedInternal();

        void onBaleRegisterFailedTimeout();

        void onGetCardListFailedInternal();

        void onGetCardListFailedTimeout();

        void onAddCardFailedInternal();

        void onAddCardFailedTimeout();

        @Override
        default void onStart3() {
            onGetConfigurationFailedTimeout();
        }

        @Override
        default void onComplete3() {
            onGetConfigurationFailedInternal();
        }

        @Override
        default void onStart() {
            onVerifyMerchantFailedTimeout();
        }

        @Override
        default void onComplete() {
            onVerifyMerchantFailedInternal();
        }

        @Override
        default void onComplete4() {
            onBaleRegisterFailedTimeout();
        }

        @Override
        default void onStart2() {
            onGetCardListFailedInternal();
        }

        @Override
        default void onComplete2() {
            onGetCardListFailedTimeout();
        }

        @Override
        default void onStart4() {
            onAddCardFailedInternal();
        }

        @Override
        default void onComplete5() {
            onAddCardFailedTimeout();
        }
    }
}
